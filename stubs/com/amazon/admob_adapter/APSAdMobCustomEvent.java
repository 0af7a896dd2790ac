// Stand-in written for this project for Amazon's APS adapter for AdMob (not the original library).
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
