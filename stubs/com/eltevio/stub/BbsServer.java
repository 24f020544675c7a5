/* Stand-in for the app's BBS API server, which can't be had: answers the paths of res/values/urls.xml from its data file. */
package com.eltevio.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The BBS API on the JDK's HTTP server, bound to 127.0.0.1. Its data is read once from the file named by the system
 * property {@code bbs.data} (default {@code stubs/bbs-data.json}, relative to the working directory) and then lives
 * in memory: deletes, channel-list uploads and image uploads change it until the server stops.
 */
public class BbsServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    /** Uploaded images by id: the bytes and their content type. */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, String> uploadTypes = new HashMap<String, String>();

    private BbsServer(HttpServer server, ExecutorService executor, JsonObject data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
    }

    /** Loads the data and starts serving on the given port of 127.0.0.1 (0: a free port). */
    public static BbsServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Reader in = new InputStreamReader(new FileInputStream(System.getProperty("bbs.data", "stubs/bbs-data.json")), "UTF-8");
        JsonObject data;
        try {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            in.close();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        BbsServer bbs = new BbsServer(http, executor, data);
        http.createContext("/", bbs);
        http.setExecutor(executor);
        http.start();
        return bbs;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        BbsServer bbs = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(bbs.getUrl());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, "UTF-8"), p);
            }
            String[] seg = path.substring(1).split("/");
            synchronized (this) {
                if (seg[0].equals("img") && seg.length > 1 && !path.equals("/img/upload")) {
                    image(ex, seg);
                } else if (seg[0].equals("post") && seg.length == 2) {
                    postPage(ex, seg[1]);
                } else if (path.equals("/more_info")) {
                    JsonObject info = data.getAsJsonObject("more_info");
                    StringBuilder sb = new StringBuilder("<h1>" + esc(str(info, "title")) + "</h1>");
                    for (JsonElement e : info.getAsJsonArray("paragraphs")) sb.append("<p>").append(esc(e.getAsString())).append("</p>");
                    html(ex, 200, str(info, "title"), sb.toString());
                } else {
                    JsonObject reply = path.equals("/img/upload") ? upload(body, type, p) : api(path, p);
                    send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                            GSON.toJson(reply == null ? fail("no such path: " + path) : reply).getBytes("UTF-8"));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 400, "application/json; charset=utf-8", GSON.toJson(fail("bad request: " + e)).getBytes("UTF-8"));
        }
    }

    /** The JSON paths; null for an unknown path. */
    private JsonObject api(String path, Map<String, String> p) {
        if (path.equals("/pindao/navigation")) return list(all("navigation"));
        if (path.equals("/posts/recommend_imgs")) return list(all("banners"));
        if (path.equals("/posts/hot")) return posts(p, "read_num", null, false);
        if (path.equals("/posts/new") || path.equals("/posts/flag")) return posts(p, "create_time", null, false);
        if (path.equals("/posts/new_imgs")) return posts(p, "create_time", null, true);
        if (path.equals("/posts/kind")) {
            return find("pindao", "id", p.get("id")) == null ? fail("no such channel: " + p.get("id"))
                    : posts(p, "create_time", p.get("id"), false);
        }
        if (path.equals("/posts/hot_audios")) return page(simple(all("audios"), "read_num"), p);
        if (path.equals("/acts/list")) {
            List<JsonObject> acts = new ArrayList<JsonObject>();
            for (JsonObject act : all("acts")) {
                if (p.get("uid") == null || p.get("uid").equals(str(act, "uid"))) acts.add(act);
            }
            return page(simple(acts, "create_time"), p);
        }
        if (path.equals("/acts/delete")) {
            JsonArray acts = data.getAsJsonArray("acts");
            for (int i = 0; i < acts.size(); i++) {
                JsonObject act = acts.get(i).getAsJsonObject();
                if (str(act, "post_id").equals(p.get("post_id")) && p.get("uid").equals(str(act, "uid"))) {
                    acts.remove(i);
                    return ok();
                }
            }
            return fail("no such activity: " + p.get("post_id"));
        }
        if (path.equals("/user/info")) {
            JsonObject u = find("users", "uid", p.get("phone_uid"));
            if (u == null) return fail("no such user: " + p.get("phone_uid"));
            JsonObject r = u.deepCopy();
            r.remove("pindao_ids");
            r.addProperty("ret", true);
            return r;
        }
        JsonObject user = find("users", "uid", p.get("uid"));
        if (user == null) return path.startsWith("/user/") || path.startsWith("/pindao/") || path.startsWith("/sns/")
                ? fail("no such user: " + p.get("uid")) : null;
        if (path.equals("/user/status_all")) return status(user);
        if (path.equals("/pindao/news") || path.equals("/pindao/user_list")) return list(channels(user, true));
        if (path.equals("/pindao/recommend")) return list(channels(user, false));
        if (path.equals("/pindao/upload")) {
            JsonArray ids = new JsonArray();
            for (String id : p.get("ids").split(",")) {
                if (id.trim().length() == 0) continue;
                ids.add(id.trim());
            }
            user.add("pindao_ids", ids);
            return ok();
        }
        if (path.equals("/sns/good_friends")) return page(friends(user, 0), p);
        if (path.equals("/sns/net_friends")) return page(friends(user, 1), p);
        if (path.equals("/sns/unknown_friends")) return page(friends(user, 2), p);
        if (path.equals("/sns/msgs")) {
            List<JsonObject> msgs = new ArrayList<JsonObject>();
            for (JsonObject m : all("msgs")) {
                if (str(user, "uid").equals(str(m, "to_uid")) || str(user, "uid").equals(str(m, "from_uid"))) {
                    JsonObject o = m.deepCopy();
                    JsonObject from = find("users", "uid", str(m, "from_uid"));
                    o.addProperty("user_name", str(from, "user_name"));
                    o.addProperty("img_id", str(from, "img_id"));
                    msgs.add(o);
                }
            }
            return page(sort(msgs, "create_time", -1), p);
        }
        if (path.equals("/sns/nearby")) return page(nearby(user, p), p);
        return null;
    }

    /** A post list, newest or most read first, of one channel (kindId) or all, filtered by the flag bits if given. */
    private JsonObject posts(Map<String, String> p, String sortKey, String kindId, boolean withImgs) {
        int flag = intParam(p, "flag", 0);
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject post : all("posts")) {
            if ((kindId == null || kindId.equals(str(post, "kind_id"))) && (flag == 0 || (post.get("flag").getAsInt() & flag) != 0)
                    && (!withImgs || post.getAsJsonObject("imgs").size() > 0)) {
                items.add(post);
            }
        }
        JsonObject r = page(simple(items, sortKey), p);
        if (r.get("ret").getAsBoolean()) {
            JsonArray flags = new JsonArray();
            for (JsonObject f : all("flags")) {
                for (JsonElement e : r.getAsJsonArray("list")) {
                    if (e.getAsJsonObject().get("flag").getAsInt() == f.get("flag").getAsInt()) {
                        flags.add(f);
                        break;
                    }
                }
            }
            r.add("act_flag", flags);
        }
        return r;
    }

    /** List copies without content, with owner_name and img_id (the owner's head) and bbs_kind (the channel's title), sorted. */
    private List<JsonObject> simple(List<JsonObject> items, String sortKey) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject item : items) {
            JsonObject o = item.deepCopy();
            o.remove("content");
            JsonObject owner = find("users", "uid", str(item, "uid"));
            o.addProperty("owner_name", str(owner, "user_name"));
            o.addProperty("img_id", str(owner, "img_id"));
            if (item.has("kind_id")) o.addProperty("bbs_kind", str(find("pindao", "id", str(item, "kind_id")), "title"));
            out.add(o);
        }
        return sort(out, sortKey, -1);
    }

    /** The user's channels in their order (mine), or the channels the user doesn't follow. */
    private List<JsonObject> channels(JsonObject user, boolean mine) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : user.getAsJsonArray("pindao_ids")) ids.add(e.getAsString());
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (mine) {
            for (String id : ids) out.add(channel(find("pindao", "id", id)));
        } else {
            for (JsonObject ch : all("pindao")) if (!ids.contains(str(ch, "id"))) out.add(channel(ch));
        }
        return out;
    }

    /** A channel with post_num and last_post (a JSON string of its newest post) counted from the posts. */
    private JsonObject channel(JsonObject ch) {
        JsonObject o = ch.deepCopy();
        JsonObject last = null;
        int n = 0;
        for (JsonObject post : all("posts")) {
            if (str(ch, "id").equals(str(post, "kind_id"))) {
                n++;
                if (last == null || post.get("create_time").getAsLong() > last.get("create_time").getAsLong()) last = post;
            }
        }
        o.addProperty("post_num", "" + n);
        JsonObject lastPost = new JsonObject();
        if (last != null) {
            lastPost.addProperty("post_id", str(last, "post_id"));
            lastPost.addProperty("subject", str(last, "subject"));
            lastPost.addProperty("create_time", last.get("create_time").getAsLong());
        }
        o.addProperty("last_post", last == null ? "" : GSON.toJson(lastPost));
        return o;
    }

    private JsonObject status(JsonObject user) {
        JsonObject r = ok();
        r.addProperty("app_ver", user.get("app_ver").getAsInt());
        r.addProperty("freq_cnt", user.get("freq_cnt").getAsInt());
        int unread = 0;
        for (JsonObject m : all("msgs")) {
            if (str(user, "uid").equals(str(m, "to_uid")) && !m.get("read").getAsBoolean()) unread++;
        }
        r.addProperty("umsg_new", unread);
        int news = 0;
        for (JsonObject ch : channels(user, true)) if (!str(ch, "cur_post_num").equals("0")) news++;
        r.addProperty("pd_new", news);
        return r;
    }

    /** The user's friends of one group (0 good, 1 net, 2 unknown) with their user fields. */
    private List<JsonObject> friends(JsonObject user, int group) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : all("friends")) {
            if (str(user, "uid").equals(str(f, "uid")) && f.get("group").getAsInt() == group) {
                JsonObject o = person(find("users", "uid", str(f, "fuid")));
                o.addProperty("group", group);
                out.add(o);
            }
        }
        return out;
    }

    /** Other users with a location, nearest first; distance in metres from the request's gps_lng/gps_lat or the user's own. */
    private List<JsonObject> nearby(JsonObject user, Map<String, String> p) {
        double lng = Double.parseDouble(p.get("gps_lng") != null && p.get("gps_lng").matches("-?[0-9.]+") ? p.get("gps_lng") : str(user, "gps_lng"));
        double lat = Double.parseDouble(p.get("gps_lat") != null && p.get("gps_lat").matches("-?[0-9.]+") ? p.get("gps_lat") : str(user, "gps_lat"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject u : all("users")) {
            if (u == user || !u.has("gps_lng")) continue;
            double la = Math.toRadians(Double.parseDouble(str(u, "gps_lat"))), lb = Math.toRadians(lat);
            double h = Math.pow(Math.sin((la - lb) / 2), 2) + Math.cos(la) * Math.cos(lb)
                    * Math.pow(Math.sin(Math.toRadians(Double.parseDouble(str(u, "gps_lng")) - lng) / 2), 2);
            JsonObject o = person(u);
            o.addProperty("loc_addr", str(u, "loc_addr"));
            o.addProperty("distance", Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
            out.add(o);
        }
        return sort(out, "distance", 1);
    }

    private static JsonObject person(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("user_name", str(u, "user_name"));
        o.addProperty("img_id", str(u, "img_id"));
        return o;
    }

    /** /img/ID or /img/ID/W/H: an uploaded image as stored, else a solid PNG coloured from the id's hash (100x100 by default). */
    private void image(HttpExchange ex, String[] seg) throws IOException {
        String id = seg[1];
        if (uploads.containsKey(id)) {
            send(ex, 200, uploadTypes.get(id), uploads.get(id));
            return;
        }
        int w = seg.length > 3 ? Integer.parseInt(seg[2]) : 100, h = seg.length > 3 ? Integer.parseInt(seg[3]) : 100;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(id.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    /** Stores the file part of a multipart body under a new id; type=user makes it uid's head. */
    private JsonObject upload(byte[] body, String type, Map<String, String> p) throws IOException {
        byte[] img = null;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes("ISO-8859-1");
        for (int pos = indexOf(body, boundary, 0), next; pos >= 0; pos = next) {
            next = indexOf(body, boundary, pos + boundary.length);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), pos);
            if (new String(body, pos, headEnd - pos, "UTF-8").contains("filename=")) {
                img = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            }
        }
        if (img == null || img.length == 0) return fail("no image");
        String id = "up" + (uploads.size() + 1);
        String imgType = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(img));
        uploads.put(id, img);
        uploadTypes.put(id, imgType == null ? "application/octet-stream" : imgType);
        JsonObject user = "user".equals(p.get("type")) ? find("users", "uid", p.get("uid")) : null;
        if (user != null) user.addProperty("img_id", id);
        JsonObject r = ok();
        r.addProperty("img_id", id);
        return r;
    }

    private void postPage(HttpExchange ex, String id) throws IOException {
        JsonObject post = find("posts", "post_id", id);
        if (post == null) post = find("acts", "post_id", id);
        if (post == null) post = find("audios", "post_id", id);
        if (post == null) {
            html(ex, 404, "帖子不存在", "<p>帖子不存在：" + esc(id) + "</p>");
            return;
        }
        JsonObject info = simple(Collections.singletonList(post), "create_time").get(0);
        StringBuilder sb = new StringBuilder("<h1>" + esc(str(post, "subject")) + "</h1><p>" + esc(str(info, "owner_name")));
        if (info.has("bbs_kind")) sb.append(" · ").append(esc(str(info, "bbs_kind")));
        sb.append(" · ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(post.get("create_time").getAsLong() * 1000)));
        sb.append(" · 阅读 ").append(post.get("read_num").getAsInt()).append("</p>");
        if (post.has("imgs")) {
            for (Map.Entry<String, JsonElement> e : post.getAsJsonObject("imgs").entrySet()) {
                JsonObject wh = e.getValue().getAsJsonObject();
                sb.append("<p><img src=\"/img/").append(esc(e.getKey())).append('/').append(wh.get("w")).append('/').append(wh.get("h"))
                        .append("\" width=\"").append(wh.get("w")).append("\" height=\"").append(wh.get("h")).append("\"></p>");
            }
        }
        if (post.has("content")) sb.append("<p>").append(esc(str(post, "content"))).append("</p>");
        html(ex, 200, str(post, "subject"), sb.toString());
    }

    /** A page of items by begin/plen, index/size or begin/len (offset and count; default 0 and 10). */
    private static JsonObject page(List<JsonObject> items, Map<String, String> p) {
        int from = intParam(p, "begin", intParam(p, "index", 0));
        int count = intParam(p, "plen", intParam(p, "size", intParam(p, "len", 10)));
        if (from >= items.size()) {
            JsonObject r = fail("没有更多数据了");
            r.addProperty("not_have", true);
            return r;
        }
        return list(items.subList(from, Math.min(items.size(), from + count)));
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonObject r = ok();
        JsonArray list = new JsonArray();
        for (JsonObject o : items) list.add(o);
        r.add("list", list);
        return r;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("ret", true);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", false);
        r.addProperty("msg", msg);
        return r;
    }

    private List<JsonObject> all(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject o : all(key)) if (str(o, field).equals(value)) return o;
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Sorts by a numeric field: sign 1 ascending, -1 descending. */
    private static List<JsonObject> sort(List<JsonObject> items, final String key, final int sign) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return sign * Long.compare(a.get(key).getAsLong(), b.get(key).getAsLong());
            }
        });
        return items;
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        return v == null || v.trim().length() == 0 ? def : Integer.parseInt(v.trim());
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null) return;
        for (String pair : form.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void html(HttpExchange ex, int code, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        send(ex, code, "text/html; charset=utf-8", page.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
