// Stand-in written for this project for Google Play services' GooglePlayServicesNotAvailableException (not the original library).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
