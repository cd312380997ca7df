// Stand-in for the shop's backend server: HTTP on 127.0.0.1, every ApiService endpoint, answers from Shop's state.
package standin.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ShopServer {
    private interface Handler {
        Object handle(Request r);
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final class Request {
        String token, pathParam;
        Map<String, String> params = new HashMap<>();
        JsonObject json;
        Model.User user;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String SEED_FILE = "stubs/server/standin/shop/seed.json";

    private final Shop shop;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Object> updateInfo = new LinkedHashMap<>();
    private final Map<String, List<String>> omitted = new ConcurrentHashMap<>();
    private boolean verbose;

    private ShopServer(int port) throws IOException {
        shop = new Shop(GSON.fromJson(seedReader(), Model.Seed.class));
        Map<String, Object> u = shop.seed.update;
        setUpdateInfo(((Number) u.get("versionCode")).intValue(), (String) u.get("updateLog"), (String) u.get("downloadUrl"),
                "true".equals(u.get("mustUpdate")));
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-shop");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    private static Reader seedReader() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Paths.get(SEED_FILE));
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        server.verbose = true;
        System.out.println("[standin-shop] listening on " + server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- for tests

    /** The last SMS code sent to the phone (as the phone would receive it), or null. */
    public String lastSmsCode(String phone) {
        synchronized (shop) { return shop.lastSmsCode(phone); }
    }

    /** The billing service reports the order paid: 待付款 → 待发货. Takes the order id or order number. */
    public void markPaid(String orderId) {
        synchronized (shop) { shop.markPaid(orderId); }
    }

    /** The warehouse ships the order: 待发货 → 待收货, with a tracking number. */
    public void markShipped(String orderId) {
        synchronized (shop) { shop.markShipped(orderId); }
    }

    /** The billing service reports the user's last membership order paid; takes the phone or a token. */
    public void markMembershipPaid(String phoneOrToken) {
        synchronized (shop) { shop.markMembershipPaid(phoneOrToken); }
    }

    /** The id of the newest order of the phone's user, or null. */
    public String lastOrderId(String phone) {
        synchronized (shop) { return shop.lastOrderId(phone); }
    }

    /** The status of an order (id or order number), or null when there is none. */
    public String orderStatus(String orderId) {
        synchronized (shop) {
            Model.Order o = shop.order(orderId);
            return o == null ? null : o.status;
        }
    }

    /** The applications submitted so far (type, phone, address, user_id, created_at). */
    public List<Map<String, String>> applications() {
        synchronized (shop) { return new ArrayList<>(shop.applications()); }
    }

    /** What the update check answers; by default the seed's version, which is the app's own (no update). */
    public void setUpdateInfo(int versionCode, String updateLog, String downloadUrl, boolean mustUpdate) {
        synchronized (shop) {
            updateInfo.put("versionCode", versionCode);
            updateInfo.put("updateLog", updateLog);
            updateInfo.put("downloadUrl", downloadUrl);
            updateInfo.put("mustUpdate", String.valueOf(mustUpdate));
        }
    }

    /** Changes one field of the customer-service answer, e.g. an empty customer_service_qrcode. */
    public void setCustomerService(String key, String value) {
        synchronized (shop) { shop.seed.customer_service.put(key, value); }
    }

    /** Answers the path (e.g. /api/v1/orders) without the fields wherever they occur, as a backend that leaves them out; no fields restores it. */
    public void omitFields(String path, String... fields) {
        omitted.put(path, List.of(fields));
    }

    // ---------------------------------------------------------------- routes

    private void get(String path, boolean auth, Handler h) {
        routes.put("GET " + path, new Route(auth, h));
    }

    private void post(String path, boolean auth, Handler h) {
        routes.put("POST " + path, new Route(auth, h));
    }

    private void registerRoutes() {
        String v = "/api/v1";
        get(v + "/version", false, r -> Shop.m("android_version", shop.seed.android_version));
        get(v + "/app/update", false, r -> new LinkedHashMap<>(updateInfo));
        post(v + "/auth/send-sms-code", false, r -> shop.sendSms(r.params));
        post(v + "/auth/sms-login", false, r -> shop.login(r.params));
        get(v + "/index", false, r -> shop.index());
        get(v + "/popup-ads/active", false, r -> shop.popup(r.user));
        post(v + "/popup-ads/view", false, r -> shop.popupView(r.user, r.params));
        get(v + "/products/example", false, r -> shop.vipExamples());
        get(v + "/products/{}", false, r -> shop.productDetail(r.pathParam));
        get(v + "/products", false, r -> shop.products(r.params));
        get(v + "/categories", false, r -> shop.seed.categories);
        get(v + "/coupons/templates", false, r -> shop.templates(r.user, r.params.getOrDefault("scene", "1")));
        post(v + "/coupons/acquire-all", true, r -> shop.acquireAll(r.user, r.params.getOrDefault("scene", "1")));
        get(v + "/coupons", true, r -> shop.coupons(r.user));
        post(v + "/orders/preview", true, r -> shop.preview(r.user, r.params));
        post(v + "/orders/create_pay", true, r -> shop.createPay(r.user, r.params));
        post(v + "/orders/app_pay", true, r -> shop.appPay(r.user, r.params));
        get(v + "/orders", true, r -> shop.orders(r.user, r.params));
        get(v + "/orders/statistics", true, r -> shop.statistics(r.user));
        get(v + "/orders/{}", true, r -> shop.orderDetail(r.user, r.pathParam));
        post(v + "/orders/status", true, r -> shop.orderStatus(r.user, r.params));
        post(v + "/orders/check_single_purchase_limit", false, r -> shop.checkLimit(r.params));
        get(v + "/membership/packages", false, r -> shop.vipPackages());
        get(v + "/membership/info", true, r -> shop.vipInfo(r.user));
        post(v + "/membership/order-pay", true, r -> shop.vipOrderPay(r.user, r.params));
        get(v + "/membership/commission/income", true, r -> shop.commissionIncome(r.user));
        get(v + "/agents", false, r -> shop.stores(r.params));
        get(v + "/agents/nearest", false, r -> shop.nearest(r.params));
        get(v + "/agents/{}", false, r -> shop.storeDetail(r.pathParam));
        get(v + "/user/user-info", true, r -> shop.userInfo(r.user, r.token));
        get(v + "/user/qrcode", true, r -> shop.qrcode(r.user));
        get(v + "/user/referrer_list", true, r -> shop.referrers(r.user, r.params));
        get(v + "/user/commission_list", true, r -> shop.commissionList(r.user, r.params));
        get(v + "/addresses/list", true, r -> shop.addresses(r.user));
        post(v + "/addresses/add", true, r -> shop.addressAdd(r.user, r.params));
        post(v + "/addresses/update", true, r -> shop.addressUpdate(r.user, r.params));
        post(v + "/addresses/delete", true, r -> shop.addressDelete(r.user, r.params));
        post(v + "/addresses/set_default", true, r -> shop.addressDefault(r.user, r.params));
        get(v + "/system-configs/get", false, r -> shop.systemConfig(r.params));
        get(v + "/cart/total", true, r -> shop.cartTotal(r.user));
        get(v + "/cart", true, r -> shop.cart(r.user));
        post(v + "/cart/add", true, r -> shop.cartAdd(r.user, r.params));
        post(v + "/cart/update", true, r -> shop.cartUpdate(r.user, r.params));
        post(v + "/cart/delete", true, r -> shop.cartDelete(r.user, r.params));
        post(v + "/cart/selected", true, r -> shop.cartSelect(r.user, r.params));
        post(v + "/shipping/calculate", false, r -> shop.shippingCalc(r.user, r.json));
        get(v + "/shipping/express-companies", false, r -> shop.expressCompanies());
        get(v + "/customer-service", false, r -> shop.seed.customer_service);
        get(v + "/agent/member_list", true, r -> shop.members(r.user));
        get(v + "/agent/member_quota", true, r -> shop.memberQuota(r.user));
        post(v + "/agent/recharge_member", true, r -> shop.memberAdd(r.user, r.params));
        post(v + "/agent/update_member_desc", true, r -> shop.memberDesc(r.user, r.params));
        post(v + "/agent/renew_member", true, r -> shop.memberRenew(r.user, r.params));
        post(v + "/agent/delete_member", true, r -> shop.memberDelete(r.user, r.params));
        post(v + "/applications/submit", false, r -> shop.apply(r.user, r.params));
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/static/")) {
                staticFile(ex, path);
                return;
            }
            Request r = new Request();
            parse(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("x-www-form-urlencoded")) parse(text, r.params);
            else if (text.startsWith("{")) r.json = JsonParser.parseString(text).getAsJsonObject();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            r.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            Route route = routes.get(method + " " + path);
            if (route == null && path.lastIndexOf('/') > 0) {
                route = routes.get(method + " " + path.substring(0, path.lastIndexOf('/')) + "/{}");
                r.pathParam = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
            }
            if (route == null) {
                respond(ex, 404, envelope("404", "接口不存在", null));
                return;
            }
            Object out;
            synchronized (shop) {
                r.user = shop.byToken(r.token);
                if (route.auth && r.user == null) throw new Shop.ApiError("401", "请先登录");
                out = route.handler.handle(r);
            }
            if (out instanceof Shop.Reply) respond(ex, 200, envelope("200", ((Shop.Reply) out).message, ((Shop.Reply) out).data));
            else respond(ex, 200, envelope("200", "success", out));
        } catch (Shop.ApiError e) {
            respond(ex, 200, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            respond(ex, 500, envelope("500", "服务器错误: " + e, null));
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), val = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8).trim());
        }
    }

    private String envelope(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", absolute(GSON.toJsonTree(data)));
        return GSON.toJson(o);
    }

    /** Turns the server's own paths (/static/...) into full URLs of this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/static/")) {
            return new JsonPrimitive(url() + e.getAsString());
        }
        return e;
    }

    /** Drops the fields from every object in the tree. */
    private static JsonElement without(JsonElement e, List<String> fields) {
        if (e.isJsonObject()) {
            for (String f : fields) e.getAsJsonObject().remove(f);
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) without(en.getValue(), fields);
        } else if (e.isJsonArray()) {
            for (JsonElement el : e.getAsJsonArray()) without(el, fields);
        }
        return e;
    }

    private void respond(HttpExchange ex, int status, String json) throws IOException {
        List<String> omit = omitted.get(ex.getRequestURI().getPath());
        if (omit != null) json = GSON.toJson(without(JsonParser.parseString(json), omit));
        if (verbose) System.out.println("[standin-shop] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        send(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Placeholder files: a small solid PNG whose colour follows the path, or the path's text for other files. */
    private static void staticFile(HttpExchange ex, String path) throws IOException {
        if (!path.matches(".*\\.(png|jpg|jpeg|gif|webp)$")) {
            send(ex, 200, "application/octet-stream", path.getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }
}
