// Stand-in for the backend/sign-in service that can't be had here; test and start use only.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * One in-memory server for every host of the app (REST backend, OAuth sign-in, profile/me, crash
 * reports), bound to 127.0.0.1. It starts with seeded data (see the constants) and really stores
 * what the app posts: posts, comments, likes, friendships, favourites, requests, conversations,
 * messages, notifications and uploaded media. All state changes run under the server's lock.
 */
public final class StandInServer {

    /** Seeded users; ME is the user every authorization code (and so the app's sign-in) is bound to. */
    public static final String ME = "1", BOB = "2", CAROL = "3", DAVE = "4", EVE = "5", FRANK = "6", GRACE = "7";
    /** Seeded posts: Bob's status, Carol's image, Bob's video, ME's friendship with Carol, ME's status. */
    public static final String BOB_STATUS = "101", CAROL_IMAGE = "102", BOB_VIDEO = "103", MY_FRIEND_POST = "104", MY_STATUS = "105";
    /** Seeded conversation between ME and Bob (three messages, the last one unread by ME). */
    public static final String CONVERSATION_WITH_BOB = "201";
    /** The app's date format (AppUtils.createGsonConverter), written in UTC. */
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final String[] COLOURS = {"3F51B5", "FF8800", "4CAF50", "E91E63", "9E9E9E", "FFFFFF"};
    private static final String[] TEXTURES = {"paper", "linen"};

    // ---- data ----------------------------------------------------------------------------------
    static final class User { String id, name, about, birthday, sex, email, colour, texture, avatar; }
    static final class Post {
        String id, type, author, text, media, friend; Date created;
        final List<Entry> comments = new ArrayList<>(), likes = new ArrayList<>();
    }
    /** A comment, a like (text null) or a message (image = media name or null). */
    static final class Entry { String id, author, text, image; Date created; final Set<String> readBy = new HashSet<>(); }
    static final class Conv { String id, a, b; Date created; final List<Entry> msgs = new ArrayList<>(); }
    static final class Notif { String id, to, from, type, text, link; Date created; }
    static final class Blob { final String type; final byte[] data; Blob(String t, byte[] d) { type = t; data = d; } }
    static final class Part { String filename, type; byte[] data; String text() { return new String(data, StandardCharsets.UTF_8); } }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Post> posts = new HashMap<>();
    private final Map<String, Conv> convs = new LinkedHashMap<>();
    private final List<Notif> notifs = new ArrayList<>();
    private final Set<String> friendships = new HashSet<>(), requests = new HashSet<>(), favourites = new HashSet<>();
    private final Map<String, Blob> media = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), refreshTokens = new HashMap<>(), codes = new HashMap<>();
    private final List<String> crashReports = new ArrayList<>(), log = new ArrayList<>(), fields = new ArrayList<>();
    private final SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int seq = 1000, pageSize = 10;
    private long bandwidth = -1;
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    private StandInServer() {
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        seed();
    }

    // ---- public API ----------------------------------------------------------------------------

    /** Starts a seeded server on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::exchange);
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        return s;
    }

    public String url() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** A new access token for the user (valid until revoked). */
    public synchronized String issueToken(String userId) {
        if (!users.containsKey(userId)) throw new IllegalArgumentException("unknown user " + userId);
        String t = "at-" + UUID.randomUUID();
        tokens.put(t, userId);
        return t;
    }

    /** A new refresh token for the user, accepted by POST /oauth2/token grant_type=refresh_token. */
    public synchronized String issueRefreshToken(String userId) {
        String t = "rt-" + UUID.randomUUID();
        refreshTokens.put(t, userId);
        return t;
    }

    /** Makes an access token unknown, so it gets 401 from then on. */
    public synchronized void revokeToken(String token) { tokens.remove(token); }

    /** Page size of every paged list (stream, activities, media, friends, messages); default 10. */
    public synchronized StandInServer pageSize(int n) { pageSize = Math.max(1, n); return this; }

    /** How many more bytes of response bodies are served (negative = unlimited, the default); once used up, every request gets 509. */
    public synchronized StandInServer bandwidth(long bytes) { bandwidth = bytes; return this; }

    /** JSON bodies of the crash reports received so far. */
    public synchronized List<String> crashReports() { return new ArrayList<>(crashReports); }

    /** "METHOD /path?query" of every request received so far. */
    public synchronized List<String> requests() { return new ArrayList<>(log); }

    /** Sorted, comma-separated names of the form fields or multipart parts of every request, in the order of requests(). */
    public synchronized List<String> fields() { return new ArrayList<>(fields); }

    public static void main(String[] a) {
        StandInServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println(s.url());
    }

    // ---- HTTP plumbing -------------------------------------------------------------------------
    static final class Res {
        final int code; final String type; final byte[] body; String link, location;
        Res(int c, String t, byte[] b) { code = c; type = t; body = b; }
    }

    final class Req {
        String method, path, query, auth, ctype; String[] segments; byte[] body;
        final Map<String, String> params = new HashMap<>(), form = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();

        String field(String k) { Part p = parts.get(k); return p != null ? p.text() : form.get(k); }
        int page() { try { return Math.max(1, Integer.parseInt(params.get("page"))); } catch (RuntimeException e) { return 1; } }
        boolean is(String verb) { return method.equals(verb); }
    }

    private void exchange(HttpExchange x) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.method = x.getRequestMethod().toUpperCase();
            r.path = x.getRequestURI().getPath();
            r.query = x.getRequestURI().getRawQuery();
            r.auth = x.getRequestHeaders().getFirst("Authorization");
            r.ctype = x.getRequestHeaders().getFirst("Content-Type");
            r.body = readAll(x.getRequestBody());
            List<String> segs = new ArrayList<>();
            for (String p : r.path.split("/")) if (!p.isEmpty()) segs.add(p);
            r.segments = segs.toArray(new String[0]);
            parseForm(r.query, r.params);
            if (r.ctype != null && r.ctype.toLowerCase().startsWith("multipart/")) multipart(r.ctype, r.body, r.parts);
            else if (r.ctype != null && r.ctype.toLowerCase().startsWith("application/x-www-form-urlencoded"))
                parseForm(new String(r.body, StandardCharsets.ISO_8859_1), r.form);
            synchronized (this) {
                log.add(r.method + " " + r.path + (r.query == null ? "" : "?" + r.query));
                Set<String> names = new java.util.TreeSet<>(r.form.keySet());
                names.addAll(r.parts.keySet());
                fields.add(String.join(",", names));
                res = bandwidth == 0 ? null : route(r);
                int n = res == null || res.body == null ? 0 : res.body.length;
                if (bandwidth >= 0 && (res == null || n > bandwidth)) { bandwidth = 0; res = new Res(509, null, null); }
                else if (bandwidth > 0) bandwidth -= n;
            }
        } catch (RuntimeException e) {
            res = err(500, String.valueOf(e));
        }
        Headers h = x.getResponseHeaders();
        if (res.type != null) h.set("Content-Type", res.type);
        if (res.link != null) h.set("Link", res.link);
        if (res.location != null) h.set("Location", res.location);
        if (res.body == null || res.body.length == 0) {
            x.sendResponseHeaders(res.code, -1);
        } else {
            x.sendResponseHeaders(res.code, res.body.length);
            x.getResponseBody().write(res.body);
        }
        x.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    private static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    /** multipart/form-data: every part by name, with its file name, content type and bytes. */
    private static void multipart(String ctype, byte[] body, Map<String, Part> into) {
        int bi = ctype.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ctype.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1), d = "--" + boundary;
        int i = s.indexOf(d);
        while (i >= 0 && !s.startsWith("--", i + d.length())) {
            int start = s.indexOf("\r\n", i) + 2, he = s.indexOf("\r\n\r\n", start), next = s.indexOf("\r\n" + d, start);
            if (start < 2 || he < 0 || next < 0 || he > next) break;
            Part p = new Part();
            String name = null;
            for (String line : s.substring(start, he).split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) { name = param(line, "name"); p.filename = param(line, "filename"); }
                else if (l.startsWith("content-type:")) p.type = line.substring(13).trim();
            }
            p.data = Arrays.copyOfRange(body, he + 4, next);
            if (name != null) into.put(name, p);
            i = next + 2;
        }
    }

    private static String param(String header, String key) {
        for (String kv : header.split(";")) {
            kv = kv.trim();
            if (kv.startsWith(key + "=")) return kv.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private Res json(int code, Object o) {
        return new Res(code, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Res err(int code, String msg) { return json(code, o("error", msg)); }

    private static Res empty(int code) { return new Res(code, null, null); }

    private static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of a list; a Link header names the next page when there is one. */
    private <T> Res paged(Req r, List<T> all, Function<T, Object> f) {
        int p = r.page(), from = Math.min(all.size(), (p - 1) * pageSize), to = Math.min(all.size(), from + pageSize);
        List<Object> out = new ArrayList<>();
        for (T t : all.subList(from, to)) out.add(f.apply(t));
        Res res = json(200, out);
        if (to < all.size()) res.link = "<" + r.path + "?page=" + (p + 1) + ">; rel=\"next\"";
        return res;
    }

    private <T> List<Object> map(List<T> l, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : l) out.add(f.apply(t));
        return out;
    }

    // ---- routing -------------------------------------------------------------------------------
    private Res route(Req r) {
        String[] s = r.segments;
        int n = s.length;
        if (n == 2 && s[0].equals("oauth2")) return oauth(r, s[1]);
        if (n == 2 && s[0].equals("media") && r.is("GET")) {
            Blob b = media.get(s[1]);
            return b == null ? err(404, "no such media") : new Res(200, b.type, b.data);
        }
        if (n >= 2 && n <= 3 && s[0].equals("v1") && s[1].equals("crashreport") && (r.is("PUT") || r.is("POST"))) {
            crashReports.add(new String(r.body, StandardCharsets.UTF_8));
            return json(201, o("id", n == 3 ? s[2] : String.valueOf(seq++)));
        }
        if (n < 2 || !s[0].equals("v1")) return err(404, "no route");
        String me = r.auth != null && r.auth.startsWith("Bearer ") ? tokens.get(r.auth.substring(7).trim()) : null;
        // This 401 carries only a JSON body and no WWW-Authenticate header, whereas HTTP requires
        // every 401 response to include that header and bearer-token servers use it to name the
        // error.
        if (me == null || !users.containsKey(me)) return err(401, "invalid or missing bearer token");
        Res res = null;
        if (s[1].equals("profile")) res = profile(r, me);
        else if (s[1].equals("activity")) res = activity(r, me);
        else if (s[1].equals("conversation")) res = conversation(r, me);
        else if (n == 3 && s[1].equals("search") && s[2].equals("friends") && r.is("POST")) res = search(r.field("text"), me);
        return res != null ? res : err(404, "no route for " + r.method + " " + r.path);
    }

    private Res profile(Req r, String me) {
        String[] s = r.segments;
        int n = s.length;
        if (n == 3 && s[2].equals("properties") && r.is("GET")) return json(200, properties());
        if (n < 3) return null;
        String u = s[2].equals("me") ? me : s[2];
        if (!users.containsKey(u)) return err(404, "no such user");
        boolean self = u.equals(me);
        if (n == 3) {
            if (r.is("GET")) return json(200, user(u, me));
            if (r.is("POST")) return self ? updateProfile(r, me) : err(403, "not your profile");
            return null;
        }
        String sub = s[3];
        if (n == 4) {
            if (sub.equals("activities") && r.is("GET")) return paged(r, activities(u), p -> item(p, me));
            if (sub.equals("activities") && r.is("POST") && self) return createPost(r, me);
            if (sub.equals("media") && r.is("GET")) return paged(r, mediaOf(u), p -> item(p, me));
            if (sub.equals("stream") && r.is("GET") && self) return paged(r, stream(me), p -> item(p, me));
            if (sub.equals("counts") && r.is("GET")) return json(200, counts(u, me));
            if (sub.equals("friends") && r.is("GET")) return paged(r, friendsOf(u), f -> user(f, me));
            if (sub.equals("friends") && r.is("DELETE")) return unfriend(me, u);
            if (sub.equals("suggestions") && r.is("GET") && self) return json(200, map(suggestions(me), f -> user(f, me)));
            if (sub.equals("conversations") && r.is("GET") && self) return conversations(me);
            if (sub.equals("conversation") && r.is("GET")) {
                Conv c = between(me, u);
                return c == null ? err(404, "no conversation yet") : conv(r, c, me);
            }
            if (sub.equals("conversation") && r.is("POST") && !self) {
                Conv c = between(me, u);
                return send(r, c != null ? c : newConv(me, u), me);
            }
            if (sub.equals("avatar") && r.is("POST") && self) return avatar(r, me);
            if (sub.equals("notifications") && r.is("GET") && self) return json(200, map(notifs(me), nt -> notif(nt, me)));
            return null;
        }
        if (!self) return null;
        if (n == 5 && sub.equals("activities") && r.is("DELETE")) return deletePost(s[4], me);
        if (n == 5 && sub.equals("notifications") && r.is("DELETE")) return deleteNotif(s[4], me);
        if (n == 5 && sub.equals("friends") && s[4].equals("favourites") && r.is("GET")) {
            List<String> fav = new ArrayList<>();
            for (String f : friendsOf(me)) if (favourites.contains(me + ">" + f)) fav.add(f);
            return json(200, map(fav, f -> user(f, me)));
        }
        if (n == 5 && sub.equals("friends") && s[4].equals("requests") && r.is("GET")) {
            boolean in = !r.params.containsKey("sent"), out = !r.params.containsKey("received");
            List<String> l = new ArrayList<>();
            for (String o : byName(users.keySet()))
                if (in && requests.contains(o + ">" + me) || out && requests.contains(me + ">" + o)) l.add(o);
            return json(200, map(l, f -> user(f, me)));
        }
        if (n == 6 && sub.equals("friends")) {
            String o = s[5];
            if (!users.containsKey(o)) return err(404, "no such user");
            if (s[4].equals("request")) return friendRequest(r, me, o);
            if (s[4].equals("favourite")) return favourite(r, me, o);
        }
        return null;
    }

    private Res activity(Req r, String me) {
        String[] s = r.segments;
        int n = s.length;
        Post p = n >= 3 ? posts.get(s[2]) : null;
        if (p == null) return err(404, "no such activity");
        if (n == 3 && r.is("GET")) return json(200, item(p, me));
        if (n != 4) return null;
        if (s[3].equals("comments")) {
            if (r.is("GET")) return json(200, map(p.comments, c -> entry(c, me)));
            if (!r.is("POST")) return null;
            String text = r.field("text");
            if (blank(text)) return err(400, "empty comment");
            Entry c = entry(me, text, now());
            p.comments.add(c);
            notify(p.author, me, "comment", "<b>" + name(me) + "</b> commented on your post", "/v1/activity/" + p.id);
            return json(201, entry(c, me));
        }
        if (s[3].equals("likes")) {
            Entry mine = null;
            for (Entry l : p.likes) if (l.author.equals(me)) mine = l;
            if (r.is("GET")) return json(200, map(p.likes, l -> entry(l, me)));
            if (r.is("POST")) {
                if (mine == null) {
                    p.likes.add(entry(me, null, now()));
                    notify(p.author, me, "like", "<b>" + name(me) + "</b> likes your post", "/v1/activity/" + p.id);
                }
                return empty(201);
            }
            if (r.is("DELETE")) { p.likes.remove(mine); return empty(204); }
        }
        return null;
    }

    private Res conversation(Req r, String me) {
        String[] s = r.segments;
        int n = s.length;
        if (n == 2 && r.is("POST")) {
            String between = r.field("between");
            if (between == null) return err(400, "missing between");
            String other = null;
            boolean mine = false;
            for (String id : between.split(",")) {
                id = id.trim();
                if (id.equals(me)) mine = true; else if (!id.isEmpty()) other = id;
            }
            if (!mine || other == null || !users.containsKey(other)) return err(400, "between must be \"<me>,<other>\"");
            Conv c = between(me, other);
            return send(r, c != null ? c : newConv(me, other), me);
        }
        Conv c = n >= 3 ? convs.get(s[2]) : null;
        if (c == null || !c.a.equals(me) && !c.b.equals(me)) return err(404, "no such conversation");
        if (n == 3) {
            if (r.is("GET")) return conv(r, c, me);
            if (r.is("POST")) return send(r, c, me);
            if (r.is("PUT")) { for (Entry m : c.msgs) m.readBy.add(me); return empty(202); }
            if (r.is("DELETE")) { convs.remove(c.id); return empty(204); }
        }
        if (n == 4 && s[3].equals("message") && r.is("DELETE")) {
            if (c.msgs.isEmpty()) return err(404, "no message");
            Entry last = c.msgs.get(c.msgs.size() - 1);
            if (!last.author.equals(me)) return err(403, "the last message is not yours");
            c.msgs.remove(last);
            if (c.msgs.isEmpty()) convs.remove(c.id);
            return empty(204);
        }
        return null;
    }

    // ---- OAuth ---------------------------------------------------------------------------------
    private Res oauth(Req r, String step) {
        if (step.equals("authorize") && r.is("GET")) {
            // The redirect carries the state parameter when it is given and otherwise the scope
            // value, whereas an OAuth 2.0 authorization server echoes only the state it received
            // and sends none when the client gave none.
            String redirect = r.params.get("redirect_uri"), state = r.params.containsKey("state") ? r.params.get("state") : r.params.get("scope");
            if (blank(redirect) || blank(r.params.get("client_id")) || !"code".equals(r.params.get("response_type")))
                return err(400, "client_id, redirect_uri and response_type=code are required");
            String code = "code-" + UUID.randomUUID();
            // Each code is bound to ME as soon as the authorize request arrives, with no sign-in
            // page and no check of who is asking, whereas an OAuth 2.0 authorization server
            // authenticates the user and asks for consent before it issues a code for that user.
            codes.put(code, ME);
            Res res = new Res(302, "text/plain", null);
            res.location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code)
                    + (state == null ? "" : "&state=" + enc(state));
            return res;
        }
        if (step.equals("success") && r.is("GET"))
            return new Res(200, "text/html; charset=UTF-8", "<html><body>Signed in.</body></html>".getBytes(StandardCharsets.UTF_8));
        if (step.equals("token") && r.is("POST")) {
            String grant = r.field("grant_type"), uid = null, refresh = null;
            // A code is exchanged on its value alone and is single-use because it is removed here,
            // but neither client_id nor redirect_uri is compared with the authorize request,
            // whereas OAuth 2.0 requires the redirect_uri to match when one was sent to the
            // authorize endpoint and checks which client the code was issued to.
            if ("authorization_code".equals(grant) && r.field("code") != null) {
                uid = codes.remove(r.field("code"));
                if (uid != null) refresh = issueRefreshToken(uid);
            } else if ("refresh_token".equals(grant) && r.field("refresh_token") != null) {
                refresh = r.field("refresh_token");
                uid = refreshTokens.get(refresh);
            }
            if (uid == null) return err(400, "invalid_grant");
            // The response advertises a lifetime of 3600 seconds, but the token stored by
            // issueToken stays valid until revokeToken removes it, whereas an OAuth 2.0 server
            // stops accepting an access token once its stated lifetime has passed.
            return json(200, o("access_token", issueToken(uid), "token_type", "bearer", "expires_in", 3600, "refresh_token", refresh));
        }
        return err(404, "no route");
    }

    // ---- operations ----------------------------------------------------------------------------
    private Res updateProfile(Req r, String me) {
        User u = users.get(me);
        String name = r.field("name"), about = r.field("description"), birthday = r.field("birthday"), sex = r.field("sex");
        if (name != null) {
            if (blank(name)) return err(400, "empty name");
            u.name = name.trim();
        }
        if (about != null) u.about = about;
        if (birthday != null) {
            if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return err(400, "birthday must be yyyy-MM-dd");
            u.birthday = birthday.isEmpty() ? null : birthday;
        }
        if (sex != null) u.sex = sex.startsWith("m") ? "male" : sex.startsWith("f") ? "female" : "undefined";
        if (r.field("email") != null) u.email = r.field("email");
        return json(200, user(me, me));
    }

    private Res createPost(Req r, String me) {
        Part img = r.parts.get("image");
        String text = r.field("text");
        Post p;
        if (img != null) {
            String name = store(img);
            boolean video = media.get(name).type.startsWith("video/");
            p = post(video ? "video" : "image", me, text, name, null, now());
        } else {
            if (blank(text)) return err(400, "empty status");
            p = post("status", me, text, null, null, now());
        }
        return json(201, item(p, me));
    }

    private Res avatar(Req r, String me) {
        Part img = r.parts.get("image");
        if (img == null) return err(400, "missing image part");
        users.get(me).avatar = store(img);
        post("avatar", me, null, users.get(me).avatar, null, now());
        return empty(202);
    }

    private Res deletePost(String id, String me) {
        Post p = posts.get(id);
        if (p == null) return err(404, "no such activity");
        if (!p.author.equals(me)) return err(403, "not your activity");
        posts.remove(id);
        return empty(204);
    }

    private Res deleteNotif(String id, String me) {
        for (Iterator<Notif> it = notifs.iterator(); it.hasNext(); ) {
            Notif nt = it.next();
            if (nt.id.equals(id) && nt.to.equals(me)) { it.remove(); return empty(204); }
        }
        return err(404, "no such notification");
    }

    private Res friendRequest(Req r, String me, String o) {
        boolean incoming = requests.contains(o + ">" + me), outgoing = requests.contains(me + ">" + o);
        if (r.is("POST")) {
            if (o.equals(me)) return err(400, "cannot befriend yourself");
            if (friends(me, o) || outgoing) return err(409, "already friends or requested");
            if (incoming) accept(me, o);
            else {
                requests.add(me + ">" + o);
                notify(o, me, "friendship_request", "<b>" + name(me) + "</b> wants to be your friend", "/v1/profile/" + me);
            }
            return empty(201);
        }
        if (r.is("PUT")) {
            if (!incoming) return err(404, "no friend request from " + o);
            accept(me, o);
            return empty(202);
        }
        if (r.is("DELETE")) {
            if (!incoming && !outgoing) return err(404, "no friend request");
            requests.remove(o + ">" + me);
            requests.remove(me + ">" + o);
            return empty(204);
        }
        return null;
    }

    private void accept(String me, String o) {
        requests.remove(o + ">" + me);
        friendships.add(pair(me, o));
        post("friend", me, name(o), null, o, now());
        notify(o, me, "friendship_accepted", "<b>" + name(me) + "</b> accepted your friend request", "/v1/profile/" + me);
    }

    private Res favourite(Req r, String me, String o) {
        if (r.is("POST")) {
            if (!friends(me, o)) return err(409, "only friends can be favourites");
            favourites.add(me + ">" + o);
            return empty(201);
        }
        if (r.is("DELETE")) return favourites.remove(me + ">" + o) ? empty(204) : err(404, "not a favourite");
        return null;
    }

    private Res unfriend(String me, String o) {
        if (!friendships.remove(pair(me, o))) return err(404, "not friends");
        favourites.remove(me + ">" + o);
        favourites.remove(o + ">" + me);
        return empty(204);
    }

    private Res search(String text, String me) {
        List<String> hits = new ArrayList<>();
        String[] words = text == null ? new String[0] : text.toLowerCase().trim().split("\\s+");
        if (text != null && !blank(text)) {
            for (String id : byName(users.keySet())) {
                String name = users.get(id).name.toLowerCase();
                boolean all = !id.equals(me);
                for (String w : words) all &= name.contains(w);
                if (all) hits.add(id);
            }
        }
        return json(200, map(hits, f -> user(f, me)));
    }

    private Res conversations(String me) {
        List<Conv> l = new ArrayList<>();
        for (Conv c : convs.values()) if (c.a.equals(me) || c.b.equals(me)) l.add(c);
        Collections.sort(l, new Comparator<Conv>() {
            public int compare(Conv x, Conv y) { return modified(y).compareTo(modified(x)); }
        });
        List<Object> out = new ArrayList<>();
        for (Conv c : l) out.add(convJson(c, me, Collections.<Entry>emptyList()));
        return json(200, out);
    }

    /** A conversation with one page of messages: page 1 holds the newest, later pages older ones, each oldest first. */
    private Res conv(Req r, Conv c, String me) {
        int p = r.page(), to = Math.max(0, c.msgs.size() - (p - 1) * pageSize), from = Math.max(0, to - pageSize);
        Res res = json(200, convJson(c, me, c.msgs.subList(from, to)));
        if (from > 0) res.link = "</v1/conversation/" + c.id + "?page=" + (p + 1) + ">; rel=\"next\"";
        return res;
    }

    private Res send(Req r, Conv c, String me) {
        String text = r.field("text");
        Part img = r.parts.get("image");
        if (blank(text) && img == null) return err(400, "empty message");
        Entry m = entry(me, text == null ? "" : text, now());
        if (img != null) m.image = store(img);
        m.readBy.add(me);
        c.msgs.add(m);
        if (!convs.containsKey(c.id)) convs.put(c.id, c);
        String other = c.a.equals(me) ? c.b : c.a;
        notify(other, me, "chat", "<b>" + name(me) + "</b> sent you a message", "/v1/conversation/" + c.id);
        return json(201, msg(m, me));
    }

    // ---- queries -------------------------------------------------------------------------------
    private static String pair(String a, String b) { return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a; }

    private boolean friends(String a, String b) { return friendships.contains(pair(a, b)); }

    private String name(String id) { return users.get(id).name; }

    private List<String> byName(Iterable<String> ids) {
        List<String> l = new ArrayList<>();
        for (String id : ids) l.add(id);
        Collections.sort(l, new Comparator<String>() {
            public int compare(String x, String y) { return name(x).compareToIgnoreCase(name(y)); }
        });
        return l;
    }

    private List<String> friendsOf(String u) {
        List<String> l = new ArrayList<>();
        for (String o : byName(users.keySet())) if (friends(u, o)) l.add(o);
        return l;
    }

    private List<String> suggestions(final String me) {
        List<String> l = new ArrayList<>();
        for (String o : byName(users.keySet()))
            if (!o.equals(me) && !friends(me, o) && !requests.contains(me + ">" + o) && !requests.contains(o + ">" + me)) l.add(o);
        Collections.sort(l, new Comparator<String>() {
            public int compare(String x, String y) { return common(me, y) - common(me, x); }
        });
        return l;
    }

    private int common(String a, String b) {
        int n = 0;
        for (String f : friendsOf(a)) if (friends(b, f)) n++;
        return n;
    }

    private List<Post> postsWhere(Function<Post, Boolean> f) {
        List<Post> l = new ArrayList<>();
        for (Post p : posts.values()) if (f.apply(p)) l.add(p);
        Collections.sort(l, new Comparator<Post>() {
            public int compare(Post x, Post y) { return Long.compare(Long.parseLong(y.id), Long.parseLong(x.id)); }
        });
        return l;
    }

    private List<Post> activities(final String u) { return postsWhere(p -> p.author.equals(u) || u.equals(p.friend)); }

    private List<Post> mediaOf(final String u) { return postsWhere(p -> p.author.equals(u) && p.media != null); }

    private List<Post> stream(final String me) {
        return postsWhere(p -> p.author.equals(me) || me.equals(p.friend) || friends(me, p.author));
    }

    private Conv between(String a, String b) {
        for (Conv c : convs.values()) if (c.a.equals(a) && c.b.equals(b) || c.a.equals(b) && c.b.equals(a)) return c;
        return null;
    }

    /** A conversation object that is stored only once its first message is. */
    private Conv newConv(String a, String b) {
        Conv c = new Conv();
        c.id = String.valueOf(seq++);
        c.a = a;
        c.b = b;
        c.created = now();
        return c;
    }

    private Date modified(Conv c) { return c.msgs.isEmpty() ? c.created : c.msgs.get(c.msgs.size() - 1).created; }

    private int unread(Conv c, String me) {
        int n = 0;
        for (Entry m : c.msgs) if (!m.readBy.contains(me)) n++;
        return n;
    }

    private List<Notif> notifs(String me) {
        List<Notif> l = new ArrayList<>();
        for (Notif nt : notifs) if (nt.to.equals(me)) l.add(0, nt);
        return l;
    }

    // ---- JSON shapes ---------------------------------------------------------------------------
    private String date(Date d) { return d == null ? null : df.format(d); }

    private String mediaUrl(String name) { return base + "/media/" + name; }

    private Map<String, Object> image(String name) {
        String u = mediaUrl(name);
        return o("resize", o("small", u, "medium", u, "large", u), "extra_large", u, "extraLarge", u,
                "small", u, "medium", u, "large", u, "original", u);
    }

    private static Map<String, Object> ref(int count, boolean me) { return o("count", count, "me", me, "is_me", me, "isMe", me); }

    private Map<String, Object> texture(String t) { return o("id", t, "name", t, "url", mediaUrl(t + ".png")); }

    private Map<String, Object> properties() {
        List<Object> c = new ArrayList<>(), t = new ArrayList<>();
        for (String col : COLOURS) c.add(o("id", col, "colour", col));
        for (String tx : TEXTURES) t.add(texture(tx));
        return o("colour_background", c, "colour_texture", t);
    }

    /** The full User shape (a superset of UserReference / FriendRequest), relative to the viewer. */
    private Map<String, Object> user(String id, String viewer) {
        User u = users.get(id);
        Conv c = between(viewer, id);
        String avatar = mediaUrl(u.avatar != null ? u.avatar : "avatar.png");
        String req = "/v1/profile/me/friends/request/" + id, fav = "/v1/profile/me/friends/favourite/" + id;
        String pending = requests.contains(id + ">" + viewer) ? "request_received" : requests.contains(viewer + ">" + id) ? "request_sent" : null;
        Map<String, Object> m = o("id", id, "name", u.name,
                "avatar", o("small", avatar, "medium", avatar, "large", avatar),
                "links", o("self", "/v1/profile/" + id,
                        "conversation", c != null && !id.equals(viewer) ? "/v1/conversation/" + c.id : "/v1/profile/" + id + "/conversation"),
                "actions", o("friend", req, "accept", req, "refuse", req, "cancel", req, "favourite", fav, "unfavourite", fav,
                        "unfriend", "/v1/profile/" + id + "/friends"),
                "profile_properties", o("colour_background", u.colour == null ? null : o("id", u.colour, "colour", u.colour),
                        "colour_texture", u.texture == null ? null : texture(u.texture)),
                "relationship", o("is_friend", friends(viewer, id), "is_friend_pending", pending != null,
                        "pending_friendship", pending, "is_favourite", favourites.contains(viewer + ">" + id)),
                "about", u.about, "birthday", u.birthday, "sex", u.sex);
        if (id.equals(viewer)) m.put("email", u.email);
        return m;
    }

    private Map<String, Object> item(Post p, String viewer) {
        String self = "/v1/activity/" + p.id;
        boolean commented = false, liked = false;
        for (Entry c : p.comments) commented |= c.author.equals(viewer);
        for (Entry l : p.likes) liked |= l.author.equals(viewer);
        Map<String, Object> m = o("id", p.id, "created", date(p.created), "author", user(p.author, viewer), "type", p.type,
                "text", p.text, "comments", ref(p.comments.size(), commented), "likes", ref(p.likes.size(), liked),
                "actions", o("like", self + "/likes", "unlike", self + "/likes", "comment", self + "/comments"),
                "links", o("self", self, "comments", self + "/comments", "likes", self + "/likes"));
        if (p.friend != null) m.put("friend", user(p.friend, viewer));
        if (p.media != null) {
            String u = mediaUrl(p.media);
            m.put("media", p.type.equals("video") ? o("video", o("mov", u, "3gp", u)) : o("image", image(p.media)));
        }
        return m;
    }

    private Map<String, Object> entry(Entry e, String viewer) {
        return o("id", e.id, "created", date(e.created), "author", user(e.author, viewer), "text", e.text);
    }

    private Map<String, Object> msg(Entry e, String viewer) {
        Map<String, Object> m = entry(e, viewer);
        if (e.image != null) m.put("image", image(e.image));
        return m;
    }

    private Map<String, Object> convJson(Conv c, String viewer, List<Entry> page) {
        String other = c.a.equals(viewer) ? c.b : c.a;
        Entry last = c.msgs.isEmpty() ? null : c.msgs.get(c.msgs.size() - 1);
        return o("id", c.id, "between", Arrays.asList(user(other, viewer), user(viewer, viewer)),
                "modified", date(modified(c)), "last_message", last == null ? null : msg(last, viewer),
                "messages", map(page, e -> msg(e, viewer)), "unread", unread(c, viewer),
                "links", o("self", "/v1/conversation/" + c.id));
    }

    private Map<String, Object> notif(Notif nt, String viewer) {
        String path = "/v1/profile/me/notifications/" + nt.id;
        return o("id", path, "created", date(nt.created), "author", user(nt.from, viewer), "text", nt.text, "type", nt.type,
                "link", nt.link, "links", o("self", path));
    }

    private Map<String, Object> counts(String u, String viewer) {
        int images = 0, videos = 0, favs = 0, unread = 0, nconv = 0;
        for (Post p : mediaOf(u)) if (p.type.equals("video")) videos++; else images++;
        for (String f : friendsOf(u)) if (favourites.contains(u + ">" + f)) favs++;
        for (Conv c : convs.values()) if (c.a.equals(u) || c.b.equals(u)) { nconv++; unread += unread(c, u) > 0 ? 1 : 0; }
        int nf = friendsOf(u).size();
        return o("counts", o("activities", activities(u).size(),
                "media", o("images", images, "videos", videos, "all", images + videos),
                "friends", o("all", nf, "favourites", favs, "common", common(u, viewer)),
                "conversations", u.equals(viewer) ? o("all", nconv, "unread", unread) : null));
    }

    // ---- creation helpers and seed -------------------------------------------------------------
    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static Date now() { return new Date(); }

    private String store(Part p) {
        String type = p.type != null ? p.type.split(";")[0].trim().toLowerCase() : "application/octet-stream";
        String fn = p.filename == null ? "" : p.filename, ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.') + 1).toLowerCase() : null;
        if (type.equals("image/jpeg")) ext = "jpg";
        else if (type.startsWith("image/") || type.startsWith("video/")) ext = type.substring(6).replace("quicktime", "mov").replace("3gpp", "3gp");
        String name = (seq++) + "." + (ext == null || !ext.matches("[a-z0-9]{1,5}") ? "bin" : ext);
        media.put(name, new Blob(type, p.data));
        return name;
    }

    private Post post(String type, String author, String text, String mediaName, String friend, Date created) {
        Post p = new Post();
        p.id = String.valueOf(seq++);
        p.type = type; p.author = author; p.text = text == null ? "" : text; p.media = mediaName; p.friend = friend; p.created = created;
        posts.put(p.id, p);
        return p;
    }

    private Entry entry(String author, String text, Date created) {
        Entry e = new Entry();
        e.id = String.valueOf(seq++);
        e.author = author; e.text = text; e.created = created;
        return e;
    }

    private void notify(String to, String from, String type, String text, String link) {
        if (to.equals(from)) return;
        Notif nt = new Notif();
        nt.id = String.valueOf(seq++);
        nt.to = to; nt.from = from; nt.type = type; nt.text = text; nt.link = link; nt.created = now();
        notifs.add(nt);
    }

    private void user(String id, String name, String about, String birthday, String sex, String colour, String texture) {
        User u = new User();
        u.id = id; u.name = name; u.about = about; u.birthday = birthday; u.sex = sex; u.colour = colour; u.texture = texture;
        u.email = name.toLowerCase().split(" ")[0] + "@example.com";
        users.put(id, u);
    }

    private void seed() {
        long t0 = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
        user(ME, "Alice Martin", "Loves hiking and photography.", "1990-05-17", "female", "3F51B5", "paper");
        user(BOB, "Bob Stone", "Guitar player.", "1988-11-02", "male", "FF8800", null);
        user(CAROL, "Carol White", "Painter.", "1992-01-23", "female", null, null);
        user(DAVE, "Dave Brown", "", "1985-07-30", "male", null, null);
        user(EVE, "Eve Black", "", null, "female", null, null);
        user(FRANK, "Frank Green", "", null, "undefined", null, null);
        user(GRACE, "Grace Hall", "Runner.", "1994-03-12", "female", null, "linen");
        for (String[] f : new String[][]{{ME, BOB}, {ME, CAROL}, {BOB, CAROL}, {BOB, GRACE}, {CAROL, GRACE}}) friendships.add(pair(f[0], f[1]));
        favourites.add(ME + ">" + BOB);
        requests.add(DAVE + ">" + ME);
        requests.add(ME + ">" + EVE);
        for (String n : new String[]{"avatar.png", "paper.png", "linen.png", "102.png"}) media.put(n, new Blob("image/png", PNG));
        media.put("103.3gp", new Blob("video/3gpp", "stand-in video".getBytes(StandardCharsets.UTF_8)));
        String[][] seedPosts = {{BOB_STATUS, "status", BOB, "Hello from Bob!", null, null}, {CAROL_IMAGE, "image", CAROL, "Sunset at the lake", "102.png", null},
                {BOB_VIDEO, "video", BOB, "Rehearsal", "103.3gp", null}, {MY_FRIEND_POST, "friend", ME, "Carol White", null, CAROL},
                {MY_STATUS, "status", ME, "My first post", null, null}};
        int h = 1;
        for (String[] sp : seedPosts) {
            Post p = post(sp[1], sp[2], sp[3], sp[4], sp[5], new Date(t0 + 3600000L * h++));
            posts.remove(p.id);
            p.id = sp[0];
            posts.put(p.id, p);
        }
        posts.get(BOB_STATUS).comments.add(entry(ME, "Welcome!", new Date(t0 + 3600000L * 6)));
        posts.get(BOB_STATUS).comments.add(entry(CAROL, "Hi Bob", new Date(t0 + 3600000L * 7)));
        posts.get(MY_STATUS).comments.add(entry(BOB, "Nice!", new Date(t0 + 3600000L * 8)));
        posts.get(CAROL_IMAGE).comments.add(entry(ME, "Beautiful!", new Date(t0 + 3600000L * 6)));
        posts.get(BOB_VIDEO).comments.add(entry(CAROL, "Great sound", new Date(t0 + 3600000L * 7)));
        posts.get(MY_FRIEND_POST).comments.add(entry(BOB, "Welcome Carol!", new Date(t0 + 3600000L * 8)));
        posts.get(BOB_VIDEO).likes.add(entry(ME, null, new Date(t0 + 3600000L * 8)));
        posts.get(MY_FRIEND_POST).likes.add(entry(BOB, null, new Date(t0 + 3600000L * 9)));
        posts.get(BOB_STATUS).likes.add(entry(CAROL, null, new Date(t0 + 3600000L * 6)));
        posts.get(BOB_STATUS).likes.add(entry(ME, null, new Date(t0 + 3600000L * 7)));
        posts.get(CAROL_IMAGE).likes.add(entry(BOB, null, new Date(t0 + 3600000L * 8)));
        posts.get(MY_STATUS).likes.add(entry(CAROL, null, new Date(t0 + 3600000L * 9)));
        Conv c = newConv(ME, BOB);
        c.id = CONVERSATION_WITH_BOB;
        c.created = new Date(t0 + 3600000L * 10);
        String[][] msgs = {{BOB, "Hi Alice!"}, {ME, "Hi Bob, how are you?"}, {BOB, "Fine! Lunch tomorrow?"}};
        for (int i = 0; i < msgs.length; i++) {
            Entry m = entry(msgs[i][0], msgs[i][1], new Date(t0 + 3600000L * (11 + i)));
            m.readBy.add(msgs[i][0]);
            if (i < 2) m.readBy.add(ME);
            c.msgs.add(m);
        }
        convs.put(c.id, c);
        notify(ME, CAROL, "like", "<b>Carol White</b> likes your post", "/v1/activity/" + MY_STATUS);
        notify(ME, DAVE, "friendship_request", "<b>Dave Brown</b> wants to be your friend", "/v1/profile/" + DAVE);
    }
}
