package stubs.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the social site, for tests and the start command: a plain HTTP server on
 * 127.0.0.1 (port 18081 unless told otherwise) with a login page that sets the session cookie,
 * profiles, posts, likes and follows kept in a {@link SiteState}, and the JSON endpoints that the
 * engine script (engine/engine.js, contract in stubs/ENGINE.md) reads. Every answer has a body,
 * since HttpRequestExecutorImpl reads the error stream of a 4xx answer.
 */
public class SiteStandIn {

    public static final int DEFAULT_PORT = 18081;
    public static final String SESSION_COOKIE = "sessionid";
    private static final int PAGE_SIZE = 6;

    private final SiteState state;
    private final HttpServer server;

    public SiteStandIn(int port, SiteState state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", "Server error: " + e);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public SiteState getState() {
        return state;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Start command: java stubs.site.SiteStandIn [port]; opens with a few sample accounts. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        SiteState state = new SiteState();
        SiteState.User demo = state.addUser("demo", "demo", "Demo Owner", false);
        SiteState.User alice = state.addUser("alice", "alice", "Alice", false);
        SiteState.User bob = state.addUser("bob", "bob", "Bob", false);
        state.addUser("carol", "carol", "Carol", true);
        for (int i = 0; i < 8; i++) {
            state.addPost(demo, i == 3, i);
            state.addPost(alice, false, 0);
        }
        state.addPost(bob, true, 2);
        state.follow(alice, demo);
        new SiteStandIn(port, state).start();
        System.out.println("Site stand-in on http://127.0.0.1:" + port + "/ (accounts demo, alice, bob, carol; password = name)");
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(method)) {
            params.putAll(parseForm(readBody(exchange.getRequestBody())));
        }
        String token = sessionToken(exchange);
        SiteState.User viewer = state.sessionUser(token);

        if (path.equals("/")) {
            sendHome(exchange, viewer);
        } else if (path.equals("/accounts/login")) {
            if ("POST".equals(method)) {
                String newToken = state.login(params.get("username"), params.get("password"));
                if (newToken == null) {
                    sendLoginPage(exchange, "Wrong user name or password.");
                    return;
                }
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + newToken + "; Path=/; HttpOnly");
                exchange.getResponseHeaders().add("Location", "/");
                send(exchange, 302, "text/plain", "Signed in");
            } else {
                sendLoginPage(exchange, null);
            }
        } else if (path.equals("/accounts/logout")) {
            state.logout(token);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
            exchange.getResponseHeaders().add("Location", "/accounts/login/");
            send(exchange, 302, "text/plain", "Signed out");
        } else if (path.equals("/api/session")) {
            JSONObject json = new JSONObject();
            json.put("authenticated", viewer != null);
            if (viewer != null) {
                json.put("userId", viewer.id);
                json.put("username", viewer.userName);
            }
            sendJSON(exchange, 200, json);
        } else if (path.equals("/api/user") || path.equals("/api/user/posts")) {
            SiteState.User user = params.containsKey("id")
                    ? state.user(Long.parseLong(params.get("id")))
                    : state.user(String.valueOf(params.get("username")));
            if (user == null) {
                sendError(exchange, 404, "No such user");
            } else if (path.equals("/api/user")) {
                JSONObject json = new JSONObject();
                json.put("user", userJSON(exchange, user, viewer));
                sendJSON(exchange, 200, json);
            } else {
                sendJSON(exchange, 200, mediaJSON(exchange, user, viewer, parseLong(params.get("max_id"))));
            }
        } else if (path.equals("/api/post")) {
            SiteState.Post post = state.post(String.valueOf(params.get("code")));
            if (post == null) {
                sendError(exchange, 404, "No such post");
            } else if (!state.canSee(viewer, post.owner)) {
                sendError(exchange, 403, "This account is private");
            } else {
                JSONObject json = new JSONObject();
                json.put("media", postJSON(exchange, post, viewer));
                sendJSON(exchange, 200, json);
            }
        } else if (path.startsWith("/api/") && "POST".equals(method)) {
            sendAction(exchange, path, params, viewer);
        } else if (path.startsWith("/media/") && path.endsWith(".png")) {
            sendPicture(exchange, path);
        } else {
            sendError(exchange, 404, "Page not found");
        }
    }

    private void sendAction(HttpExchange exchange, String path, Map<String, String> params, SiteState.User viewer) throws IOException {
        if (viewer == null) {
            sendError(exchange, 401, "Sign in first");
            return;
        }
        SiteState.Outcome outcome;
        if (path.equals("/api/post/like")) {
            SiteState.Post post = state.post(String.valueOf(params.get("code")));
            if (post == null) {
                sendError(exchange, 404, "No such post");
                return;
            }
            if (!state.canSee(viewer, post.owner)) {
                sendError(exchange, 403, "This account is private");
                return;
            }
            outcome = state.like(viewer, post);
        } else if (path.equals("/api/user/follow") || path.equals("/api/user/unfollow")) {
            SiteState.User target = state.user(parseLong(params.get("id")));
            if (target == null) {
                sendError(exchange, 404, "No such user");
                return;
            }
            if (target == viewer) {
                sendError(exchange, 400, "You can't follow yourself");
                return;
            }
            outcome = path.endsWith("/follow") ? state.follow(viewer, target) : state.unfollow(viewer, target);
        } else {
            sendError(exchange, 404, "Page not found");
            return;
        }
        JSONObject json = new JSONObject();
        json.put("status", outcome.name().toLowerCase());
        sendJSON(exchange, 200, json);
    }

    private JSONObject userJSON(HttpExchange exchange, SiteState.User user, SiteState.User viewer) {
        JSONObject json = new JSONObject();
        json.put("id", user.id);
        json.put("username", user.userName);
        json.put("full_name", user.fullName);
        json.put("profile_pic_url", baseURL(exchange) + "/media/avatar-" + user.userName + ".png");
        json.put("is_private", user.isPrivate);
        json.put("is_verified", false);
        JSONObject counts = new JSONObject();
        counts.put("media", user.posts.size());
        counts.put("follows", user.following.size());
        counts.put("followed_by", state.followersCount(user));
        json.put("counts", counts);
        json.put("followed_by_viewer", viewer != null && viewer.following.contains(user.id));
        json.put("requested_by_viewer", viewer != null && viewer.requested.contains(user.id));
        json.put("follows_viewer", viewer != null && user.following.contains(viewer.id));
        json.put("blocked_by_viewer", false);
        json.put("has_blocked_viewer", false);
        json.put("media", mediaJSON(exchange, user, viewer, 0));
        return json;
    }

    private JSONObject mediaJSON(HttpExchange exchange, SiteState.User owner, SiteState.User viewer, long maxId) {
        JSONArray nodes = new JSONArray();
        JSONObject pageInfo = new JSONObject();
        List<SiteState.Post> page = state.canSee(viewer, owner)
                ? state.postsBefore(owner, maxId, PAGE_SIZE)
                : Collections.<SiteState.Post>emptyList();
        for (SiteState.Post post : page) {
            nodes.add(postJSON(exchange, post, viewer));
        }
        boolean empty = page.isEmpty();
        pageInfo.put("has_previous_page", !empty && maxId != 0 && owner.posts.get(0).id != page.get(0).id);
        pageInfo.put("has_next_page", !empty && owner.posts.get(owner.posts.size() - 1).id != page.get(page.size() - 1).id);
        pageInfo.put("start_cursor", empty ? 0 : page.get(0).id);
        pageInfo.put("end_cursor", empty ? 0 : page.get(page.size() - 1).id);
        JSONObject json = new JSONObject();
        json.put("nodes", nodes);
        json.put("page_info", pageInfo);
        return json;
    }

    private JSONObject postJSON(HttpExchange exchange, SiteState.Post post, SiteState.User viewer) {
        JSONObject json = new JSONObject();
        json.put("id", post.id);
        json.put("code", post.code);
        JSONObject owner = new JSONObject();
        owner.put("id", post.owner.id);
        owner.put("username", post.owner.userName);
        json.put("owner", owner);
        json.put("date", post.date);
        json.put("is_video", post.isVideo);
        json.put("display_src", baseURL(exchange) + "/media/" + post.code + ".png");
        json.put("video_url", post.isVideo ? baseURL(exchange) + "/media/" + post.code + ".mp4" : null);
        JSONObject likes = new JSONObject();
        likes.put("count", post.likes.size());
        likes.put("viewer_has_liked", viewer != null && post.likes.contains(viewer.id));
        json.put("likes", likes);
        JSONObject comments = new JSONObject();
        comments.put("count", post.comments);
        json.put("comments", comments);
        return json;
    }

    private void sendHome(HttpExchange exchange, SiteState.User viewer) throws IOException {
        String body = viewer == null
                ? "<p>You are not signed in. <a href=\"/accounts/login/\">Sign in</a></p>"
                : "<p>Signed in as <b>" + viewer.userName + "</b>. <a href=\"/accounts/logout/\">Sign out</a></p>";
        send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>The site</title></head><body>" + body + "</body></html>");
    }

    private void sendLoginPage(HttpExchange exchange, String error) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>Sign in</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body><h1>Sign in</h1>"
                + (error == null ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form method=\"post\" action=\"/accounts/login/\">"
                + "<p><input name=\"username\" placeholder=\"User name\"></p>"
                + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form></body></html>");
    }

    /** A small square in a colour taken from the file name, for avatars and post pictures. */
    private void sendPicture(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(path.hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.size());
        exchange.getResponseBody().write(out.toByteArray());
    }

    private static String baseURL(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String sessionToken(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String pair : header.split(";")) {
                String[] parts = pair.trim().split("=", 2);
                if (parts.length == 2 && parts[0].equals(SESSION_COOKIE)) return parts[1];
            }
        }
        return null;
    }

    private static long parseLong(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (text == null || text.isEmpty()) return result;
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            result.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return result;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JSONObject json = new JSONObject();
        json.put("error", message);
        sendJSON(exchange, code, json);
    }

    private static void sendJSON(HttpExchange exchange, int code, JSONObject json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.toJSONString());
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
