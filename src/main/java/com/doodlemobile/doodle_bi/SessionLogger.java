/*
 * Tracks one app usage session at a time and reports it to the BI endpoint as JSON. onCreate
 * builds the single instance and, when recording is allowed, hooks activity callbacks and the
 * process lifecycle. Each activity start ends the session if it was forced or idle for 10 minutes,
 * then creates one if none exists. That new session is POSTed on a background thread and marked
 * status 1 once the call finishes. A main-thread timer logs a "bi_session_syn" event every 60
 * seconds while the app is active, and it stops on process pause.
 */
package com.doodlemobile.doodle_bi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.doodlemobile.doodle_bi.event.EventRecordRequest;
import com.doodlemobile.doodle_bi.session.Session;
import com.doodlemobile.doodle_bi.session.SessionRequest;
import com.doodlemobile.doodle_bi.util.UUIDUtil;
import com.doodlemobile.helper.DoodleAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SessionLogger manages the session lifecycle and POST requests to the session endpoint.
 * It handles:
 * 1. Creating new sessions when the app becomes active
 * 2. Updating session status to active after the POST
 * 3. Ending sessions when the app has been inactive for 10 minutes
 * 4. Sending session update every 60s if there is user interacting.
 */
public class SessionLogger {
    private static final String TAG = "SessionLogger";

    /**
     * Set once by onCreate; getInstance returns null until then.
     */
    private static SessionLogger instance;

    private OkHttpClient client;
    @Nullable
    private Session session;
    private String appid;
    private String afID;
    private String biUrl;
    private String appVersion;
    /**
     * Both handlers run on the main thread; this one carries only the 60-second sync chain, so
     * stopping it leaves the listener posts on mHandler alone.
     */
    private Handler sessionUpdateHandler = new Handler(Looper.getMainLooper());
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Zero means no start time; startSession keeps a nonzero value, and endSession sets it back to
     * zero.
     */
    private long sessionStartTime = 0;
    /**
     * True until the first onActivityStarted, so the first activity start always forces any
     * existing session to end.
     */
    private boolean firstCreate = true;
    /**
     * Basis for the 10-minute idle checks in endSession and the sync timer; it is set when a
     * session starts or through setLastActiveTime.
     */
    private long lastActiveTime;
    /**
     * A single thread, so session POSTs go out one at a time in the order they were queued.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private DoodleBI.AppSessionCreateListener sessionCreateListener;

    /**
     * Stops onActivityStarted from starting a second timer chain; it is cleared on process pause.
     */
    private boolean sessionUpdateHandlerStarted = false;

    /**
     * Only the first call has effect, and later calls are ignored even with other arguments.
     * UserExistenceChecker.onCreate must have run first, and the callbacks are registered only if
     * recording is allowed at this moment.
     */
    protected static void onCreate(Application application, String afID, String url, String appVersion, DoodleBI.AppSessionCreateListener sessionCreateListener){
        if(instance == null){
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "init SessionLogger ");
            instance = new SessionLogger();
            instance.appid = application.getPackageName();
            instance.biUrl = url;
            instance.afID = afID;
            instance.appVersion = appVersion;
            instance.client = new OkHttpClient();
            instance.sessionCreateListener = sessionCreateListener;
            if (UserExistenceChecker.getInstance().shouldRecord())
                instance.registerListener(application);
        }
    }

    public static SessionLogger getInstance(){
        return instance;
    }

    private void registerListener(Application application) {
        //detect current foreground activity, then app status
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {//appear
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onActivityStarted firstCreate:" + firstCreate);
                // Runs on every activity start, including moves between screens; with forceRefresh
                // false the session is replaced only after 10 idle minutes.
                tryRefreshSession(firstCreate);
                if(!sessionUpdateHandlerStarted){
                    startSessionUpdateHandler();
                    sessionUpdateHandlerStarted = true;
                }
                firstCreate = false;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {//disappear, screen locked
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onActivityStopped ");

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });

        //detect app foreground and background
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Pause events before the first session exists leave the timer state untouched.
            if(session == null){
                return;
            }

            if(event == Lifecycle.Event.ON_PAUSE){
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "App pause ");
                // Clearing the flag here lets the next onActivityStarted begin a fresh 60-second
                // chain.
                stopSessionUpdateHandler();
            }
        });
    }

    /**
     * If endSession clears the session, startSession creates a new one; if it keeps it,
     * startSession does nothing because session is non-null.
     */
    protected void tryRefreshSession(boolean forceRefresh) {
        endSession(forceRefresh);
        startSession();
    }

    private void startSession(){
        if(session == null){
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "start session ");
            //session not yet created
            sessionStartTime = sessionStartTime == 0 ? System.currentTimeMillis() : sessionStartTime;
            // New sessions start at status 0; the local created lets the callback mark this exact
            // object even if the field has been replaced by then.
            Session created = session = new Session(UUIDUtil.getUuid(), afID, 0, sessionStartTime, 0, appVersion);
            //post session create
            postSessionRequest(new SessionRequest(appid, appVersion, session), () -> created.setStatus(1));

            //todo : 是否以下start 和lastActiveTime 均在session status更新后再进行更新？
            //active session
            lastActiveTime = System.currentTimeMillis();

            // DoodleBI.getInstance() must already be non-null here.
            DoodleBI.getInstance().setCurrSessionID(session.getSessionID());

            if(sessionCreateListener != null && session != null){
                // The listener runs later on the main thread and reads the session field at that
                // time.
                mHandler.post(() -> sessionCreateListener.onSessionCreate(session));
            }
        }
    }

    /**
     * For example, lastActiveTime 11 minutes ago gives 660000 >= 600000, so the session is
     * dropped; at 9 minutes it is kept unless forced. Only local state is cleared, and nothing is
     * sent.
     */
    private void endSession(boolean forceEnd) {
        //pending session exists
        if(session != null && (forceEnd || System.currentTimeMillis() - lastActiveTime >= 10 * 60 * 1000)){
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "end pending session " + session.toString());
            session = null;
            sessionStartTime = 0;//end previous session and wait for next foreground
        }
    }

    private void startSessionUpdateHandler() {
        // With recording off, no chain is scheduled.
        if (!UserExistenceChecker.getInstance().shouldRecord()) return;

        sessionUpdateHandler.postDelayed(() -> {
            // If lastActiveTime was 5 minutes ago, the sync event is logged and the next tick is
            // scheduled. Past 10 minutes the chain ends, and it restarts only after a pause clears
            // the flag and an activity starts.
            if(System.currentTimeMillis() - lastActiveTime <= 10 * 60 * 1000){//10 minutes in millis
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "startSessionUpdateHandler ");

                //post syn event record
                if(EventLogger.getInstance() != null){
                    List<EventRecordRequest.EventRecordSingle> events = new ArrayList<>();
                    events.add(new EventRecordRequest.EventRecordSingle("bi_session_syn", null));
                    EventLogger.getInstance().logEvent(events);
                }
                startSessionUpdateHandler();
            } else {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "startSessionUpdateHandler TIMEOUT");
            }
        }, 60 * 1000);//60s
    }

    private void stopSessionUpdateHandler() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "stopSessionUpdateHandler ");
        sessionUpdateHandler.removeMessages(0);
        sessionUpdateHandlerStarted = false;
    }

    //auto discard request if record failed; the callback runs either way
    private void postSessionRequest(SessionRequest request, Runnable success) {
        // Returning here skips the callback as well, so a session created while recording is off
        // stays at status 0.
        if (!UserExistenceChecker.getInstance().shouldRecord()) return;

        executor.execute(() -> {
            try {
                String reqString = new Gson().toJson(request, new TypeToken<SessionRequest>() {
                }.getType());
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "session record " + reqString);

                RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), reqString);

                Request rqst = new Request.Builder()
                        .url(biUrl)
                        .post(requestBody)
                        .build();

                //sending request
                Response response = client.newCall(rqst).execute();
                // Success needs code 200 and a body equal to the session ID once double quotes are
                // removed; for example, a quoted abc becomes abc.
                if (response.code() == 200 && response.body() != null) {
                    String res = response.body().string().replace("\"", "");
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Session 收到返回" + res);
                    String sessionId = request.getSession().getSessionID();

                    if(res.equals(sessionId)){
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Session 成功" + response.toString());
                    } else {
                        // A mismatch or a non-200 reply ends in the catch block, which only logs
                        // and never retries.
                        throw new Exception();
                    }
                } else {
                    response.close();
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Session 失败" + response.toString());
                    throw new Exception();
                }
            } catch (Exception e) {
                e.printStackTrace();
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Session 失败ex ");
            } finally {
                // Runs on the executor thread after success or failure alike.
                if(success != null){
                    success.run();
                }
            }
        });
    }

    public void setAppVersion(String appVer) {
        appVersion = appVer;

        // With no session, a new one is started carrying the new version.
        if (session == null) {
            startSession();
        } else {
            session.setAbVersion(appVersion);
            Session updated = session;
            // The status stays 0 until this update POST completes.
            session.setStatus(0);
            postSessionRequest(new SessionRequest(appid, appVersion, session), () -> updated.setStatus(1));
        }
    }

    /**
     * Moving this forward keeps the session out of the idle timeout and the sync timer running.
     */
    public void setLastActiveTime(long lastTime) {
        lastActiveTime = lastTime;
    }
}
