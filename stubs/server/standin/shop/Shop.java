// Stand-in for the shop's backend server: in-memory state and the rules behind every endpoint.
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import standin.shop.Model.*;

final class Shop {
    static final String UNPAID = "待付款", PAID = "待发货", SHIPPED = "待收货", DONE = "已完成", CANCELLED = "已取消", REFUNDING = "退款中";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A request the server refuses: body code and message, data null. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A successful answer with its own message. */
    static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    final Seed seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Commission> commissions = new ArrayList<>();
    private final List<VipOrder> vipOrders = new ArrayList<>();
    private final List<Map<String, String>> applications = new ArrayList<>();
    private int seq = 1000;

    Shop(Seed seed) {
        this.seed = seed;
        for (SeedUser su : seed.users) {
            User u = user(su.phone, true);
            if (su.nickname != null) u.nickname = su.nickname;
            if (su.agent_id != null) u.agentId = su.agent_id;
            u.memberQuota = su.member_quota;
            if (su.parent_phone != null) {
                u.parentId = user(su.parent_phone, true).id;
                u.parentAt = now();
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static ApiError bad(String message) {
        return new ApiError("400", message);
    }

    static ApiError notFound(String message) {
        return new ApiError("404", message);
    }

    static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    static String time(LocalDateTime t) {
        return t == null ? "" : TIME.format(t);
    }

    static String money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean truthy(String v) {
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static String req(Map<String, String> p, String key, String message) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw bad(message);
        return v;
    }

    static int number(String v, int fallback, String message) {
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw bad(message);
        }
    }

    static String phone(String v) {
        if (v == null || !v.matches("1\\d{10}")) throw bad("手机号格式不正确");
        return v;
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static Map<String, Object> page(List<?> all, Map<String, String> p, int defaultSize) {
        int page = Math.max(1, number(p.get("page"), 1, "页码不正确"));
        int size = Math.max(1, number(p.get("page_size"), defaultSize, "每页条数不正确"));
        int from = Math.min(all.size(), (page - 1) * size);
        return m("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
                "total", String.valueOf(all.size()), "page", String.valueOf(page), "page_size", String.valueOf(size));
    }

    // ---------------------------------------------------------------- users and login

    User user(String phone, boolean create) {
        User u = usersByPhone.get(phone);
        if (u == null && create) {
            u = new User();
            u.id = nextId();
            u.phone = phone;
            u.nickname = "用户" + phone.substring(phone.length() - 4);
            u.avatar = "/static/avatar/" + u.id + ".png";
            usersByPhone.put(phone, u);
        }
        return u;
    }

    User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    User userById(String id) {
        for (User u : usersByPhone.values()) if (u.id.equals(id)) return u;
        return null;
    }

    String lastSmsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    Object sendSms(Map<String, String> p) {
        String phone = phone(p.get("phone"));
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, time(now().plusMinutes(5))});
        System.out.println("[standin-shop] SMS to " + phone + ": 您的验证码是 " + code + "，5分钟内有效");
        return new Reply("验证码已发送", null);
    }

    Object login(Map<String, String> p) {
        String phone = phone(p.get("phone"));
        String code = req(p, "code", "请输入验证码");
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code)) throw bad("验证码错误");
        if (sent[1].compareTo(time(now())) < 0) throw bad("验证码已过期");
        smsCodes.remove(phone);
        User u = user(phone, true);
        String token = hex(16);
        tokens.put(token, u);
        return new Reply("登录成功", userInfo(u, token));
    }

    Map<String, Object> userInfo(User u, String token) {
        BigDecimal total = BigDecimal.ZERO;
        for (Commission c : commissions) if (c.agent == u && !"已退款".equals(c.status)) total = total.add(c.amount);
        long referred = usersByPhone.values().stream().filter(x -> u.id.equals(x.parentId)).count();
        boolean agent = !"0".equals(u.agentId);
        return m("user_id", u.id, "token", token, "phone", u.phone, "nickname", u.nickname, "avatar", u.avatar,
                "total_commission", money(total), "recommend_count", String.valueOf(referred),
                "is_referrer", String.valueOf(agent), "agent_id", u.agentId, "agent_name", agent ? storeName(u.agentId) : "");
    }

    private String storeName(String id) {
        for (Map<String, Object> s : seed.stores) if (id.equals(s.get("id"))) return (String) s.get("agent_name");
        return "";
    }

    Object qrcode(User u) {
        return "/static/qrcode/invite-" + u.id + ".png";
    }

    Object referrers(User u, Map<String, String> p) {
        List<User> referred = new ArrayList<>();
        for (User x : usersByPhone.values()) if (u.id.equals(x.parentId)) referred.add(0, x);
        referred.sort(Comparator.comparing((User x) -> x.parentAt).reversed());
        List<Object> list = new ArrayList<>();
        for (User x : referred) list.add(m("nickname", x.nickname, "phone", x.phone, "parent_at", time(x.parentAt), "avatar", x.avatar));
        return page(list, p, seed.page_size);
    }

    // ---------------------------------------------------------------- membership

    static boolean isMember(User u) {
        return u != null && u.memberEnd != null && u.memberEnd.isAfter(now());
    }

    private static boolean counts(Order o) {
        return !CANCELLED.equals(o.status) && !REFUNDING.equals(o.status);
    }

    int usedThisMonth(User u) {
        int used = 0;
        for (Order o : orders)
            if (o.user == u && counts(o) && YearMonth.from(o.createdAt).equals(YearMonth.now()))
                for (Line l : o.lines) used += l.memberQuantity;
        return used;
    }

    Object vipInfo(User u) {
        boolean member = isMember(u);
        BigDecimal saved = BigDecimal.ZERO;
        for (Order o : orders)
            if (o.user == u && counts(o))
                for (Line l : o.lines)
                    saved = saved.add(l.spec.price.subtract(l.spec.member_price).multiply(BigDecimal.valueOf(l.memberQuantity)));
        int used = usedThisMonth(u);
        return m("is_member", String.valueOf(member), "start_time", time(u.memberStart), "end_time", time(u.memberEnd),
                "monthly_limit", String.valueOf(member ? u.monthlyLimit : 0), "used_count", String.valueOf(used),
                "remaining_count", String.valueOf(member ? Math.max(0, u.monthlyLimit - used) : 0), "total_saved", money(saved),
                "days_remaining", String.valueOf(member ? ChronoUnit.DAYS.between(now().toLocalDate(), u.memberEnd.toLocalDate()) : 0));
    }

    void extendMembership(User u, VipPackage pack) {
        if (isMember(u)) {
            u.memberEnd = u.memberEnd.plusDays(pack.days);
        } else {
            u.memberStart = now();
            u.memberEnd = u.memberStart.plusDays(pack.days);
        }
        u.monthlyLimit = pack.monthly_limit;
    }

    Object vipPackages() {
        List<Object> list = new ArrayList<>();
        for (VipPackage v : seed.vip_packages)
            list.add(m("id", v.id, "name", v.name, "price", money(v.price), "description", v.description, "is_default", v.is_default,
                    "days", String.valueOf(v.days), "monthly_limit", String.valueOf(v.monthly_limit)));
        return list;
    }

    VipPackage defaultPackage() {
        for (VipPackage v : seed.vip_packages) if ("true".equals(v.is_default)) return v;
        return seed.vip_packages.get(0);
    }

    Object vipOrderPay(User u, Map<String, String> p) {
        String id = p.containsKey("package_id") ? p.get("package_id") : p.get("id");
        if (id == null || id.isEmpty()) throw bad("请选择会员套餐");
        VipPackage pack = seed.vip_packages.stream().filter(v -> v.id.equals(id)).findFirst().orElseThrow(() -> notFound("会员套餐不存在"));
        String type = payType(p);
        VipOrder o = new VipOrder();
        o.id = nextId();
        o.orderNo = "VIP" + TIME.format(now()).replaceAll("\\D", "") + o.id;
        o.status = UNPAID;
        o.user = u;
        o.pack = pack;
        vipOrders.add(o);
        return m("order_id", o.id, "order_no", o.orderNo, "total_amount", money(pack.price),
                "pay_params", payParams(o.orderNo, pack.price, type, "会员" + pack.name));
    }

    void markMembershipPaid(String phoneOrToken) {
        User u = tokens.containsKey(phoneOrToken) ? tokens.get(phoneOrToken) : usersByPhone.get(phoneOrToken);
        VipOrder last = null;
        for (VipOrder o : vipOrders) if (o.user == u && UNPAID.equals(o.status)) last = o;
        if (last == null) throw new IllegalStateException("no unpaid membership order for " + phoneOrToken);
        last.status = DONE;
        extendMembership(u, last.pack);
    }

    // ---------------------------------------------------------------- payment parameters (the billing service's answer)

    static String payType(Map<String, String> p) {
        String type = p.getOrDefault("pay_client_type", "wx_app");
        if (!type.equals("wx_app") && !type.equals("alipay_app")) throw bad("不支持的支付方式");
        return type;
    }

    Map<String, Object> payParams(String outTradeNo, BigDecimal amount, String type, String subject) {
        Map<String, String> pay = seed.pay;
        if (type.equals("alipay_app")) {
            String biz = "{\"out_trade_no\":\"" + outTradeNo + "\",\"total_amount\":\"" + money(amount)
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String content = "app_id=" + pay.get("alipay_app_id") + "&biz_content=" + enc(biz) + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(time(now())) + "&version=1.0";
            String sign = Base64.getEncoder().encodeToString(digest("SHA-256", content + pay.get("api_key")));
            return m("appid", "", "pay_param", content + "&sign=" + enc(sign));
        }
        TreeMap<String, String> wx = new TreeMap<>();
        wx.put("appid", pay.get("wechat_appid"));
        wx.put("partnerid", pay.get("mch_id"));
        wx.put("prepayid", "wx" + TIME.format(now()).replaceAll("\\D", "") + hex(8));
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", hex(16));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        wx.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest("MD5", sb + "key=" + pay.get("api_key"))) sign.append(String.format("%02X", b));
        Map<String, Object> out = new LinkedHashMap<>(wx);
        out.put("sign", sign.toString());
        out.put("pay_param", "");
        return out;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static byte[] digest(String alg, String s) {
        try {
            return MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- catalogue

    Product product(String id) {
        for (Product p : seed.products) if (p.id.equals(id)) return p;
        throw notFound("商品不存在");
    }

    static Spec spec(Product p, String specId) {
        if (specId == null || specId.isEmpty() || "0".equals(specId)) return p.specs.get(0);
        for (Spec s : p.specs) if (s.id.equals(specId)) return s;
        throw bad("商品规格不存在");
    }

    static String status(Product p) {
        if (!p.on_sale) return "下架";
        return p.specs.stream().allMatch(s -> s.stock <= 0) ? "售罄" : "在售";
    }

    Map<String, Object> template(Product p) {
        for (Template t : seed.shipping_templates) if (t.id.equals(p.shipping_template_id)) return m("id", t.id, "name", t.name);
        return null;
    }

    static Map<String, Object> specJson(Spec s, Product p) {
        return m("id", s.id, "product_id", p.id, "name", s.name, "price", money(s.price), "member_price", money(s.member_price),
                "stock", String.valueOf(s.stock), "image", s.image, "value", s.value);
    }

    Map<String, Object> goods(Product p) {
        List<Object> specs = new ArrayList<>();
        for (Spec s : p.specs) specs.add(specJson(s, p));
        return m("id", p.id, "category_id", p.category_id, "name", p.name, "short_name", p.short_name, "cover_image", p.cover_image,
                "images", p.images, "detail_images", p.detail_images, "feature_tags", p.feature_tags, "service_tags", p.service_tags,
                "status", status(p), "delivery_time", p.delivery_time, "sales", String.valueOf(p.sales),
                "min_buy_num", String.valueOf(p.min_buy_num), "purchase_limit", String.valueOf(p.purchase_limit),
                "is_join_free_ship", String.valueOf(p.is_join_free_ship), "shipping_template", template(p),
                "price", money(p.specs.get(0).price), "member_price", money(p.specs.get(0).member_price),
                "spec_groups", p.spec_groups, "specs", specs);
    }

    Object productDetail(String id) {
        Product p = product(id);
        if (!p.on_sale) throw notFound("商品已下架");
        return goods(p);
    }

    Object products(Map<String, String> p) {
        String category = p.get("category_id"), keyword = p.get("keyword");
        List<Object> list = new ArrayList<>();
        for (Product g : seed.products)
            if (g.on_sale && (category == null || category.isEmpty() || category.equals(g.category_id))
                    && (keyword == null || g.name.contains(keyword))) list.add(goods(g));
        return page(list, p, seed.page_size);
    }

    Object index() {
        List<Object> goods = new ArrayList<>();
        for (Product g : seed.products) if (g.on_sale && g.recommend) goods.add(goods(g));
        return m("banners", seed.banners, "categories", seed.categories, "recommend_goods", goods);
    }

    Object vipExamples() {
        List<Object> list = new ArrayList<>();
        for (String id : seed.vip_examples) {
            Product g = product(id);
            if (g.on_sale) list.add(m("id", g.id, "short_name", g.short_name, "cover_image", g.cover_image,
                    "price", money(g.specs.get(0).price), "member_price", money(g.specs.get(0).member_price)));
        }
        return list;
    }

    Object checkLimit(Map<String, String> p) {
        Product g = product(req(p, "product_id", "缺少商品"));
        int q = number(req(p, "quantity", "缺少购买数量"), 0, "购买数量不正确");
        String spec = p.get("spec_id");
        int stock = spec == null || spec.isEmpty() ? g.specs.stream().mapToInt(s -> s.stock).max().orElse(0) : spec(g, spec).stock;
        String message = "";
        if (g.purchase_limit > 0 && q > g.purchase_limit) message = "该商品每单限购" + g.purchase_limit + "件";
        else if (q > stock) message = "库存不足";
        return m("is_limit", !message.isEmpty(), "message", message, "purchase_limit", String.valueOf(g.purchase_limit));
    }

    // ---------------------------------------------------------------- popup, coupons

    Object popup(User u) {
        Map<String, Object> ad = seed.popup;
        if (ad == null) return null;
        int max = ((Number) ad.getOrDefault("max_views", 0)).intValue();
        if (u != null && max > 0 && u.popupViews.getOrDefault((String) ad.get("id"), 0) >= max) return null;
        Map<String, Object> out = new LinkedHashMap<>(ad);
        out.remove("max_views");
        return out;
    }

    Object popupView(User u, Map<String, String> p) {
        String id = req(p, "popup_ad_id", "缺少弹窗广告");
        if (seed.popup == null || !id.equals(seed.popup.get("id"))) throw notFound("弹窗广告不存在");
        if (u != null) u.popupViews.merge(id, 1, Integer::sum);
        return null;
    }

    Object templates(User u, String scene) {
        List<Object> list = new ArrayList<>();
        for (CouponTemplate t : seed.coupon_templates)
            if (t.scene.equals(scene) && (u == null || !received(u, t)))
                list.add(m("id", t.id, "name", t.name, "discount_amount", money(t.discount_amount), "threshold_amount",
                        money(t.threshold_amount), "valid_days", String.valueOf(t.valid_days), "valid_to", t.valid_to, "end_at", ""));
        return list;
    }

    private static boolean received(User u, CouponTemplate t) {
        return u.coupons.stream().anyMatch(c -> c.template == t);
    }

    Object acquireAll(User u, String scene) {
        int n = 0;
        for (CouponTemplate t : seed.coupon_templates) {
            LocalDateTime validTo = LocalDateTime.parse(t.valid_to, TIME);
            if (!t.scene.equals(scene) || received(u, t) || validTo.isBefore(now())) continue;
            Coupon c = new Coupon();
            c.id = nextId();
            c.template = t;
            c.receivedAt = now();
            c.endAt = c.receivedAt.plusDays(t.valid_days).isAfter(validTo) ? validTo : c.receivedAt.plusDays(t.valid_days);
            u.coupons.add(c);
            n++;
        }
        if (n == 0) throw bad("暂无可领取的优惠券");
        return new Reply("领取成功", "已领取" + n + "张优惠券");
    }

    Object coupons(User u) {
        List<Object> list = new ArrayList<>();
        for (Coupon c : u.coupons)
            if (c.usedBy == null && c.endAt.isAfter(now()))
                list.add(m("id", c.id, "template_id", c.template.id, "name", c.template.name,
                        "discount_amount", money(c.template.discount_amount), "threshold_amount", money(c.template.threshold_amount),
                        "received_at", time(c.receivedAt), "end_at", time(c.endAt), "valid_to", c.template.valid_to, "status", "未使用"));
        return list;
    }

    Coupon coupon(User u, String id, BigDecimal goods) {
        if (id == null || id.isEmpty()) return null;
        Coupon c = u.coupons.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> bad("优惠券不存在"));
        if (c.usedBy != null) throw bad("优惠券已使用");
        if (!c.endAt.isAfter(now())) throw bad("优惠券已过期");
        if (goods.compareTo(c.template.threshold_amount) < 0) throw bad("未满足优惠券使用门槛");
        return c;
    }

    // ---------------------------------------------------------------- cart

    CartItem cartItem(User u, String id) {
        if (id == null || id.isEmpty()) throw bad("缺少购物车商品");
        return u.cart.stream().filter(c -> c.id.equals(id)).findFirst().orElseThrow(() -> notFound("购物车商品不存在"));
    }

    static void checkQuantity(Product p, Spec s, int q) {
        if (q <= 0) throw bad("购买数量不正确");
        if (!p.on_sale) throw bad(p.name + "已下架");
        if (p.purchase_limit > 0 && q > p.purchase_limit) throw bad("该商品每单限购" + p.purchase_limit + "件");
        if (q > s.stock) throw bad(p.name + "库存不足");
    }

    Map<String, Object> cartTotal(User u) {
        return m("total_count", String.valueOf(u.cart.stream().mapToInt(c -> c.quantity).sum()));
    }

    Map<String, Object> lineJson(Line l, String amount) {
        Product p = l.product;
        String cartId = l.cartItem == null ? "" : l.cartItem.id;
        return m("id", cartId, "cart_item_id", cartId, "product_id", p.id, "product_name", p.name, "cover_image", p.cover_image,
                "quantity", String.valueOf(l.quantity), "selected", l.cartItem == null || l.cartItem.selected,
                "product_status", p.on_sale ? "上架" : "下架", "min_buy_num", String.valueOf(p.min_buy_num), "amount", amount,
                "is_join_free_ship", String.valueOf(p.is_join_free_ship), "spec", specJson(l.spec, p), "shipping_template", template(p),
                "member_price_quantity", String.valueOf(l.memberQuantity), "regular_price_quantity", String.valueOf(l.quantity - l.memberQuantity));
    }

    static Line line(CartItem c) {
        Line l = new Line();
        l.product = c.product;
        l.spec = c.spec;
        l.quantity = c.quantity;
        l.cartItem = c;
        return l;
    }

    Object cart(User u) {
        List<Object> list = new ArrayList<>();
        for (CartItem c : u.cart) list.add(lineJson(line(c), money(c.spec.price.multiply(BigDecimal.valueOf(c.quantity)))));
        return list;
    }

    Object cartAdd(User u, Map<String, String> p) {
        Product g = product(req(p, "product_id", "缺少商品"));
        Spec s = spec(g, p.get("spec_id"));
        int q = number(p.get("quantity"), g.min_buy_num, "购买数量不正确");
        if (q <= 0) throw bad("购买数量不正确");
        CartItem c = u.cart.stream().filter(x -> x.spec == s).findFirst().orElse(null);
        checkQuantity(g, s, q + (c == null ? 0 : c.quantity));
        if (c == null) {
            c = new CartItem();
            c.id = nextId();
            c.product = g;
            c.spec = s;
            u.cart.add(c);
        }
        c.quantity += q;
        return new Reply("加入购物车成功", cartTotal(u));
    }

    Object cartUpdate(User u, Map<String, String> p) {
        CartItem c = cartItem(u, p.get("cart_item_id"));
        int q = number(req(p, "quantity", "缺少购买数量"), 0, "购买数量不正确");
        checkQuantity(c.product, c.spec, q);
        c.quantity = q;
        return new Reply("修改成功", null);
    }

    Object cartDelete(User u, Map<String, String> p) {
        for (String id : req(p, "cart_item_id", "缺少购物车商品").split(",")) u.cart.remove(cartItem(u, id.trim()));
        return new Reply("删除成功", null);
    }

    Object cartSelect(User u, Map<String, String> p) {
        boolean selected = truthy(req(p, "selected", "缺少选择状态"));
        String id = p.get("cart_item_id");
        if (id == null || id.isEmpty()) u.cart.forEach(c -> c.selected = selected);
        else cartItem(u, id).selected = selected;
        return new Reply("操作成功", null);
    }

    // ---------------------------------------------------------------- shipping

    /** The fee for these lines to the province, or null where the province is not served. */
    BigDecimal shippingFee(List<Line> lines, String province, boolean member) {
        Shipping rule = seed.shipping;
        if (province != null && rule.unsupported.contains(province)) return null;
        if (lines.isEmpty() || member && rule.member_free_shipping) return BigDecimal.ZERO;
        int joinQuantity = lines.stream().filter(l -> l.product.is_join_free_ship).mapToInt(l -> l.quantity).sum();
        boolean joinFree = joinQuantity >= rule.free_shipping_quantity;
        boolean charged = false;
        for (Line l : lines) {
            boolean freeTemplate = seed.shipping_templates.stream().anyMatch(t -> t.id.equals(l.product.shipping_template_id) && t.free);
            if (!freeTemplate && !(joinFree && l.product.is_join_free_ship)) charged = true;
        }
        if (!charged) return BigDecimal.ZERO;
        return rule.base_fee.add(province == null ? BigDecimal.ZERO : rule.remote_fee.getOrDefault(province, BigDecimal.ZERO));
    }

    Map<String, Object> expressJson(BigDecimal fee) {
        return m("id", "1", "name", seed.express_companies.get(0).get("name"), "is_support", fee != null,
                "total_shipping_fee", money(fee), "free_shipping_quantity", String.valueOf(seed.shipping.free_shipping_quantity));
    }

    Object shippingCalc(User u, JsonObject body) {
        if (body == null) throw bad("缺少运费参数");
        String province = body.has("province") && !body.get("province").isJsonNull() ? body.get("province").getAsString() : "";
        if (province.isEmpty()) throw bad("请选择收货地址");
        List<Line> lines = new ArrayList<>();
        JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            Line l = new Line();
            l.product = product(it.get("product_id").getAsString());
            l.spec = spec(l.product, it.has("spec_id") ? it.get("spec_id").getAsString() : null);
            l.quantity = it.has("quantity") ? it.get("quantity").getAsInt() : 0;
            if (l.quantity <= 0) throw bad("购买数量不正确");
            lines.add(l);
        }
        boolean member = u != null ? isMember(u) : body.has("is_member") && body.get("is_member").getAsBoolean();
        return expressJson(shippingFee(lines, province, member));
    }

    Object expressCompanies() {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : seed.express_companies) {
            Map<String, Object> e = new LinkedHashMap<>(c);
            e.put("is_support", true);
            list.add(e);
        }
        return list;
    }

    // ---------------------------------------------------------------- addresses

    Address address(User u, String id) {
        if (id == null || id.isEmpty()) throw bad("缺少地址");
        return u.addresses.stream().filter(a -> a.id.equals(id)).findFirst().orElseThrow(() -> notFound("地址不存在"));
    }

    static String addressId(Map<String, String> p) {
        return p.get("id");
    }

    Object addresses(User u) {
        List<Object> list = new ArrayList<>();
        for (Address a : u.addresses) {
            Map<String, Object> x = m("id", a.id);
            x.putAll(a.fields);
            x.put("is_default", a.isDefault);
            x.put("full_address", full(a));
            list.add(x);
        }
        return list;
    }

    static String full(Address a) {
        return a.fields.get("province") + a.fields.get("city") + a.fields.get("district") + a.fields.get("detail");
    }

    /** The address fields from the request over the old ones, checked. */
    private static Map<String, String> fill(Map<String, String> old, Map<String, String> p) {
        Map<String, String> f = new LinkedHashMap<>(old);
        for (String k : new String[]{"name", "phone", "province", "city", "district", "detail"}) {
            if (p.containsKey(k)) f.put(k, p.get(k));
            f.putIfAbsent(k, "");
        }
        if (f.get("name").isEmpty()) throw bad("请填写收货人");
        phone(f.get("phone"));
        if (f.get("province").isEmpty() || f.get("city").isEmpty()) throw bad("请选择所在地区");
        if (f.get("detail").isEmpty()) throw bad("请填写详细地址");
        return f;
    }

    private static void makeDefault(User u, Address a) {
        u.addresses.forEach(x -> x.isDefault = x == a);
    }

    Object addressAdd(User u, Map<String, String> p) {
        Address a = new Address();
        a.fields = fill(a.fields, p);
        a.id = nextId();
        u.addresses.add(a);
        if (u.addresses.size() == 1 || truthy(p.get("is_default"))) makeDefault(u, a);
        return new Reply("添加成功", a.id);
    }

    Object addressUpdate(User u, Map<String, String> p) {
        Address a = address(u, addressId(p));
        a.fields = fill(a.fields, p);
        if (truthy(p.get("is_default"))) makeDefault(u, a);
        return new Reply("修改成功", null);
    }

    Object addressDelete(User u, Map<String, String> p) {
        Address a = address(u, addressId(p));
        u.addresses.remove(a);
        if (a.isDefault && !u.addresses.isEmpty()) makeDefault(u, u.addresses.get(0));
        return new Reply("删除成功", null);
    }

    Object addressDefault(User u, Map<String, String> p) {
        makeDefault(u, address(u, addressId(p)));
        return new Reply("设置成功", null);
    }

    // ---------------------------------------------------------------- orders

    /** The lines an order is made of: the selected cart items (is_cart) or the one goods bought. */
    List<Line> lines(User u, Map<String, String> p, boolean strict) {
        List<Line> out = new ArrayList<>();
        if (truthy(p.get("is_cart"))) {
            for (CartItem c : u.cart) if (c.selected && c.product.on_sale && c.spec.stock >= c.quantity) out.add(line(c));
        } else {
            Line l = new Line();
            l.product = product(req(p, "product_id", "请选择要购买的商品"));
            l.spec = spec(l.product, p.get("spec_id"));
            l.quantity = number(p.get("quantity"), l.product.min_buy_num, "购买数量不正确");
            if (l.quantity <= 0) throw bad("购买数量不正确");
            if (!l.product.on_sale) throw bad(l.product.name + "已下架");
            out.add(l);
        }
        if (strict) {
            if (out.isEmpty()) throw bad("请选择要购买的商品");
            for (Line l : out) {
                checkQuantity(l.product, l.spec, l.quantity);
                if (l.cartItem == null && l.quantity < l.product.min_buy_num) throw bad(l.product.name + "最少购买" + l.product.min_buy_num + "件");
            }
        }
        return out;
    }

    /** Prices the lines for the user (member price up to the month's remaining member units) and sums the order. */
    Order price(User u, List<Line> lines, Address a, String couponId) {
        int left = isMember(u) ? Math.max(0, u.monthlyLimit - usedThisMonth(u)) : 0;
        Order o = new Order();
        o.user = u;
        o.lines = lines;
        for (Line l : lines) {
            l.memberQuantity = Math.min(left, l.quantity);
            left -= l.memberQuantity;
            l.amount = l.spec.member_price.multiply(BigDecimal.valueOf(l.memberQuantity))
                    .add(l.spec.price.multiply(BigDecimal.valueOf(l.quantity - l.memberQuantity)));
            o.goods = o.goods.add(l.amount);
        }
        if (a != null) {
            o.shipping = shippingFee(lines, a.fields.get("province"), isMember(u));
            if (o.shipping == null) throw bad("该地区暂不支持配送");
        }
        o.coupon = coupon(u, couponId, o.goods);
        if (o.coupon != null) o.discount = o.coupon.template.discount_amount.min(o.goods);
        o.total = o.goods.add(o.shipping).subtract(o.discount).max(BigDecimal.ZERO);
        return o;
    }

    Object preview(User u, Map<String, String> p) {
        String addressId = p.get("address_id");
        Address a = addressId != null && !addressId.isEmpty() ? address(u, addressId)
                : u.addresses.stream().filter(x -> x.isDefault).findFirst().orElse(null);
        Order o = price(u, lines(u, p, false), a, p.get("coupon_id"));
        List<Object> list = new ArrayList<>();
        for (Line l : o.lines) list.add(lineJson(l, money(l.amount)));
        return m("is_member", String.valueOf(isMember(u)), "product_list", list, "product_amount", money(o.goods),
                "shipping_fee", money(o.shipping), "coupon_discount_amount", money(o.discount), "total_amount", money(o.total));
    }

    Object createPay(User u, Map<String, String> p) {
        String type = payType(p);
        String addressId = p.get("address_id");
        if (addressId == null || addressId.isEmpty()) throw bad("请选择收货地址");
        Address a = address(u, addressId);
        Order o = price(u, lines(u, p, true), a, p.get("coupon_id"));
        o.id = nextId();
        o.orderNo = "SO" + TIME.format(now()).replaceAll("\\D", "") + o.id;
        o.status = UNPAID;
        o.remark = p.getOrDefault("remark", "");
        o.payType = type;
        o.province = a.fields.get("province");
        o.address = full(a);
        o.receiverName = a.fields.get("name");
        o.receiverPhone = a.fields.get("phone");
        o.createdAt = now();
        for (Line l : o.lines) {
            l.spec.stock -= l.quantity;
            if (l.cartItem != null) u.cart.remove(l.cartItem);
            l.cartItem = null;
        }
        if (o.coupon != null) o.coupon.usedBy = o.id;
        orders.add(o);
        return new Reply("下单成功", m("order_id", o.id, "order_no", o.orderNo, "total_amount", money(o.total),
                "pay_params", payParams(o.orderNo, o.total, type, "订单" + o.orderNo)));
    }

    Order order(String id) {
        for (Order o : orders) if (o.id.equals(id) || o.orderNo.equals(id)) return o;
        return null;
    }

    Order order(User u, String id) {
        Order o = order(id == null ? "" : id);
        if (o == null || o.user != u) throw notFound("订单不存在");
        return o;
    }

    Object appPay(User u, Map<String, String> p) {
        Order o = order(u, req(p, "order_id", "缺少订单"));
        if (!UNPAID.equals(o.status)) throw bad("订单" + o.status + "，无需支付");
        o.payType = payType(p);
        return payParams(o.orderNo, o.total, o.payType, "订单" + o.orderNo);
    }

    private Map<String, Object> itemJson(Line l) {
        String unit = money(l.amount.divide(BigDecimal.valueOf(l.quantity), 2, RoundingMode.HALF_UP));
        return m("product_id", l.product.id, "product_name", l.product.name, "cover_image", l.product.cover_image,
                "quantity", String.valueOf(l.quantity), "price", unit, "amount", unit, "total", money(l.amount),
                "member_price_quantity", String.valueOf(l.memberQuantity), "spec", specJson(l.spec, l.product));
    }

    Map<String, Object> orderJson(Order o, boolean detail) {
        List<Object> items = new ArrayList<>();
        for (Line l : o.lines) items.add(itemJson(l));
        Map<String, Object> out = m("id", o.id, "order_id", o.id, "order_no", o.orderNo, "status", o.status, "order_status", o.status,
                detail ? "order_items" : "items", items, "goods_amount", money(o.goods), "shipping_fee", money(o.shipping),
                "coupon_discount_amount", money(o.discount), "total_amount", money(o.total), "created_at", time(o.createdAt));
        if (detail) {
            out.putAll(m("address", o.address, "receiver_name", o.receiverName, "receiver_phone", o.receiverPhone,
                    "remark", o.remark, "pay_time", time(o.payTime), "ship_time", time(o.shipTime), "finish_time", time(o.finishTime),
                    "pay_client_type", o.payType, "shipments", o.shipment == null ? new ArrayList<>() : List.of(o.shipment)));
        }
        return out;
    }

    Object orders(User u, Map<String, String> p) {
        String status = p.get("status");
        Predicate<Order> match = o -> status == null || status.isEmpty() || status.equals(o.status)
                || DONE.equals(status) && CANCELLED.equals(o.status);
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user == u && match.test(o)) list.add(orderJson(o, false));
        }
        return page(list, p, seed.page_size);
    }

    Object orderDetail(User u, String id) {
        return orderJson(order(u, id), true);
    }

    Object statistics(User u) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String s : new String[]{UNPAID, PAID, SHIPPED, REFUNDING, DONE, CANCELLED})
            out.put(s, String.valueOf(orders.stream().filter(o -> o.user == u && s.equals(o.status)).count()));
        return out;
    }

    /** The user's own moves: cancel an unpaid order, ask a refund of a paid one, confirm receipt of a shipped one. */
    Object orderStatus(User u, Map<String, String> p) {
        Order o = order(u, req(p, "order_id", "缺少订单"));
        String to = req(p, "status", "缺少订单状态");
        String from = CANCELLED.equals(to) ? UNPAID : REFUNDING.equals(to) ? PAID : DONE.equals(to) ? SHIPPED : null;
        if (from == null) throw bad("不支持的订单状态");
        if (!from.equals(o.status)) throw bad("订单当前状态为" + o.status + "，不能改为" + to);
        o.status = to;
        if (CANCELLED.equals(to)) {
            for (Line l : o.lines) l.spec.stock += l.quantity;
            if (o.coupon != null) o.coupon.usedBy = null;
        } else if (DONE.equals(to)) {
            o.finishTime = now();
        }
        for (Commission c : commissions)
            if (c.order == o) {
                c.status = DONE.equals(to) ? "已结算" : "已退款";
                if (DONE.equals(to)) c.settledAt = now();
            }
        return new Reply("操作成功", null);
    }

    void markPaid(String orderId) {
        Order o = order(orderId);
        if (o == null || !UNPAID.equals(o.status)) throw new IllegalStateException("no unpaid order " + orderId);
        o.status = PAID;
        o.payTime = now();
        User parent = o.user.parentId == null ? null : userById(o.user.parentId);
        for (Line l : o.lines) {
            l.product.sales += l.quantity;
            if (parent != null && !"0".equals(parent.agentId)) {
                Commission c = new Commission();
                c.agent = parent;
                c.buyer = o.user;
                c.order = o;
                c.line = l;
                c.amount = l.amount.multiply(seed.commission_rate).setScale(2, RoundingMode.HALF_UP);
                c.status = "待结算";
                c.createdAt = now();
                commissions.add(c);
            }
        }
    }

    void markShipped(String orderId) {
        Order o = order(orderId);
        if (o == null || !PAID.equals(o.status)) throw new IllegalStateException("no paid order " + orderId);
        o.status = SHIPPED;
        o.shipTime = now();
        Map<String, String> company = seed.express_companies.get(0);
        o.shipment = m("order_id", o.id, "express_company", company.get("name"), "express_code", company.get("code"),
                "tracking_no", company.get("code") + o.orderNo.replaceAll("\\D", ""),
                "tracks", List.of(m("context", "【" + o.province + "】快件已从仓库发出，运单号 " + company.get("code") + o.id, "time", time(o.shipTime)),
                        m("context", "商家已打包，等待揽收", "time", time(o.shipTime.minusMinutes(30)))));
    }

    String lastOrderId(String phone) {
        User u = usersByPhone.get(phone);
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).user == u) return orders.get(i).id;
        return null;
    }

    // ---------------------------------------------------------------- commission

    Object commissionIncome(User u) {
        BigDecimal month = BigDecimal.ZERO, settled = BigDecimal.ZERO, pending = BigDecimal.ZERO;
        for (Commission c : commissions) {
            if (c.agent != u || "已退款".equals(c.status)) continue;
            if (YearMonth.from(c.createdAt).equals(YearMonth.now())) month = month.add(c.amount);
            if ("已结算".equals(c.status)) settled = settled.add(c.amount);
            else pending = pending.add(c.amount);
        }
        return m("current_month_commission", money(month), "withdrawable_commission", money(settled),
                "settled_commission", money(settled), "pending_commission", money(pending));
    }

    Object commissionList(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (int i = commissions.size() - 1; i >= 0; i--) {
            Commission c = commissions.get(i);
            if (c.agent != u) continue;
            list.add(m("amount", money(c.amount), "created_at", time(c.createdAt), "order_no", c.order.orderNo,
                    "product_name", c.line.product.name, "quantity", String.valueOf(c.line.quantity), "settled_time", time(c.settledAt),
                    "status", c.status, "unit_price", money(c.line.amount.divide(BigDecimal.valueOf(c.line.quantity), 2, RoundingMode.HALF_UP)),
                    "user_avatar", c.buyer.avatar, "user_nickname", c.buyer.nickname, "user_phone", c.buyer.phone));
        }
        return page(list, p, seed.page_size);
    }

    // ---------------------------------------------------------------- agent's members

    static User agent(User u) {
        if ("0".equals(u.agentId)) throw new ApiError("403", "您还不是代理商");
        return u;
    }

    Member member(User agent, String mobile) {
        return agent.members.stream().filter(x -> x.mobile.equals(mobile)).findFirst().orElseThrow(() -> notFound("会员不存在"));
    }

    Object members(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = agent(u).members.size() - 1; i >= 0; i--) {
            Member x = u.members.get(i);
            User t = usersByPhone.get(x.mobile);
            list.add(m("id", x.id, "user_mobile", x.mobile, "desc", x.desc, "recharge_at", time(x.rechargeAt), "end_time", time(t.memberEnd)));
        }
        return list;
    }

    Object memberQuota(User u) {
        int used = agent(u).members.size();
        return m("total_quota", String.valueOf(u.memberQuota), "used_quota", String.valueOf(used),
                "remaining_quota", String.valueOf(Math.max(0, u.memberQuota - used)));
    }

    Object memberAdd(User u, Map<String, String> p) {
        String mobile = phone(p.get("user_mobile"));
        if (agent(u).phone.equals(mobile)) throw bad("不能添加自己为会员");
        if (u.members.stream().anyMatch(x -> x.mobile.equals(mobile))) throw bad("该手机号已是您的会员");
        if (u.members.size() >= u.memberQuota) throw bad("会员名额已用完");
        Member x = new Member();
        x.id = nextId();
        x.mobile = mobile;
        x.desc = p.getOrDefault("desc", "");
        x.rechargeAt = now();
        u.members.add(x);
        User t = user(mobile, true);
        extendMembership(t, defaultPackage());
        if (t.parentId == null) {
            t.parentId = u.id;
            t.parentAt = now();
        }
        return new Reply("添加成功", null);
    }

    Object memberDesc(User u, Map<String, String> p) {
        member(agent(u), req(p, "user_mobile", "缺少会员手机号")).desc = p.getOrDefault("desc", "");
        return new Reply("修改成功", null);
    }

    Object memberRenew(User u, Map<String, String> p) {
        Member x = member(agent(u), req(p, "user_mobile", "缺少会员手机号"));
        extendMembership(usersByPhone.get(x.mobile), defaultPackage());
        x.rechargeAt = now();
        return new Reply("续费成功", null);
    }

    Object memberDelete(User u, Map<String, String> p) {
        String id = req(p, "quote_member_id", "缺少会员");
        Member x = agent(u).members.stream().filter(y -> y.id.equals(id)).findFirst().orElseThrow(() -> notFound("会员不存在"));
        u.members.remove(x);
        User t = usersByPhone.get(x.mobile);
        if (isMember(t)) t.memberEnd = now();
        return new Reply("删除成功", null);
    }

    // ---------------------------------------------------------------- stores, configs, applications

    /** The stores matching the search (all when empty), nearest first when coordinates are sent. */
    Object stores(Map<String, String> p) {
        double[] at = coordinates(p);
        String search = p.getOrDefault("search", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : seed.stores) {
            String text = "" + s.get("agent_name") + s.get("search_title") + s.get("province") + s.get("city") + s.get("district") + s.get("address");
            if (text.contains(search)) list.add(s);
        }
        if (at != null) list.sort(Comparator.comparingDouble(s -> km(s, at)));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : list) out.add(store(s, at));
        return out;
    }

    Object storeDetail(String id) {
        return store(seed.stores.stream().filter(s -> s.get("id").equals(id)).findFirst().orElseThrow(() -> notFound("门店不存在")), null);
    }

    /** The nearest store; without coordinates the first one, with an empty distance. */
    Object nearest(Map<String, String> p) {
        double[] at = coordinates(p);
        return seed.stores.stream().min(Comparator.comparingDouble(s -> at == null ? 0 : km(s, at))).map(s -> store(s, at)).orElse(null);
    }

    private static double[] coordinates(Map<String, String> p) {
        try {
            double lon = Double.parseDouble(p.getOrDefault("longitude", "")), lat = Double.parseDouble(p.getOrDefault("latitude", ""));
            return lon == 0 && lat == 0 ? null : new double[]{lat, lon};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(Map<String, Object> s, double[] at) {
        return haversine(at[0], at[1], Double.parseDouble((String) s.get("latitude")), Double.parseDouble((String) s.get("longitude")));
    }

    private static Map<String, Object> store(Map<String, Object> s, double[] at) {
        Map<String, Object> out = new LinkedHashMap<>(s);
        double km = at == null ? 0 : km(s, at);
        out.put("distance", at == null ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
        out.put("is_location", String.valueOf(at != null));
        return out;
    }

    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    Object systemConfig(Map<String, String> p) {
        return seed.system_configs.get(req(p, "key", "缺少配置项"));
    }

    Object apply(User u, Map<String, String> p) {
        String type = req(p, "type", "缺少申请类型");
        String phone = phone(p.get("phone"));
        if (applications.stream().anyMatch(a -> a.get("type").equals(type) && a.get("phone").equals(phone)))
            throw bad("您已提交过申请，请耐心等待审核");
        Map<String, String> a = new LinkedHashMap<>();
        a.put("type", type);
        a.put("phone", phone);
        a.put("address", p.getOrDefault("address", ""));
        a.put("user_id", u == null ? "" : u.id);
        a.put("created_at", time(now()));
        applications.add(a);
        return new Reply("提交成功", m("message", "提交成功，我们会在3个工作日内与您联系"));
    }

    List<Map<String, String>> applications() {
        return applications;
    }
}
