// Stand-in written for this project for the DoodleAds helper SDK (com.doodlemobile.helper; not the original library).
package com.doodlemobile.helper;

/** Handed to the app when a MAX banner with Amazon bids is loading (no members used here). */
public interface DoodleAdsMaxAmazonListener {
}
