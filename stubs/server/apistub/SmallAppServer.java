// Stand-in for the maker's API server (smallapp.php), which can't be had here: a small HTTP server in the
// test JVM that answers the SDK's model/action calls from the shipped smallapp.json and keeps what is
// posted. Sign-in is a plain stand-in (any shipped user with the right password gets a fresh token).
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SmallAppServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    // 纯色图片地址：/pic/<宽>x<高>/<rrggbb>.png
    private static final Pattern PIC = Pattern.compile("/pic/([1-9]\\d{0,2})x([1-9]\\d{0,2})/([0-9a-f]{6})\\.png");

    private final HttpServer server;
    private final String apiPath;
    private final JsonObject data;
    private final JsonArray pictures = new JsonArray();
    private final JsonArray notes = new JsonArray();
    private final JsonArray signs = new JsonArray();
    private final JsonArray diaries = new JsonArray();
    private final Map<String, List<Map<String, Object>>> received = new HashMap<>();

    private SmallAppServer(URI host) throws IOException {
        int port = host.getPort() < 0 ? 80 : host.getPort();
        String base = "http://127.0.0.1:" + port;
        apiPath = host.getPath();
        try (InputStream in = SmallAppServer.class.getResourceAsStream("/smallapp.json")) {
            String json = new String(in.readAllBytes(), UTF_8).replace("${base}", base);
            data = JsonParser.parseString(json).getAsJsonObject();
        }
        makePictures(base);
        server = HttpServer.create();
        server.bind(new InetSocketAddress("127.0.0.1", port), 16);
        server.createContext("/", this::handle);
        server.start();
    }

    /** hostUrl 即 SDK 的地址，如 http://127.0.0.1:18765/smallapp.php */
    public static SmallAppServer start(String hostUrl) {
        try {
            return new SmallAppServer(URI.create(hostUrl));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** 收到的 checkadd / checkfailed / adddiary：文本字段加 "photos"（文件部分的名字） */
    public synchronized List<Map<String, Object>> received(String action) {
        return new ArrayList<>(received.getOrDefault(action, Collections.emptyList()));
    }

    private void makePictures(String base) {
        JsonObject spec = data.getAsJsonObject("pictures");
        JsonArray styles = spec.getAsJsonArray("styles");
        JsonArray sizes = spec.getAsJsonArray("sizes");
        for (int i = 0; i < spec.get("count").getAsInt(); i++) {
            JsonArray size = sizes.get(i % sizes.size()).getAsJsonArray();
            int w = size.get(0).getAsInt(), h = size.get(1).getAsInt();
            int rgb = Color.HSBtoRGB(i * 0.618034f, 0.55f, 0.85f) & 0xffffff;
            JsonObject p = new JsonObject();
            p.addProperty("pid", i + 1);
            p.addProperty("filename", String.format("%s/pic/%dx%d/%06x.png", base, w, h, rgb));
            p.addProperty("title", styles.get(i % styles.size()).getAsString() + " " + (i / styles.size() + 1));
            p.addProperty("width", w);
            p.addProperty("height", h);
            pictures.add(p);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = PIC.matcher(path);
        byte[] out = new byte[0];
        int code = 200;
        if (path.equals(apiPath)) {
            out = api(ex).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        } else if ("GET".equals(ex.getRequestMethod()) && m.matches()) {
            out = png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3), 16));
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            code = 404;
        }
        // 每个测试各起一个服务器，不让客户端留着旧连接
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private synchronized String api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        readParams(ex, p, files);
        JsonObject answer;
        try {
            answer = dispatch(p, files, "GET".equals(ex.getRequestMethod()));
        } catch (IllegalArgumentException e) {
            answer = new JsonObject();
            answer.addProperty("errorCode", 1);
            answer.addProperty("errorMsg", e.getMessage());
            answer.add("data", null);
            answer.addProperty("allRow", 0);
        }
        return GSON.toJson(answer);
    }

    private JsonObject dispatch(Map<String, String> p, Map<String, byte[]> files, boolean get) {
        String call = p.get("model") + "/" + p.get("action");
        switch (call) {
            case "images/list":
                return paged(pictures, p, "perPage", 30);
            case "recommendapp/list":
                return ok(data.get("apps"), data.getAsJsonArray("apps").size());
            case "login/login":
                return login(p);
            case "my/userinfo":
                for (JsonElement e : data.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject().deepCopy();
                    if (u.get("uid").getAsString().equals(p.get("uid"))) {
                        u.remove("pwd");
                        return ok(u, 0);
                    }
                }
                throw new IllegalArgumentException("用户不存在: uid=" + p.get("uid"));
            case "task/list":
                // GET（ProjectApi.getDate）要的是 DFYTestBean 的样子
                return get ? ok(data.get("dfy"), 0) : paged(data.getAsJsonArray("tasks"), p, "pagesize", 10);
            case "task/addrecord": {
                JsonObject note = new JsonObject();
                note.addProperty("zid", num(p, "zid"));
                note.addProperty("yid", knownYid(p));
                note.addProperty("task_mode", num(p, "task_mode"));
                note.addProperty("memo", p.get("memo"));
                note.addProperty("addtime", now());
                notes.add(note);
                return ok(new JsonPrimitive("ok"), 0);
            }
            case "task/memolist": {
                long yid = knownYid(p), zid = num(p, "zid"), mode = num(p, "task_mode");
                JsonArray found = new JsonArray();
                for (JsonElement e : notes) {
                    JsonObject n = e.getAsJsonObject();
                    if (n.get("yid").getAsLong() == yid && n.get("zid").getAsLong() == zid
                            && n.get("task_mode").getAsLong() == mode) {
                        found.add(n);
                    }
                }
                return paged(found, p, "pagesize", 10);
            }
            case "task/confirmtime": {
                JsonObject t = task(p);
                long stime = num(p, "stime"), ftime = num(p, "ftime");
                t.addProperty("stime", stime);
                t.addProperty("ftime", ftime);
                return ok(new JsonPrimitive("ok"), 0);
            }
            case "task/addsign": {
                JsonObject t = task(p);
                JsonObject sign = new JsonObject();
                sign.add("jid", t.get("jid"));
                sign.add("yid", t.get("yid"));
                sign.addProperty("status", num(p, "status"));
                sign.addProperty("yjindu", num(p, "yjindu"));
                sign.addProperty("memo", p.get("memo"));
                sign.addProperty("addtime", now());
                t.add("is_sign", sign.get("status"));
                signs.add(sign);
                return ok(new JsonPrimitive("ok"), 0);
            }
            case "task/listjldetail": {
                long jid = num(p, "jid"), isSign = num(p, "is_sign", -1);
                if (!hasTask("jid", jid)) {
                    throw new IllegalArgumentException("没有这个现场: jid=" + jid);
                }
                JsonArray found = new JsonArray();
                for (JsonElement e : signs) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.get("jid").getAsLong() == jid && (isSign != 0 && isSign != 1 || s.get("status").getAsLong() == isSign)) {
                        found.add(s);
                    }
                }
                return ok(found, found.size());
            }
            case "task/checkadd": {
                JsonObject t = task(p);
                t.addProperty("status", 1);
                t.addProperty("jpass", num(p, "yjindu"));
                return keep("checkadd", p, files);
            }
            case "task/checkfailed": {
                JsonObject t = task(p);
                t.addProperty("status", 2);
                if (p.containsKey("apply_stime") && p.containsKey("apply_ftime")) {
                    t.addProperty("apply_stime", num(p, "apply_stime"));
                    t.addProperty("apply_ftime", num(p, "apply_ftime"));
                }
                return keep("checkfailed", p, files);
            }
            case "task/adddiary": {
                JsonObject t = task(p);
                JsonObject diary = new JsonObject();
                diary.add("jid", t.get("jid"));
                diary.add("yid", t.get("yid"));
                diary.addProperty("gd_id", num(p, "gd_id"));
                diary.addProperty("yjindu", num(p, "yjindu"));
                diary.addProperty("content", p.get("content"));
                diary.addProperty("txt", p.get("txt"));
                diary.addProperty("imgnum", files.size());
                diary.addProperty("addtime", now());
                diaries.add(diary);
                t.addProperty("is_diary", 1);
                return keep("adddiary", p, files);
            }
            case "task/showdiary": {
                long yid = num(p, "yid"), gcjd = num(p, "gcjd");
                for (int i = diaries.size() - 1; i >= 0; i--) {
                    JsonObject d = diaries.get(i).getAsJsonObject();
                    if (d.get("yid").getAsLong() == yid && d.get("yjindu").getAsLong() == gcjd) {
                        return ok(d, 0);
                    }
                }
                throw new IllegalArgumentException("还没有这个进度的日记");
            }
            case "works/list": {
                // 给了且非空的 kind、space、style 才筛选
                JsonArray found = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("works")) {
                    boolean match = true;
                    for (String key : new String[]{"kind", "space", "style"}) {
                        String want = p.get(key);
                        match &= want == null || want.isEmpty() || want.equals(e.getAsJsonObject().get(key).getAsString());
                    }
                    if (match) {
                        found.add(e);
                    }
                }
                return paged(found, p, "pageSize", 40);
            }
            default:
                throw new IllegalArgumentException("未知的接口: " + call);
        }
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(p.get("username"))) {
                if (!u.get("pwd").getAsString().equals(p.get("pwd"))) {
                    throw new IllegalArgumentException("密码错误");
                }
                JsonObject info = new JsonObject();
                info.add("uid", u.get("uid"));
                info.addProperty("to8to_token", UUID.randomUUID().toString().replace("-", ""));
                return ok(info, 0);
            }
        }
        throw new IllegalArgumentException("用户不存在");
    }

    /** 按 jid 和 yid 找任务 */
    private JsonObject task(Map<String, String> p) {
        long jid = num(p, "jid"), yid = num(p, "yid");
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("jid").getAsLong() == jid && t.get("yid").getAsLong() == yid) {
                return t;
            }
        }
        throw new IllegalArgumentException("没有这个任务: jid=" + jid + ", yid=" + yid);
    }

    private boolean hasTask(String key, long value) {
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    private long knownYid(Map<String, String> p) {
        long yid = num(p, "yid");
        if (!hasTask("yid", yid)) {
            throw new IllegalArgumentException("没有这个业主: yid=" + yid);
        }
        return yid;
    }

    private JsonObject keep(String action, Map<String, String> p, Map<String, byte[]> files) {
        Map<String, Object> record = new LinkedHashMap<>(p);
        record.remove("model");
        record.remove("action");
        record.put("photos", new ArrayList<>(files.keySet()));
        received.computeIfAbsent(action, k -> new ArrayList<>()).add(record);
        return ok(new JsonPrimitive("ok"), 0);
    }

    /** page 从 1 起，0 也当第一页 */
    private static JsonObject paged(JsonArray all, Map<String, String> p, String sizeKey, int defaultSize) {
        int size = (int) num(p, sizeKey, defaultSize);
        int from = (int) (Math.max(1, num(p, "page", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return ok(page, all.size());
    }

    private static JsonObject ok(JsonElement data, int allRow) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.add("errorMsg", null);
        answer.add("data", data);
        answer.addProperty("allRow", allRow);
        return answer;
    }

    private static long num(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) {
            throw new IllegalArgumentException("缺少参数 " + key);
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数 " + key + " 不是数字: " + v);
        }
    }

    private static long num(Map<String, String> p, String key, long defaultValue) {
        return p.get(key) == null || p.get(key).isEmpty() ? defaultValue : num(p, key);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** 参数来自查询串、表单体或 multipart 体（有 filename 的部分是文件） */
    private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            decodeForm(query, p);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
        } else {
            decodeForm(new String(body, UTF_8), p);
        }
    }

    private static void decodeForm(String s, Map<String, String> p) {
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String raw = new String(body, ISO_8859_1); // 一字节一字符，下标与 body 对齐
        String delim = "--" + boundary;
        int pos = raw.indexOf(delim);
        while (pos >= 0 && !raw.startsWith("--", pos + delim.length())) {
            int start = pos + delim.length() + 2;
            int headEnd = raw.indexOf("\r\n\r\n", start);
            int next = raw.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(raw.substring(start, headEnd).getBytes(ISO_8859_1), UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attr(head, "name");
            if (attr(head, "filename") != null) {
                files.put(name, content);
            } else {
                p.put(name, new String(content, UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
