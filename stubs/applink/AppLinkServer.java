/*
 * Stand-in for the app-link server (the real one cannot be had): it serves the app lists
 * /app_link/<list>/ from <list>.json in its data folder (stubs/applink/) and records the installs
 * that POST /app_link/install/ reports, one app name each.
 *
 * Start it from the project's root: java stubs/applink/AppLinkServer.java
 * It listens on localhost:8765, the address of the app_link_server setting (res/values/settings.xml).
 */
package applink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLinkServer {

    public static final int PORT = 8765;

    /** The app names the installs reported, in order. */
    public final List<String> installs = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AppLinkServer(Path dataFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/app_link/", exchange -> {
            String list = exchange.getRequestURI().getPath().replaceAll("^/app_link/|/$", "");
            if (list.equals("install") && exchange.getRequestMethod().equals("POST")) {
                installs.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, "{\"status\":true}");
            } else if (list.matches("\\w+") && Files.isRegularFile(dataFolder.resolve(list + ".json"))) {
                send(exchange, 200, Files.readString(dataFolder.resolve(list + ".json")));
            } else {
                send(exchange, 404, "{\"status\":false}");
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new AppLinkServer(Paths.get(args.length > 0 ? args[0] : "stubs/applink"));
        System.out.println("App-link stand-in server on http://localhost:" + PORT + "/app_link/");
    }
}
