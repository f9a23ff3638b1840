package stubs.backend;

import com.prinevo.neutrinosdk.server.utils.text_processors.BackendAnotherUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server, for tests and the start command: a plain HTTP server on
 * 127.0.0.1 (port 18080 unless told otherwise) that speaks the app's protocol (BackendMethod,
 * AuthenticatedBackendMethod): a POST to link + "v" + version + "/" + method name with one form
 * field requestData = Base64 of the JSON encrypted by BackendAnotherUtil with the request key; the
 * answer is Base64 of the JSON encrypted with the response key, whatever the status. Methods that
 * need a session get 401 without a known one. Every answer is computed from {@link BackendState}.
 * It also serves the site engine script (class-path resource engine/engine.js, its version in a
 * first-line comment "// version: N"): on /common/js/engine/invalidate, and piggybacked as
 * "jsEngine" on any answer to a client whose Client-JS-Version is older.
 */
public class BackendStandIn {

    public static final int DEFAULT_PORT = 18080;
    /** The keys of BackendMethod (BackendAnotherUtil uses their first 16 bytes). */
    private static final String REQUEST_KEY = "REQUEST_KEY_PLACEHOLDER";
    private static final String RESPONSE_KEY = "RESPONSE_KEY_PLACEHOLDER";
    private static final Set<String> WITHOUT_SESSION = new HashSet<>(Arrays.asList(
            "login/status/generate", "login/confirm", "common/client/app/properties", "common/tip/get",
            "common/news/refresh", "common/log/add", "common/check/backend/version", "common/access",
            "energy/exchange/get/pack"));
    private static final Pattern VERSION_LINE = Pattern.compile("^\\s*//\\s*version:\\s*(\\d+)");

    private final BackendState state;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private Integer engineVersion;
    private String engineCode;

    private BackendStandIn(int port, BackendState state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(executor);
    }

    /** Starts a stand-in with a new state; its site links point at the system property site.url. */
    public static BackendStandIn start(int port) throws IOException {
        return start(port, new BackendState(System.getProperty("site.url", "http://127.0.0.1:18081")));
    }

    public static BackendStandIn start(int port, BackendState state) throws IOException {
        BackendStandIn standIn = new BackendStandIn(port, state);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public BackendState getState() {
        return state;
    }

    /** Replaces the engine script that is served (instead of engine/engine.js). */
    public synchronized void setEngine(int version, String code) {
        engineVersion = version;
        engineCode = code;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = methodName(exchange.getRequestURI().getPath());
        String appVersion = exchange.getRequestHeaders().getFirst("Client-App-Version");
        int jsVersion = parseInt(exchange.getRequestHeaders().getFirst("Client-JS-Version"));
        JSONObject answer;
        int status = 200;
        try {
            JSONObject request = decodeRequest(readAll(exchange.getRequestBody()));
            if (method.equals("common/js/engine/invalidate")) {
                answer = appVersion == null || appVersion.isEmpty() ? BackendState.result(2)
                        : jsVersion < engineVersion() ? BackendState.result(0).with("jsEngineData", engine())
                        : BackendState.result(1);
            } else {
                BackendState.User me = WITHOUT_SESSION.contains(method) ? null : state.sessionUser(request);
                if (me == null && !WITHOUT_SESSION.contains(method)) {
                    status = 401;
                    answer = error("Not authenticated");
                } else {
                    answer = state.answer(method, request, me, appVersion);
                    if (answer == null) {
                        status = 404;
                        answer = error("No such method: " + method);
                    } else if (jsVersion < engineVersion()) {
                        answer.put("invalidateEngineResult", 0);
                        answer.put("jsEngine", engine());
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = error("Bad request: " + e);
        }
        byte[] body = Base64.getEncoder().encode(new BackendAnotherUtil(RESPONSE_KEY.getBytes())
                .encrypt(answer.toJSONString().getBytes(StandardCharsets.UTF_8)));
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** "/v1//login/confirm/" -> "login/confirm": repeated slashes collapse, any version segment goes. */
    static String methodName(String path) {
        String name = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return name.replaceFirst("^v\\d+(/|$)", "");
    }

    private static JSONObject decodeRequest(String form) throws IOException {
        for (String field : form.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0 && field.substring(0, eq).equals("requestData")) {
                String base64 = URLDecoder.decode(field.substring(eq + 1), "UTF-8");
                byte[] plain = new BackendAnotherUtil(REQUEST_KEY.getBytes()).decrypt(Base64.getDecoder().decode(base64));
                Object json = JSONValue.parse(new String(plain, StandardCharsets.UTF_8));
                if (json instanceof JSONObject) return (JSONObject) json;
            }
        }
        throw new IllegalArgumentException("No requestData");
    }

    private static JSONObject error(String message) {
        return BackendState.obj("errorMessage", message);
    }

    private synchronized int engineVersion() {
        engine();
        return engineVersion;
    }

    private synchronized JSONObject engine() {
        if (engineCode == null) {
            try (InputStream in = BackendStandIn.class.getClassLoader().getResourceAsStream("engine/engine.js")) {
                engineCode = in == null ? "" : readAll(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Matcher matcher = VERSION_LINE.matcher(engineCode);
            engineVersion = matcher.find() ? Integer.parseInt(matcher.group(1)) : engineCode.isEmpty() ? 0 : 1;
        }
        return BackendState.obj("version", engineVersion, "engineCode", engineCode);
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
