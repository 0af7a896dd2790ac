// Stand-in written for this project for the DoodleAds helper SDK (com.doodlemobile.helper; not the original library).
package com.doodlemobile.helper;

public interface DoodleAdsMaxAmazonListener {
}
