/*
 * Stand-in server (stubs/): replaces the weather API and the install counter, which can't be had
 * here. Run from the project root as root (the app's URLs carry no port):
 *     java stubs/WeatherStub.java [port]
 * and start the app with -Djdk.net.hosts.file=stubs/hosts. It answers from its own table,
 * stubs/cities.tsv, and keeps its own record of reported installs:
 *   /data/2.1/find/name?q=NAME                  cities whose name starts with NAME
 *   /data/2.1/find/city?lat=&lon=&radius=&cnt=  the nearest city within radius km, with its weather now
 *   /data/2.1/forecast/city/ID                  that city's next four 3-hour steps
 *   /installcnt.php?devid=&app=&app_version=    insert_ok for a new device and app, else allready_exists
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WeatherStub {
    static List<String[]> cities = new ArrayList<>();
    static Set<String> installs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/cities.tsv")))
            if (!line.startsWith("#") && !line.isBlank())
                cities.add(line.split("\t"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 80), 0);
        server.createContext("/", WeatherStub::handle);
        server.start();
        System.out.println("WeatherStub: " + cities.size() + " cities, listening on " + server.getAddress());
    }

    static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body;
            if (path.equals("/data/2.1/find/name"))
                body = findName(query.getOrDefault("q", ""));
            else if (path.equals("/data/2.1/find/city"))
                body = findCity(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")),
                        Double.parseDouble(query.getOrDefault("radius", "10")));
            else if (path.startsWith("/data/2.1/forecast/city/"))
                body = forecast(path.substring("/data/2.1/forecast/city/".length()));
            else if (path.equals("/installcnt.php"))
                body = install(query.get("devid") + "|" + query.get("app"));
            else
                body = null;
            reply(exchange, body == null ? 404 : 200, body == null ? "{\"message\":\"not found\"}" : body);
        } catch (Exception e) {
            reply(exchange, 400, "{\"message\":\"" + e + "\"}");
        }
    }

    static String findName(String name) {
        List<String> found = new ArrayList<>();
        for (String[] c : cities)
            if (!name.isEmpty() && c[1].toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT)))
                found.add("{\"id\":" + c[0] + ",\"name\":\"" + c[1] + "\",\"coord\":{\"lat\":" + c[3] + ",\"lon\":" + c[4]
                        + "},\"sys\":{\"country\":\"" + c[2] + "\"}}");
        return "{\"count\":" + found.size() + ",\"list\":[" + String.join(",", found) + "]}";
    }

    /**
     * The cnt argument is never read, and at most one city, the nearest within radius, comes back;
     * the real weather API's find call returns up to cnt cities.
     */
    static String findCity(double lat, double lon, double radius) {
        String[] nearest = null;
        double best = radius;
        for (String[] c : cities) {
            double d = distance(lat, lon, Double.parseDouble(c[3]), Double.parseDouble(c[4]));
            if (d <= best) {
                best = d;
                nearest = c;
            }
        }
        if (nearest == null)
            return "{\"count\":0,\"list\":[]}";
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        return "{\"count\":1,\"list\":[{\"id\":" + nearest[0] + ",\"name\":\"" + nearest[1] + "\",\"coord\":{\"lat\":"
                + nearest[3] + ",\"lon\":" + nearest[4] + "},\"sys\":{\"country\":\"" + nearest[2] + "\",\"sunrise\":"
                + today.atTime(LocalTime.parse(nearest[5])).toEpochSecond(ZoneOffset.UTC) + ",\"sunset\":"
                + today.atTime(LocalTime.parse(nearest[6])).toEpochSecond(ZoneOffset.UTC) + "},"
                + step(nearest, 0, Instant.now().getEpochSecond()) + "}]}";
    }

    // The steps after the first start at the next 3-hour boundary.
    static String forecast(String id) {
        for (String[] c : cities)
            if (c[0].equals(id)) {
                long next = (Instant.now().getEpochSecond() / 10800 + 1) * 10800;
                List<String> steps = new ArrayList<>();
                for (int i = 1; i < 5; i++)
                    steps.add("{" + step(c, i, next + (i - 1) * 10800L) + "}");
                return "{\"city\":{\"id\":" + id + ",\"name\":\"" + c[1] + "\"},\"cnt\":4,\"list\":[" + String.join(",", steps) + "]}";
            }
        return null;
    }

    // One step of a city's table: min and max are those of the city's five steps.
    static String step(String[] city, int i, long dt) {
        String[][] steps = new String[5][];
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int k = 0; k < 5; k++) {
            steps[k] = city[7].split(";")[k].split("/");
            min = Math.min(min, Double.parseDouble(steps[k][2]));
            max = Math.max(max, Double.parseDouble(steps[k][2]));
        }
        String[] s = steps[i];
        return "\"dt\":" + dt + ",\"dt_txt\":\"" + DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochSecond(dt).atZone(ZoneOffset.UTC))
                + "\",\"main\":{\"temp\":" + s[2] + ",\"temp_min\":" + min + ",\"temp_max\":" + max + "},\"weather\":[{\"id\":" + s[0]
                + ",\"description\":\"" + s[1] + "\"}],\"clouds\":{\"all\":" + s[3] + "},\"wind\":{\"speed\":" + s[4] + ",\"deg\":" + s[5] + "}";
    }

    static synchronized String install(String device) {
        return "{\"install_info\":[\"" + (installs.add(device) ? "insert_ok" : "allready_exists") + "\"]}";
    }

    // Great-circle distance in km.
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return map;
    }

    static void reply(HttpExchange exchange, int status, String body) {
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            System.err.println("WeatherStub: " + e);
        }
    }
}
