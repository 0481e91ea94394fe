package backend;

import static backend.State.bool;
import static backend.State.pub;
import static backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend replacement for the app's REST API (test code): a JDK HttpServer on 127.0.0.1 that
 * answers the Retrofit paths of pt.iol.bigbrother.core.api.service with in-memory state
 * (see State, seeded from seed.json). Start with start(0) in a test or run main(port).
 */
public class BackendServer {

    private interface Handler {
        JsonElement handle(Req r);
    }

    private record Route(String method, Pattern path, int auth, Handler handler) {}

    /** Route access: no token read, a valid token required, or a token used when valid. */
    private static final int PUBLIC = 0, USER = 1, OPTIONAL = 2;

    /** An HTTP error with the JSON body the app reads ({error}, {message}, {errors}). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body = new JsonObject();

        ApiError(int status, String error, String message) {
            super(message);
            this.status = status;
            if (error != null) body.addProperty("error", error);
            if (message != null) body.addProperty("message", message);
        }

        ApiError field(String name, String message) {
            if (!body.has("errors")) body.add("errors", new JsonObject());
            body.getAsJsonObject("errors").addProperty(name, message);
            return this;
        }
    }

    /** One request: path groups, query, form or JSON body, and the signed-in user. */
    static final class Req {
        String method;
        Matcher path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        byte[] body;
        String contentType = "";
        JsonObject user;
        String token;
        int status = 200;
        byte[] raw;
        String rawType = "application/octet-stream";

        String p(int i) {
            return path.group(i);
        }

        String f(String name) {
            return form.getOrDefault(name, "").trim();
        }

        String q(String name) {
            return query.get(name);
        }

        JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        String uid() {
            return str(user, "id");
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final State st;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        st = new State(baseUrl());
        authRoutes();
        userRoutes();
        generalRoutes();
        feedRoutes();
        contestantAndPollRoutes();
        taskAndStoreRoutes();
        chatRoutes();
        showAndStreamRoutes();
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend listening on " + s.baseUrl());
    }

    // ---- test hooks

    /** The last password-reset code issued for this email, or null. */
    public String resetCodeFor(String email) {
        synchronized (st) {
            JsonObject u = st.findUser(email);
            String found = null;
            for (Map.Entry<String, String> e : st.resetCodes.entrySet()) {
                if (u != null && e.getValue().equals(str(u, "id"))) found = e.getKey();
            }
            return found;
        }
    }

    /** Makes every access token issued so far expired (refresh tokens stay valid). */
    public void expireAccessTokens() {
        synchronized (st) {
            st.access.replaceAll((k, s) -> new State.Session(s.userId(), s.refreshToken(), 0));
        }
    }

    /** Lifetime of access tokens issued from now on. */
    public void setAccessTokenLifetime(long seconds) {
        synchronized (st) {
            st.accessLifetimeMs = seconds * 1000;
        }
    }

    /** Locks or unlocks an account (by email or user name); a locked account answers access_locked. */
    public void setLocked(String login, boolean locked) {
        synchronized (st) {
            st.findUser(login).addProperty("_locked", locked);
        }
    }

    /** Changes one generic setting (e.g. android-version for the update dialogs). */
    public void setSetting(String key, String value) {
        synchronized (st) {
            st.settings.addProperty(key, value);
        }
    }

    /** Moves the next show's start to this many minutes from now (negative: already live). */
    public void startShowIn(long minutes) {
        synchronized (st) {
            st.show.addProperty("_start", System.currentTimeMillis() + minutes * 60000);
        }
    }

    /** Adds n posts like the seeded p3 (or the exclusive p6), older than those and a minute apart, likes in no date order. */
    public void addPosts(int n, boolean premium) {
        synchronized (st) {
            for (int i = 0; i < n; i++) {
                JsonObject p = st.posts.get(premium ? "p6" : "p3").deepCopy();
                p.addProperty("id", st.newId("p"));
                p.addProperty("title", "Post " + i);
                p.addProperty("date", State.date(1746000000000L - i * 60000L));
                p.addProperty("likes_count", i * 7 % 64);
                st.posts.put(str(p, "id"), p);
            }
        }
    }

    /** A copy of a user's public profile (by email or user name), or null. */
    public JsonObject profileOf(String login) {
        synchronized (st) {
            JsonObject u = st.findUser(login);
            return u == null ? null : st.profile(u);
        }
    }

    /** The token a user linked for a sign-in service (facebook, google), or null. */
    public String socialTokenOf(String login, String service) {
        synchronized (st) {
            JsonObject u = st.findUser(login);
            return u == null || !u.has("_" + service + "_token") ? null : str(u, "_" + service + "_token");
        }
    }

    /** The push token a user registered for a platform (android, ios), or null. */
    public String pushTokenOf(String login, String platform) {
        synchronized (st) {
            JsonObject u = st.findUser(login);
            String token = u == null || !u.has("_push") ? "" : str(u.getAsJsonObject("_push"), platform);
            return token.isEmpty() ? null : token;
        }
    }

    /** Whether a user likes an item (kind: post, comment, contestant, community). */
    public boolean likes(String login, String kind, String id) {
        synchronized (st) {
            return st.liked(kind, id, str(st.findUser(login), "id"));
        }
    }

    /** The texts of the chat messages sent to a community or to a user (by id), oldest first. */
    public List<String> chatMessages(String communityOrUserId) {
        synchronized (st) {
            List<String> texts = new ArrayList<>();
            for (JsonObject m : st.messages) {
                if (communityOrUserId.equals(str(m, "community")) || communityOrUserId.equals(str(m, "_to"))) texts.add(str(m, "message"));
            }
            return texts;
        }
    }

    /** Another user (by email or user name) writes to a community, as the app's send does for a VIP. */
    public void postMessage(String login, String community, String text) {
        synchronized (st) {
            Req r = new Req();
            r.user = st.findUser(login).deepCopy();
            r.user.addProperty("subscriber", true);
            r.form.put("message", text);
            newMessage(r, community, null);
        }
    }

    /** The view reports (smartTopEncoded tokens) received so far. */
    public List<String> viewReports() {
        synchronized (st) {
            return new ArrayList<>(st.views);
        }
    }

    /** The data (Wvar) of each screen-view report received so far. */
    public List<String> screenViews() {
        synchronized (st) {
            return new ArrayList<>(st.screenViews);
        }
    }

    // ---- dispatch

    private void on(String method, String path, int auth, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), auth, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status;
        JsonElement out;
        byte[] raw = null;
        String rawType = null;
        try {
            Req r = read(ex);
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            synchronized (st) {
                Route route = null;
                boolean pathKnown = false;
                for (Route rt : routes) {
                    Matcher m = rt.path().matcher(path);
                    if (!m.matches()) continue;
                    pathKnown = true;
                    if (rt.method().equals(r.method)) {
                        route = rt;
                        r.path = m;
                        break;
                    }
                }
                if (route == null) {
                    throw pathKnown ? new ApiError(405, "method_not_allowed", "Method not allowed")
                            : new ApiError(404, "not_found", "Not found");
                }
                if (route.auth() == USER) {
                    authenticate(ex, r);
                } else if (route.auth() == OPTIONAL) {
                    try {
                        authenticate(ex, r);
                    } catch (ApiError anonymous) {
                        r.user = null;
                    }
                }
                out = route.handler().handle(r);
                status = r.status;
                raw = r.raw;
                rawType = r.rawType;
            }
        } catch (ApiError e) {
            status = e.status;
            out = e.body;
        } catch (RuntimeException e) {
            status = 400;
            out = new ApiError(400, "invalid_request", String.valueOf(e.getMessage())).body;
        }
        byte[] bytes = raw != null ? raw : out == null ? new byte[0] : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? rawType : "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.body = ex.getRequestBody().readAllBytes();
        r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        decode(ex.getRequestURI().getRawQuery(), r.query);
        if (r.contentType.contains("x-www-form-urlencoded")) {
            try {
                decode(new String(r.body, StandardCharsets.UTF_8), r.form);
            } catch (IllegalArgumentException notAForm) {
                r.form.clear();
            }
        }
        return r;
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Bearer check: unknown or expired -> invalid_token, ended session -> access_denied, locked -> access_locked. */
    private void authenticate(HttpExchange ex, Req r) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String token = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
        if (token != null && st.revoked.contains(token)) {
            throw new ApiError(401, "access_denied", "A sessão terminou.");
        }
        State.Session s = token == null ? null : st.access.get(token);
        if (s == null || s.expiresAt() < System.currentTimeMillis()) {
            throw new ApiError(401, "invalid_token", "The access token is missing, invalid or expired.");
        }
        JsonObject user = st.users.get(s.userId());
        if (user == null) throw new ApiError(401, "access_denied", "A conta não existe.");
        if (bool(user, "_locked")) throw new ApiError(423, "access_locked", "A conta está bloqueada.");
        r.user = user;
        r.token = token;
    }

    private static ApiError unprocessable(String message) {
        return new ApiError(422, null, message);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    // ---- auth

    private void authRoutes() {
        on("POST", "api/v1/auth/login", PUBLIC, r -> {
            switch (r.f("grant_type")) {
                case "password" -> {
                    JsonObject u = st.findUser(r.f("username"));
                    if (u == null || r.f("password").isEmpty() || !r.f("password").equals(str(u, "_password"))) {
                        throw new ApiError(401, "invalid_credentials", "Utilizador ou palavra-passe errados.");
                    }
                    return session(u);
                }
                case "refresh_token" -> {
                    String userId = st.refresh.get(r.f("refresh_token"));
                    if (userId == null) throw new ApiError(401, "invalid_grant", "The refresh token is invalid.");
                    if (bool(st.users.get(userId), "_locked")) throw new ApiError(423, "access_locked", "A conta está bloqueada.");
                    return st.refreshSession(r.f("refresh_token"));
                }
                default -> throw new ApiError(400, "unsupported_grant_type", "Unsupported grant_type.");
            }
        });
        on("POST", "api/v1/auth/register", PUBLIC, r -> {
            JsonObject u = new JsonObject();
            u.addProperty("_password", r.f("password"));
            for (String k : new String[] {"email", "name", "user_name"}) u.addProperty(k, r.f(k));
            u.addProperty("terms", "true".equals(r.f("terms")));
            u.addProperty("optin", "true".equals(r.f("optin")));
            u.addProperty("subscriber", false);
            u.addProperty("user_credits", "0");
            u.addProperty("image", "");
            if (r.f("password").length() < 6) throw unprocessable("A palavra-passe deve ter pelo menos 6 caracteres.")
                    .field("password", "A palavra-passe deve ter pelo menos 6 caracteres.");
            if (!bool(u, "terms")) throw unprocessable("Tem de aceitar os termos de utilização.").field("terms", "required");
            if (r.f("name").isEmpty()) throw unprocessable("O nome é obrigatório.").field("name", "required");
            checkIdentity(u, r.f("email"), r.f("user_name"));
            splitName(u);
            u.addProperty("id", st.newId("u"));
            st.users.put(str(u, "id"), u);
            return st.newSession(u);
        });
        on("POST", "api/v1/auth/login/(facebook|google)", PUBLIC, r -> {
            if (r.f("id").isEmpty() || r.f("token").isEmpty()) {
                throw new ApiError(401, "invalid_credentials", "A conta social não foi validada.");
            }
            // The provider's token cannot be verified here: the id is taken as the provider gives it.
            String key = "_" + r.p(1) + "_id";
            JsonObject u = st.findByField(key, r.f("id"), null);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("id", st.newId("u"));
                u.addProperty(key, r.f("id"));
                u.addProperty("subscriber", false);
                u.addProperty("user_credits", "0");
                u.addProperty("image", "");
                st.users.put(str(u, "id"), u);
            }
            u.addProperty("_" + r.p(1) + "_token", r.f("token"));
            return session(u);
        });
        on("POST", "api/v1/auth/request", PUBLIC, r -> {
            JsonObject u = st.findByField("email", r.f("email"), null);
            if (u == null) throw unprocessable("Não existe nenhuma conta com esse email.").field("email", "Não existe nenhuma conta com esse email.");
            st.resetCodes.values().removeIf(str(u, "id")::equals);
            st.resetCodes.put(st.code(), str(u, "id"));
            return message("Enviámos um código de recuperação para o seu email.");
        });
        on("POST", "api/v1/auth/reset", PUBLIC, r -> {
            String userId = st.resetCodes.get(r.f("token"));
            if (userId == null || !st.users.containsKey(userId)) throw new ApiError(422, "invalid_code", "O código não é válido.");
            if (r.f("password").length() < 6) throw unprocessable("A palavra-passe deve ter pelo menos 6 caracteres.")
                    .field("password", "A palavra-passe deve ter pelo menos 6 caracteres.");
            st.resetCodes.remove(r.f("token"));
            JsonObject u = st.users.get(userId);
            u.addProperty("_password", r.f("password"));
            st.revokeUser(userId);
            return session(u);
        });
        on("POST", "api/v1/auth/confirm", PUBLIC, r -> {
            throw new ApiError(422, "invalid_code", "O código não é válido.");
        });
        on("GET", "api/v1/auth/logout", USER, r -> {
            st.revokeToken(r.token);
            return message("ok");
        });
    }

    private JsonObject session(JsonObject u) {
        if (bool(u, "_locked")) throw new ApiError(423, "access_locked", "A conta está bloqueada.");
        return st.newSession(u);
    }

    /** Email and user name rules shared by register and profile updates (messages the app shows). */
    private void checkIdentity(JsonObject u, String email, String userName) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw unprocessable("O email não é válido.").field("email", "O email não é válido.");
        }
        if (st.findByField("email", email, u) != null) {
            throw unprocessable("Esse email já está registado.").field("email", "Esse email já está registado.");
        }
        if (!userName.matches("[A-Za-z0-9_.]{3,30}")) {
            throw unprocessable("Esse nome possui caracteres inválidos ou é demasiado curto.").field("user_name", "invalid");
        }
        if (st.findByField("user_name", userName, u) != null) {
            throw unprocessable("Esse nome de utilizador já está a ser usado.").field("user_name", "taken");
        }
    }

    private static void splitName(JsonObject u) {
        String name = str(u, "name").trim();
        int sp = name.indexOf(' ');
        if (str(u, "first_name").isEmpty()) u.addProperty("first_name", sp > 0 ? name.substring(0, sp) : name);
        if (str(u, "last_name").isEmpty()) u.addProperty("last_name", sp > 0 ? name.substring(sp + 1).trim() : "");
    }

    // ---- user

    private void userRoutes() {
        on("GET", "api/v1/user/profile", USER, r -> st.profile(r.user));
        on("PUT", "api/v1/user/profile", USER, r -> {
            JsonObject in = r.json().getAsJsonObject();
            JsonObject u = r.user;
            String email = in.has("email") ? str(in, "email").trim() : str(u, "email");
            String userName = in.has("user_name") ? str(in, "user_name").trim() : str(u, "user_name");
            if (!email.equals(str(u, "email")) || !userName.equals(str(u, "user_name"))) checkIdentity(u, email, userName);
            // Credits, subscription, completion and id are the server's own: a client cannot set them.
            for (String k : new String[] {"name", "first_name", "last_name", "birthday", "city", "gender"}) {
                if (in.has(k) && !in.get(k).isJsonNull()) u.addProperty(k, str(in, k).trim());
            }
            for (String k : new String[] {"terms", "optin"}) {
                if (in.has(k)) u.addProperty(k, bool(in, k));
            }
            if (in.has("notifications") && in.get("notifications").isJsonObject()) u.add("notifications", in.get("notifications").deepCopy());
            if (!str(in, "password").isEmpty()) {
                if (str(in, "password").length() < 6) throw unprocessable("A palavra-passe deve ter pelo menos 6 caracteres.");
                u.addProperty("_password", str(in, "password"));
            }
            if (!str(in, "photo").isEmpty()) {
                byte[] img = Base64.getMimeDecoder().decode(str(in, "photo"));
                String name = "photo-" + r.uid() + "-" + st.newId("") + ".png";
                st.uploads.put(name, img);
                u.addProperty("image", baseUrl() + "media/" + name);
            }
            u.addProperty("email", email);
            u.addProperty("user_name", userName);
            // The full name follows first and last names when only those are sent (the profile edit).
            if ((str(u, "name").isEmpty() || !in.has("name") && in.has("first_name")) && !str(u, "first_name").isEmpty()) {
                u.addProperty("name", (str(u, "first_name") + " " + str(u, "last_name")).trim());
            }
            return st.profile(u);
        });
        on("DELETE", "api/v1/user/delete", USER, r -> {
            st.users.remove(r.uid());
            st.revokeUser(r.uid());
            return message("A conta foi apagada.");
        });
        on("PUT", "api/v1/user/link/(facebook|google)", USER, r -> {
            if (r.f("token").isEmpty()) throw unprocessable("O token é obrigatório.").field("token", "required");
            r.user.addProperty("_" + r.p(1) + "_token", r.f("token"));
            return st.profile(r.user);
        });
        on("DELETE", "api/v1/user/link/(facebook|google)", USER, r -> {
            r.user.remove("_" + r.p(1) + "_token");
            r.user.remove("_" + r.p(1) + "_id");
            return st.profile(r.user);
        });
        on("POST", "api/v1/user/voucher/{code}", USER, r -> {
            // Vouchers are a purchase: this replacement validates none, so every code is refused.
            throw unprocessable("O código promocional não é válido.");
        });
        on("GET", "media/{name}", PUBLIC, r -> {
            r.raw = st.uploads.get(r.p(1));
            if (r.raw == null) throw new ApiError(404, "not_found", "Not found");
            r.rawType = r.p(1).endsWith(".png") ? "image/png" : "video/mp4";
            return null;
        });
    }

    // ---- general and push

    private void generalRoutes() {
        on("GET", "api/v1/general/settings", PUBLIC, r -> st.settings.deepCopy());
        on("GET", "api/v1/general/tokens/{system}/version/{version}", PUBLIC, r -> {
            // The whole current set is sent: the app replaces its cached tokens with the answer.
            JsonArray list = st.seed.getAsJsonObject("tokens").getAsJsonArray(r.p(1));
            if (list == null || !r.p(2).matches("\\d+")) throw new ApiError(404, "not_found", "Unknown system or version.");
            return list.deepCopy();
        });
        on("PUT", "api/v1/push/register/(android|ios)", USER, r -> {
            if (r.f("token").isEmpty()) throw unprocessable("O token é obrigatório.").field("token", "required");
            JsonObject push = r.user.has("_push") ? r.user.getAsJsonObject("_push") : new JsonObject();
            push.addProperty(r.p(1), r.f("token"));
            r.user.add("_push", push);
            JsonObject o = new JsonObject();
            o.addProperty("id", r.uid() + "-" + r.p(1));
            return o;
        });
    }

    // ---- home, timeline and posts

    private List<JsonObject> posts(Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.posts.values()) if (keep.test(p)) list.add(p);
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "date")).reversed());
        return list;
    }

    /** One page of a newest-first list: items dated before the cursor, at most size of them. */
    private static JsonArray page(List<JsonObject> list, String dateKey, String cursor, String size,
                                  Function<JsonObject, JsonObject> view) {
        int max = size == null || size.isEmpty() ? 50 : Math.min(Integer.parseInt(size), 100);
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            if (out.size() >= max) break;
            if (cursor != null && !cursor.isEmpty() && str(o, dateKey).compareTo(cursor) >= 0) continue;
            out.add(view.apply(o));
        }
        return out;
    }

    private JsonObject postFor(Req r, String id) {
        JsonObject p = st.posts.get(id);
        if (p == null) throw new ApiError(404, "not_found", "A publicação não existe.");
        if (bool(p, "_premium") && !bool(r.user, "subscriber")) {
            throw new ApiError(422, "subscription_required", "Conteúdo exclusivo para VIP.");
        }
        return p;
    }

    private static JsonObject likeState(int count, boolean liked) {
        JsonObject o = new JsonObject();
        o.addProperty("likes_count", count);
        o.addProperty("user_likes", liked);
        return o;
    }

    private void likeRoutes(String path, String kind, Map<String, JsonObject> items) {
        for (String method : new String[] {"POST", "DELETE"}) {
            on(method, path, USER, r -> {
                JsonObject item = items.get(r.p(1));
                if (item == null) throw new ApiError(404, "not_found", "Not found");
                return likeState(st.like(kind, item, r.uid(), r.method.equals("POST")), r.method.equals("POST"));
            });
        }
    }

    private void feedRoutes() {
        on("GET", "api/v1/home/home", OPTIONAL, r -> {
            JsonObject o = new JsonObject();
            JsonArray contestants = new JsonArray(), polls = new JsonArray();
            for (JsonObject c : st.contestants.values()) contestants.add(st.contestant(c, r.uid()));
            for (JsonObject p : st.polls.values()) polls.add(st.poll(p, r.uid()));
            o.add("contestants", contestants);
            o.add("featured", st.seed.getAsJsonArray("featured").deepCopy());
            o.add("feed_last", page(posts(p -> !bool(p, "_premium")), "date", null, "10", p -> st.post(p, r.uid())));
            List<JsonObject> popular = posts(p -> !bool(p, "_premium"));
            popular.sort(Comparator.comparingInt((JsonObject p) -> st.likeCount("post", p)).reversed());
            o.add("feed_popular", page(popular, "date", null, "10", p -> st.post(p, r.uid())));
            o.add("feed_premium", page(posts(p -> bool(p, "_premium")), "date", null, "10", p -> st.post(p, r.uid())));
            o.add("polls", polls);
            o.add("show", st.tvShow());
            return o;
        });
        on("GET", "api/v1/timeline/timeline", OPTIONAL, r -> {
            String category = r.q("category");
            Predicate<JsonObject> keep = category == null || category.isEmpty() ? p -> !bool(p, "_premium")
                    : p -> bool(p, "_premium") && ("all_premium".equals(category) || category.equals(str(p, "_category")));
            return page(posts(keep), "date", r.q("date"), r.q("size"), p -> st.post(p, r.uid()));
        });
        on("GET", "api/v1/timeline/popular", OPTIONAL, r -> {
            List<JsonObject> list = posts(p -> !bool(p, "_premium"));
            list.sort(Comparator.comparingInt((JsonObject p) -> st.likeCount("post", p)).reversed());
            // The app's cursor is the date of the last post it got: the page goes on after that post.
            int from = 0;
            for (int i = 0; i < list.size(); i++) if (str(list.get(i), "date").equals(r.q("date"))) from = i + 1;
            return page(list.subList(from, list.size()), "date", null, r.q("size"), p -> st.post(p, r.uid()));
        });
        on("GET", "api/v1/timeline/premium/categories", USER, r -> st.seed.getAsJsonArray("premium_categories").deepCopy());
        on("GET", "api/v1/timeline/highlights", USER, r -> st.seed.getAsJsonArray("featured").deepCopy());
        likeRoutes("api/v1/timeline/comment/{commentId}/like", "comment", st.comments);
        on("GET", "api/v1/timeline/{postId}", USER, r -> st.post(postFor(r, r.p(1)), r.uid()));
        for (String method : new String[] {"POST", "DELETE"}) {
            on(method, "api/v1/timeline/{postId}/like", USER, r -> {
                JsonObject p = postFor(r, r.p(1));
                return likeState(st.like("post", p, r.uid(), r.method.equals("POST")), r.method.equals("POST"));
            });
        }
        on("GET", "api/v1/timeline/{postId}/comments", USER, r -> {
            JsonObject p = postFor(r, r.p(1)), o = new JsonObject();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.comments.values()) if (r.p(1).equals(str(c, "_post"))) list.add(c);
            list.sort(Comparator.comparing((JsonObject c) -> str(c, "date")).reversed());
            o.add("post", st.post(p, r.uid()));
            o.add("comments", page(list, "date", r.q("date"), r.q("size"), c -> st.comment(c, r.uid())));
            return o;
        });
        on("POST", "api/v1/timeline/{postId}/comment", USER, r -> {
            JsonObject p = postFor(r, r.p(1));
            if (!bool(r.user, "subscriber")) throw new ApiError(422, "subscription_required", "Só os VIP podem comentar.");
            String text = r.f("comment");
            if (text.isEmpty()) throw unprocessable("O comentário está vazio.").field("comment", "required");
            if (text.length() > st.setting("limit_message_chat", 200)) throw unprocessable("O comentário é demasiado longo.");
            JsonObject c = new JsonObject();
            c.addProperty("id", st.newId("cm"));
            c.addProperty("_post", str(p, "id"));
            c.addProperty("_user", r.uid());
            c.addProperty("comment", text);
            c.addProperty("date", State.date(System.currentTimeMillis()));
            st.comments.put(str(c, "id"), c);
            return st.comment(c, r.uid());
        });
    }

    // ---- contestants and polls

    private void contestantAndPollRoutes() {
        on("GET", "api/v1/contestant/list", USER, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : st.contestants.values()) a.add(st.contestant(c, r.uid()));
            return a;
        });
        likeRoutes("api/v1/contestant/{contestant}/like", "contestant", st.contestants);
        on("GET", "api/v1/contestant/{contestant}/timeline", USER, r -> {
            if (!st.contestants.containsKey(r.p(1))) throw new ApiError(404, "not_found", "O concorrente não existe.");
            List<JsonObject> list = posts(p -> !bool(p, "_premium") && r.p(1).equals(str(p, "_contestant")));
            return page(list, "date", r.q("timestamp"), r.q("size"), p -> st.post(p, r.uid()));
        });
        on("GET", "api/v1/poll/list", USER, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : st.polls.values()) a.add(st.poll(p, r.uid()));
            return a;
        });
        on("GET", "api/v1/poll/{pollId}", USER, r -> st.poll(pollFor(r.p(1)), r.uid()));
        on("POST", "api/v1/poll/{pollId}", USER, r -> {
            JsonObject p = pollFor(r.p(1));
            int votes = Integer.parseInt(r.f("votes").isEmpty() ? "1" : r.f("votes"));
            String option = r.f("response");
            checkVote(p, option);
            JsonObject mine = st.userVotes(p, r.uid());
            int count = mine.get("count").getAsInt();
            if (votes < 1) throw unprocessable("Número de votos inválido.");
            if (!bool(p, "multiple") && votes > 1) throw unprocessable("Esta votação aceita um voto de cada vez.");
            if (!bool(p, "multiple") && !bool(p, "free_poll") && mine.has("voted")) {
                throw new ApiError(422, "already_voted", "Já votou nesta votação.");
            }
            int limit = p.get("vote_limit").getAsInt();
            if (limit > 0 && count + votes > limit) throw new ApiError(422, "vote_limit", "Atingiu o limite de votos.");
            int free, fromLimit = 0;
            if (bool(p, "free_poll")) {
                long wait = st.setting("poll_vote_time_limit", 15) - (System.currentTimeMillis() / 1000 - mine.get("time").getAsLong());
                if (wait > 0) throw new ApiError(422, "vote_too_soon", "Aguarde " + wait + " segundos para votar de novo.");
                free = votes;
            } else {
                // Free votes left are spent first; with none left, a user's first vote is free.
                int freeLeft = Math.max(0, p.get("free_vote_limit").getAsInt() - mine.get("free").getAsInt());
                fromLimit = Math.min(votes, freeLeft);
                free = freeLeft > 0 ? fromLimit : mine.has("voted") ? 0 : 1;
            }
            int cost = (votes - free) * st.setting("cost_per_vote", 100);
            if (cost > st.credits(r.user)) throw new ApiError(422, "insufficient_credits", "Não tem créditos suficientes.");
            st.addCredits(r.user, -cost);
            st.castVotes(p, r.uid(), option, votes, fromLimit);
            JsonObject o = message("Voto registado.");
            o.addProperty("user_credits", str(r.user, "user_credits"));
            o.add("poll", st.poll(p, r.uid()));
            return o;
        });
    }

    private JsonObject pollFor(String id) {
        JsonObject p = st.polls.get(id);
        if (p == null) throw new ApiError(404, "not_found", "A votação não existe.");
        return p;
    }

    private static void checkVote(JsonObject poll, String option) {
        if (!"open".equals(str(poll, "status"))) throw new ApiError(422, "poll_closed", "A votação está fechada.");
        for (JsonElement a : poll.getAsJsonArray("answers")) {
            if (option.equals(str(a.getAsJsonObject(), "id"))) return;
        }
        throw unprocessable("Opção inválida.").field("response", "invalid");
    }

    // ---- tasks (messages to the show) and store

    /** Messages of one type this user sent in the last seven days. */
    private int sentThisWeek(String uid, String type) {
        long since = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        int n = 0;
        for (JsonObject m : st.taskMessages.values()) {
            if (uid.equals(str(m, "_user")) && type.equals(str(m, "type")) && m.get("_time").getAsLong() >= since) n++;
        }
        return n;
    }

    private int freeLeft(JsonObject user, String type) {
        if (!bool(user, "subscriber")) return 0;
        int allowance = type.equals("message-tv") ? st.rules.get("free_phrases_per_week_vip").getAsInt()
                : st.setting("video_week_free", 0);
        return Math.max(0, allowance - sentThisWeek(str(user, "id"), type));
    }

    private static JsonObject free(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("free", n);
        return o;
    }

    private void taskAndStoreRoutes() {
        on("GET", "api/v1/tasks/message/status", USER, r -> free(freeLeft(r.user, "message-tv")));
        on("GET", "api/v1/tasks/message/video/status", USER, r -> free(freeLeft(r.user, "question-video")));
        on("POST", "api/v1/tasks/message", USER, r -> {
            String type = r.f("type"), text = r.f("message");
            if (!List.of("message-tv", "question", "question-video").contains(type)) {
                throw unprocessable("Tipo de mensagem inválido.").field("type", "invalid");
            }
            if (!type.equals("message-tv") && !bool(r.user, "subscriber")) {
                throw new ApiError(422, "subscription_required", "Exclusivo para VIP.");
            }
            if (!type.equals("question-video") && text.isEmpty()) throw unprocessable("A mensagem está vazia.").field("message", "required");
            // A show question may be as long as a chat message (ShowQuestionFragment); the others as the pop-up allows.
            int limit = type.equals("question") ? st.setting("limit_message_chat", 200) : st.setting("limit_message_popup", 120);
            if (text.length() > limit) throw unprocessable("A mensagem é demasiado longa.");
            if (r.f("location").length() > st.setting("limit_location_popup", 30)) throw unprocessable("A localização é demasiado longa.");
            int cost = type.equals("question") || freeLeft(r.user, type) > 0 ? 0
                    : st.setting(type.equals("message-tv") ? "cost_per_phrase" : "cost_per_video", 100);
            if (cost > st.credits(r.user)) throw new ApiError(422, "insufficient_credits", "Não tem créditos suficientes.");
            st.addCredits(r.user, -cost);
            JsonObject m = new JsonObject();
            m.addProperty("id", st.newId("t"));
            m.addProperty("type", type);
            m.addProperty("message", text);
            m.addProperty("location", r.f("location"));
            m.addProperty("status", type.equals("question-video") ? "awaiting_upload" : "pending");
            m.addProperty("_user", r.uid());
            m.addProperty("_time", System.currentTimeMillis());
            m.addProperty("_sig", st.secret());
            st.taskMessages.put(str(m, "id"), m);
            JsonObject o = pub(m);
            o.addProperty("user_credits", str(r.user, "user_credits"));
            if (type.equals("question-video")) o.addProperty("upload", baseUrl() + "upload/" + str(m, "id") + "?sig=" + str(m, "_sig"));
            return o;
        });
        on("PUT", "upload/{id}", PUBLIC, r -> {
            JsonObject m = st.taskMessages.get(r.p(1));
            if (m == null || !str(m, "_sig").equals(r.q("sig"))) throw new ApiError(403, "invalid_signature", "Upload not allowed.");
            if (r.body.length == 0) throw unprocessable("The upload is empty.");
            st.uploads.put("video-" + r.p(1) + ".mp4", r.body);
            m.addProperty("status", "pending");
            return pub(m);
        });
        on("POST", "api/v1/store/purchase/android", USER, r -> {
            JsonObject receipt;
            try {
                receipt = JsonParser.parseString(r.f("receipt")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw unprocessable("O recibo não é válido.").field("receipt", "invalid");
            }
            // A Google Play receipt cannot be verified here: it must name a known product and carry
            // a purchase token a test marked paid (markPlayPurchasePaid), and each token is credited once.
            String sku = receipt.has("productIds") ? receipt.getAsJsonArray("productIds").get(0).getAsString() : str(receipt, "productId");
            String token = str(receipt, "purchaseToken");
            if (!st.seed.getAsJsonObject("products").has(sku) || token.isEmpty()) {
                throw unprocessable("O recibo não é válido.").field("receipt", "invalid");
            }
            if (receipt.has("purchaseState") && receipt.get("purchaseState").getAsInt() != 0) {
                throw unprocessable("A compra ainda não foi paga.");
            }
            JsonObject purchase = st.purchases.get("play:" + token);
            if (purchase == null) throw unprocessable("A compra não foi paga.");
            if ("paid".equals(str(purchase, "status"))) {
                purchase.addProperty("_user", r.uid());
                purchase.addProperty("product", sku);
                purchase.addProperty("status", "ok");
                credit(r.user, sku);
            }
            return st.profile(r.user);
        });
        on("POST", "api/v1/store/purchase/sibs_mbway", USER, r -> {
            String phone = r.f("phone_number").replaceAll("[^0-9]", "").replaceFirst("^(00)?351(?=\\d{9}$)", "");
            String product = r.f("poll_id").isEmpty() ? r.f("product") : "bbcoinspackvoto";
            if (!phone.matches("9\\d{8}")) return mbway(true, "invalid", "Número inválido", "Indique um número de telemóvel MB WAY.", null);
            if (!st.seed.getAsJsonObject("products").has(product)) return mbway(true, "invalid", "Produto inválido", "", null);
            if (!r.f("poll_id").isEmpty()) {
                JsonObject poll = st.polls.get(r.f("poll_id"));
                if (poll == null) return mbway(true, "invalid", "Votação inválida", "", null);
                try {
                    checkVote(poll, r.f("option_id"));
                } catch (ApiError e) {
                    return mbway(true, "invalid", e.getMessage(), "", null);
                }
            }
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", st.newId(""));
            purchase.addProperty("_user", r.uid());
            purchase.addProperty("product", product);
            purchase.addProperty("phone_number", phone);
            purchase.addProperty("poll_id", r.f("poll_id"));
            purchase.addProperty("option_id", r.f("option_id"));
            purchase.addProperty("status", "pending");
            st.purchases.put(str(purchase, "id"), purchase);
            return mbway(false, "pending", "Aguarda confirmação na aplicação MB WAY.", "", "mbway-" + str(purchase, "id"));
        });
        on("POST", "api/v1/store/check/purchase", USER, r -> {
            JsonObject purchase = st.purchases.get(r.f("purchaseId").replaceFirst("^mbway-", ""));
            if (purchase == null || !r.uid().equals(str(purchase, "_user"))) throw new ApiError(404, "not_found", "A compra não existe.");
            JsonObject o = mbway(false, str(purchase, "status"), "", "", "mbway-" + str(purchase, "id"));
            o.addProperty("user_credits", str(r.user, "user_credits"));
            return o;
        });
    }

    private static JsonObject mbway(boolean error, String status, String description, String detail, String purchaseId) {
        JsonObject m = new JsonObject(), o = new JsonObject();
        m.addProperty("error", error);
        m.addProperty("status", status);
        m.addProperty("statusDescription", description);
        m.addProperty("statusDescriptionDetail", detail);
        if (purchaseId != null) m.addProperty("purchaseId", purchaseId);
        o.add("mbway", m);
        return o;
    }

    /** Credits a paid product: its coins (from the settings) and, for the subscription, VIP. */
    private void credit(JsonObject user, String sku) {
        st.addCredits(user, st.setting(str(st.seed.getAsJsonObject("products"), sku), 0));
        for (JsonElement s : st.seed.getAsJsonArray("subscriptions")) {
            if (s.getAsString().equals(sku)) user.addProperty("subscriber", true);
        }
    }

    /** Test hook: the MB WAY payment with this id (with or without the "mbway-" prefix) was paid. */
    public void completeMbWayPurchase(String id) {
        synchronized (st) {
            JsonObject purchase = st.purchases.get(id.replaceFirst("^mbway-", ""));
            if (purchase == null || !"pending".equals(str(purchase, "status"))) {
                throw new IllegalArgumentException("no pending MB WAY purchase " + id);
            }
            purchase.addProperty("status", "ok");
            JsonObject user = st.users.get(str(purchase, "_user"));
            if (user == null) return;
            JsonObject poll = st.polls.get(str(purchase, "poll_id"));
            if (poll != null && "open".equals(str(poll, "status"))) {
                st.castVotes(poll, str(user, "id"), str(purchase, "option_id"), 1, 0);
            } else {
                credit(user, str(purchase, "product"));
            }
        }
    }

    /** Test hook: Google Play was paid for the purchase with this token (receipts are refused otherwise). */
    public void markPlayPurchasePaid(String token) {
        synchronized (st) {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", "play:" + token);
            purchase.addProperty("status", "paid");
            st.purchases.put("play:" + token, purchase);
        }
    }

    /** Test hook: the id of the last MB WAY purchase this user started, or null. */
    public String lastMbWayPurchaseOf(String login) {
        synchronized (st) {
            JsonObject u = st.findUser(login);
            String found = null;
            for (JsonObject p : st.purchases.values()) {
                if (u != null && str(u, "id").equals(str(p, "_user")) && !str(p, "id").startsWith("play:")) found = str(p, "id");
            }
            return found;
        }
    }

    // ---- chat

    private JsonObject communityFor(String id) {
        JsonObject k = st.communities.get(id);
        if (k == null) throw new ApiError(404, "not_found", "A comunidade não existe.");
        return k;
    }

    private JsonObject friendFor(Req r, String id) {
        JsonObject f = st.users.get(id);
        if (f == null || id.equals(r.uid())) throw new ApiError(404, "not_found", "O amigo não existe.");
        return f;
    }

    private static JsonObject messages(JsonObject community, List<JsonObject> list, Req r, Function<JsonObject, JsonObject> view) {
        Collections.reverse(list); // newest first, also within one second: the sort below keeps that order for equal times
        list.sort(Comparator.comparingLong((JsonObject m) -> Long.parseLong(str(m, "timestamp"))).reversed());
        int max = r.q("size") == null ? 50 : Math.min(Integer.parseInt(r.q("size")), 100);
        String cursor = r.q("timestamp");
        JsonArray out = new JsonArray();
        for (JsonObject m : list) {
            if (out.size() >= max) break;
            // The cursor is a message's "timestamp" as sent (UTC yyyy-MM-ddTHH:mm:ss), which orders as text.
            if (cursor != null && !cursor.isEmpty() && State.date(Long.parseLong(str(m, "timestamp")) * 1000).compareTo(cursor) >= 0) continue;
            out.add(view.apply(m));
        }
        JsonObject o = new JsonObject();
        o.add("community", community);
        o.add("messages", out);
        return o;
    }

    private JsonObject newMessage(Req r, String community, String to) {
        if (!bool(r.user, "subscriber")) throw new ApiError(422, "subscription_required", "Só os VIP podem escrever no chat.");
        String text = r.f("message");
        if (text.isEmpty()) throw unprocessable("A mensagem está vazia.").field("message", "required");
        if (text.length() > st.setting("limit_message_chat", 200)) throw unprocessable("A mensagem é demasiado longa.");
        JsonObject m = new JsonObject();
        m.addProperty("id", st.newId("msg"));
        if (community != null) m.addProperty("community", community);
        m.addProperty(to == null ? "_user" : "_from", r.uid());
        if (to != null) m.addProperty("_to", to);
        m.addProperty("type", "text");
        m.addProperty("message", text);
        m.addProperty("timestamp", Long.toString(System.currentTimeMillis() / 1000));
        st.messages.add(m);
        return st.message(m);
    }

    private static void collectIds(JsonElement e, Set<String> into) {
        if (e.isJsonPrimitive()) {
            into.add(e.getAsString());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectIds(x, into);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").isJsonPrimitive()) into.add(o.get("id").getAsString());
            else for (Map.Entry<String, JsonElement> x : o.entrySet()) collectIds(x.getValue(), into);
        }
    }

    private void chatRoutes() {
        on("GET", "api/v1/chat/chat", USER, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject k : st.communities.values()) a.add(st.community(k, r.uid()));
            return a;
        });
        on("POST", "api/v1/chat/friends", USER, r -> {
            // The body is the Facebook friends list: ids as strings or objects with "id" (also
            // nested, as a reflected org.json.JSONArray arrives).
            Set<String> ids = new HashSet<>();
            collectIds(r.json(), ids);
            JsonArray a = new JsonArray();
            for (JsonObject u : st.users.values()) {
                if (u == r.user || !ids.contains(str(u, "_facebook_id"))) continue;
                JsonObject friend = st.author(str(u, "id"));
                boolean unread = false;
                for (JsonObject m : st.messages) {
                    if (str(u, "id").equals(str(m, "_from")) && r.uid().equals(str(m, "_to")) && !bool(m, "_read")) unread = true;
                }
                friend.addProperty("unread", unread);
                a.add(friend);
            }
            return a;
        });
        likeRoutes("api/v1/chat/{community}/like", "community", st.communities);
        on("GET", "api/v1/chat/message/{community}", USER, r -> {
            JsonObject k = communityFor(r.p(1));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : st.messages) if (r.p(1).equals(str(m, "community"))) list.add(m);
            JsonObject o = messages(st.community(k, r.uid()), list, r, m -> {
                st.read.add(r.uid() + ":" + str(m, "id"));
                return st.message(m);
            });
            for (JsonObject m : list) {
                if ("post".equals(str(m, "type")) && st.posts.containsKey(str(m, "_post"))) {
                    o.add("highlight", st.post(st.posts.get(str(m, "_post")), r.uid()));
                }
            }
            return o;
        });
        on("POST", "api/v1/chat/message/{community}", USER, r -> newMessage(r, str(communityFor(r.p(1)), "id"), null));
        on("GET", "api/v1/chat/friends/message/{friend}", USER, r -> {
            JsonObject f = friendFor(r, r.p(1)), k = new JsonObject();
            k.addProperty("id", r.p(1));
            k.addProperty("name", str(f, "name"));
            k.addProperty("type", "friend");
            k.addProperty("image", str(f, "image"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : st.messages) {
                boolean mine = r.uid().equals(str(m, "_from")) && r.p(1).equals(str(m, "_to"));
                boolean theirs = r.p(1).equals(str(m, "_from")) && r.uid().equals(str(m, "_to"));
                if (mine || theirs) list.add(m);
            }
            return messages(k, list, r, m -> {
                if (r.uid().equals(str(m, "_to"))) m.addProperty("_read", true); // fetched is read, as in a community
                return st.message(m);
            });
        });
        on("POST", "api/v1/chat/friends/message/{friend}", USER, r -> newMessage(r, null, str(friendFor(r, r.p(1)), "id")));
        on("POST", "api/v1/chat/friends/read", USER, r -> {
            for (JsonObject m : st.messages) {
                if (str(m, "id").equals(r.f("id")) && r.uid().equals(str(m, "_to"))) {
                    m.addProperty("_read", true);
                    return message("ok");
                }
            }
            throw new ApiError(404, "not_found", "A mensagem não existe.");
        });
    }

    // ---- show, stream and pages

    private void showAndStreamRoutes() {
        on("GET", "api/v1/show/next", OPTIONAL, r -> st.tvShow());
        on("GET", "api/v1/show/info", OPTIONAL, r -> st.tvShow());
        on("GET", "api/v1/stream/country", USER, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("country", st.rules.get("request_country").getAsString());
            // Whether the VIP subscription is sold there (the store reads it before buying).
            o.addProperty("allow", st.rules.getAsJsonArray("stream_countries").contains(st.rules.get("request_country")));
            return o;
        });
        on("GET", "api/v1/stream/allow", USER, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("allow", st.rules.getAsJsonArray("stream_countries").contains(st.rules.get("request_country")));
            return o;
        });
        on("GET", "api/v1/stream/stream", USER, r -> {
            if (!bool(r.user, "subscriber")) throw new ApiError(422, "subscription_required", "Exclusivo para VIP.");
            if (!st.rules.getAsJsonArray("stream_countries").contains(st.rules.get("request_country"))) {
                throw new ApiError(422, "country_not_allowed", "Emissão indisponível no seu país.");
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", str(st.seed.getAsJsonObject("stream"), "url"));
            return o;
        });
        on("GET", "matrix", PUBLIC, r -> {
            if (r.q("userId") == null || r.q("userId").isEmpty()) throw new ApiError(400, "invalid_request", "userId is required.");
            r.raw = st.secret().getBytes(StandardCharsets.UTF_8);
            r.rawType = "text/plain";
            return null;
        });
        on("GET", "smartTopEncoded", PUBLIC, r -> {
            if (r.q("token") == null || r.q("token").isEmpty()) throw new ApiError(400, "invalid_request", "token is required.");
            st.views.add(r.q("token"));
            return null;
        });
        // The screen-view counter (the app's "screenview.url" setting points here): records the report's data.
        on("GET", "inappstream/", PUBLIC, r -> {
            if (r.q("wamid") == null || r.q("wamid").isEmpty()) throw new ApiError(400, "invalid_request", "wamid is required.");
            st.screenViews.add(r.q("Wvar"));
            return null;
        });
        on("GET", "pages/post/{id}", PUBLIC, r -> html(r, str(st.posts.get(r.p(1)), "title")));
        on("GET", "pages/{name}", PUBLIC, r -> html(r, str(st.seed.getAsJsonObject("pages"), r.p(1))));
    }

    /** The plain pages the settings links open in web views. */
    private static JsonElement html(Req r, String title) {
        if (title.isEmpty()) throw new ApiError(404, "not_found", "Not found");
        r.raw = ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        r.rawType = "text/html; charset=utf-8";
        return null;
    }
}
