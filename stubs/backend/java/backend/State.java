package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * In-memory state of the backend replacement, seeded from seed.json on the class path: users,
 * sessions, content, likes, votes and purchases. Keys starting with "_" are private (never sent).
 */
final class State {

    record Session(String userId, String refreshToken, long expiresAt) {}

    final JsonObject seed;
    final JsonObject settings;
    final JsonObject rules;
    final JsonObject show;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> contestants = new LinkedHashMap<>();
    final Map<String, JsonObject> posts = new LinkedHashMap<>();
    final Map<String, JsonObject> comments = new LinkedHashMap<>();
    final Map<String, JsonObject> polls = new LinkedHashMap<>();
    final Map<String, JsonObject> communities = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Map<String, JsonObject> purchases = new LinkedHashMap<>();
    final Map<String, JsonObject> taskMessages = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> views = new ArrayList<>();
    final List<String> screenViews = new ArrayList<>();
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, Session> access = new HashMap<>();
    final Map<String, String> refresh = new HashMap<>();
    final Set<String> revoked = new HashSet<>();
    /** "userId:messageId" of each community message a user has fetched (read). */
    final Set<String> read = new HashSet<>();
    final Map<String, String> resetCodes = new HashMap<>();
    long accessLifetimeMs = 60 * 60 * 1000L;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    State(String base) {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            seed = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json from the class path", e);
        }
        settings = seed.getAsJsonObject("settings");
        rules = seed.getAsJsonObject("rules");
        show = seed.getAsJsonObject("show");
        long start = System.currentTimeMillis() / 60000 * 60000 + show.get("_starts_in_minutes").getAsLong() * 60000;
        show.addProperty("_start", start);
        index(users, "users");
        index(contestants, "contestants");
        index(posts, "posts");
        for (JsonObject p : posts.values()) {
            if (p.has("_expires_in_minutes")) {
                p.addProperty("expire_date", date(System.currentTimeMillis() + p.get("_expires_in_minutes").getAsLong() * 60000));
            }
        }
        index(comments, "comments");
        index(polls, "polls");
        index(communities, "communities");
        for (JsonElement m : seed.getAsJsonArray("messages")) messages.add(m.getAsJsonObject());
        for (String key : new String[] {"featured", "posts", "contestants", "communities", "show"}) art(seed.get(key), "", base);
    }

    /** Gives each empty image of the seeded content a placeholder of one colour per item id, served under media/. */
    private void art(JsonElement e, String id, String base) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) art(x, id, base);
        if (!e.isJsonObject()) return;
        if (e.getAsJsonObject().has("id")) id = str(e.getAsJsonObject(), "id");
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (List.of("image", "photo", "url", "thumb").contains(f.getKey()) && f.getValue().getAsString().isEmpty()) {
                String name = "art-" + id + ".png";
                if (!uploads.containsKey(name)) uploads.put(name, png(Color.HSBtoRGB(uploads.size() * 0.382f, 0.5f, 0.9f)));
                f.setValue(new JsonPrimitive(base + "media/" + name));
            } else {
                art(f.getValue(), id, base);
            }
        }
    }

    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void index(Map<String, JsonObject> map, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) map.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    String secret() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    String code() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    // ---- users and sessions

    JsonObject findUser(String login) {
        if (login == null || login.isEmpty()) return null;
        for (JsonObject u : users.values()) {
            if (login.equalsIgnoreCase(str(u, "email")) || login.equalsIgnoreCase(str(u, "user_name"))) return u;
        }
        return null;
    }

    JsonObject findByField(String field, String value, JsonObject except) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject u : users.values()) {
            if (u != except && value.equalsIgnoreCase(str(u, field))) return u;
        }
        return null;
    }

    JsonObject newSession(JsonObject user) {
        String at = secret(), rt = secret();
        access.put(at, new Session(str(user, "id"), rt, System.currentTimeMillis() + accessLifetimeMs));
        refresh.put(rt, str(user, "id"));
        return sessionBody(user, at, rt);
    }

    JsonObject refreshSession(String refreshToken) {
        JsonObject user = users.get(refresh.get(refreshToken));
        if (user == null) return null;
        // The refresh token stays valid, so concurrent refreshes after a burst of 401s all succeed.
        String at = secret();
        access.put(at, new Session(str(user, "id"), refreshToken, System.currentTimeMillis() + accessLifetimeMs));
        return sessionBody(user, at, refreshToken);
    }

    private JsonObject sessionBody(JsonObject user, String at, String rt) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", at);
        o.addProperty("refresh_token", rt);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", accessLifetimeMs / 1000);
        o.add("user", profile(user));
        return o;
    }

    /** Ends every session of a user; their access tokens then answer access_denied. */
    void revokeUser(String userId) {
        access.entrySet().removeIf(e -> {
            if (!e.getValue().userId().equals(userId)) return false;
            revoked.add(e.getKey());
            return true;
        });
        refresh.values().removeIf(userId::equals);
    }

    void revokeToken(String accessToken) {
        Session s = access.remove(accessToken);
        if (s != null) refresh.remove(s.refreshToken());
        revoked.add(accessToken);
    }

    static boolean completed(JsonObject u) {
        return bool(u, "terms") && !str(u, "email").isEmpty() && !str(u, "user_name").isEmpty()
                && !str(u, "name").isEmpty();
    }

    JsonObject profile(JsonObject u) {
        JsonObject p = pub(u);
        // The app shows and sends the picture as "photo"; an uploaded one is stored as "image".
        if (str(p, "photo").isEmpty()) p.addProperty("photo", str(u, "image"));
        p.addProperty("completed", completed(u));
        boolean unread = false;
        for (JsonObject m : messages) {
            if (str(u, "id").equals(str(m, "_to")) && !bool(m, "_read")) unread = true;
        }
        p.addProperty("unread", unread);
        if (!p.has("notifications")) {
            JsonObject n = new JsonObject();
            n.addProperty("generic", true);
            p.add("notifications", n);
        }
        return p;
    }

    int credits(JsonObject u) {
        return Integer.parseInt(str(u, "user_credits").isEmpty() ? "0" : str(u, "user_credits"));
    }

    void addCredits(JsonObject u, int delta) {
        u.addProperty("user_credits", Integer.toString(credits(u) + delta));
    }

    int setting(String key, int fallback) {
        try {
            return Integer.parseInt(str(settings, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- likes

    boolean liked(String kind, String id, String userId) {
        return likes.getOrDefault(kind + ":" + id, Set.of()).contains(userId);
    }

    /** Sets or clears one user's like; returns the resulting count (seed count + likes here). */
    int like(String kind, JsonObject item, String userId, boolean on) {
        Set<String> set = likes.computeIfAbsent(kind + ":" + str(item, "id"), k -> new HashSet<>());
        if (on) set.add(userId); else set.remove(userId);
        return likeCount(kind, item);
    }

    int likeCount(String kind, JsonObject item) {
        int base = item.has("likes_count") ? item.get("likes_count").getAsInt() : 0;
        return base + likes.getOrDefault(kind + ":" + str(item, "id"), Set.of()).size();
    }

    /** Public copy with the viewer's like state and the live like count. */
    JsonObject withLikes(String kind, JsonObject item, String userId) {
        JsonObject o = pub(item);
        o.addProperty("likes_count", likeCount(kind, item));
        o.addProperty("user_likes", liked(kind, str(item, "id"), userId));
        return o;
    }

    // ---- public views of the content

    /** The few profile fields shown next to a post, comment or message. */
    JsonObject author(String userId) {
        JsonObject u = users.get(userId), o = new JsonObject();
        o.addProperty("id", userId);
        for (String k : new String[] {"name", "first_name", "last_name", "user_name", "image", "photo"}) o.addProperty(k, str(u, k));
        if (str(o, "photo").isEmpty()) o.addProperty("photo", str(u, "image"));
        return o;
    }

    JsonObject post(JsonObject p, String uid) {
        JsonObject o = withLikes("post", p, uid);
        int count = 0;
        for (JsonObject c : comments.values()) if (str(p, "id").equals(str(c, "_post"))) count++;
        o.addProperty("comments_count", count);
        JsonObject c = contestants.get(str(p, "_contestant"));
        if (c != null) {
            JsonObject small = new JsonObject();
            for (String k : new String[] {"id", "name", "photo"}) small.add(k, c.get(k));
            o.add("contestant", small);
        }
        o.add("user", author(p.has("_user") ? str(p, "_user") : "1"));
        o.addProperty("link", str(settings, "feed_share_item.link") + str(p, "id"));
        return o;
    }

    JsonObject comment(JsonObject c, String uid) {
        JsonObject o = withLikes("comment", c, uid);
        o.add("user", author(str(c, "_user")));
        return o;
    }

    JsonObject contestant(JsonObject c, String uid) {
        JsonObject o = withLikes("contestant", c, uid);
        int count = 0;
        for (JsonObject p : posts.values()) if (str(c, "id").equals(str(p, "_contestant")) && !bool(p, "_premium")) count++;
        o.addProperty("publications", count);
        return o;
    }

    JsonObject community(JsonObject k, String uid) {
        JsonObject o = withLikes("community", k, uid);
        int unread = 0;
        for (JsonObject m : messages) {
            if (str(k, "id").equals(str(m, "community")) && !uid.equals(str(m, "_user")) && !read.contains(uid + ":" + str(m, "id"))) unread++;
        }
        o.addProperty("unread", unread);
        return o;
    }

    JsonObject message(JsonObject m) {
        JsonObject o = pub(m);
        o.add("user", author(str(m, "_user").isEmpty() ? str(m, "_from") : str(m, "_user")));
        o.addProperty("date", date(Long.parseLong(str(m, "timestamp")) * 1000));
        o.addProperty("timestamp", str(o, "date"));
        JsonObject p = posts.get(str(m, "_post"));
        if (p != null) o.add("post", post(p, ""));
        return o;
    }

    /** A poll with this user's votes, the answers' percentages and the shares (0 to 1) in "responses". */
    JsonObject poll(JsonObject p, String uid) {
        JsonObject o = pub(p), votes = p.getAsJsonObject("_votes");
        int total = 0;
        for (Map.Entry<String, JsonElement> e : votes.entrySet()) total += e.getValue().getAsInt();
        JsonObject responses = new JsonObject();
        for (JsonElement a : o.getAsJsonArray("answers")) {
            JsonObject ans = a.getAsJsonObject();
            int n = votes.has(str(ans, "id")) ? votes.get(str(ans, "id")).getAsInt() : 0;
            double pct = total == 0 ? 0 : Math.round(n * 1000.0 / total) / 10.0;
            ans.addProperty("percentagem", pct);
            responses.addProperty(str(ans, "id"), total == 0 ? 0 : n / (double) total);
        }
        o.add("responses", responses);
        JsonObject mine = userVotes(p, uid);
        o.addProperty("voted_count", mine.get("count").getAsInt());
        o.addProperty("free_voted_count", mine.get("free").getAsInt());
        o.addProperty("voted_time", mine.get("time").getAsLong());
        if (mine.has("voted")) o.add("voted", mine.get("voted"));
        return o;
    }

    JsonObject userVotes(JsonObject poll, String uid) {
        if (!poll.has("_users")) poll.add("_users", new JsonObject());
        JsonObject all = poll.getAsJsonObject("_users");
        if (!all.has(uid)) {
            JsonObject v = new JsonObject();
            v.addProperty("count", 0);
            v.addProperty("free", 0);
            v.addProperty("time", 0L);
            all.add(uid, v);
        }
        return all.getAsJsonObject(uid);
    }

    /** Records votes for an option (the counts the percentages come from) and this user's tally. */
    void castVotes(JsonObject poll, String uid, String optionId, int votes, int free) {
        JsonObject all = poll.getAsJsonObject("_votes"), mine = userVotes(poll, uid);
        all.addProperty(optionId, (all.has(optionId) ? all.get(optionId).getAsInt() : 0) + votes);
        mine.addProperty("count", mine.get("count").getAsInt() + votes);
        mine.addProperty("free", mine.get("free").getAsInt() + free);
        mine.addProperty("time", System.currentTimeMillis() / 1000);
        mine.addProperty("voted", optionId);
    }

    JsonObject tvShow() {
        JsonObject o = pub(show);
        long start = show.get("_start").getAsLong(), end = start + show.get("_duration_minutes").getAsLong() * 60000;
        long now = System.currentTimeMillis();
        o.addProperty("date", date(start));
        o.addProperty("live", now >= start && now < end);
        JsonArray list = new JsonArray(), highlighted = new JsonArray();
        for (JsonObject c : contestants.values()) {
            if (bool(c, "expel")) continue;
            list.add(pub(c));
            if (bool(c, "nominee")) highlighted.add(pub(c));
        }
        o.add("contestants", list);
        o.add("highlighted", highlighted);
        return o;
    }

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    // ---- JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean()
                ? e.getAsBoolean() : "true".equals(e.getAsString()) || "1".equals(e.getAsString()));
    }

    /** Deep copy without the private "_" keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            JsonElement v = e.getValue();
            c.add(e.getKey(), v.isJsonObject() ? pub(v.getAsJsonObject()) : v.deepCopy());
        }
        return c;
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
