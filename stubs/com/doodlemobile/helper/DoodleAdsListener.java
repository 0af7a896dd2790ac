// Stand-in written for this project for the DoodleAds helper SDK (com.doodlemobile.helper; not the original library).
package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Bundle;

public interface DoodleAdsListener {
    BannerConfig[] getAdmobBannerConfigs();

    DAdsConfig[] getInterstitialConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    void onInterstitialAdShowed(AdsType type);

    void onInterstitialAdClosed();

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadError(AdsType type, int code);

    void onInterstitialAdEcpm(AdsType type, float price, String programPos, String latId, String impressionId, String maxAgentName);

    void onLoadMaxAmazonBanner(DoodleAdsMaxAmazonListener listener);

    void onAdaptiveBannerHeight(int height);

    String getApsAppKey();

    Bundle getCustomEventExtrasBundle();

    Class getCustomEventAdapterClass();

    void onVideoAdsShowed(AdsType type);

    void onVideoShowStart(AdsType type);

    void onVideoAdsClosed(AdsType type);

    void onVideoAdsSkipped(AdsType type);

    void onVideoAdsShowedFailed(AdsType type);

    void onVideoAdsEcpm(AdsType type, float price, String programPos, String latId, String impressionId, String maxAgentName);

    void onVideoAdLoadError(AdsType type, int code);

    void onVideoAdsReady(AdsType type);

    void onFacebookVideoLoggingImpression(AdsType type, float price, String programPos, String latId, String impressionId, String maxAgentName);

    void onFacebookInterstitialDisplayed();

    void onFacebookInterstitialDismissed();

    void onFacebookVideoCompleted();

    void onFacebookVideoClosed();

    Activity getActivity();

    void onFacebookLoggingImpression(AdsType type, float price, String programPos, String latId, String impressionId, String maxAgentName);
}
