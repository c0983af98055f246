// Stand-in for the three ad/analytics servers the SDKs talk to (MelteFen, Mobi, NeoRecode): one plain
// HTTP server on 127.0.0.1 (port chosen at start) that answers each path with JSON of the shape the
// project's parsers read, and keeps every request it got so that a run can show what was sent.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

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

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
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

    private void mobi() {
    }
}
