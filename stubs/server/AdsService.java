// Stand-in for the app's service (version check, promoted apps), which can't be had here: a JDK HTTP
// server reading apps.txt and serving icons/ beside it. From the project's root:
// java stubs/server/AdsService.java [port]   (default 8642, the port of the setting service_url)

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsService {

    record App(String packageName, int latestVersion, List<String> lists, String icon, String name) {
    }

    static final Path DIR = Path.of("stubs/server");

    public static void main(String[] args) throws IOException {
        List<App> apps = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("apps.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] f = line.trim().split("\\s+", 5);
                apps.add(new App(f[0], Integer.parseInt(f[1]), Arrays.asList(f[2].split(",")), f[3], f[4]));
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

        // flag: the posted version_code is below the latest one held for the posted package
        server.createContext("/check_version_code", exchange -> {
            Map<String, String> form = form(exchange);
            int versionCode = Integer.parseInt(form.getOrDefault("version_code", "0"));
            boolean flag = apps.stream().anyMatch(app ->
                    app.packageName().equals(form.get("package_name")) && versionCode < app.latestVersion());
            send(exchange, "application/json", ("{\"flag\":" + flag + "}").getBytes(UTF_8));
        });

        // the three lists of promoted apps, without the asking package
        server.createContext("/ads_apps", exchange -> {
            String asking = form(exchange).get("package_name");
            String icons = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
            StringBuilder json = new StringBuilder("{");
            for (String list : new String[] {"splash", "exit", "trending"}) {
                json.append(json.length() > 1 ? "," : "").append('"').append(list).append("\":[");
                String separator = "";
                for (App app : apps) {
                    if (app.lists().contains(list) && !app.packageName().equals(asking)) {
                        json.append(separator).append(String.format("{\"package\":\"%s\",\"name\":\"%s\",\"icon\":\"%s\"}",
                                app.packageName(), app.name(), icons + app.icon()));
                        separator = ",";
                    }
                }
                json.append(']');
            }
            send(exchange, "application/json", json.append('}').toString().getBytes(UTF_8));
        });

        server.createContext("/icons/", exchange -> {
            Path icon = DIR.resolve("icons").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(icon)) {
                send(exchange, "image/png", Files.readAllBytes(icon));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
