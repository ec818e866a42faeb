package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;

/**
 * Stand-in for the game's, sign-in and billing servers the app calls (README, "Stand-ins"): one HTTPS
 * and WSS server on port 443 of this machine, which the hosts file stubs/server/hosts points every
 * name at. Each part adds its endpoints in a file of its own ({@code <Part>Endpoints}, listed in
 * {@link #PARTS}); answers are computed from the request and the state the endpoints keep. A request
 * no endpoint knows gets 404 and is printed, as every request is.
 */
public final class StandInServer extends NanoWSD {
    /** The endpoint files, one a part; a name whose class is not there yet is skipped. */
    static final String[] PARTS = {"Start", "Account", "SdkLogin", "Pay", "SdkPay", "Gaming", "Upgrade", "Push", "Net",
            "Analytics", "Web", "SdkSms", "SdkRealname", "SdkMessage", "SdkQr", "SdkThirdParty", "SdkTasks"};

    static final Gson GSON = new Gson();
    /** Every request answered, as "METHOD host/path" (for tests). */
    public static final List<String> SEEN = new CopyOnWriteArrayList<>();
    private static StandInServer running;

    private final List<Route> routes = new ArrayList<>();
    private final List<SocketRoute> sockets = new ArrayList<>();

    private StandInServer(String address, int port) {
        super(address, port);
    }

    /** One line of a run's file of the server's side, other than "wait MS". */
    interface Line {
        void play(String line) throws Exception;
    }

    /**
     * Plays a run's file of the server's side (-Dstandin.push, -Dstandin.game) on a thread of its own, a line at
     * a time: "wait MS" waits, blank lines and '#' comments are skipped, the others go to the part's handler.
     */
    static void play(String what, String file, Line handler) {
        List<String> lines;
        try {
            lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file));
        } catch (IOException e) {
            System.out.println("stand-in: " + what + " file " + file + ": " + e);
            return;
        }
        Thread player = new Thread(() -> {
            for (String line : lines) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
                String[] w = trimmed.split("\\s+", 2);
                try {
                    if (w[0].equals("wait")) Thread.sleep(Long.parseLong(w[1]));
                    else handler.play(trimmed);
                } catch (Exception e) {
                    System.out.println("stand-in: " + what + " file line '" + trimmed + "': " + e);
                }
            }
        }, "stand-in " + what);
        player.setDaemon(true);
        player.start();
    }

    /**
     * Starts the server once a JVM (the start and the tests call it before the app runs): port 443 of
     * -Dstandin.address (127.0.0.1 unless given), with the key of -Dstandin.keystore. Null when another class loader
     * started it.
     */
    public static synchronized StandInServer launch() {
        if (running != null) return running;
        // already started by another class loader of this JVM (another Robolectric sandbox): it answers
        // from that loader's state
        if (System.getProperty("standin.started") != null) return null;
        try {
            StandInServer server = new StandInServer(System.getProperty("standin.address", "127.0.0.1"),
                    Integer.getInteger("standin.port", 443));
            KeyStore keys = KeyStore.getInstance("PKCS12");
            char[] password = "standin".toCharArray();
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            server.makeSecure(NanoHTTPD.makeSSLSocketFactory(keys, factory), null);
            for (String part : PARTS) {
                try {
                    Class<?> type = Class.forName("standin." + part + "Endpoints");
                    ((Endpoints) type.getDeclaredConstructor().newInstance()).register(server);
                } catch (ClassNotFoundException e) {
                    // that part has no endpoints yet
                }
            }
            Logger.getLogger(NanoHTTPD.class.getName()).setLevel(Level.OFF);
            Logger.getLogger(NanoWSD.class.getName()).setLevel(Level.OFF);
            Kept.load();
            server.start(0, true);
            System.setProperty("standin.started", "true");
            running = server;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in server can't start on port 443 (needs root): " + e, e);
        }
    }

    /** What the endpoints implement: adds their routes. */
    public interface Endpoints {
        void register(StandInServer server);
    }

    /** Answers one request. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** Opens a WebSocket's handler for one connection. */
    public interface SocketFactory {
        Socket open(Call call);
    }

    /**
     * Adds an endpoint: the method (null: any), the host (null: any) and a regular expression for the
     * path, whose groups the handler reads with {@link Call#group}.
     */
    public void on(String method, String host, String pathPattern, Handler handler) {
        routes.add(new Route(method, host, Pattern.compile(pathPattern), handler));
    }

    /** Adds a WebSocket endpoint at that host (null: any) and path pattern. */
    public void onSocket(String host, String pathPattern, SocketFactory factory) {
        sockets.add(new SocketRoute(host, Pattern.compile(pathPattern), factory));
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (isWebsocketRequested(session) && findSocket(new Call(session, new byte[0])) == null) {
            return log(new Call(session, new byte[0]), Reply.error(404, 404, "no such WebSocket")).toResponse();
        }
        return super.serve(session);
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        Call call;
        try {
            call = new Call(session, readBody(session));
        } catch (IOException e) {
            return Reply.error(400, 400, String.valueOf(e)).toResponse();
        }
        Reply reply = null;
        for (Route route : routes) {
            Matcher m = route.match(call);
            if (m == null) continue;
            call.matcher = m;
            try {
                reply = route.handler.handle(call);
            } catch (Exception e) {
                e.printStackTrace(System.out);
                reply = Reply.error(500, 500, String.valueOf(e));
            }
            break;
        }
        if (reply == null) reply = Reply.error(404, 404, "no such endpoint");
        return log(call, reply).toResponse();
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession session) {
        Call call = new Call(session, new byte[0]);
        SocketRoute route = findSocket(call);
        Socket socket = route.factory.open(call);
        System.out.println("stand-in: WebSocket " + call.host + call.path + " open");
        socket.ws = new WebSocket(session) {
            @Override protected void onOpen() {
                socket.onOpen();
            }

            @Override protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean byRemote) {
                System.out.println("stand-in: WebSocket " + call.host + call.path + " closed " + code);
                socket.onClose();
            }

            @Override protected void onMessage(WebSocketFrame frame) {
                socket.onMessage(frame.getTextPayload());
            }

            @Override protected void onPong(WebSocketFrame frame) {
            }

            @Override protected void onException(IOException e) {
                socket.onClose();
            }
        };
        return socket.ws;
    }

    private SocketRoute findSocket(Call call) {
        for (SocketRoute route : sockets) {
            Matcher m = route.path.matcher(call.path);
            if ((route.host == null || route.host.equals(call.host)) && m.matches()) {
                call.matcher = m;
                return route;
            }
        }
        return null;
    }

    private static Reply log(Call call, Reply reply) {
        SEEN.add(call.method + " " + call.host + call.path);
        System.out.println("stand-in: " + call.method + " " + call.host + call.path
                + (call.rawQuery == null ? "" : "?" + call.rawQuery) + " -> " + reply.status);
        return reply;
    }

    private static byte[] readBody(IHTTPSession session) throws IOException {
        InputStream in = session.getInputStream();
        if ("chunked".equalsIgnoreCase(session.getHeaders().get("transfer-encoding"))) {
            // a body sent in chunks (the analytics SDK's uploads): "size in hex CRLF data CRLF", up to size 0
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(readFully(in, size));
            }
            readLine(in);
            return body.toByteArray();
        }
        String length = session.getHeaders().get("content-length");
        return length == null ? new byte[0] : readFully(in, Integer.parseInt(length.trim()));
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        for (int read = 0, n; read < body.length; read += n) {
            n = in.read(body, read, body.length - read);
            if (n < 0) throw new IOException("body ends early");
        }
        return body;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("body ends early");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** One request: its method, host, path, query, headers and body. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final String rawQuery;
        public final Map<String, String> query = new LinkedHashMap<>();
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final String body;
        /** The body as it came (a compressed or binary upload). */
        public final byte[] bytes;
        Matcher matcher;
        private JsonObject json;

        Call(IHTTPSession session, byte[] bytes) {
            this.method = session.getMethod().name();
            String host = session.getHeaders().getOrDefault("host", "");
            this.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
            this.path = session.getUri();
            // NanoHTTPD keeps a kept-alive connection's last query string when a request has none;
            // its parameters (the query's, as the body is read here) are made anew for each request
            this.rawQuery = session.getParameters().isEmpty() ? null : session.getQueryParameterString();
            this.headers = session.getHeaders();
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        /** A group of the path pattern. */
        public String group(int n) {
            return matcher.group(n);
        }

        /** The body as a JSON object (empty when it is none); a form body is read as its fields. */
        public JsonObject json() {
            if (json != null) return json;
            json = new JsonObject();
            String text = body.trim();
            if (text.startsWith("{")) {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) json = parsed.getAsJsonObject();
            } else if (text.contains("=")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) json.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            return json;
        }

        /** A parameter from the query, else from the body; null when it is in neither. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement value = json().get(name);
            if (value == null || value.isJsonNull()) return null;
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        /** The token of an "Authorization: Bearer ..." header, or null. */
        public String bearer() {
            String auth = headers.get("authorization");
            if (auth == null) return null;
            return auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth.trim();
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** 200 with the object as JSON (Gson: maps, lists and plain objects). */
        public static Reply json(Object value) {
            return json(200, value);
        }

        public static Reply json(int status, Object value) {
            String text = value instanceof JsonElement || value instanceof String ? value.toString() : GSON.toJson(value);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** A failure in the app's form: {"errcode": ..., "errmsgcn": ...}. */
        public static Reply error(int status, int errcode, String message) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("errcode", errcode);
            body.put("errmsgcn", message);
            return json(status, body);
        }

        Response toResponse() {
            Response.IStatus status = new Response.IStatus() {
                @Override public String getDescription() {
                    return Reply.this.status + " " + (Reply.this.status < 400 ? "OK" : "Error");
                }

                @Override public int getRequestStatus() {
                    return Reply.this.status;
                }
            };
            return newFixedLengthResponse(status, type, new ByteArrayInputStream(body), body.length);
        }
    }

    /** One WebSocket connection's handler: the endpoint overrides what it needs and calls send. */
    public abstract static class Socket {
        private WebSocket ws;

        public void onOpen() {
        }

        public abstract void onMessage(String text);

        public void onClose() {
        }

        public final boolean isOpen() {
            return ws != null && ws.isOpen();
        }

        public final void send(String text) {
            try {
                ws.send(text);
            } catch (IOException e) {
                System.out.println("stand-in: WebSocket send failed: " + e);
            }
        }

        /** Ends the connection from the server's side. */
        public final void close() {
            try {
                ws.close(WebSocketFrame.CloseCode.GoingAway, "closed by the server", false);
            } catch (IOException e) {
                // already gone
            }
        }
    }

    private static final class Route {
        final String method;
        final String host;
        final Pattern path;
        final Handler handler;

        Route(String method, String host, Pattern path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.handler = handler;
        }

        Matcher match(Call call) {
            if (method != null && !method.equals(call.method)) return null;
            if (host != null && !host.equals(call.host)) return null;
            Matcher m = path.matcher(call.path);
            return m.matches() ? m : null;
        }
    }

    private static final class SocketRoute {
        final String host;
        final Pattern path;
        final SocketFactory factory;

        SocketRoute(String host, Pattern path, SocketFactory factory) {
            this.host = host;
            this.path = path;
            this.factory = factory;
        }
    }
}
