package com.doodlemobile.doodle_bi;

import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.doodle_bi.db.BiDatabase;
import com.doodlemobile.helper.DoodleAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kw.woodnuts.preferece.WoodGamePreferece;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The BI endpoints on a MockWebServer ("/ad": ad records, sessions, the user check; "/event": events): sessions are
 * answered with their id, the user check with {@link #userCheck}, ad records with {@link #adRecordCode}.
 * Tests share one Robolectric sandbox, so the singletons a start made in an earlier test are dropped first.
 */
public class BiServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    /**
     * volatile because tests set these on their own thread while dispatch reads them on the
     * server's thread.
     */
    public volatile int adRecordCode = 200;
    public volatile String userCheck = "USER_EXIST";
    /** the index, on its connection, of the request next() returned last */
    public volatile int sequence;
    private final BlockingQueue<String[]> received = new LinkedBlockingQueue<>();

    public BiServer() throws Exception {
        // Static object fields are reset to null so the next start rebuilds these singletons.
        // Finals cannot be reassigned, primitives cannot hold null, and strings keep their values.
        for (Class<?> c : new Class<?>[]{DoodleBI.class, AdShowRecorder.class, SessionLogger.class, EventLogger.class,
                UserExistenceChecker.class, ConversionDataStore.class, BiDatabase.class, WoodGamePreferece.class,
                DoodleAds.class, FirebaseAnalytics.class, AppsFlyerLib.class}) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        server.setDispatcher(this);
        server.start();
    }

    /** starts the library against this server, as an app would */
    public BiServer start(DoodleBI.AppSessionCreateListener listener) {
        DoodleBI.onCreate(RuntimeEnvironment.getApplication(), "af-1", server.url("/ad").toString(),
                server.url("/event").toString(), "", listener);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // The body can be read only once, so the copy kept for next() is this one.
        String body = request.getBody().readUtf8();
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        // Requests without a doodle_event field are answered with "ok" and status 200.
        String kind = json.has("doodle_event") ? json.get("doodle_event").getAsString() : "";
        MockResponse response = new MockResponse().setBody("ok");
        if (kind.equals("session_event")) {
            // A session is answered with its own id as a JSON string.
            response.setBody("\"" + json.getAsJsonObject("session").get("session_id").getAsString() + "\"");
        } else if (kind.equals("check_user_event")) {
            response.setBody(userCheck);
        } else if (kind.equals("record_ad")) {
            response.setResponseCode(adRecordCode);
        }
        // The sequence number counts requests on one connection from 0, so 1 means a reused
        // connection.
        received.add(new String[]{request.getPath(), body, String.valueOf(request.getSequenceNumber())});
        return response;
    }

    /** the body of the next request to path that holds text, waiting up to the given seconds for each; null if none came */
    public String next(String path, String text, int seconds) throws InterruptedException {
        String[] r;
        // Requests that do not match are taken off the queue and lost. Each poll waits afresh, so
        // the total wait can exceed the given seconds.
        while ((r = received.poll(seconds, TimeUnit.SECONDS)) != null) {
            if (r[0].equals(path) && r[1].contains(text)) {
                sequence = Integer.parseInt(r[2]);
                return r[1];
            }
        }
        return null;
    }
}
