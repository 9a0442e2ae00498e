/*
 * Stand-in for the remote-control service, which this machine can't have. It is not the real
 * service: it accepts a connection for its own remote id (a setting) and refuses any other, logs
 * every input event it receives on one line, and serves the app's page for a browser run with a
 * window.AndroidControl stand-in that logs each call to the console and, as the app's JsBridge
 * does, answers sendMouseEvent with the page's handleVirtualMouseEvent.
 *
 * Run: java stubs/RemoteControlService.java   (settings: -Dremote.id=123456789 -Dport=8765
 *      -Dremote.name=... -Dpage=src/main/assets/receiver.html), then open http://127.0.0.1:8765/
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteControlService {
    static final String REMOTE_ID = System.getProperty("remote.id", "123456789");
    static final String REMOTE_NAME = System.getProperty("remote.name", "Stand-in PC");
    static final Path PAGE = Path.of(System.getProperty("page", "src/main/assets/receiver.html"));
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    static final PrintStream LOG = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    static final String BRIDGE = "<script>\n"
            + "// Stand-in for the app's AndroidControl bridge: each call is logged to the console, and\n"
            + "// sendMouseEvent is answered later with the page's handleVirtualMouseEvent, as JsBridge does.\n"
            + "window.AndroidControl = new Proxy({}, { get: function (target, name) {\n"
            + "  return function () { console.log('AndroidControl.' + String(name) + '('\n"
            + "    + Array.prototype.map.call(arguments, function (a) { return JSON.stringify(a); }).join(', ') + ')');\n"
            + "    var args = arguments;\n"
            + "    if (name === 'sendMouseEvent') setTimeout(function () {\n"
            + "      if (typeof handleVirtualMouseEvent === 'function') handleVirtualMouseEvent(args[0], args[1]); });\n"
            + "    }; } });\n"
            + "</script>\n";

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("port", 8765);
        // Sends each response at once, so events posted one after another are not held back.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", RemoteControlService::handle);
        server.start();
        log("listening on http://127.0.0.1:" + port + "/ for remote id " + REMOTE_ID);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        exchange.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
        exchange.getResponseHeaders().add("Access-Control-Allow-Headers", "Content-Type");
        if (method.equals("OPTIONS")) {
            send(exchange, 204, null, "");
            return;
        }
        if (method.equals("GET") && (path.equals("/") || path.endsWith("/receiver.html"))) {
            String page = Files.readString(PAGE).replaceFirst("</head>", Matcher.quoteReplacement(BRIDGE) + "</head>");
            send(exchange, 200, "text/html; charset=utf-8", page);
            return;
        }
        if (!method.equals("POST")) {
            send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        switch (path) {
            case "/connect": {
                String id = field(body, "id");
                if (!REMOTE_ID.equals(id)) {
                    log("connect refused for id " + id);
                    send(exchange, 403, "application/json", "{\"error\":\"unknown remote id\"}");
                    return;
                }
                String session = UUID.randomUUID().toString();
                SESSIONS.put(session, id);
                log("connect accepted for id " + id);
                send(exchange, 200, "application/json",
                        "{\"session\":\"" + session + "\",\"name\":\"" + REMOTE_NAME + "\"}");
                return;
            }
            case "/input":
            case "/status":
            case "/disconnect": {
                String session = field(body, "session");
                if (session == null || !SESSIONS.containsKey(session)) {
                    send(exchange, 401, "application/json", "{\"error\":\"no session\"}");
                    return;
                }
                if (path.equals("/input")) {
                    log("input " + body.replaceAll("\"session\":\"[^\"]*\",?|,\"session\":\"[^\"]*\"", ""));
                } else if (path.equals("/disconnect")) {
                    log("disconnect id " + SESSIONS.remove(session));
                }
                send(exchange, 200, "application/json", "{}");
                return;
            }
            default:
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
        }
    }

    static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (type != null) {
            exchange.getResponseHeaders().add("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (status != 204) {
                out.write(bytes);
            }
        }
    }

    static void log(String line) {
        LOG.println("[service] " + line);
    }
}
