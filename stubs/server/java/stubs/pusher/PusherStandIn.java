// Stand-in for the Pusher service (runs on loopback): a WebSocket server speaking the part of the
// Pusher protocol that pusher-java-client 1.8.2 uses: connection_established with a socket id,
// ping/pong, subscribing to private channels after checking the auth signature
// (key:hex(HMAC-SHA256(secret, socket_id:channel))), unsubscribing, and relaying "client-*"
// events to the channel's other subscribers. publish() sends an event to every subscriber.
package stubs.pusher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PusherStandIn extends WebSocketServer {

    private final String key;
    private final String secret;
    private final Random random = new Random();
    private volatile Exception failure;
    private final Map<WebSocket, String> socketIds = new HashMap<>();
    private final Map<String, Set<WebSocket>> channels = new HashMap<>();
    private int nextSocket = 1;

    private PusherStandIn(InetSocketAddress address, String key, String secret) {
        super(address);
        this.key = key;
        this.secret = secret;
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = any free port) and waits until it accepts connections. */
    public static PusherStandIn start(int port, String key, String secret) throws IOException {
        PusherStandIn server = new PusherStandIn(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), key, secret);
        server.start();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && server.failure == null) {
            if (server.getPort() > 0 && accepts(server.getPort())) {
                System.out.println("[pusher] listening on 127.0.0.1:" + server.getPort());
                return server;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        server.stop();
        throw new IOException("The Pusher stand-in did not start", server.failure);
    }

    private static boolean accepts(int port) {
        try {
            new Socket("127.0.0.1", port).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public int port() {
        return getPort();
    }

    @Override
    public void stop() {
        try {
            super.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The signature a private channel subscription must carry. */
    public static String signature(String key, String secret, String socketId, String channel) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder(key).append(':');
            for (byte b : mac.doFinal((socketId + ":" + channel).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends an event to every subscriber of the channel (the driver's side uses it for client-driverlocation);
     *  answers how many subscribers it reached. */
    public int publish(String channel, String event, String data) {
        List<WebSocket> targets;
        synchronized (this) {
            Set<WebSocket> members = channels.get(channel);
            targets = members == null ? new ArrayList<WebSocket>() : new ArrayList<>(members);
        }
        String message = message(event, channel, data);
        for (WebSocket socket : targets) {
            send(socket, message);
        }
        System.out.println("[pusher] publish " + event + " on " + channel + " to " + targets.size() + " subscriber(s)");
        return targets.size();
    }

    @Override
    public void onOpen(final WebSocket socket, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        String wanted = "/app/" + key;
        // Only the path is compared with this key. The query string is ignored, including the
        // protocol version that the Pusher service checks and refuses with error 4007 when it is
        // unsupported.
        if (path == null || !(path.equals(wanted) || path.startsWith(wanted + "?"))) {
            JsonObject data = new JsonObject();
            data.addProperty("message", "Unknown application key");
            data.addProperty("code", 4001);
            JsonObject error = new JsonObject();
            error.addProperty("event", "pusher:error");
            error.add("data", data);
            send(socket, error.toString());
            // closed a moment later, off the handshake's thread: closing inside onOpen trips the library
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    socket.close(4001, "Unknown application key");
                }
            }).start();
            System.out.println("[pusher] refused " + path);
            return;
        }
        String socketId;
        synchronized (this) {
            socketId = nextSocket++ + "." + (100000 + random.nextInt(900000));
            socketIds.put(socket, socketId);
        }
        JsonObject established = new JsonObject();
        established.addProperty("socket_id", socketId);
        established.addProperty("activity_timeout", 120);
        // Unlike the Pusher service, this stub never sends pusher:ping and never closes a
        // connection that stops answering. Activity_timeout therefore only tells the client how
        // often to ping.
        send(socket, message("pusher:connection_established", null, established.toString()));
        System.out.println("[pusher] connected " + socketId);
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String event = string(message.get("event"));
        JsonObject data = dataObject(message.get("data"));
        if ("pusher:ping".equals(event)) {
            send(socket, message("pusher:pong", null, "{}"));
        } else if ("pusher:subscribe".equals(event)) {
            subscribe(socket, string(data.get("channel")), string(data.get("auth")));
        } else if ("pusher:unsubscribe".equals(event)) {
            synchronized (this) {
                Set<WebSocket> members = channels.get(string(data.get("channel")));
                if (members != null) {
                    members.remove(socket);
                }
            }
        } else if (event != null && event.startsWith("client-")) {
            relay(socket, event, string(message.get("channel")), message.get("data"));
        }
    }

    private void subscribe(WebSocket socket, String channel, String auth) {
        String socketId;
        synchronized (this) {
            socketId = socketIds.get(socket);
        }
        if (channel == null || socketId == null) {
            return;
        }
        // Only private- channels have their signature checked. A presence- channel, which Pusher
        // authenticates with a signature that also covers channel_data, is subscribed here with no
        // check. It gets the same empty subscription_succeeded data, with no member list.
        if (channel.startsWith("private-") && !signature(key, secret, socketId, channel).equals(auth)) {
            JsonObject data = new JsonObject();
            data.addProperty("message", "Invalid signature for " + channel);
            data.addProperty("code", 4009);
            JsonObject error = new JsonObject();
            error.addProperty("event", "pusher:subscription_error");
            error.addProperty("channel", channel);
            error.add("data", data);
            send(socket, error.toString());
            System.out.println("[pusher] refused subscription of " + socketId + " to " + channel);
            return;
        }
        synchronized (this) {
            Set<WebSocket> members = channels.get(channel);
            if (members == null) {
                members = new LinkedHashSet<>();
                channels.put(channel, members);
            }
            members.add(socket);
        }
        send(socket, message("pusher_internal:subscription_succeeded", channel, "{}"));
        System.out.println("[pusher] " + socketId + " subscribed to " + channel);
    }

    /** A client event goes to the channel's other subscribers; only a subscriber of a private channel may send one. */
    private void relay(WebSocket from, String event, String channel, JsonElement data) {
        List<WebSocket> targets = new ArrayList<>();
        synchronized (this) {
            Set<WebSocket> members = channel == null ? null : channels.get(channel);
            // Pusher also accepts client events on presence- channels and limits how many a
            // connection may send per second. This stub relays them only on private- channels and
            // sets no rate limit.
            if (members == null || !members.contains(from) || !channel.startsWith("private-")) {
                return;
            }
            for (WebSocket member : members) {
                if (member != from) {
                    targets.add(member);
                }
            }
        }
        String message = message(event, channel, data == null ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString());
        for (WebSocket socket : targets) {
            send(socket, message);
        }
    }

    /** An event as the client reads it: the data travels as a JSON string. */
    private static String message(String event, String channel, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        message.addProperty("data", data);
        return message.toString();
    }

    private static JsonObject dataObject(JsonElement data) {
        try {
            if (data != null && data.isJsonObject()) {
                return data.getAsJsonObject();
            }
            if (data != null && data.isJsonPrimitive()) {
                return JsonParser.parseString(data.getAsString()).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // not an object: no fields
        }
        return new JsonObject();
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static void send(WebSocket socket, String text) {
        try {
            if (socket.isOpen()) {
                socket.send(text);
            }
        } catch (RuntimeException e) {
            // the socket went away meanwhile
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        synchronized (this) {
            socketIds.remove(socket);
            for (Set<WebSocket> members : channels.values()) {
                members.remove(socket);
            }
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        System.out.println("[pusher] error: " + e);
        if (socket == null) {
            failure = e; // the server itself failed (e.g. the port is taken)
        }
    }
}
