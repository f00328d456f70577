/*
 * Stand-in for the market committee's web server (and for its SMS gateway, which carries the
 * OTPs), for development and tests only. It answers every page the app calls, on all of the
 * app's host names, from the small data set in market-data.txt, computing each reply from the
 * request. Only the JDK is used.
 *
 * TLS key store: system properties market.keystore (PKCS12, default target/market.p12) and
 * market.keystore.password (default changeit). Data: market-data.txt beside this class on the
 * class path, or the file named by the system property market.data.
 */
package market;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MarketServer {

    /** The app's host names; every page is answered on each of them. */
    public static final String[] HOSTS = {"market-portal.example", "market-board.example",
            "market-yard.example", "market-prices.example", "farm-market.example"};

    private final HttpsServer server;
    private final ExecutorService executor;
    private final MarketData data;

    private MarketServer(int port) throws Exception {
        data = MarketData.load();
        char[] password = System.getProperty("market.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("market.keystore", "target/market.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 32);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "market-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on 127.0.0.1:443 with fresh state (plantings, OTPs, saved numbers). */
    public static MarketServer start() {
        return start(443);
    }

    public static MarketServer start(int port) {
        try {
            return new MarketServer(port);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("market server did not start: " + e, e);
        }
    }

    /** Closes the port at once. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last OTP sent to this number, or null. */
    public String lastOtp(String mobile) {
        return data.lastOtp(mobile);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("market.port", 443);
        start(port);
        System.out.println("Market server on https://127.0.0.1:" + port + "/app/ for " + String.join(", ", HOSTS));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            reply = path.startsWith("/app/") ? data.page(path.substring(5), params) : null;
            if (reply == null) {
                status = 404;
                reply = "Not Found";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = "Error";
        }
        byte[] body = reply.getBytes(StandardCharsets.ISO_8859_1);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
        // No kept-alive connections, so a client never reuses one into a stopped server.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Form or query text (percent-encoded UTF-8, '+' for space) to a name-value map. */
    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** JSON as PHP's json_encode writes it: ASCII only, non-ASCII as \\uXXXX, "/" as "\/". */
    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '/': sb.append("\\/"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
