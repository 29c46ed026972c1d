// Replacement for the cab service's server (runs on loopback): an HTTP server on 127.0.0.1 that
// answers every endpoint the app's RestService names under /api/ (data in memory, seeded from
// seed.json), the Pusher private-channel auth, the site's pages, images, and loopback
// replacements for the Google directions and geocoding web services. /driver/<action> lets a run
// or test play the driver; /sms shows the last text "sent" to a number.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.pusher.PusherStandIn;

/**
 * Runs one loopback HTTP server whose single root handler counts each request in flight, reads its
 * fields with Multipart, and picks a reply by path: the API object, driver actions, Geo map
 * answers, the SMS outbox, generated PNG images, four fixed HTML pages, or a plain-text 404. API
 * calls, driver actions and SMS lookups lock on the store object, so HTTP threads and direct
 * callers of driver or lastSms take turns on it. Any RuntimeException raised while reading or
 * routing becomes a 400 JSON status reply.
 */
public class CabServer {

    private static final Map<String, String[]> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("/about-us", new String[]{"About us", "We connect riders with nearby cab drivers, any time of the day."});
        PAGES.put("/faq", new String[]{"FAQ", "How is my fare worked out? From the cab type's base fare, its rate per km and per minute of the route."});
        PAGES.put("/terms-and-conditions", new String[]{"Terms and conditions", "By booking a ride you agree to pay the fare shown at the end of the ride."});
        PAGES.put("/contact-us", new String[]{"Contact us", "Write to our support team from the app's Support screen."});
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final Gson gson = new Gson();

    private CabServer(HttpServer http, ExecutorService pool) throws IOException {
        this.http = http;
        this.pool = pool;
        this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        this.api = new Api(store);
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port). */
    public static CabServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "cab-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        final CabServer server = new CabServer(http, pool);
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.start();
        System.out.println("[server] listening on " + server.baseUrl());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String pusherKey() {
        return store.seed.pusher.key;
    }

    public String pusherSecret() {
        return store.seed.pusher.secret;
    }

    /** The same as POST /driver/<action>: moves the booking on and answers the push data map.
     *  Throws IllegalArgumentException (no such booking/driver) or IllegalStateException (wrong state). */
    public Map<String, String> driver(String action, Map<String, String> fields) {
        synchronized (store) {
            return api.rides().driver(action, fields == null ? new LinkedHashMap<String, String>() : fields);
        }
    }

    /** The last SMS text "sent" to the number (the forgot-password code), or null. */
    public String lastSms(String mobileNumber) {
        synchronized (store) {
            return store.smsOutbox.get(mobileNumber);
        }
    }

    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswer;

    /** True when no request is being answered and none was answered in the last millis. */
    public boolean quiet(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code;
        inFlight.incrementAndGet();
        try {
            Multipart form = Multipart.read(exchange);
            code = route(exchange, path, form);
        } catch (RuntimeException e) {
            code = reply(exchange, 400, Store.status(400, "Bad request: " + e.getMessage()));
        } finally {
            lastAnswer = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
    }

    private int route(HttpExchange exchange, String path, Multipart form) throws IOException {
        if (path.startsWith("/api/")) {
            String name = path.substring("/api/".length()).replaceAll("/+$", "");
            if (name.equals("pusherAuth")) {
                return pusherAuth(exchange, form);
            }
            JsonObject answer;
            synchronized (store) {
                answer = api.call(name, form);
            }
            return answer == null ? reply(exchange, 404, Store.status(404, "No such endpoint: " + name))
                    : reply(exchange, 200, answer);
        }
        if (path.startsWith("/driver/")) {
            try {
                return reply(exchange, 200, gson.toJsonTree(driver(path.substring("/driver/".length()), form.fields)));
            } catch (IllegalArgumentException e) {
                return reply(exchange, 404, Store.obj("error", e.getMessage()));
            } catch (IllegalStateException e) {
                return reply(exchange, 409, Store.obj("error", e.getMessage()));
            }
        }
        // Unlike Google's directions and geocoding web services, which reject a request that has
        // no API key, these two paths ask for no key and read only origin and destination, or
        // address.
        if (path.equals("/maps/api/directions/json")) {
            return reply(exchange, 200, Geo.directions(form.get("origin"), form.get("destination"), store.places));
        }
        if (path.equals("/maps/api/geocode/json")) {
            return reply(exchange, 200, Geo.geocode(form.get("address"), store.places));
        }
        if (path.equals("/sms")) {
            String text = lastSms(form.get("mobile_number"));
            return reply(exchange, text == null ? 404 : 200,
                    Store.obj("mobile_number", form.get("mobile_number"), "message", text));
        }
        if (path.startsWith("/images/") && path.endsWith(".png") && path.length() > "/images/.png".length()) {
            String name = path.substring("/images/".length(), path.length() - ".png".length());
            return send(exchange, 200, "image/png", Png.shape(name));
        }
        String[] page = PAGES.get(path.replaceAll("/+$", ""));
        if (page != null) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head>"
                    + "<body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
            return send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** Signs a private channel for a socket: {"auth": "key:hex(HMAC-SHA256(secret, socket_id:channel_name))"}. */
    private int pusherAuth(HttpExchange exchange, Multipart form) throws IOException {
        String socketId = form.get("socket_id"), channel = form.get("channel_name");
        if (socketId.isEmpty() || !channel.startsWith("private-")) {
            return reply(exchange, 403, Store.obj("error", "socket_id and a private channel_name are required"));
        }
        return reply(exchange, 200, Store.obj("auth", PusherStandIn.signature(pusherKey(), pusherSecret(), socketId, channel)));
    }

    private int reply(HttpExchange exchange, int code, com.google.gson.JsonElement json) throws IOException {
        return send(exchange, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        return code;
    }

    /** Runs the server (port args[0], default 8080) and the Pusher stand-in (args[1], default 8081)
     *  and prints the settings that point the app at them. */
    public static void main(String[] args) throws Exception {
        final CabServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        final PusherStandIn pusher = PusherStandIn.start(args.length > 1 ? Integer.parseInt(args[1]) : 8081,
                server.pusherKey(), server.pusherSecret());
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                pusher.stop();
                server.stop();
            }
        });
        System.out.println("Point the app at the stand-ins with:");
        System.out.println("-Dsyralio.api=" + server.baseUrl() + "api/");
        System.out.println("-Dsyralio.site=" + server.baseUrl());
        System.out.println("-Dsyralio.google=" + server.baseUrl());
        System.out.println("-Dsyralio.pusher.key=" + server.pusherKey());
        System.out.println("-Dsyralio.pusher.auth=" + server.baseUrl() + "api/pusherAuth");
        System.out.println("-Dsyralio.pusher.host=127.0.0.1");
        System.out.println("-Dsyralio.pusher.port=" + pusher.port());
        System.out.println("-Dsyralio.pusher.tls=false");
        Thread.currentThread().join();
    }
}
