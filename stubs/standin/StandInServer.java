// Stand-in for the three ad/analytics servers the SDKs talk to (MelteFen, Mobi, NeoRecode): one plain
// HTTP server on 127.0.0.1 (port chosen at start) that answers each path with JSON of the shape the
// project's parsers read, and keeps every request it got so that a run can show what was sent.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public class StandInServer {

    /** One request as received: its path and body. */
    public static class Request {
        public final String path;
        public final String body;

        Request(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** When set, JSON answers are gzip-compressed for a client that asks for gzip, as many servers do. */
    public volatile boolean gzip;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        neoRecode();
        melteFen();
        mobi();
        server.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Bodies of the requests received on a path, oldest first. */
    public List<String> bodies(String path) {
        List<String> bodies = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.path.equals(path)) {
                    bodies.add(request.body);
                }
            }
        }
        return bodies;
    }

    /** Answers a path with what the handler makes of the request body. */
    private void answer(String path, Function<String, String> handler) {
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new Request(exchange.getRequestURI().getPath(), body));
            System.out.println("[stand-in server] " + exchange.getRequestURI() + " " + body);
            reply(exchange, handler.apply(body));
        });
    }

    private void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        if (gzip && String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(bytes);
            }
            bytes = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject ok(Object result) {
        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("message", "ok");
        if (result != null) {
            json.put("result", result);
        }
        return json;
    }

    // ---- NeoRecode: behaviour rules, activation/retention, burying point, online time ----

    /** Event names the behaviour list reports (status 1); any other name has status 2. */
    public static final String[] NEO_REPORTED_EVENTS = {"event_7", "event_9", "event_10", "event_11", "event_12"};

    private void neoRecode() {
        answer("/api/behavior/getlist", body -> {
            JSONArray rules = new JSONArray();
            for (String event : NEO_REPORTED_EVENTS) {
                rules.add(neoRule(rules.size() + 1, event, 1));
            }
            rules.add(neoRule(rules.size() + 1, "event_off", 2));
            return ok(rules).toJSONString();
        });
        Function<String, String> init = body -> {
            JSONObject result = new JSONObject();
            result.put("sameday", "1");
            result.put("send", "1");
            result.put("token", "neo-" + Integer.toHexString(body.hashCode()));
            result.put("effectiveTime", "86400");
            result.put("interfaceUrl", url());
            result.put("reportUrl", url());
            result.put("isdebug", "1");
            return ok(result).toJSONString();
        };
        answer("/api/client/activation", init);
        answer("/api/client/retention", init);
        answer("/api/burying/point", body -> ok(null).toJSONString());
        answer("/api/online/onlineTime", body -> ok(null).toJSONString());
    }

    private static JSONObject neoRule(int id, String event, int status) {
        JSONObject rule = new JSONObject();
        rule.put("id", id);
        rule.put("behavior", event);
        rule.put("behaviorid", event);
        rule.put("productid", "1");
        rule.put("productName", "gzbfb");
        rule.put("status", status);
        return rule;
    }

    // ---- MelteFen: /api/init, /api/getsense, /api/report, /api/wrong ----

    /** The app id whose activation the MelteFen server refuses (code 403). */
    public static final String MELTEFEN_REFUSED_APP = "refused-app";
    /** The TopOn app id and key the MelteFen activation hands out (network id 8). */
    public static final String MELTEFEN_TOPON_APP = "topon-app";

    private void melteFen() {
        java.util.Set<String> tokens = Collections.synchronizedSet(new java.util.HashSet<>());
        String sameday = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        answer("/api/init", body -> {
            String appId = JSONObject.parseObject(body).getJSONObject("applicationInformation").getString("appid");
            if (MELTEFEN_REFUSED_APP.equals(appId)) {
                JSONObject refused = new JSONObject();
                refused.put("code", 403);
                refused.put("message", "app refused");
                return refused.toJSONString();
            }
            String token = "mf-" + appId + "-" + tokens.size();
            tokens.add(token);
            JSONObject topOn = new JSONObject();
            topOn.put("adSdkId", 8);
            topOn.put("sdkInitId", MELTEFEN_TOPON_APP);
            topOn.put("sdkInitKey", "topon-key");
            JSONArray sdkList = new JSONArray();
            sdkList.add(topOn);
            JSONObject result = new JSONObject();
            result.put("interfaceUrl", url());
            result.put("reportUrl", url());
            result.put("token", token);
            result.put("show", true);
            result.put("sameday", sameday);
            result.put("logShow", 1);
            result.put("sdkList", sdkList);
            return ok(result).toJSONString();
        });
        // One TopOn source per placement; a token the server did not issue is overdue (401).
        answer("/api/getsense", body -> {
            JSONObject request = JSONObject.parseObject(body);
            if (!tokens.contains(request.getString("token"))) {
                JSONObject overdue = new JSONObject();
                overdue.put("code", 401);
                overdue.put("message", "token overdue");
                return overdue.toJSONString();
            }
            String senseId = request.getString("adsenseid");
            JSONObject source = new JSONObject();
            source.put("adSdkId", 8);
            source.put("coreId", "placement-" + senseId);
            source.put("coreId2", "");
            source.put("coreKey", "");
            source.put("sourceId", "source-" + senseId);
            source.put("frequency", 10);
            JSONArray instructions = new JSONArray();
            instructions.add(source);
            JSONObject result = new JSONObject();
            result.put("adsenseid", senseId);
            result.put("groupid", "group-" + senseId);
            result.put("sameday", sameday);
            result.put("instructions", instructions);
            return ok(result).toJSONString();
        });
        answer("/api/report", body -> ok(null).toJSONString());
        answer("/api/wrong", body -> ok(null).toJSONString());
    }

    // ---- Mobi: /rocad-api/neomobi/api/init, /getAdsense, /report, ad images and videos ----

    /** The Mobi app id the stand-in refuses to activate. */
    public static final String MOBI_REFUSED_APP = "mobi-refused";
    /** Paths of the Mobi ad files, served from the bytes made at start. */
    public static final String MOBI_IMAGE = "/mobi/ad.png";
    public static final String MOBI_VIDEO = "/mobi/ad.mp4";
    public static final String MOBI_PAGE = "/mobi/page.html";

    private void mobi() {
        String api = "/rocad-api/neomobi/api";
        answer(api + "/init", body -> {
            JSONObject app = JSONObject.parseObject(body).getJSONObject("applicationInformation");
            if (MOBI_REFUSED_APP.equals(app.getString("appid"))) {
                JSONObject refused = new JSONObject();
                refused.put("code", 403);
                refused.put("message", "app not activated");
                return refused.toJSONString();
            }
            JSONObject result = new JSONObject();
            result.put("sameday", "20261212");
            result.put("send", "1");
            result.put("token", "mobi-" + Integer.toHexString(body.hashCode()));
            result.put("effectiveTime", "86400");
            result.put("interfaceUrl", url());
            result.put("reportUrl", url());
            result.put("isdebug", "1");
            result.put("adsenseGropsList", new JSONArray());
            return ok(result).toJSONString();
        });
        // Two ads of the asked type for the asked placement: the first opens a page, the second
        // offers an APK download.
        answer(api + "/getAdsense", body -> {
            JSONObject app = JSONObject.parseObject(body).getJSONObject("applicationInformation");
            String senseId = app.getJSONArray("adsensePositionId").getString(0);
            int type = app.getIntValue("adAenseType");
            JSONArray ads = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                JSONObject ad = new JSONObject();
                ad.put("id", senseId + "-" + type + "-" + i);
                ad.put("adclickType", i == 1 ? "2" : "1");
                ad.put("adtitile", "Ad " + i);
                ad.put("addescribe", "Stand-in ad " + i + " of type " + type);
                ad.put("adimageUrl", url() + MOBI_IMAGE);
                ad.put("iocUrl", url() + MOBI_IMAGE);
                ad.put("vedioUrl", url() + MOBI_VIDEO);
                ad.put("adreturnUrl", url() + MOBI_PAGE);
                ad.put("addownUrl", url() + "/mobi/app.apk");
                ad.put("adsensePosition", String.valueOf(type));
                ad.put("sourceId", "src-" + i);
                ad.put("planId", "plan-" + i);
                ad.put("putType", "1");
                ad.put("putPrice", "0.5");
                ad.put("playerTimes", 1);
                ads.add(ad);
            }
            JSONObject group = new JSONObject();
            group.put("adsenseid", senseId);
            group.put("adsensePosition", type);
            group.put("adsensesList", ads);
            JSONObject result = new JSONObject();
            result.put("adsenseGrop", new JSONArray(Collections.singletonList(group)));
            return ok(result).toJSONString();
        });
        answer(api + "/report", body -> ok(null).toJSONString());
        serve(MOBI_IMAGE, "image/png", mobiImage());
        // No decoder runs under Robolectric, so any bytes stand for the video (and the APK).
        byte[] video = new byte[16 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        serve(MOBI_VIDEO, "video/mp4", video);
        serve("/mobi/app.apk", "application/vnd.android.package-archive", video);
        serve(MOBI_PAGE, "text/html;charset=utf-8", "<html><body><h1>Stand-in ad page</h1></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** Serves fixed bytes on a path (GET), counting the request like the others. */
    private void serve(String path, String type, byte[] bytes) {
        server.createContext(path, exchange -> {
            requests.add(new Request(exchange.getRequestURI().getPath(), ""));
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** A 64x32 PNG: one solid orange rectangle, made here so no image file ships. */
    private static byte[] mobiImage() {
        int w = 64;
        int h = 32;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            rows.write(0);
            for (int x = 0; x < w; x++) {
                rows.write(255);
                rows.write(136);
                rows.write(0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        pngChunk(png, "IHDR", header.array());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(rows.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pngChunk(png, "IDAT", deflated.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(name);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
