// Stand-in written for this project for Amazon's APS adapter for AdMob (not the original library).
package com.amazon.admob_adapter;

/** The AdMob custom event class the app names for APS banners. */
public class APSAdMobCustomEvent {
}
