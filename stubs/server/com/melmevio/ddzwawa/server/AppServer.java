// Stand-in for the app's server: the "aiwawa" domain that ApiService and LogApi talk to. An okhttp
// MockWebServer on 127.0.0.1 (free port) whose Dispatcher answers every path of those two interfaces
// from state kept in memory (users, sessions, coins, addresses, bag, orders, records) and from
// seed.json beside this file (rooms, banners, recharge offers, notices, winners, sign-in rewards,
// web pages). The SMS code it issues is printed to System.out, standing in for the SMS.
package com.melmevio.ddzwawa.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Okio;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The server stand-in. {@link #start()} returns the base URL to give the app (system property
 * {@code domain.aiwawa}); the other public methods let a test read or steer the state.
 */
public class AppServer {

    /** Anything with a string id that a request can name. */
    public abstract static class Entry {
        public String id;
    }

    /** An account, found by phone or by WeChat openid. Lists are newest first. */
    public static class User {
        public int id;
        public String phone, openid, nickname, avatar = "", pushToken, room;
        public int coins;
        public long roomSince;
        public final long created = System.currentTimeMillis();
        public Map<String, String> profile = new HashMap<>();
        public final List<Doll> bag = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Fetch> fetches = new ArrayList<>();
        public final List<JsonObject> bills = new ArrayList<>();
        public final List<JsonObject> notices = new ArrayList<>();
        public final List<JsonObject> recharges = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
        public final Map<String, LocalDate> signs = new LinkedHashMap<>();
        public final Set<String> rewarded = new HashSet<>();
        public int noticesSeen;
        public byte[] avatarBytes;
    }

    public static class Address extends Entry {
        public String consignee, mobile, province_id, city_id, district_id, address_detail, is_default = "0";
    }

    public static class Doll extends Entry {
        public String product_name, product_pic, price, count = "1", created_at, room_no;
    }

    /** A game: charged when /order/player issues its id; status "1" caught, "2" not caught. */
    public static class Fetch extends Entry {
        public String product_name, price, product_pic, created_at, status = "2", room_no;
        public transient boolean reported;
    }

    /** An order of dolls from the bag; status "0" to ship, "1" shipped, "2" received. */
    public static class Order extends Entry {
        public String order_no, status = "0", consignee, mobile, address, remark, logistics_no = "",
                logistics_fee, logistics_id = "", created_at;
        public final List<JsonObject> details = new ArrayList<>();
    }

    /** A refused request: answered with this code and message. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request with its parameters (query, form fields) and the session's user, if any. */
    private static class Req {
        String method, path, type;
        byte[] body;
        User user;
        final Map<String, List<String>> params = new LinkedHashMap<>();

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.get(0) == null ? "" : v.get(0).trim();
        }
    }

    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final List<JsonObject> winners = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private JsonObject seed, config;
    private String base, captcha = "";
    private int nextId = 100, nextUser = 10000;
    private long winnersTime = System.currentTimeMillis();

    /** Starts on a free port of 127.0.0.1; returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public synchronized String start() throws IOException {
        MOCK_LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
        InputStream in = AppServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/com/melmevio/ddzwawa/server/seed.json");
        }
        seed = new JsonParser().parse(new String(read(in), UTF_8).replace("{base}", base)).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        for (JsonElement w : seed.getAsJsonArray("winners")) {
            winners.add(w.getAsJsonObject());
        }
        System.out.println("[server] stand-in for the app's server listening at " + base + "/");
        return base + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The last SMS code issued for this phone, or null. */
    public synchronized String smsCode(String phone) {
        String[] issued = sms.get(phone);
        return issued == null ? null : issued[0];
    }

    /** The text of the last picture captcha issued ("" when none is pending). */
    public synchronized String captcha() {
        return captcha;
    }

    /** The user with this phone number or WeChat openid, or null. */
    public synchronized User user(String phoneOrOpenid) {
        User u = users.get(phoneOrOpenid);
        return u != null ? u : users.get("wx:" + phoneOrOpenid);
    }

    /** Every request received, as "METHOD /path?query body". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Sets a config option of seed.json, e.g. set("skin", 2), set("captcha", true), set("latest_version", "1.5.0"). */
    public synchronized void set(String option, Object value) {
        config.add(option, gson.toJsonTree(value));
    }

    /** Puts the doll of a room into the user's bag, as a caught game does. */
    public synchronized Doll win(String phoneOrOpenid, String roomNo) {
        User u = user(phoneOrOpenid);
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + phoneOrOpenid);
        }
        Fetch f = newFetch(u, room(roomNo));
        f.reported = true;
        return caught(u, f);
    }

    /** Ships an order that waits for shipment (nothing in the app does that). */
    public synchronized void ship(String orderId) {
        for (User u : users.values()) {
            for (Order o : u.orders) {
                if (o.id.equals(orderId) && "0".equals(o.status)) {
                    o.status = "1";
                    o.logistics_id = "顺丰速运";
                    o.logistics_no = "SF" + (1000000000L + Long.parseLong(o.id));
                    notice(u, "您的订单 " + o.order_no + " 已发货，快递单号 " + o.logistics_no);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no order waiting for shipment: " + orderId);
    }

    private synchronized MockResponse answer(RecordedRequest r) {
        Req q = new Req();
        HttpUrl url = r.getRequestUrl();
        q.method = r.getMethod();
        q.path = url.encodedPath();
        q.type = String.valueOf(r.getHeader("Content-Type"));
        q.body = r.getBody().clone().readByteArray();
        for (String name : url.queryParameterNames()) {
            for (String v : url.queryParameterValues(name)) {
                add(q.params, name, v);
            }
        }
        String text = q.type.startsWith("multipart/") ? "<multipart " + q.body.length + " bytes>" : new String(q.body, UTF_8);
        if (q.type.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : text.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    add(q.params, decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
                }
            }
        }
        requests.add(q.method + " " + q.path + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery())
                + (text.isEmpty() ? "" : " " + text));
        String sid = q.p("session_id");
        for (String c : String.valueOf(r.getHeader("Cookie")).split(";")) {
            if (c.trim().startsWith("PHPSESSID=")) {
                sid = c.trim().substring(10);
            }
        }
        q.user = sessions.get(sid);
        try {
            Object out = route(q);
            return out instanceof MockResponse ? (MockResponse) out : json(200, (JsonObject) out);
        } catch (Refusal e) {
            return json(200, obj("code", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(500, obj("code", -500, "message", String.valueOf(e)));
        }
    }

    private Object route(Req q) {
        switch (q.method + " " + q.path) {
            case "POST /": {
                check("app/config".equals(q.p("r")), 404, "未知的接口: " + q.p("r"));
                JsonObject urls = seed.getAsJsonObject("data_url").deepCopy();
                urls.addProperty("winner_time", str("winner_time"));
                urls.addProperty("address_v", Integer.toHexString(cityJson().hashCode()));
                return ok("config_version", str("config_version"), "skin", config.get("skin").getAsInt(), "data_url", urls,
                        "is_show_recharge", str("is_show_recharge"), "share_config", str("share_config"),
                        "fail_share_config", str("fail_share_config"), "runloop_time", str("runloop_time"));
            }
            case "POST /app/version": {
                String v = q.p("appVersion");
                check(!v.isEmpty(), 1, "缺少版本号");
                String latest = str("latest_version");
                return ok("data", compare(v, latest) >= 0 ? null : obj("is_update", compare(v, str("min_version")) < 0 ? 1 : 0,
                        "words", str("update_words"), "last_version", latest, "url", base + "/download/ddzwawa-" + latest + ".apk"));
            }
            case "POST /user/app-push-token":
                check(!q.p("registration_id").isEmpty(), 1, "registration_id不能为空");
                if (q.user != null) {
                    q.user.pushToken = q.p("registration_id");
                }
                return ok("message", q.user != null ? "推送token已更新" : "未登录，未保存推送token");
            case "POST /user/share": {
                Fetch f = find(need(q).fetches, q.p("fetch_id"), "抓取记录不存在");
                return ok("game_currency", str("1".equals(f.status) ? "share_config" : "fail_share_config"));
            }
            case "GET /user/get-code-app": {
                String phone = q.p("phone"), img = q.p("imgcode");
                check(phone.matches("1\\d{10}"), 1001, "请输入正确的手机号");
                if (config.get("captcha").getAsBoolean()) {
                    check(!img.isEmpty(), 1005, "请输入图片验证码");
                    check(img.equalsIgnoreCase(captcha), -1, "图片验证码错误");
                    captcha = "";
                }
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis()), null});
                System.out.println("[server] SMS to " + phone + ": your verification code is " + code);
                return ok("message", "验证码已发送", "result", true);
            }
            case "POST /user/login": {
                String phone = q.p("phone"), code = q.p("code");
                String[] issued = sms.get(phone);
                check(!phone.isEmpty() && !code.isEmpty(), 1002, "请输入手机号和验证码");
                check(issued != null && issued[0].equals(code) && issued[2] == null, 1002, "验证码错误");
                check(System.currentTimeMillis() - Long.parseLong(issued[1]) <= num("sms_ttl_seconds") * 1000L, 1002, "验证码已过期，请重新获取");
                issued[2] = "used";
                User u = users.get(phone);
                String type = u == null ? "register" : "login";
                if (u == null) {
                    u = newUser(phone);
                    u.phone = phone;
                    u.nickname = "娃娃" + phone.substring(7);
                }
                return ok("message", "register".equals(type) ? "注册成功" : "登录成功",
                        "nick_name", u.nickname, "session_id", session(u), "user_id", u.id, "type", type);
            }
            case "POST /user/login-for-weixin": {
                String openid = q.p("openid");
                check(!openid.isEmpty(), 1, "微信授权失败，请重试");
                User u = users.get("wx:" + openid);
                String type = u == null ? "register" : "login";
                if (u == null) {
                    u = newUser("wx:" + openid);
                    u.openid = openid;
                    u.nickname = q.p("nickname").isEmpty() ? "微信用户" : q.p("nickname");
                    u.avatar = q.p("headimgurl");
                }
                for (String k : q.params.keySet()) {
                    u.profile.put(k, q.p(k));
                }
                return ok("message", "register".equals(type) ? "注册成功" : "登录成功", "session_id", session(u),
                        "type", type, "user_id", u.id);
            }
            case "GET /user/captcha": {
                captcha = String.format("%04d", random.nextInt(10000));
                int hash = 0;
                for (char c : captcha.toCharArray()) {
                    hash += c;
                }
                return ok("url", "/user/captcha-image?v=" + id(), "hash1", hash, "hash2", hash);
            }
            case "GET /room/room-list": {
                List<JsonObject> rooms = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("rooms")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.remove("detail_pic");
                    User player = player(m.get("room_no").getAsString());
                    m.addProperty("status", player == null ? 0 : 1);
                    m.addProperty("used_uid", player == null ? "" : String.valueOf(player.id));
                    rooms.add(m);
                }
                List<JsonObject> images = new ArrayList<>();
                for (JsonObject b : banners("2")) {
                    images.add(obj("image_url", b.get("image_url")));
                }
                JsonObject o = ok("model", page(q, rooms), "page", pageNo(q), "pageSize", pageSize(q),
                        "is_login", q.user == null ? 0 : 1, "show_logout", q.user == null ? 0 : 1, "banner_list", images);
                if (q.user != null) {
                    User u = q.user;
                    o.addProperty("nickname", u.nickname);
                    o.addProperty("header_url", u.avatar);
                    o.addProperty("user_money", String.valueOf(u.coins));
                    o.addProperty("user_id", u.id);
                    o.addProperty("notice_count", notices(u).size() - u.noticesSeen);
                    for (Map.Entry<String, User> s : sessions.entrySet()) {
                        if (s.getValue() == u) {
                            o.addProperty("session_id", s.getKey());
                        }
                    }
                }
                return o;
            }
            case "GET /room/new-c": {
                User u = need(q);
                JsonObject room = room(q.p("room_no"));
                check(!q.p("sess").isEmpty(), 1, "缺少游戏会话");
                String c = room.get("room_no").getAsString() + ":" + q.p("sess") + ":" + q.p("times") + ":" + u.id;
                return ok("data", obj("c", Base64.getEncoder().encodeToString(c.getBytes(UTF_8))));
            }
            case "GET /room/room-info": {
                User u = need(q);
                JsonObject room = room(q.p("room_id"));
                User player = player(room.get("room_no").getAsString());
                return ok("data", obj("currency", u.coins, "detail_pic", room.get("detail_pic"), "player",
                        obj("nick_name", player == null ? "" : player.nickname, "user_pic", player == null ? "" : player.avatar)));
            }
            case "GET /user/player": {
                User p = null;
                for (User u : users.values()) {
                    p = String.valueOf(u.id).equals(q.p("code")) ? u : p;
                }
                check(p != null, 1, "用户不存在");
                return ok("data", obj("user_pic", p.avatar, "nick_name", p.nickname));
            }
            case "GET /room/update-room-with-user": {
                User u = need(q);
                String no = room(q.p("room_id")).get("room_no").getAsString(), type = q.p("type");
                check(type.equals("0") || type.equals("1"), 1, "type只能是0或1");
                u.room = type.equals("1") ? no : (no.equals(u.room) ? null : u.room);
                u.roomSince = System.currentTimeMillis();
                return ok("message", type.equals("1") ? "开始游戏" : "结束游戏");
            }
            case "GET /order/player": {
                User u = need(q);
                JsonObject room = room(q.p("room_id"));
                int price = room.get("price").getAsInt();
                check(u.coins >= price, -3, "钻石不足，请先充值");
                charge(u, price, "抓取 " + room.get("product_name").getAsString());
                Fetch f = newFetch(u, room);
                u.room = f.room_no;
                u.roomSince = System.currentTimeMillis();
                return ok("fetch_id", f.id, "room_r_id", room.get("room_r_id").getAsString());
            }
            case "GET /order/fetch-result": {
                Fetch f = find(need(q).fetches, q.p("fetch_id"), "抓取记录不存在");
                String result = q.p("is_grap");
                check(!f.reported, 1, "本局结果已上报");
                check(!result.isEmpty(), 1, "缺少抓取结果");
                f.reported = true;
                try {
                    String decoded = new String(Base64.getDecoder().decode(result), UTF_8);
                    result = decoded.contains(":") || decoded.contains("|") ? decoded : result;
                } catch (IllegalArgumentException notBase64) {
                    // the plain form "<anything>:<result>"
                }
                boolean won = "1".equals(result.substring(Math.max(result.lastIndexOf(':'), result.lastIndexOf('|')) + 1));
                if (won) {
                    caught(q.user, f);
                }
                return ok("message", won ? "恭喜抓中" + f.product_name : "很遗憾，没有抓中");
            }
            case "GET /user/user-record":
                return ok("model", page(q, need(q).bills));
            case "POST /fetch/fetch-records":
                return ok("page", pageNo(q), "pageSize", pageSize(q), "data", page(q, need(q).fetches));
            case "POST /bag/bag-list":
                return ok("data", page(q, need(q).bag));
            case "POST /order/pre-add": {
                User u = need(q);
                List<Doll> dolls = dolls(u, q);
                int fee = postage(dolls.size());
                List<JsonObject> items = new ArrayList<>();
                for (Doll d : dolls) {
                    items.add(obj("product_id", d.id, "product_name", d.product_name, "product_pic", d.product_pic, "count", d.count));
                }
                Address a = defaultAddress(u);
                return ok("count", dolls.size(), "data", obj("currency", obj("game_currency", String.valueOf(u.coins),
                        "order_currency", String.valueOf(fee)), "product_list", items, "currency_status", u.coins >= fee ? 1 : 0,
                        "address", a == null ? null : obj("address", full(a), "phone", a.mobile, "addressee", a.consignee, "address_id", a.id)));
            }
            case "POST /order/add": {
                User u = need(q);
                check(!q.p("address_id").isEmpty(), 1, "请选择收货地址");
                Address a = find(u.addresses, q.p("address_id"), "收货地址不存在");
                List<Doll> dolls = dolls(u, q);
                int fee = postage(dolls.size());
                check(u.coins >= fee, -3, "钻石不足，请先充值");
                Order o = new Order();
                o.id = id();
                o.order_no = "DD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
                o.consignee = a.consignee;
                o.mobile = a.mobile;
                o.address = full(a);
                o.remark = q.p("remark");
                o.logistics_fee = String.valueOf(fee);
                o.created_at = now();
                for (Doll d : dolls) {
                    o.details.add(obj("id", d.id, "product_name", d.product_name, "product_pic", d.product_pic, "num", d.count));
                    u.bag.remove(d);
                }
                u.orders.add(0, o);
                if (fee > 0) {
                    charge(u, fee, "娃娃配送运费");
                }
                notice(u, "您的订单 " + o.order_no + " 已提交，我们会尽快发货。");
                return ok("message", "下单成功", "order_id", o.id);
            }
            case "POST /order/index":
                return ok("page", pageNo(q), "pageSize", pageSize(q), "data", page(q, need(q).orders));
            case "POST /order/details":
                return ok("data", find(need(q).orders, q.p("order_id"), "订单不存在"));
            case "POST /order/confirm": {
                Order o = find(need(q).orders, q.p("order_id"), "订单不存在");
                check("1".equals(o.status), 1, "0".equals(o.status) ? "订单尚未发货" : "订单已确认收货");
                o.status = "2";
                return ok("message", "确认收货成功");
            }
            case "POST /delivery-address/add": {
                User u = need(q);
                Address a = fill(new Address(), q);
                a.id = id();
                u.addresses.add(0, a);
                if ("1".equals(q.p("is_default")) || u.addresses.size() == 1) {
                    makeDefault(u, a);
                }
                return ok("message", "添加成功", "address_id", a.id);
            }
            case "POST /delivery-address/edit": {
                User u = need(q);
                Address a = fill(find(u.addresses, q.p("address_id"), "地址不存在"), q);
                if ("1".equals(q.p("is_default"))) {
                    makeDefault(u, a);
                }
                return ok("message", "修改成功");
            }
            case "POST /delivery-address/list": {
                User u = need(q);
                String action = q.p("action_type"), message = "";
                if (action.equals("1")) {
                    makeDefault(u, find(u.addresses, q.p("address_id"), "地址不存在"));
                    message = "设置成功";
                } else if (action.equals("2")) {
                    Address a = find(u.addresses, q.p("address_id"), "地址不存在");
                    u.addresses.remove(a);
                    if ("1".equals(a.is_default) && !u.addresses.isEmpty()) {
                        makeDefault(u, u.addresses.get(0));
                    }
                    message = "删除成功";
                } else {
                    check(action.isEmpty(), 1, "未知的操作类型");
                }
                List<Address> list = new ArrayList<>(u.addresses);
                list.sort(Comparator.comparing((Address x) -> !"1".equals(x.is_default)));
                return ok("message", message, "address_list", list);
            }
            case "GET /user-info/detail":
            case "POST /user-info/detail": {
                User u = need(q);
                return ok("data", obj("user_picture", u.avatar, "nickname", u.nickname, "game_currency", String.valueOf(u.coins),
                        "order_count", String.valueOf(u.orders.size()), "user_id", u.id,
                        "show_invite_num", System.currentTimeMillis() - u.created < 7 * 86400000L ? "1" : "0"));
            }
            case "POST /user/nickname": {
                User u = need(q);
                String name = q.p("nickname");
                check(!name.isEmpty(), 1, "昵称不能为空");
                check(name.length() <= 12, 1, "昵称不能超过12个字");
                u.nickname = name;
                return ok("message", "修改成功");
            }
            case "POST /user/thumbnail": {
                User u = need(q);
                byte[] image = part(q, "imageFile");
                check(image != null && image.length > 0, 1, "请选择头像图片");
                u.avatarBytes = image;
                u.avatar = base + "/avatar/" + u.id + ".jpg?v=" + id();
                return ok("message", "上传成功");
            }
            case "POST /user/feedback": {
                User u = need(q);
                String content = q.p("content");
                check(!content.isEmpty(), 1, "请输入反馈意见");
                check(content.length() <= 200, 1, "反馈内容不能超过200字");
                u.feedback.add(0, content);
                return ok("message", "提交成功，感谢您的反馈");
            }
            case "GET /msg/get-msg": {
                User u = need(q);
                List<JsonObject> all = notices(u);
                u.noticesSeen = all.size();
                return ok("data", page(q, all));
            }
            case "GET /recharge/list":
                return ok("data", obj("game_currency", q.user == null ? "0" : String.valueOf(q.user.coins),
                        "exchange", seed.get("recharge"), "is_login", q.user == null ? "0" : "1",
                        "default_pay_id", str("default_pay_id")));
            case "GET /recharge/pay-for-app": {
                JsonObject o = recharge(need(q), q.p("payId"), "alipay");
                // Alipay's app SDK expects a signed order string with fields such as app_id,
                // biz_content and sign, and this one carries none of them; the recharge record
                // also stays "unpaid" and no coins are credited for it.
                return ok("str", "out_trade_no=" + o.get("out_trade_no").getAsString() + "&total_amount=" + o.get("pay_money").getAsString()
                        + ".00&subject=" + o.get("subject").getAsString() + "&body=user " + q.user.id);
            }
            case "GET /recharge/weixin-for-app": {
                JsonObject o = recharge(need(q), q.p("payId"), "weixin");
                JsonObject s = obj("appid", str("wx_app_id"), "partnerid", "", "prepayid", "wx" + o.get("out_trade_no").getAsString(),
                        "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "Sign=WXPay");
                // WeChat Pay checks sign as an MD5 or HMAC-SHA256 digest of the sorted fields made
                // with the merchant key, and it needs a merchant id in partnerid, but this sign is
                // only the hex hash code of the JSON text and partnerid is empty.
                s.addProperty("sign", Integer.toHexString(s.toString().hashCode()));
                return ok("str", s);
            }
            case "GET /fetch/winners":
                return ok("data", obj("time", String.valueOf(winnersTime), "data", winners.subList(0, Math.min(20, winners.size()))));
            case "GET /banner/index":
                return ok("list", banners(q.p("position_id")));
            case "POST /sign/sign-layer": {
                User u = need(q);
                boolean done = u.signs.containsValue(LocalDate.now());
                int streak = streak(u, done ? LocalDate.now() : LocalDate.now().minusDays(1));
                int days = seed.getAsJsonArray("sign_rewards").size();
                return ok("data", obj("num", done ? (streak - 1) % days + 1 : streak % days,
                        "reward_list", seed.get("sign_rewards"), "task_list", seed.get("sign_tasks")));
            }
            case "POST /sign/index": {
                User u = need(q);
                check(!u.signs.containsValue(LocalDate.now()), 1, "今天已经签到过了，明天再来吧");
                int day = streak(u, LocalDate.now().minusDays(1)) % seed.getAsJsonArray("sign_rewards").size();
                JsonObject reward = seed.getAsJsonArray("sign_rewards").get(day).getAsJsonObject();
                int coins = reward.get("reward").getAsInt();
                String logId = id();
                u.signs.put(logId, LocalDate.now());
                credit(u, coins, "签到奖励 " + reward.get("title").getAsString());
                return ok("message", "签到成功", "is_show", seed.getAsJsonArray("sign_tasks").size() > 0 ? "1" : "0",
                        "image_url", reward.get("image_url").getAsString(), "reward_msg", "签到成功，获得" + coins + "钻石",
                        "user_log_id", logId);
            }
            case "GET /share/add-log": {
                User u = need(q);
                String type = q.p("activity_type"), key = null;
                check(type.matches("\\d+"), 1, "缺少分享类型");
                int reward = 0;
                if (type.equals("5")) {
                    check(u.signs.containsKey(q.p("user_log_id")), 1, "签到记录不存在");
                    key = "sign:" + q.p("user_log_id");
                    reward = seed.getAsJsonArray("sign_tasks").get(0).getAsJsonObject().get("reward_num").getAsInt();
                } else if (type.equals("2") || type.equals("3")) {
                    Fetch f = find(u.fetches, q.p("fetch_id"), "抓取记录不存在");
                    check(type.equals("3") || "1".equals(f.status), 1, "本局没有抓中");
                    key = "fetch:" + f.id;
                    reward = Integer.parseInt(str(type.equals("2") ? "share_config" : "fail_share_config"));
                }
                if (key == null || reward == 0) {
                    return ok("message", "分享成功");
                }
                check(u.rewarded.add(key), 1, "该分享奖励已领取");
                credit(u, reward, "分享奖励");
                return ok("message", "分享成功，获得" + reward + "钻石");
            }
            case "GET /user/open-log":
                required(q, "duration", "netType");
                return ok("message", "已记录");
            case "GET /user/add-duration":
                required(q, "startTime", "endTime", "type");
                check(q.p("startTime").matches("\\d{1,18}") && q.p("endTime").matches("\\d{1,18}"), 1, "时间格式不正确");
                check(Long.parseLong(q.p("endTime")) >= Long.parseLong(q.p("startTime")), 1, "时长无效");
                return ok("message", "已记录");
            case "POST /app/add-log":
            case "POST /order/report":
                required(q, "content");
                try {
                    new JsonParser().parse(q.p("content"));
                } catch (RuntimeException e) {
                    throw new Refusal(1, "content不是JSON");
                }
                return ok("message", "已记录");
            default:
                return file(q);
        }
    }

    /** The stand-in's own files: web pages, city data, pictures, the captcha and uploaded avatars. */
    private Object file(Req q) {
        String path = q.path;
        if (q.method.equals("GET") && path.equals("/h5/city.json")) {
            return body("application/json; charset=utf-8", cityJson().getBytes(UTF_8));
        }
        if (q.method.equals("GET") && path.startsWith("/h5/") && seed.getAsJsonObject("pages").has(path.substring(4))) {
            JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(path.substring(4));
            String title = page.get("title").getAsString(), text = page.get("body").getAsString();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + text + "</p>"
                    + (q.user == null ? "" : "<p>" + q.user.nickname.replace("<", "&lt;") + "，您的钻石：" + q.user.coins + "</p>")
                    + (page.has("share") ? "<button onclick='awwJsApi.shareAction(JSON.stringify({share_type:3,shareUrl:location.href,"
                    + "previewImgURL:\"\",title:document.title,shareDesc:\"" + text + "\",activity_type:"
                    + Math.max(0, toInt(q.p("activity_type"), 0)) + "}))'>分享</button>" : "") + "</body></html>";
            return body("text/html; charset=utf-8", html.getBytes(UTF_8));
        }
        if (q.method.equals("GET") && path.startsWith("/img/")) {
            return body("image/png", picture(path, null));
        }
        if (q.method.equals("GET") && path.equals("/user/captcha-image")) {
            if (captcha.isEmpty()) {
                captcha = String.format("%04d", random.nextInt(10000));
            }
            return body("image/png", picture(path, captcha));
        }
        if (q.method.equals("GET") && path.startsWith("/avatar/")) {
            for (User u : users.values()) {
                if (path.equals("/avatar/" + u.id + ".jpg") && u.avatarBytes != null) {
                    return body("image/jpeg", u.avatarBytes);
                }
            }
        }
        return json(404, obj("code", 404, "message", "没有这个接口: " + q.method + " " + path));
    }

    private User need(Req q) {
        check(q.user != null, -2, "登录已失效，请重新登录");
        return q.user;
    }

    private static void check(boolean ok, int code, String message) {
        if (!ok) {
            throw new Refusal(code, message);
        }
    }

    private static void required(Req q, String... names) {
        for (String n : names) {
            check(!q.p(n).isEmpty(), 1, "缺少参数 " + n);
        }
    }

    private static <T extends Entry> T find(List<T> list, String id, String missing) {
        for (T t : list) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        throw new Refusal(1, missing);
    }

    private User newUser(String key) {
        User u = new User();
        u.id = ++nextUser;
        users.put(key, u);
        credit(u, num("register_gift"), "新用户注册赠送");
        return u;
    }

    private String session(User u) {
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(sid, u);
        return sid;
    }

    /** The user playing in a room: set by /order/player or update-room-with-user, for two minutes. */
    private User player(String roomNo) {
        for (User u : users.values()) {
            if (roomNo.equals(u.room) && System.currentTimeMillis() - u.roomSince < 120000) {
                return u;
            }
        }
        return null;
    }

    private JsonObject room(String roomNo) {
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("room_no").getAsString().equals(roomNo)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(1, "房间不存在");
    }

    private Fetch newFetch(User u, JsonObject room) {
        Fetch f = new Fetch();
        f.id = id();
        f.room_no = room.get("room_no").getAsString();
        f.product_name = room.get("product_name").getAsString();
        f.product_pic = room.get("product_pic").getAsString();
        f.price = room.get("price").getAsString();
        f.created_at = now();
        u.fetches.add(0, f);
        return f;
    }

    private Doll caught(User u, Fetch f) {
        f.status = "1";
        Doll d = new Doll();
        d.id = id();
        d.product_name = f.product_name;
        d.product_pic = f.product_pic;
        d.price = f.price;
        d.room_no = f.room_no;
        d.created_at = now();
        u.bag.add(0, d);
        winners.add(0, obj("content", u.nickname + " 抓中了 " + f.product_name, "user_picture", u.avatar));
        winnersTime = System.currentTimeMillis();
        return d;
    }

    private List<Doll> dolls(User u, Req q) {
        List<String> ids = q.params.get("product_id[]");
        check(ids != null && !ids.isEmpty(), 1, "请选择要配送的娃娃");
        List<Doll> dolls = new ArrayList<>();
        for (String id : new LinkedHashSet<>(ids)) {
            dolls.add(find(u.bag, id, "娃娃不在背包中"));
        }
        return dolls;
    }

    private int postage(int count) {
        return count >= num("free_ship_count") ? 0 : num("postage");
    }

    private static Address fill(Address a, Req q) {
        check(!q.p("consignee").isEmpty(), 1, "请填写收货人姓名");
        check(!q.p("mobile").isEmpty(), 1, "请填写手机号码");
        check(q.p("mobile").matches("1\\d{10}"), 1, "手机号码格式不正确");
        check(!q.p("province_id").isEmpty() && !q.p("city_id").isEmpty() && !q.p("district_id").isEmpty(), 1, "请选择所在地区");
        check(!q.p("address_detail").isEmpty(), 1, "请填写详细地址");
        a.consignee = q.p("consignee");
        a.mobile = q.p("mobile");
        a.province_id = q.p("province_id");
        a.city_id = q.p("city_id");
        a.district_id = q.p("district_id");
        a.address_detail = q.p("address_detail");
        a.is_default = "0".equals(q.p("is_default")) ? "0" : a.is_default;
        return a;
    }

    private static void makeDefault(User u, Address a) {
        for (Address x : u.addresses) {
            x.is_default = x == a ? "1" : "0";
        }
    }

    private static Address defaultAddress(User u) {
        for (Address a : u.addresses) {
            if ("1".equals(a.is_default)) {
                return a;
            }
        }
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    private static String full(Address a) {
        return a.province_id + a.city_id + a.district_id + a.address_detail;
    }

    private JsonObject recharge(User u, String payId, String channel) {
        for (JsonElement e : seed.getAsJsonArray("recharge")) {
            JsonObject offer = e.getAsJsonObject();
            if (offer.get("id").getAsString().equals(payId)) {
                int coins = offer.get("game_currency").getAsInt() + offer.get("gift_currency").getAsInt();
                JsonObject o = obj("out_trade_no", "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id(),
                        "pay_id", payId, "pay_money", offer.get("pay_money").getAsString(), "subject", coins + "钻石",
                        "channel", channel, "status", "unpaid", "created_at", now());
                u.recharges.add(0, o);
                return o;
            }
        }
        throw new Refusal(1, "充值档位不存在");
    }

    private void charge(User u, int coins, String title) {
        u.coins -= coins;
        u.bills.add(0, obj("title", title, "created_at", now(), "tip", "0", "game_num", String.valueOf(coins)));
    }

    private void credit(User u, int coins, String title) {
        u.coins += coins;
        u.bills.add(0, obj("title", title, "created_at", now(), "tip", "1", "game_num", String.valueOf(coins)));
    }

    /** A notice about an order; its tap opens the orders screen (PageRouter type 2). */
    private void notice(User u, String text) {
        u.notices.add(0, obj("id", id(), "created_at", now(), "remark", text, "skip", obj("type", 2, "data", "orders")));
    }

    /** Seed notices and the user's own, newest first. */
    private List<JsonObject> notices(User u) {
        List<JsonObject> all = new ArrayList<>(u.notices);
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            all.add(e.getAsJsonObject());
        }
        all.sort(Comparator.comparing((JsonObject n) -> n.get("created_at").getAsString()).reversed());
        return all;
    }

    private List<JsonObject> banners(String positionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            if (e.getAsJsonObject().get("position_id").getAsString().equals(positionId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static int streak(User u, LocalDate last) {
        int n = 0;
        while (u.signs.containsValue(last.minusDays(n))) {
            n++;
        }
        return n;
    }

    /** The city data of the address picker: src/main/assets/city.json when present, else the seed's. */
    private String cityJson() {
        File asset = new File("src/main/assets/city.json");
        try {
            return "{\"data\":" + (asset.isFile() ? new String(read(new FileInputStream(asset)), UTF_8) : seed.get("cities").toString()) + "}";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG: a colour and a disc picked from the path, or the captcha digits drawn in a 3x5 font. */
    private static byte[] picture(String name, String digits) {
        int h = name.hashCode();
        BufferedImage img = digits == null ? new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(16 + 24 * digits.length(), 42, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(160 + (h & 63), 160 + (h >> 8 & 63), 160 + (h >> 16 & 63)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(40 + (h >> 4 & 127), 40 + (h >> 12 & 127), 40 + (h >> 20 & 127)));
        if (digits == null) {
            g.fillOval(25, 25, 70, 70);
        }
        for (int i = 0; digits != null && i < digits.length(); i++) {
            String mask = DIGITS[digits.charAt(i) - '0'];
            for (int c = 0; c < 15; c++) {
                if (mask.charAt(c) == '1') {
                    g.fillRect(8 + i * 24 + c % 3 * 6, 6 + c / 3 * 6, 6, 6);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The bytes of the multipart part with this name, or null. */
    private static byte[] part(Req q, String name) {
        int at = q.type.indexOf("boundary=");
        if (!q.type.startsWith("multipart/") || at < 0) {
            return null;
        }
        String boundary = "--" + q.type.substring(at + 9).replace("\"", "");
        for (String chunk : new String(q.body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split > 0 && chunk.substring(0, split).contains("name=\"" + name + "\"")) {
                String content = chunk.substring(split + 4);
                return (content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content).getBytes(ISO_8859_1);
            }
        }
        return null;
    }

    private <T> List<T> page(Req q, List<T> all) {
        int size = pageSize(q), from = Math.min(all.size(), (pageNo(q) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int pageNo(Req q) {
        return Math.max(1, toInt(q.p("page"), 1));
    }

    private static int pageSize(Req q) {
        return Math.max(1, toInt(q.p("pageSize"), 10));
    }

    private static int toInt(String s, int fallback) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : fallback;
    }

    /** Compares dotted versions part by part ("1.4.2" < "1.10"); parts that are not numbers count as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i] : "", 0) - toInt(i < y.length ? y[i] : "", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private String str(String option) {
        return config.get(option).getAsString();
    }

    private int num(String option) {
        return config.get(option).getAsInt();
    }

    private String id() {
        return String.valueOf(++nextId);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    /** A success answer: code 0, message "" unless given, and the given fields. */
    private JsonObject ok(Object... keysAndValues) {
        JsonObject o = obj("code", 0, "message", "");
        for (Map.Entry<String, JsonElement> e : obj(keysAndValues).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private static MockResponse json(int status, JsonObject o) {
        return body("application/json; charset=utf-8", o.toString().getBytes(UTF_8)).setResponseCode(status);
    }

    private static MockResponse body(String type, byte[] bytes) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new okio.Buffer().write(bytes));
    }

    private static void add(Map<String, List<String>> params, String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            params.put(name, values = new ArrayList<>());
        }
        values.add(value == null ? "" : value);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream s = in) {
            return Okio.buffer(Okio.source(s)).readByteArray();
        }
    }
}
