/*
 * Stand-in for the Visual Crossing timeline web API, which can't be reached from here: a program of
 * its own on this machine (the JDK's HTTP server), for the app's RemoteService to call.
 *
 *   java stubs/server/TimelineServer.java [port]      (port 0 or none: any free port)
 *
 * GET /VisualCrossingWebServices/rest/services/timeline/{latitude},{longitude}?key=...&unitGroup=us|metric
 * answers a 15-day forecast from today with 24 hours a day, computed from the coordinates and the hour:
 * °F and mph for unitGroup us, °C and km/h otherwise. Coordinates that are not numbers answer 400.
 * It prints "Listening on port N" once it serves.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

public class TimelineServer {

    static final String PATH = "/VisualCrossingWebServices/rest/services/timeline/";
    static final String[] CONDITIONS = {"Clear", "Partially cloudy", "Overcast", "Rain, Partially cloudy", "Rain"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, TimelineServer::handle);
        server.start();
        System.out.println("Listening on port " + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String location = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(PATH.length()), StandardCharsets.UTF_8);
        // The key parameter is never checked, unlike the real API, which rejects a missing or
        // invalid key.
        String query = exchange.getRequestURI().getQuery();
        // Any unitGroup other than us gets metric values here, while the real API also has uk and
        // base, which use other units.
        boolean us = query != null && query.matches("(.*&)?unitGroup=us(&.*)?");
        // Only a latitude,longitude pair is accepted, so a place name answers 400 here, whereas
        // the real API also takes addresses.
        String[] parts = location.split(",");
        int status;
        String body;
        try {
            if (parts.length != 2) throw new NumberFormatException(location);
            body = forecast(location, Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), us);
            status = 200;
        } catch (NumberFormatException e) {
            body = "Bad API Request:Invalid location parameter value.";
            status = 400;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The weather is computed from the coordinates, day and hour rather than forecast, so the same
     * request on the same day always gets the same numbers.
     */
    static String forecast(String address, double latitude, double longitude, boolean us) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        // warmer near the equator, shifted by the longitude
        double base = 28 - 0.45 * Math.abs(latitude) + 3 * Math.sin(longitude / 10);
        StringBuilder json = new StringBuilder("{\"address\":\"").append(address).append("\",\"days\":[");
        for (int d = 0; d < 15; d++) {
            long midnight = today.plusDays(d).atStartOfDay(zone).toEpochSecond();
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0;
            StringBuilder hours = new StringBuilder();
            for (int h = 0; h < 24; h++) {
                double celsius = base + 2 * Math.sin(d + latitude) + 6 * Math.sin((h - 9) * Math.PI / 12);
                min = Math.min(min, celsius);
                max = Math.max(max, celsius);
                sum += celsius;
                hours.append(h == 0 ? "" : ",").append(String.format(Locale.ROOT,
                        "{\"datetimeEpoch\":%d,\"temp\":%.1f,\"conditions\":\"%s\"}",
                        midnight + h * 3600L, temp(celsius, us), conditions(celsius, latitude, longitude, d * 4 + h / 6)));
            }
            double mean = sum / 24;
            double windKmh = 4 + Math.abs(longitude * 7 + d * 3) % 30;
            String conditions = conditions(mean, latitude, longitude, d * 4 + 2);
            int cloud = conditions.startsWith("Clear") ? 0 : conditions.contains("Partially") ? 2 : 4;
            int uv = (int) Math.max(0, Math.round(12 * Math.cos(Math.toRadians(latitude))) - cloud);
            long daylight = Math.round(12 * 3600 * (1 + 0.3 * Math.sin(Math.toRadians(latitude))));
            json.append(d == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"datetimeEpoch\":%d,\"temp\":%.1f,\"tempmax\":%.1f,\"tempmin\":%.1f,\"feelslike\":%.1f,"
                            + "\"humidity\":%.1f,\"windspeed\":%.1f,\"uvindex\":%d,\"sunriseEpoch\":%d,\"sunsetEpoch\":%d,"
                            + "\"conditions\":\"%s\",\"hours\":[%s]}",
                    midnight, temp(mean, us), temp(max, us), temp(min, us), temp(mean - windKmh / 10, us),
                    55 + 35 * Math.sin(latitude + longitude + d), us ? windKmh / 1.609344 : windKmh, uv,
                    midnight + 12 * 3600 - daylight / 2, midnight + 12 * 3600 + daylight / 2, conditions, hours));
        }
        return json.append("]}").toString();
    }

    static double temp(double celsius, boolean us) {
        return us ? celsius * 9 / 5 + 32 : celsius;
    }

    /** One of the conditions the app has icons for; snow below freezing. */
    static String conditions(double celsius, double latitude, double longitude, int period) {
        int index = (int) Math.abs(Math.floor(latitude * 3 + longitude * 5) + period) % CONDITIONS.length;
        if (celsius < 0) return index < 2 ? "Snow, Partially cloudy" : "Snow";
        return CONDITIONS[index];
    }
}
