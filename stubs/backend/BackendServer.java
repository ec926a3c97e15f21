/*
 * Stand-in for the app's backend (the four *.example hosts are one server): a small HTTP server on
 * loopback answering every path the app calls with the app's reply shape
 * {"code":2000,"msg":...,"data":...}, or another code and a msg. Each answer is computed from an
 * in-memory state loaded from seed.json beside this file, and every action changes that state.
 * Paths are matched without regard to case, after the API prefix. Each area's paths are in its
 * own *Api class.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer implements HttpHandler {

    /** One path's answer: the reply's data, computed from the state and the request's params. */
    public interface Route {
        Object answer(Map<String, String> p) throws Fault;
    }

    /** A reply with another code than 2000. */
    public static class Fault extends Exception {
        final int code;

        public Fault(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    public final JSONObject state;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            state = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        ArticleApi.register(this);
        AreaApi.register(this);
        GroupApi.register(this);
        MemberApi.register(this);
        CreateGroupApi.register(this);
        OrderApi.register(this);
        FeedbackApi.register(this);
        StockApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    /** Starts a server on the given loopback port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The value for the "api.host" setting. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** The param, or a fault when it is missing or empty. */
    public static String need(Map<String, String> p, String key) throws Fault {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fault(4001, "缺少参数 " + key);
        }
        return v;
    }

    /** The element of the array whose "id" is id, or a fault. */
    public static JSONObject byId(JSONArray list, String id, String what) throws Fault {
        return byKey(list, "id", id, what);
    }

    /** The element of the array whose key is value, or a fault. */
    public static JSONObject byKey(JSONArray list, String key, String value, String what) throws Fault {
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        throw new Fault(4004, what + "不存在：" + value);
    }

    public JSONObject user(String uid) throws Fault {
        return byId(state.getJSONArray("users"), uid, "用户");
    }

    public JSONObject group(String gid) throws Fault {
        return byId(state.getJSONArray("groups"), gid, "群组");
    }

    /** The group of param gid, or a fault when param uid is not one of its members. */
    public JSONObject memberGroup(Map<String, String> p) throws Fault {
        JSONObject g = group(need(p, "gid"));
        if (!g.getJSONArray("members").contains(need(p, "uid"))) {
            throw new Fault(4003, "不是本群成员");
        }
        return g;
    }

    /** Appends a line to the group's log (the feedback screen's log). */
    public void log(String gid, String line) {
        JSONObject logs = state.getJSONObject("logs");
        if (logs.getJSONArray(gid) == null) {
            logs.put(gid, new JSONArray());
        }
        logs.getJSONArray(gid).add(line);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (ex.getRequestURI().getRawQuery() != null) {
            form = ex.getRequestURI().getRawQuery() + "&" + form;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = ex.getRequestURI().getPath().toLowerCase();
        String prefix = com.dalravia.common.Config.PREFIX.toLowerCase();
        if (path.startsWith(prefix)) {
            path = path.substring(prefix.length());
        }
        JSONObject reply = new JSONObject(true);
        Route route = routes.get(path);
        if (route == null) {
            reply.put("code", 4040);
            reply.put("msg", "没有这个接口：" + path);
        } else {
            try {
                Object data;
                synchronized (state) {
                    data = route.answer(p);
                }
                reply.put("code", 2000);
                reply.put("msg", "成功");
                reply.put("data", data == null ? new JSONObject() : data);
            } catch (Fault f) {
                reply.put("code", f.code);
                reply.put("msg", f.getMessage());
            }
        }
        byte[] body = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
