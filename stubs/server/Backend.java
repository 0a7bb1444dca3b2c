// Stand-in for the app's backend server (HTTP, in memory).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import javax.imageio.ImageIO;

public class Backend {
    public static class User {
        public String id, accessKey, token, baseKey, nickname, avatar, inviteCode, inviter, wxCode;
        public int todayAmount, goldAmount = 100, calorie, stepTime;
        public double distance;
        public final Set<Integer> claimed = new HashSet<>();
    }

    public static class Ad {
        public String pos, posId;
        public int channel, type;

        public Ad(String pos, int channel, int type, String posId) {
            this.pos = pos; this.channel = channel; this.type = type; this.posId = posId;
        }
    }

    public record Perm(String userId, String type) {}

    static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) { super(msg); this.code = code; }
    }

    public final Map<String, User> usersById = new HashMap<>(), usersByKey = new HashMap<>(),
            usersByToken = new HashMap<>(), usersByCode = new HashMap<>();
    public final List<Ad> ads = new ArrayList<>(List.of(new Ad("me", 1, 2, "me01"),
            new Ad("reward", 1, 1, "rw01"), new Ad("double", 1, 1, "db01"), new Ad("splash", 1, 3, "sp01")));
    public final Map<Integer, Integer> taskGold = new HashMap<>();
    public final Set<String> refusedCodes = new HashSet<>();
    public final List<Perm> permissionReports = new ArrayList<>();
    public final Map<String, Integer> newsCount = new HashMap<>();
    public int hotTime = 30, defaultGold = 10, calendarReports, avatarColor = 0x3366CC, bgColor = 0xFFCC33, newsPage = 4;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private int seq = 1000;

    public static Backend start() {
        System.setProperty("java.awt.headless", "true");
        try {
            Backend b = new Backend();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            b.server.createContext("/", b::handle);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() { return "http://localhost:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    public String inviteCode(String accessKey) { return usersByKey.get(accessKey).inviteCode; }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = ex.getRequestURI().getPath().substring(1);
        int code = 200;
        Object out;
        try {
            if (path.equals("img/avatar.png") || path.equals("img/bg.png")) {
                send(ex, 200, "image/png", png(path.equals("img/bg.png")));
                return;
            }
            if (path.endsWith(".apk")) { send(ex, 200, "application/vnd.android.package-archive", path.getBytes()); return; }
            out = route(path, p);
        } catch (RuntimeException e) {
            code = e instanceof Err r ? r.code : 400;
            out = Map.of("message", String.valueOf(e.getMessage()));
        }
        send(ex, code, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String path, Map<String, String> p) {
        if (path.equals("accessKey")) return Map.of("accessKey", newUser().accessKey);
        if (path.equals("login")) return login(p);
        if (path.equals("conf")) return Map.of("hotTime", hotTime);
        User u = usersByToken.get(String.valueOf(p.get("token")));
        if (u == null) u = usersByKey.get(String.valueOf(p.get("accessKey")));
        if (u == null) throw new Err(401, "unknown user");
        int task = p.containsKey("taskId") ? Integer.parseInt(p.get("taskId")) : 0;
        switch (path) {
            case "ad/infos": return ads;
            case "account": return Map.of("userId", u.id, "nickName", u.nickname, "photoUrl", Objects.toString(u.avatar, ""),
                    "todayAmount", u.todayAmount, "goldAmount", u.goldAmount, "calorie", u.calorie,
                    "distance", u.distance, "stepTime", u.stepTime);
            case "invite/bind": {
                User i = usersByCode.get(String.valueOf(p.get("code")));
                if (i == null) throw new Err(400, "邀请码不存在");
                if (i == u) throw new Err(400, "不能填写自己的邀请码");
                if (u.inviter != null) throw new Err(400, "已经绑定过邀请码");
                u.inviter = i.id;
                return i.nickname;
            }
            case "invite/info": return Map.of("invite", List.of(Map.of("imgurl", baseUrl() + "img/bg.png",
                    "shareUrl", baseUrl() + "invite.html?code=" + u.inviteCode)));
            case "task/claim": {
                if (!u.claimed.add(task)) return Map.of("result", 0);
                int g = taskGold.getOrDefault(task, defaultGold);
                u.goldAmount += g;
                u.todayAmount += g;
                return Map.of("result", g);
            }
            case "task/check": return Map.of("taskId", task, "claimed", u.claimed.contains(task));
            case "task/calendar": calendarReports++; return "ok";
            case "permission/report": permissionReports.add(new Perm(u.id, p.get("type"))); return Map.of("result", true);
            case "news": {
                String ch = p.getOrDefault("channelId", "");
                int n = newsCount.merge(ch, newsPage, Integer::sum);
                List<Map<String, String>> l = new ArrayList<>();
                for (int i = n - newsPage + 1; i <= n; i++) l.add(Map.of("id", ch + "-" + i, "title", "news " + i));
                return l;
            }
            default: throw new Err(404, "not found");
        }
    }

    private Object login(Map<String, String> p) {
        String c = p.getOrDefault("code", "");
        if (c.isEmpty() || refusedCodes.contains(c)) throw new Err(400, "login refused");
        User u = usersById.values().stream().filter(x -> c.equals(x.wxCode)).findFirst().orElse(null);
        if (u == null) {
            u = usersByKey.get(String.valueOf(p.get("accessKey")));
            if (u == null || u.wxCode != null) u = newUser();
            u.wxCode = c;
            u.token = "tk" + u.id + "-" + UUID.randomUUID();
            u.baseKey = "bk" + u.id;
            u.nickname = "wx_" + c;
            u.avatar = baseUrl() + "img/avatar.png";
            usersByToken.put(u.token, u);
        }
        return Map.of("token", u.token, "baseKey", u.baseKey, "id", u.id, "nickname", u.nickname, "avatar", u.avatar);
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(++seq);
        u.accessKey = "ak" + u.id + "-" + UUID.randomUUID();
        u.nickname = "guest" + u.id;
        u.inviteCode = "IC" + u.id;
        usersById.put(u.id, u);
        usersByKey.put(u.accessKey, u);
        usersByCode.put(u.inviteCode, u);
        return u;
    }

    private byte[] png(boolean bg) throws IOException {
        int w = bg ? 375 : 100, h = bg ? 667 : 100;
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) im.setRGB(i % w, i / w, bg ? bgColor : avatarColor);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
}
