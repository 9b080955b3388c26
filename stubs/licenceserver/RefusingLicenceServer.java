package licenceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the player SDK's licence servers: the DRMtoday licence proxy (license-proxy-* paths
 * under a DrmTodayConfiguration's URL) and the SDK registration server
 * (https://registration.example/r/register/). It runs on this machine and always refuses, as the
 * real servers do for a client without a licence: 403 on every request, DRMtoday's
 * x-dt-error-message header on licence requests. pointUrlsHere() sets the system properties
 * (branovex.drmtoday.url, branovex.registration.url) through which the code reaches it; stop()
 * puts back what they held before.
 */
public final class RefusingLicenceServer {

    public static final String REGISTRATION_PATH = "/r/register/";

    public final HttpServer server;

    /** The settings pointUrlsHere() replaced, with the values they had (null: unset). */
    private final Map<String, String> replaced = new LinkedHashMap<>();

    public RefusingLicenceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            boolean registration = exchange.getRequestURI().getPath().startsWith(REGISTRATION_PATH);
            if (!registration) {
                exchange.getResponseHeaders().add("x-dt-error-message", "Unauthorized: no valid licence");
            }
            refuse(exchange, 403, registration ? "Invalid license" : "Forbidden");
        });
        server.start();
    }

    /** The base URL, http://localhost:PORT/. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void pointUrlsHere() {
        point("branovex.drmtoday.url", url());
        point("branovex.registration.url", url() + REGISTRATION_PATH.substring(1));
    }

    private void point(String name, String value) {
        if (!replaced.containsKey(name)) {
            replaced.put(name, System.getProperty(name));
        }
        System.setProperty(name, value);
    }

    public void stop() {
        server.stop(0);
        replaced.forEach((name, value) -> {
            if (value == null) {
                System.clearProperty(name);
            } else {
                System.setProperty(name, value);
            }
        });
    }

    private static void refuse(HttpExchange exchange, int status, String body) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            while (in.read() != -1) {
                // the request body is read and dropped
            }
        }
        byte[] bytes = body.getBytes(Charset.forName("UTF-8"));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on the given port (default 8099) until the process ends. */
    public static void main(String[] args) throws IOException {
        RefusingLicenceServer server = new RefusingLicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Refusing licence server at " + server.url());
    }
}
