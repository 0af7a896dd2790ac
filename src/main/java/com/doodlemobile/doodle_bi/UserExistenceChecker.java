/*
 * Decides once per install whether this user's data should be recorded, asking a server and
 * storing the answer in SharedPreferences. onCreate stores the configuration and, after IdUtil
 * delivers the advertising and Android IDs, calls checkUser. The first launch only stores a
 * timestamp. Later launches send the check on a new thread once 24 hours have passed since that
 * time. The cached status, read lazily from preferences, drives shouldRecord and
 * isUserConvincedExist.
 */
package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.doodle_bi.check.UserCheckRequest;
import com.doodlemobile.doodle_bi.util.IdUtil;
import com.doodlemobile.helper.DoodleAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserExistenceChecker {

    private static UserExistenceChecker instance;

    private static final String TAG = "UserExistenceChecker";
    private static final String CHECK_RESULT_USER_NOT = "USER_NOT";
    private static final String CHECK_RESULT_USER_EXIST = "USER_EXIST";
    private static final String spKey = "bi_sp";
    private static final String BI_CHECK_USER_KEY = "BI_CHECK_USER_KEY";
    private static final String BI_USER_FIRST_TIME_KEY = "BI_USER_FIRST_TIME_KEY";

    /**
     * These three codes are stored in preferences; a value of -1 in mStatus means they have not
     * been read yet.
     */
    private static final int USER_EXISTENCE_UNKNOWN = 0;
    private static final int USER_EXISTENCE_NOT = 1;
    private static final int USER_EXISTENCE_VERIFIED = 2;
    /**
     * Volatile because the request thread writes it while other threads read it.
     */
    private volatile int mStatus = -1;//initial value
    private SharedPreferences sp;
    private OkHttpClient client;

    private String appID;
    private String adID;
    private String androidID;
    private String afID;

    private String mUrl;

    private UserExistenceChecker(){
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "UserExistenceChecker init");
    }

    public static UserExistenceChecker getInstance(){
        return instance;
    }

    public static void onCreate(Application application, String afID, String url){
        // Every call replaces the instance, because no null check is made.
        instance = new UserExistenceChecker();
        instance.mUrl = url;
        instance.afID = afID;
        instance.sp = application.getSharedPreferences(spKey, Context.MODE_PRIVATE);
        instance.client = new OkHttpClient();
        instance.appID = application.getPackageName();
        // checkUser runs only once the IDs arrive; until then, status comes from preferences
        // alone.
        IdUtil.getID(application, (adId, androidId) -> {
            instance.adID = adId;
            instance.androidID = androidId;
            instance.checkUser();
        });
    }

    private void checkUser() {//检查用户是否存在
        //检查已保存的结果
        int existence = getUserExistenceStatus();
        // Any stored answer is final, so the server is never asked again.
        if (existence != USER_EXISTENCE_UNKNOWN) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "User Checked");
            return;
        }
        //是否是首次检查
        if (!sp.contains(BI_USER_FIRST_TIME_KEY)) {
            sp.edit().putLong(BI_USER_FIRST_TIME_KEY, System.currentTimeMillis()).apply();
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "First Open Do Not Check");
            return;
        }

        //大于24小时
        long firstCheckTime = sp.getLong(BI_USER_FIRST_TIME_KEY, System.currentTimeMillis());
        // First run at T and a launch at T+30h gives 108000000 >= 86400000 ms, so the request is
        // sent; at T+20h nothing happens.
        if (System.currentTimeMillis() - firstCheckTime >= 24 * 60 * 60 * 1000) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UserCheckRequest request = new UserCheckRequest(appID, adID, androidID, afID);
                        String reqString = new Gson().toJson(request, new TypeToken<UserCheckRequest>() {
                        }.getType());
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 请求" + reqString);
                        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), reqString);
                        Request req = new Request.Builder()
                                .url(mUrl)
                                .post(requestBody)
                                .build();

                        Response response = client.newCall(req).execute();
                        if (response.code() != 200) {
                            response.close();
                            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 网络失败" + response.toString());
                        } else {
                            if (response.body() != null) {
                                String result = response.body().string().replace("\"", "");
                                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 成功" + result);
                                // Any other body stores nothing, so the status stays unknown and
                                // the check is tried again on a later launch.
                                if (result.equals(CHECK_RESULT_USER_EXIST)){
                                    sp.edit().putInt(BI_CHECK_USER_KEY, USER_EXISTENCE_VERIFIED).apply();
                                    mStatus = USER_EXISTENCE_VERIFIED;
                                }else if (result.equals(CHECK_RESULT_USER_NOT)){
                                    sp.edit().putInt(BI_CHECK_USER_KEY, USER_EXISTENCE_NOT).apply();
                                    mStatus = USER_EXISTENCE_NOT;
                                }
                            } else {
                                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 失败body为空");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "检查用户存在 失败ex");
                    }
                }
            }).start();
        }
    }

    private int getUserExistenceStatus() {
        // Loaded from preferences only while mStatus is -1; afterwards the cached value is used.
        if (mStatus == -1){
            mStatus = sp.getInt(BI_CHECK_USER_KEY, USER_EXISTENCE_UNKNOWN);
        }
        return mStatus;
    }

    public boolean shouldRecord() {
        // Unknown and verified both allow recording; only a stored USER_NOT stops it.
        return getUserExistenceStatus() != USER_EXISTENCE_NOT;
    }

    public boolean isUserConvincedExist() {
        // Stricter than shouldRecord, because it needs a confirmed USER_EXIST.
        return getUserExistenceStatus() == USER_EXISTENCE_VERIFIED;
    }

}
