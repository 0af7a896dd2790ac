// Stand-in for the game's date server (WoodConstant.levelConfigUrl), written for this project: it answers a POST of
// {"method": ..., "time_zone": <hours from UTC>} with today's {"year", "month" (1-12), "day"} in that time zone.
package dateserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;

public class DateServer {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            LocalDate today = LocalDate.now(ZoneOffset.ofHours(request.getInt("time_zone")));
            byte[] answer = new JSONObject().put("year", today.getYear()).put("month", today.getMonthValue())
                    .put("day", today.getDayOfMonth()).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        System.out.println("date server on http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }
}
