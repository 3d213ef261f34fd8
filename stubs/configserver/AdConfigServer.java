/*
 * Serves fixed JSON files over plain HTTP on loopback, with no remote fetch; an id that is not
 * only letters, digits, underscore or hyphen gets 404, even when a matching file is there.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the ad config server, which can't be had: on loopback, GET /adunit/{adUnitId}
 * answers the unit's web config from stubs/configserver/adunits/{adUnitId}.json, 404 when there is
 * none.
 */
public class AdConfigServer {
    public static final int DEFAULT_PORT = 18765;
    public static final File ADUNITS_DIR = new File("stubs/configserver/adunits");

    private final HttpServer server;

    private AdConfigServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Port 0 takes any free port.
     */
    public static AdConfigServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/adunit/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                String adUnitId = exchange.getRequestURI().getPath().substring("/adunit/".length());
                File file = new File(ADUNITS_DIR, adUnitId + ".json");
                byte[] body = adUnitId.matches("[A-Za-z0-9_-]+") && file.isFile()
                        ? Files.readAllBytes(file.toPath()) : null;
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        return new AdConfigServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
