/*
 * Sends a POST with the device's time-zone offset to the level-config URL and, when the server
 * answers, copies its year, month and day into the shared WoodConstant.netTime. The copy is posted
 * to the game-loop thread with Gdx.app.postRunnable. In debug builds (Constant.realseDebug true),
 * netTime is filled at once from the local date, and the response values are dropped. Failure and
 * cancellation leave netTime unchanged.
 */
package kw.woodnuts.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.kw.gdx.constant.Constant;

import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.date.DateUtils;
import kw.woodnuts.date.YmdBean;

import org.json.JSONObject;

public class NetUtils {

    public static void getNetTime() {
        int offSet = DateUtils.offSet();
        // The body names method "test" and carries the offset from DateUtils.offSet() as
        // time_zone.
        JSONObject jsonObject=new JSONObject().put("method","test").put("time_zone",offSet);
        Net.HttpRequest httpRequest=new Net.HttpRequest(Net.HttpMethods.POST);

        httpRequest.setUrl(WoodConstant.levelConfigUrl);
        httpRequest.setContent(jsonObject.toString());
        httpRequest.setTimeOut(3*1000);

        YmdBean today = DateUtils.getDataBean();
        // The bean's values are shifted to match the server's form: a bean year of 124 and month 0
        // become year 2024 and month 1; the day is kept as is.
        final int year=today.getYear()+1900;
        final int month=today.getMonth()+1;
        final int day=today.getDay();

        // debug builds use the local date instead of the server date
        if (Constant.realseDebug) {
            if (WoodConstant.netTime!=null) {
                WoodConstant.netTime.netTime=true;
                WoodConstant.netTime.year=year;
                WoodConstant.netTime.month=month;
                WoodConstant.netTime.day=day;
            }
        }

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String result = httpResponse.getResultAsString();
                JSONObject jsonObject=new JSONObject(result);

                // Each field is unboxed from the object JSONObject.get returns, so the response
                // must hold all three keys as integer values.
                final int year= (int) jsonObject.get("year");
                final int month= (int) jsonObject.get("month");
                final int day= (int) jsonObject.get("day");

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Only non-debug builds take the server date, so the local date set
                        // earlier is not overwritten.
                        if (!Constant.realseDebug) {
                            if (WoodConstant.netTime!=null) {
                                WoodConstant.netTime.netTime=true;
                                WoodConstant.netTime.year=year;
                                WoodConstant.netTime.month=month;
                                WoodConstant.netTime.day=day;
                            }
                        }
                    }
                });
            }

            @Override
            public void failed(Throwable throwable) {

            }

            @Override
            public void cancelled() {

            }
        });
    }
}
