/*
 * Starts a local date server on a free port and points the game's config URL at it. It then asks
 * the game for the network time on the GL thread and polls for up to 5 s until the flag is set.
 * The day the game takes must equal today's local year, month and day. The server is stopped in
 * finally and the flag cleared, even when an assertion fails.
 */
package kw.woodnuts.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kw.gdx.GdxTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.time.LocalDate;

import dateserver.DateServer;
import kw.woodnuts.constant.WoodConstant;

public class NetUtilsTest {
    @Test
    public void theDateServersDayOfTheLocalTimeZoneBecomesTheGamesDay() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = DateServer.start(0);
        try {
            WoodConstant.levelConfigUrl = "http://localhost:" + server.getAddress().getPort() + "/";
            // The flag is cleared first, so only this request can set it.
            WoodConstant.netTime.netTime = false;
            GdxTestApp.run(() -> {
                NetUtils.getNetTime();
                return null;
            });
            // The loop polls at most 100 × 50 ms = 5 s, reading the flag on the GL thread each
            // time.
            for (int i = 0; i < 100 && !GdxTestApp.run(() -> WoodConstant.netTime.netTime); i++) {
                Thread.sleep(50);
            }
            assertTrue(WoodConstant.netTime.netTime);
            LocalDate today = LocalDate.now();
            assertEquals(today.getYear(), WoodConstant.netTime.year);
            assertEquals(today.getMonthValue(), WoodConstant.netTime.month);
            assertEquals(today.getDayOfMonth(), WoodConstant.netTime.day);
        } finally {
            server.stop(0);
            WoodConstant.netTime.netTime = false; // the other tests play without the date server

        }
    }
}
