/*
 * Starts the libGDX puzzle game on Android. It configures the GL surface, starts analytics and the
 * ad SDKs, keeps the window in immersive fullscreen and assigns an A/B group, then hands a
 * listener bridge to the game. It is also the ad helper's callback target, and it forwards ad
 * events to the AndroidListener created in onCreate, which holds the reward callbacks and the
 * interstitial cooldown. On resume and pause it reads notification-launch intents and cancels or
 * schedules local notifications. Order in onCreate matters: initUser must run before diviceAB,
 * because the group is drawn only for new users.
 */
package com.pelvarex.nuts.bolts.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdUtil;
import com.amazon.device.ads.MRAIDPolicy;
import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.doodlemobile.doodle_bi.DoodleBI;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.DoodleAdsMaxAmazonListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.kw.gdx.abtest.ABTest;
import com.kw.gdx.constant.Configuration;
import com.kw.gdx.constant.Constant;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import kw.woodnuts.WoodNutsGame;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.preferece.WoodGamePreferece;

public class AndroidLauncher extends BaseApplication implements DoodleAdsListener{
	public static boolean isDebug;
	private AndroidListener androidListener;
	/**
	 * True when the "WoodGame" preferences lack the "isFristEnter" key. It is set by initUser and
	 * read by diviceAB and by the Firebase version setup.
	 */
	private boolean isNewUser;
	/**
	 * Set when onCreate receives a saved state. onResume then skips the notification id, so a
	 * recreated activity does not grant the reward again.
	 */
	private boolean restoredFromState;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if(savedInstanceState != null) restoredFromState = true;
        // Reset on every creation. onResume sets it again only for a launch from notification id 4
        // or 5.
        WoodConstant.doubleReward = false;

		// An activity that is not the root of its task, such as a second launch stacked on a
		// running game, finishes before any SDK or game setup.
		if (!isTaskRoot()) {
			finish();
			return;
		}
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initImmersiveMode();

		// Eight bits per color channel, except on devices rated poor, where the backend defaults
		// stay.
		if(Configuration.device_state != Configuration.DeviceState.poor){
			config.r = 8;
			config.g = 8;
			config.b = 8;
		}
		config.stencil = 8;
		config.useCompass = false;
		config.useAccelerometer = false;
		config.useWakelock = true;
		// Four-sample antialiasing, turned off below for the one device model that matches the
		// name check.
		config.numSamples = 4;
        Constant.realseDebug = isDebug;
		if(Build.MODEL.equals("MediaPad 10 FHD") ){//华为平板无样数采
			config.numSamples = 0;
		}
		// Analytics is started with the AppsFlyer device id before any ad setup.
		DoodleBI.onCreate(this.getApplication(), AppsFlyerLib.getInstance().getAppsFlyerUID(this));
	
		// Ad setup runs only on KitKat and newer; on older releases no ad helper is created here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AdRegistration.getInstance("YOUR_APS_APP_KEY", this);
			AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.ADMOB));
			AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
			AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
			try {
				// The ad helper is created inside the Mobile Ads completion callback, so it starts
				// only after the adapters have reported their status. The set passes the Mobile
				// Ads class name to it. If initialize throws, the catch creates the helper
				// directly without that set.
				MobileAds.initialize(this, initializationStatus -> {
					Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
					for (String adapterClass : statusMap.keySet()) {
						AdapterStatus status = statusMap.get(adapterClass);
						Log.d("DoodleAds", String.format(
								"admob Adapter name: %s, Description: %s, Latency: %d", adapterClass,
								status.getDescription(), status.getLatency()));
					}
					Set<String> set = new HashSet<>();
					set.add("com.google.android.gms.ads.MobileAds");
					DoodleAds.onCreate(this, this, set);
				});
			} catch (Exception e) {
				e.printStackTrace();
				DoodleAds.onCreate(this, this);
			}
		}
		// The banner height has a floor of 50. getAdHeight returns 50, so the stored value ends up
		// 50.
		Configuration.bannerHeight = getAdHeight();
		if(Configuration.bannerHeight < 50 ){
			Configuration.bannerHeight = 50;
		}
		// Must come before diviceAB, which reads isNewUser.
		initUser();
		// Stays empty if the package lookup fails, so the version strings then carry only the
		// group suffix.
		String	vsersionName = "";
		try {
			vsersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        // currentV becomes "A", "B" or empty. A version name of 1.2 with group A gives the
        // Firebase version "1.2A".
        ABTest.currentV = diviceAB(vsersionName, "K", "L");
		String version = vsersionName + ABTest.currentV;
		new FireBaseInitUtils(this).setVersion(version,isNewUser);//设置firebase版本号
		// Created before initialize so the game receives it; the ad callbacks below also call into
		// it.
		androidListener = new AndroidListener(this);
		initialize(new WoodNutsGame(androidListener), config);
		System.out.println("xilaile "+version);
	}
	/**
	 * Asks only when the permission is not already held. The game reaches this through
	 * AndroidListener.
	 */
	public void requestNotificationPermission(){
		TonyPermission tonyPermission = new TonyPermission(this);
		if(!tonyPermission.hasNotificationPermission()){
			tonyPermission.requestNotificationPermission();
		}
	}
	private void initUser(){
		SharedPreferences sp = getSharedPreferences("WoodGame",
				MODE_PRIVATE);
		boolean isFristEnter = sp.contains("isFristEnter");
		if (!isFristEnter) {
			isNewUser = true;
		}
	}

	/**
	 * Draws and stores a group for new users, then maps the stored value to "A", "B" or empty.
	 * With A="K" and B="L", a new user who draws 13 stores "L" and gets "B", and the analytics app
	 * version becomes the version name plus "B". A returning user with nothing stored falls back
	 * to the default A and gets "A". Any other stored value returns empty, and a stored literal
	 * "B" also sets oldB.
	 */
	public String diviceAB(String vsersionName, String A,String B) {
		SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		String version = A;
		if(isNewUser){
			PackageManager pm = getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
				String versionName = info.versionName;
				SharedPreferences.Editor editor = sp.edit();
				// New users also record the installed version name under "apkVersion"; commit
				// writes it synchronously.
				editor.putString("apkVersion", versionName);
				editor.commit();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Random random = new Random();
			// Draws 0 to 9 for A and 10 to 19 for B, an even split.
			int nextInt = random.nextInt(20);
			if(nextInt < 10){
				version = A;
			}else{
				version = B;
			}
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("ABVERSION", version);
			editor.commit();
		}

		String aBversion = sp.getString("ABVERSION", version);

		if(aBversion.equalsIgnoreCase(A)|| aBversion.equalsIgnoreCase(B)){
			if(aBversion.equalsIgnoreCase(A)){
				version = "A";
			}else if(aBversion.equalsIgnoreCase(B)){
				version = "B";
			}
			DoodleBI.setAppVersion(vsersionName + version);
		}else{

			if(aBversion.equals("B")){
				WoodConstant.oldB = true;
			}
			version = "";
		}
		return version;
	}




	private void initImmersiveMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Whenever the fullscreen flag is cleared, for example when the system bars are
			// revealed, the listener applies the immersive flags again.
			View.OnSystemUiVisibilityChangeListener listener = new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) ==0)
					enterImmersiveMode();
                }
            };
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(listener);
			enterImmersiveMode();
		}
	}


	private void enterImmersiveMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Hides the status and navigation bars. Sticky mode lets a swipe show the bars for a
			// moment without leaving fullscreen.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
							View.SYSTEM_UI_FLAG_FULLSCREEN |
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applied again on each resume because the bars can come back while the activity is
		// paused.
		initImmersiveMode();
		if (!restoredFromState) {
			Intent intent = getIntent();
			if(intent!=null) {
				// Defaults to 0 when the extra is missing. Ids 4 and 5 come from reward
				// notifications and turn on double reward.
				int notificationId = intent.getIntExtra("id",0);
				if(notificationId==4||notificationId==5){
					WoodConstant.doubleReward = true;
				}
				// Overwritten with -1 so a later resume with the same intent does not grant the
				// reward again.
				intent.putExtra("id",-1);
			}
		}
		// Pending notifications are cleared while the game is in front; onPause schedules them
		// again when notifications are enabled.
		if(WoodGamePreferece.getInstance().isNotification()){
			NotificationUtil.cancelAll(this);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(WoodGamePreferece.getInstance().isNotification()) {
			NotificationUtil.add(this);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Focus returns to the game view before dispatch so key input reaches it.
		graphics.getView().requestFocus();
		return super.dispatchKeyEvent(event);
	}


	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		String admobId = "YOUR_ADMOB_BANNER_UNIT_ID";
		return new BannerConfig[]{new BannerConfig(AdsType.Admob, admobId)};
	}

	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		String admobId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
		return new DAdsConfig[]{new DAdsConfig(AdsType.Admob, admobId)};
	}

	@Override
	public void onInterstitialAdShowed(AdsType adsType) {

	}

	@Override
	public void onInterstitialAdClosed() {
		// Stamps the close time that the cooldown in AndroidListener.tryShowInterstitial measures
		// from.
		AndroidListener.fullscreenAdShowTime = System.currentTimeMillis();
	}

	@Override
	public void onInterstitialAdLoaded() {
		androidListener.isInterstitial();
	}

	@Override
	public void onInterstitialAdLoadError(AdsType adsType, int i) {

	}

	@Override
	public void onInterstitialAdEcpm(AdsType adsType, float v, String s, String s1, String s2, String s3) {

	}

	@Override
	public void onLoadMaxAmazonBanner(DoodleAdsMaxAmazonListener doodleAdsMaxAmazonListener) {

	}

	@Override
	public void onAdaptiveBannerHeight(int i) {

	}

	@Override
	public String getApsAppKey() {
		return null;
	}

	@Override
	public Bundle getCustomEventExtrasBundle() {
		// APS banner request extras sized 320x50, matching the banner floor set in onCreate.
		return DTBAdUtil.createAdMobBannerRequestBundle("YOUR_APS_BANNER_SLOT_UUID", 320, 50);
	}

	@Override
	public Class getCustomEventAdapterClass() {
		//需要设置这行代码
		return APSAdMobCustomEvent.class;
	}

	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		String admobId = "YOUR_ADMOB_REWARDED_UNIT_ID";
		return new DAdsConfig[]{new DAdsConfig(AdsType.Admob, admobId)};
	}

	@Override
	public void onVideoAdsShowed(AdsType adsType) {

	}

	@Override
	public void onVideoShowStart(AdsType adsType) {

	}

	@Override
	public void onVideoAdsClosed(AdsType adsType) {
		// Delivers the reward: videoClosed runs the stored success callback on the game thread.
		androidListener.videoClosed();
	}

	@Override
	public void onVideoAdsSkipped(AdsType adsType) {
		if (androidListener != null) {
			androidListener.skip();
		}
	}

	@Override
	public void onVideoAdsShowedFailed(AdsType adsType) {
		// Shows the toast only in debug builds, posting it to the UI thread.
		if (Constant.realseDebug) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AndroidLauncher.this, "ads failed", Toast.LENGTH_LONG).show();
				}
			});
		}
		if (androidListener != null) {
			androidListener.failed();
		}

	}

	@Override
	public void onVideoAdsEcpm(AdsType adsType, float v, String s, String s1, String s2, String s3) {

	}

	@Override
	public void onVideoAdLoadError(AdsType adsType, int i) {

	}

	@Override
	public void onVideoAdsReady(AdsType adsType) {

	}

	@Override
	public void onFacebookVideoLoggingImpression(AdsType adsType, float v, String s, String s1, String s2, String s3) {

	}

	@Override
	public void onFacebookInterstitialDisplayed() {

	}

	@Override
	public void onFacebookInterstitialDismissed() {

	}

	@Override
	public void onFacebookVideoCompleted() {

	}

	@Override
	public void onFacebookVideoClosed() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads the id from the newest notification
		// launch.
		setIntent(intent);
	}

    @Override
    public Activity getActivity() {
        return this;
    }

	@Override
	public void onFacebookLoggingImpression(AdsType adsType, float v, String s, String s1, String s2, String s3) {
		
	}

	private int getAdHeight(){
		return 50;
	}

}
