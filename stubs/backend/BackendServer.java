package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's backend server (https://www.shop-backend.example/cm, every api/* class) and for the
 * trade-post host (www.tradepost.example: service/DownLoadService's order export over https and
 * service/UpdateService's APK over http). Written from the app's requests and callbacks;
 * it keeps its own state and computes each reply from that state and the request. Both
 * host names resolve to 127.0.0.1 through stubs/hosts; the server listens on 127.0.0.1:443 (TLS, with the key and
 * certificate of -Dbackend.keystore, default target/backend-tls.p12, password changeit, which the build makes and the
 * test JVM trusts), and on 127.0.0.1:80 for the APK alone; it routes by path only.
 *
 * Start: {@link #start()} (tests: one per test, then {@link #stop()}), or {@link #main} from the project root.
 * State is loaded fresh at each start from stubs/backend/seed.json and stubs/backend/classification.json
 * (directory overridable with -Dbackend.dir=...).
 *
 * State a test can read or set (plain public fields; guard with {@code synchronized (server)} if a request may run):
 * - sellers: login phone -> Seller (password, email, shop name, contact, address, location, delivery terms...)
 * - goods: every seller's goods (Goods.sellerId = Seller.id); deleted goods are removed
 * - orders: every order (status "1" 待付款, "2" 待发货, "3" 待收货, "4" 已完成), with lines and receive address
 * - comments: buyers' comments (rating 1-5)
 * - ads: home banner images {img, type, city}
 * - feedback: {seller phone or "", content, time} per sendFeedback
 * - mails: e-mail exports (exportToEmail), each with recipient, subject, order numbers and the attached sheet
 * - deviceTokens: {token, type, seller phone or ""} per updateDeviceToken call, in order
 * - nowVersion / updateVersion / versionName: the version getVersionNow.action reports (raise nowVersion for an
 *   optional update, updateVersion for a forced one); apk: the file served at /tradepostSale.apk
 * - replies: path -> a body sent as it stands instead of the computed reply, for a test of a malformed reply
 * Lists are paged by PAGE_SIZE; a list request with a filter (or update=1) starts a new list, one with only pageNumber
 * continues the session's last filter for that URL. The order tabs' status "5" means "4". The seller of a request is the session of the JSESSIONID cookie set by login;
 * the export download names its seller by a raw "Cookie: <phone>" header.
 */
public class BackendServer {

    public static final int PAGE_SIZE = 10;

    public static class Seller {
        public String id, phone, password, email, name, linkName, linkPhone, address, img, location, city,
                introduction, distributionRange, distributionExpense, freeDelivery, goodsType, createDate;
        public double latitude, lontitude;
    }

    public static class Goods {
        public String id, sellerId, classificationId, classificationName, name, price, unit, img, introduction,
                isBargain, originalPrice, startDate, endDate, createDate;
    }

    public static class Order {
        public String id, number, sellerId, status, note, payDate, distributionPrice, privilegePrice;
        public String buyerId, buyerName, buyerImg, addressId, receiver, receiverPhone, receiverAddress;
        public int payWay;
        /** Each line: {goodsId, name, img, unit, price, quantity}. */
        public List<String[]> lines = new ArrayList<>();

        public BigDecimal total() {
            BigDecimal t = BigDecimal.ZERO;
            for (String[] l : lines) {
                t = t.add(new BigDecimal(l[4]).multiply(new BigDecimal(l[5])));
            }
            return t;
        }

        public BigDecimal actual() {
            return total().add(new BigDecimal(distributionPrice)).subtract(new BigDecimal(privilegePrice));
        }
    }

    public static class Comment {
        public String sellerId, phone, rating, text, date;
    }

    public static class Mail {
        public String sellerPhone, to, subject, sheet, time;
        public List<String> orderNumbers = new ArrayList<>();
    }

    static class Session {
        String phone;
        Map<String, Map<String, String>> filters = new HashMap<>();
    }

    public final Map<String, Seller> sellers = new LinkedHashMap<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<String[]> ads = new ArrayList<>();
    public final List<String[]> feedback = new ArrayList<>();
    public final List<Mail> mails = new ArrayList<>();
    public final List<String[]> deviceTokens = new ArrayList<>();
    public volatile int nowVersion, updateVersion;
    public volatile String versionName;
    public File apk;
    public final Map<String, String> replies = new HashMap<>();
    /** The system classification, as getAllClassify.action sends it. */
    public JSONObject classification;

    final Map<String, Session> sessions = new HashMap<>();
    private HttpServer server;
    private HttpsServer tls;
    private ExecutorService executor;

    /**
     * Binds ports 443 (TLS) and 80 (the APK) where the backend's host name resolves (stubs/hosts: 127.0.0.1), with
     * state fresh from the seed files.
     */
    public static BackendServer start() throws Exception {
        BackendServer b = new BackendServer();
        b.load(new File(System.getProperty("backend.dir", "stubs/backend")));
        InetAddress host = InetAddress.getByName("www.shop-backend.example");
        b.server = HttpServer.create(new InetSocketAddress(host, 80), 0);
        b.tls = HttpsServer.create(new InetSocketAddress(host, 443), 0);
        b.tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/tradepostSale.apk", b::handle);
        b.server.start();
        b.tls.setExecutor(b.executor);
        b.tls.createContext("/", b::handle);
        b.tls.start();
        return b;
    }

    static SSLContext tlsContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend-tls.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in on ports 443 and 80 of www.shop-backend.example");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed

    void load(File dir) throws IOException {
        try {
            classification = new JSONObject(read(new File(dir, "classification.json")));
            JSONObject seed = new JSONObject(read(new File(dir, "seed.json")));
            JSONObject v = seed.getJSONObject("version");
            nowVersion = v.getInt("nowVersion");
            updateVersion = v.getInt("updateVersion");
            versionName = v.getString("versionName");
            apk = new File(dir, seed.getString("apk"));
            JSONArray a = seed.getJSONArray("ads");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                ads.add(new String[] {o.getString("img"), o.getString("type"), o.getString("city")});
            }
            Map<String, JSONObject> buyers = new HashMap<>();
            JSONArray b = seed.getJSONArray("buyers");
            for (int i = 0; i < b.length(); i++) {
                buyers.put(b.getJSONObject(i).getString("id"), b.getJSONObject(i));
            }
            JSONArray ss = seed.getJSONArray("sellers");
            for (int i = 0; i < ss.length(); i++) {
                JSONObject so = ss.getJSONObject(i);
                Seller s = fill(new Seller(), so);
                sellers.put(s.phone, s);
                JSONArray ga = so.getJSONArray("goods");
                for (int j = 0; j < ga.length(); j++) {
                    Goods g = fill(new Goods(), ga.getJSONObject(j));
                    g.sellerId = s.id;
                    String[] c = seedClass(g.classificationName);
                    g.classificationId = c[0];
                    g.classificationName = c[1];
                    g.isBargain = g.isBargain.equals("1") ? "1" : "0";
                    g.createDate = s.createDate;
                    goods.add(g);
                }
                JSONArray oa = so.getJSONArray("orders");
                for (int j = 0; j < oa.length(); j++) {
                    JSONObject oo = oa.getJSONObject(j), bo = buyers.get(oo.getString("buyer"));
                    Order o = fill(new Order(), oo);
                    o.sellerId = s.id;
                    o.buyerId = bo.getString("id");
                    o.buyerName = bo.getString("name");
                    o.buyerImg = bo.getString("img");
                    o.addressId = bo.getString("addressId");
                    o.receiver = bo.getString("receiver");
                    o.receiverPhone = bo.getString("phone");
                    o.receiverAddress = bo.getString("address");
                    JSONArray la = oo.getJSONArray("lines");
                    for (int k = 0; k < la.length(); k++) {
                        String[] l = new String[6];
                        for (int m = 0; m < 6; m++) {
                            l[m] = la.getJSONArray(k).getString(m);
                        }
                        o.lines.add(l);
                    }
                    orders.add(o);
                }
                JSONArray ca = so.getJSONArray("comments");
                for (int j = 0; j < ca.length(); j++) {
                    Comment c = fill(new Comment(), ca.getJSONObject(j));
                    c.sellerId = s.id;
                    comments.add(c);
                }
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IOException("bad seed data: " + e.getMessage(), e);
        }
    }

    /** Sets each public String, int or double field from the seed key of its name; a missing String is "". */
    static <T> T fill(T t, JSONObject o) throws JSONException, ReflectiveOperationException {
        for (Field f : t.getClass().getFields()) {
            if (f.getType() == String.class) {
                f.set(t, o.optString(f.getName()));
            } else if (f.getType() == double.class && o.has(f.getName())) {
                f.setDouble(t, o.getDouble(f.getName()));
            } else if (f.getType() == int.class && o.has(f.getName())) {
                f.setInt(t, o.getInt(f.getName()));
            }
        }
        return t;
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** The {id, name} of a second-level class by name; else the first class of the first level (seed only). */
    String[] seedClass(String name) throws JSONException {
        String[] c = classByName(name);
        if (c == null) {
            String first = classification.getJSONArray("firstClassify").getString(0).split("@@")[0];
            c = classification.getJSONObject("secondClassify").getJSONArray(first).getString(0).split("@@");
        }
        return c;
    }

    /** Every second-level class {id, name}, in the system order. */
    List<String[]> classes() {
        List<String[]> l = new ArrayList<>();
        JSONArray first = classification.optJSONArray("firstClassify");
        JSONObject second = classification.optJSONObject("secondClassify");
        for (int i = 0; i < first.length(); i++) {
            JSONArray a = second.optJSONArray(first.optString(i).split("@@")[0]);
            for (int j = 0; a != null && j < a.length(); j++) {
                l.add(a.optString(j).split("@@", 2));
            }
        }
        return l;
    }

    String[] classByName(String name) {
        for (String[] c : classes()) {
            if (c[1].equals(name)) {
                return c;
            }
        }
        return null;
    }

    String[] classById(String id) {
        for (String[] c : classes()) {
            if (c[0].equals(id)) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static class Reply {
        int status = 200;
        String type;
        byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(Object o) {
        return new Reply("application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply raw(String s) {
        return new Reply("text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Reply echo(String code) {
        return json("{\"echo\":\"" + code + "\"}");
    }

    void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            synchronized (this) {
                String forced = replies.get(ex.getRequestURI().getPath());
                r = forced != null ? raw(forced) : route(ex, ex.getRequestURI().getPath(), p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = raw("server error: " + e);
            r.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(r.body);
        os.close();
    }

    /** Form or query pairs, UTF-8; a missing value, "" and the text "null" all become "". */
    static void parse(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            if (!p.containsKey(k)) {
                p.put(k, v.equals("null") ? "" : v);
            }
        }
    }

    /** A parameter's value, "" when absent. */
    static String arg(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    static boolean empty(String... vs) {
        for (String v : vs) {
            if (v.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    Session session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                c = c.trim();
                if (c.startsWith("JSESSIONID=")) {
                    return sessions.get(c.substring("JSESSIONID=".length()));
                }
            }
        }
        return null;
    }

    Seller seller(Session s) {
        return s == null ? null : sellers.get(s.phone);
    }

    Seller sellerById(String id) {
        for (Seller s : sellers.values()) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- routes

    Reply route(HttpExchange ex, String path, Map<String, String> p) throws Exception {
        if (path.equals("/tradepostSale.apk")) {
            return new Reply("application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
        }
        if (!path.startsWith("/cm/")) {
            return notFound();
        }
        Session ses = session(ex);
        Seller me = seller(ses);
        switch (path.substring(3)) {
            case "/saller/checkPhone.action":
                String phone = arg(p, "phone");
                return echo(phone.isEmpty() ? "100" : sellers.containsKey(phone) ? "204" : "200");
            case "/saller/login.action":
                return login(ex, p);
            case "/saller/register.action":
                return register(p);
            case "/saller/logout.action":
                if (ses != null) {
                    sessions.values().remove(ses);
                }
                return echo("200");
            case "/saller/resetPassword.action": {
                Seller s = sellers.get(arg(p, "phone"));
                if (s == null || arg(p, "password").isEmpty()) {
                    return echo("100");
                }
                s.password = arg(p, "password");
                return echo("200");
            }
            case "/saller/modifyPassword.action": {
                String old = arg(p, "oldPassword"), pw = arg(p, "newPassword");
                if (me == null || empty(old, pw)) {
                    return echo("100");
                }
                if (!me.password.equals(old)) {
                    return raw("300");
                }
                me.password = pw;
                return echo("200");
            }
            case "/saller/updateDeviceToken.action":
                deviceTokens.add(new String[] {arg(p, "deviceToken"), arg(p, "type"),
                        me == null ? "" : me.phone});
                return echo("200");
            case "/saller/getUserInformation.action": {
                Seller s = sellers.get(arg(p, "phone"));
                return s == null ? raw("100") : json(profile(s));
            }
            case "/saller/updateLocation.action": {
                Seller s = sellers.get(arg(p, "phone"));
                if (s == null) {
                    return raw("100");
                }
                s.latitude = number(arg(p, "latitude"));
                s.lontitude = number(arg(p, "lontitude"));
                s.location = arg(p, "location");
                return raw("200");
            }
            case "/saller/modifyImage.action":
                if (me == null) {
                    return echo("500");
                }
                if (arg(p, "img").isEmpty()) {
                    return echo("100");
                }
                me.img = arg(p, "img");
                return echo("200");
            case "/saller/modifyProfileField.action":
                return modifyField(me, arg(p, "field"), arg(p, "value"));
            case "/saller/modifyShop.action":
                if (me == null) {
                    return echo("500");
                }
                if (arg(p, "shopName").isEmpty()) {
                    return echo("100");
                }
                me.name = arg(p, "shopName");
                me.img = arg(p, "img");
                me.introduction = arg(p, "intro");
                return echo("200");
            case "/saller/modifyDistribution.action": {
                String prods = arg(p, "prods"), range = arg(p, "range"),
                        freight = arg(p, "freight"), free = arg(p, "freightFree");
                if (me == null) {
                    return echo("500");
                }
                if (empty(prods, range, freight, free)) {
                    return echo("100");
                }
                me.goodsType = prods;
                me.distributionRange = range;
                me.distributionExpense = freight;
                me.freeDelivery = free;
                return echo("200");
            }
            case "/saller/sendFeedback.action":
                if (arg(p, "content").isEmpty()) {
                    return echo("100");
                }
                feedback.add(new String[] {me == null ? "" : me.phone, arg(p, "content"), now()});
                return echo("200");
            case "/saller/addAddress.action":
            case "/saller/modifyAddress.action": {
                if (me == null) {
                    return echo("500");
                }
                String link = arg(p, "linkName"), tel = arg(p, "phone"), loc = arg(p, "location"), addr = arg(p, "address");
                double lat = number(arg(p, "lat")), lon = number(arg(p, "lon"));
                if (empty(link, tel, loc, addr) || lat == 0 || lon == 0) {
                    return echo("100");
                }
                me.linkName = link;
                me.linkPhone = tel;
                me.location = loc;
                me.address = addr;
                me.latitude = lat;
                me.lontitude = lon;
                return echo("200");
            }
            case "/saller/adImg.action": {
                JSONArray la = new JSONArray();
                for (String[] ad : ads) {
                    if (ad[2].isEmpty() || ad[2].equals(arg(p, "city"))) {
                        la.put(new JSONArray().put(ad[0]).put(ad[1]));
                    }
                }
                return json(new JSONObject().put("laData", la));
            }
            case "/saller/goods/addOrModifyGoods2.action":
                return saveGoods(me, p, "");
            case "/saller/goods/addOrModifyGoods.action":
                return saveGoods(me, p, "goods.");
            case "/saller/goods/deleteGoods.action": {
                Goods g = me == null ? null : goodsOf(me, arg(p, "goodsId"));
                if (g == null) {
                    return echo("500");
                }
                goods.remove(g);
                return echo("200");
            }
            case "/saller/goods/getClassifyInfo.action":
                return json(new JSONObject().put("classifyInfo", classifyInfo(me)));
            case "/saller/goods/list.action":
                return goodsList(ses, me, path, p);
            case "/system/getAllClassify.action":
                return json(classification);
            case "/system/getSystemFirstClassifyName.action":
                return json(new JSONObject().put("firstClassify", classification.getJSONArray("firstClassify")));
            case "/system/getVersionNow.action":
                if (!arg(p, "appType").equals("10")) {
                    return raw("100");
                }
                return json(new JSONObject().put("nowVersion", nowVersion).put("updateVersion", updateVersion)
                        .put("versionName", versionName));
            case "/order/list.action":
                return orderList(ses, me, path, p);
            case "/order/view.action": {
                Order o = me == null ? null : orderOf(me, arg(p, "orderId"));
                return json(o == null ? new JSONObject().put("order", new JSONObject()) : detail(o, me));
            }
            case "/order/confirmDelivery.action": {
                Order o = me == null ? null : orderOf(me, arg(p, "orderId"));
                if (o == null || !o.status.equals("2")) {
                    return echo("500");
                }
                o.status = "3";
                return echo("200");
            }
            case "/order/exportToEmail.action":
                return exportToEmail(me, p);
            case "/order/exportToLocal.action":
                return exportToLocal(ex, ses, p);
            case "/comment/list.action":
                return commentList(ses, me, path, p);
            default:
                return notFound();
        }
    }

    static Reply notFound() {
        Reply r = raw("not found");
        r.status = 404;
        return r;
    }

    // ---------------------------------------------------------------- sellers

    JSONObject profile(Seller s) throws JSONException {
        JSONObject x = new JSONObject().put("id", s.id).put("name", s.name).put("linkName", s.linkName)
                .put("linkPhone", s.linkPhone).put("address", s.address).put("img", s.img)
                .put("latitude", s.latitude).put("lontitude", s.lontitude).put("location", s.location)
                .put("city", s.city).put("introduction", s.introduction).put("distributionRange", s.distributionRange)
                .put("freeDelivery", s.freeDelivery).put("distributionExpense", s.distributionExpense)
                .put("goodsType", s.goodsType).put("createDate", s.createDate);
        return new JSONObject().put("echo", "200").put("phone", s.phone).put("email", s.email).put("saller", x);
    }

    Reply login(HttpExchange ex, Map<String, String> p) throws JSONException {
        Seller s = sellers.get(arg(p, "phone"));
        if (s == null || !s.password.equals(arg(p, "password"))) {
            return echo("100");
        }
        Session ses = new Session();
        ses.phone = s.phone;
        String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(sid, ses);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
        return json(profile(s));
    }

    static boolean validMail(String m) {
        return m.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    Reply register(Map<String, String> p) {
        String phone = arg(p, "phone"), mail = arg(p, "mail");
        if (phone.isEmpty()) {
            return echo("101");
        }
        String[][] checks = {{"102", validMail(mail) ? "ok" : ""}, {"103", arg(p, "password")},
                {"104", arg(p, "shopName")}, {"105", arg(p, "locationName")}, {"106", arg(p, "address")},
                {"107", arg(p, "city")}, {"108", arg(p, "freight")},
                {"109", arg(p, "freightFree")}};
        for (String[] c : checks) {
            if (c[1].isEmpty()) {
                return echo(c[0]);
            }
        }
        if (sellers.containsKey(phone)) {
            return echo("202");
        }
        int max = 0;
        for (Seller x : sellers.values()) {
            max = Math.max(max, Integer.parseInt(x.id));
        }
        Seller s = new Seller();
        s.id = String.valueOf(max + 1);
        s.phone = phone;
        s.password = arg(p, "password");
        s.email = mail;
        s.name = arg(p, "shopName");
        s.linkName = arg(p, "userName");
        s.linkPhone = phone;
        s.img = arg(p, "img");
        s.address = arg(p, "address");
        s.latitude = number(arg(p, "latitude"));
        s.lontitude = number(arg(p, "lontitude"));
        s.location = arg(p, "locationName");
        s.introduction = arg(p, "intro");
        s.goodsType = arg(p, "prods");
        s.distributionRange = arg(p, "range");
        s.distributionExpense = arg(p, "freight");
        s.freeDelivery = arg(p, "freightFree");
        s.city = arg(p, "city");
        s.createDate = now();
        sellers.put(phone, s);
        return echo("200");
    }

    Reply modifyField(Seller me, String field, String value) {
        if (me == null) {
            return echo("500");
        }
        if (value.isEmpty()) {
            return echo("100");
        }
        switch (field) {
            case "mail":
                if (!validMail(value)) {
                    return echo("102");
                }
                me.email = value;
                break;
            case "shopName":
                me.name = value;
                break;
            case "linkName":
                me.linkName = value;
                break;
            case "intro":
                me.introduction = value;
                break;
            case "user_address":
                me.address = value;
                break;
            default:
                return echo("500");
        }
        return echo("200");
    }

    // ---------------------------------------------------------------- goods

    Goods goodsOf(Seller me, String id) {
        for (Goods g : goods) {
            if (g.sellerId.equals(me.id) && g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** Add (no id) or modify; prefix "goods." for the v1 URL. The goods are filed under the class id sent. */
    Reply saveGoods(Seller me, Map<String, String> p, String pre) {
        String id = arg(p, pre + "id"), name = arg(p, pre + "name"), price = arg(p, pre + "price"),
                unit = arg(p, pre + "unit"), cid = arg(p, pre + "classificationId"),
                cname = arg(p, pre + "classificationName"), bargain = arg(p, pre + "isBargain").equals("1") ? "1" : "0",
                original = arg(p, pre + "originalPrice"), start = arg(p, pre + "startDate"), end = arg(p, pre + "endDate");
        if (empty(name, price, unit, cid, cname) || bargain.equals("1") && empty(original, start, end)) {
            return echo("100");
        }
        try {
            new BigDecimal(price);
        } catch (NumberFormatException e) {
            return echo("100");
        }
        String[] c = classById(cid);
        if (me == null || c == null) {
            return echo("500");
        }
        Goods g;
        if (id.isEmpty() || id.equals("0")) {
            g = new Goods();
            int max = 100;
            for (Goods x : goods) {
                max = Math.max(max, Integer.parseInt(x.id));
            }
            g.id = String.valueOf(max + 1);
            g.sellerId = me.id;
            g.createDate = now();
            goods.add(g);
        } else {
            g = goodsOf(me, id);
            if (g == null) {
                return echo("500");
            }
        }
        g.name = name;
        g.price = price;
        g.unit = unit;
        g.classificationId = c[0];
        g.classificationName = c[1];
        g.img = arg(p, pre + "img");
        g.introduction = arg(p, pre + "introduction");
        g.isBargain = bargain;
        g.originalPrice = original;
        g.startDate = start;
        g.endDate = end;
        return json("{\"echo\":\"200\",\"id\":\"" + g.id + "\"}");
    }

    /** "id@@name@@count" for each class of the system that holds some of the seller's goods, in the system order. */
    JSONArray classifyInfo(Seller me) {
        JSONArray a = new JSONArray();
        for (String[] c : classes()) {
            int n = 0;
            for (Goods g : goods) {
                if (me != null && g.sellerId.equals(me.id) && g.classificationId.equals(c[0])) {
                    n++;
                }
            }
            if (n > 0) {
                a.put(c[0] + "@@" + c[1] + "@@" + n);
            }
        }
        return a;
    }

    static String fullDate(String d) {
        return d.length() == 10 ? d + " 00:00:00" : d;
    }

    JSONArray row(Goods g) {
        boolean b = g.isBargain.equals("1");
        return new JSONArray().put(g.id).put(g.name).put(g.price).put(g.unit).put(g.img).put(g.introduction)
                .put(g.isBargain).put(b ? g.originalPrice : "").put(b ? fullDate(g.startDate) : "")
                .put(b ? fullDate(g.endDate) : "").put(g.classificationId).put(g.classificationName);
    }

    Reply goodsList(Session ses, Seller me, String path, Map<String, String> p) throws JSONException {
        Map<String, String> f = filter(ses, path, p, "classificationId", "goodsName");
        List<JSONArray> rows = new ArrayList<>();
        for (int i = goods.size() - 1; i >= 0; i--) {
            Goods g = goods.get(i);
            if (me == null || !g.sellerId.equals(me.id)
                    || f.containsKey("classificationId") && !g.classificationId.equals(f.get("classificationId"))
                    || f.containsKey("goodsName")
                    && !g.name.toLowerCase().contains(f.get("goodsName").toLowerCase())) {
                continue;
            }
            rows.add(row(g));
        }
        return json(page(rows, p));
    }

    // ---------------------------------------------------------------- lists and paging

    /**
     * The filter of a list request: a request naming any filter key (or update=1) starts a new list and is
     * remembered for the session and URL; a request with only pageNumber continues the last one.
     */
    static Map<String, String> filter(Session ses, String path, Map<String, String> p, String... keys) {
        boolean fresh = "1".equals(p.get("update"));
        Map<String, String> f = new HashMap<>();
        for (String k : keys) {
            if (p.containsKey(k)) {
                f.put(k, p.get(k));
                fresh = true;
            }
        }
        if (ses == null) {
            return f;
        }
        if (fresh) {
            ses.filters.put(path, f);
            return f;
        }
        return ses.filters.containsKey(path) ? ses.filters.get(path) : f;
    }

    static JSONObject page(List<JSONArray> rows, Map<String, String> p) throws JSONException {
        int n = Math.max(1, (int) number(arg(p, "pageNumber")));
        JSONArray la = new JSONArray();
        for (int i = (n - 1) * PAGE_SIZE; i < Math.min(rows.size(), n * PAGE_SIZE); i++) {
            la.put(rows.get(i));
        }
        return new JSONObject().put("pageNumber", n).put("pageSize", PAGE_SIZE).put("totalRows", rows.size())
                .put("laData", la);
    }

    /** The tabs' "5" (finished) is the detail screen's "4". */
    static String status(String s) {
        return s.equals("5") ? "4" : s;
    }

    /** This seller's orders, newest first. */
    List<Order> ordersOf(Seller me) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) {
            if (me != null && o.sellerId.equals(me.id)) {
                l.add(o);
            }
        }
        Collections.sort(l, (a, b) -> b.payDate.compareTo(a.payDate));
        return l;
    }

    Order orderOf(Seller me, String idOrNumber) {
        for (Order o : ordersOf(me)) {
            if (o.id.equals(idOrNumber) || o.number.equals(idOrNumber)) {
                return o;
            }
        }
        return null;
    }

    Reply orderList(Session ses, Seller me, String path, Map<String, String> p) throws JSONException {
        Map<String, String> f = filter(ses, path, p, "status", "orderId");
        List<JSONArray> rows = new ArrayList<>();
        for (Order o : ordersOf(me)) {
            if (f.containsKey("status") && !o.status.equals(status(f.get("status")))
                    || f.containsKey("orderId") && !o.id.equals(f.get("orderId")) && !o.number.equals(f.get("orderId"))) {
                continue;
            }
            rows.add(new JSONArray().put(o.id).put(o.number).put(o.buyerId).put(o.buyerName).put(o.status)
                    .put(o.buyerImg).put(o.payDate).put(money(o.actual())));
        }
        return json(page(rows, p));
    }

    JSONObject detail(Order o, Seller me) throws JSONException {
        JSONObject order = new JSONObject().put("id", o.id).put("number", o.number).put("totalPrice", money(o.total()))
                .put("distributionPrice", o.distributionPrice).put("privilegePrice", o.privilegePrice)
                .put("actualPrice", money(o.actual())).put("note", o.note).put("payWay", o.payWay)
                .put("payDate", o.payDate).put("status", o.status).put("sallerName", me.name);
        JSONObject address = new JSONObject().put("id", o.addressId).put("buyerId", o.buyerId).put("name", o.receiver)
                .put("phone", o.receiverPhone).put("address", o.receiverAddress).put("createDate", o.payDate);
        JSONArray lines = new JSONArray();
        for (String[] l : o.lines) {
            lines.put(new JSONArray(Arrays.asList(l)));
        }
        return new JSONObject().put("order", order).put("receiveAddress", address)
                .put("sallerInfo", new JSONArray().put(me.id).put(me.name).put(me.phone)).put("goodsList", lines);
    }

    Reply commentList(Session ses, Seller me, String path, Map<String, String> p) throws JSONException {
        Map<String, String> f = filter(ses, path, p, "sallerId", "level");
        Seller s = f.containsKey("sallerId") && !f.get("sallerId").isEmpty() ? sellerById(f.get("sallerId")) : me;
        String level = f.containsKey("level") ? f.get("level") : "0";
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments) {
            double r = number(c.rating);
            if (s != null && c.sellerId.equals(s.id) && (level.equals("1") ? r >= 4 : level.equals("2") ? r == 3
                    : level.equals("3") ? r <= 2 : true)) {
                l.add(c);
            }
        }
        Collections.sort(l, (a, b) -> a.date.compareTo(b.date));
        List<JSONArray> rows = new ArrayList<>();
        for (Comment c : l) {
            rows.add(new JSONArray().put(c.phone).put(c.rating).put(c.text).put(c.date));
        }
        return json(page(rows, p));
    }

    // ---------------------------------------------------------------- exports

    /** The orders of an export: one order by id or number, or a month (yyyy, MM) with a status ("" = any). */
    List<Order> exportOrders(Seller me, Map<String, String> p) {
        List<Order> l = new ArrayList<>();
        if (p.containsKey("orderId")) {
            Order o = orderOf(me, arg(p, "orderId"));
            if (o != null) {
                l.add(o);
            }
            return l;
        }
        String month = arg(p, "month"), prefix = arg(p, "year") + "-" + (month.length() == 1 ? "0" + month : month);
        for (Order o : ordersOf(me)) {
            if (o.payDate.startsWith(prefix) && (arg(p, "status").isEmpty() || o.status.equals(status(arg(p, "status"))))) {
                l.add(o);
            }
        }
        return l;
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The orders as an Excel 2003 XML workbook (SpreadsheetML, opened as .xls): a header row, one row per order. */
    static String sheet(List<Order> l) {
        String[] statuses = {"", "待付款", "待发货", "待收货", "已完成"};
        String[] payWays = {"默认", "货到付款", "在线支付"};
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n"
                + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" "
                + "xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n<Worksheet ss:Name=\"订单\"><Table>\n");
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {"订单号", "下单时间", "买家", "收货人", "电话", "地址", "商品", "订单金额", "运费", "优惠", "实付",
                "支付方式", "状态", "备注"});
        for (Order o : l) {
            StringBuilder items = new StringBuilder();
            for (String[] x : o.lines) {
                items.append(items.length() > 0 ? "；" : "").append(x[1]).append(' ').append(x[4]).append("元/")
                        .append(x[3]).append(" ×").append(x[5]);
            }
            int st = Integer.parseInt(o.status);
            rows.add(new String[] {o.number, o.payDate, o.buyerName, o.receiver, o.receiverPhone, o.receiverAddress,
                    items.toString(), money(o.total()), o.distributionPrice, o.privilegePrice, money(o.actual()),
                    o.payWay >= 0 && o.payWay < 3 ? payWays[o.payWay] : "", st > 0 && st < 5 ? statuses[st] : o.status,
                    o.note});
        }
        for (int r = 0; r < rows.size(); r++) {
            b.append("<Row>");
            for (int c = 0; c < rows.get(r).length; c++) {
                boolean num = r > 0 && c >= 7 && c <= 10;
                b.append("<Cell><Data ss:Type=\"").append(num ? "Number" : "String").append("\">")
                        .append(xml(rows.get(r)[c])).append("</Data></Cell>");
            }
            b.append("</Row>\n");
        }
        return b.append("</Table></Worksheet>\n</Workbook>\n").toString();
    }

    Reply exportToEmail(Seller me, Map<String, String> p) {
        if (!p.containsKey("orderId") && empty(arg(p, "year"), arg(p, "month"))) {
            return echo("100");
        }
        if (me == null || me.email.isEmpty()) {
            return echo("500");
        }
        List<Order> l = exportOrders(me, p);
        if (p.containsKey("orderId") && l.isEmpty()) {
            return echo("500");
        }
        Mail m = new Mail();
        m.sellerPhone = me.phone;
        m.to = me.email;
        m.subject = p.containsKey("orderId") ? "订单 " + l.get(0).number
                : "订单导出 " + arg(p, "year") + "-" + arg(p, "month");
        for (Order o : l) {
            m.orderNumbers.add(o.number);
        }
        m.sheet = sheet(l);
        m.time = now();
        mails.add(m);
        return echo("200");
    }

    /** The download names its seller by a raw "Cookie: <phone>" header; a session cookie also works. */
    Reply exportToLocal(HttpExchange ex, Session ses, Map<String, String> p) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Seller me = seller(ses);
        if (me == null && cookie != null) {
            me = sellers.get(cookie.trim());
        }
        if (me == null) {
            Reply r = raw("no seller");
            r.status = 403;
            return r;
        }
        return new Reply("application/vnd.ms-excel", sheet(exportOrders(me, p)).getBytes(StandardCharsets.UTF_8));
    }
}
