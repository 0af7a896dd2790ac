// Stand-in written for this project for the DoodleAds helper SDK (com.doodlemobile.helper; not the original library).
package com.doodlemobile.helper;

public interface DoodleBiListener {
    void onInterstitialAdShowed(AdsType type);

    void onInterstitialAdEcpm(AdsType type, float price, String programPos, String latId, String impressionId, String maxAgentName);

    void onFacebookLoggingImpression(AdsType type, float price, String programPos, String latId, String impressionId, String maxAgentName);

    void onVideoAdsShowed(AdsType type);

    void onVideoAdsEcpm(AdsType type, float price, String programPos, String latId, String impressionId, String maxAgentName);

    void onFacebookVideoLoggingImpression(AdsType type, float price, String programPos, String latId, String impressionId, String maxAgentName);
}
