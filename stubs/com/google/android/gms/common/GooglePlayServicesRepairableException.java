// Stand-in written for this project for Google Play services' GooglePlayServicesRepairableException (not the original library).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
