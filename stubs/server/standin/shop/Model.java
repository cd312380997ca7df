// Stand-in for the shop's backend server: the records it keeps (seeded from seed.json, then changed by requests).
package standin.shop;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Model {
    private Model() {
    }

    static final class Seed {
        String android_version;
        BigDecimal commission_rate;
        int page_size;
        Shipping shipping;
        Map<String, Object> update, popup;
        Map<String, String> system_configs, customer_service, pay;
        List<Map<String, String>> categories, banners, express_companies;
        List<Map<String, Object>> stores;
        List<Template> shipping_templates;
        List<Product> products;
        List<String> vip_examples;
        List<CouponTemplate> coupon_templates;
        List<VipPackage> vip_packages;
        List<SeedUser> users;
    }

    static final class Shipping {
        BigDecimal base_fee;
        int free_shipping_quantity;
        boolean member_free_shipping;
        Map<String, BigDecimal> remote_fee;
        List<String> unsupported;
    }

    static final class Template {
        String id, name;
        boolean free;
    }

    static final class Product {
        String id, category_id, name, short_name, cover_image, delivery_time, shipping_template_id;
        List<String> images, detail_images, feature_tags, service_tags;
        int sales, min_buy_num, purchase_limit;
        boolean is_join_free_ship, on_sale, recommend;
        List<Map<String, Object>> spec_groups;
        List<Spec> specs;
    }

    static final class Spec {
        String id, name, image;
        BigDecimal price, member_price;
        int stock;
        Map<String, String> value;
    }

    static final class CouponTemplate {
        String id, name, valid_to, scene;
        BigDecimal discount_amount, threshold_amount;
        int valid_days;
    }

    static final class VipPackage {
        String id, name, description, is_default;
        BigDecimal price;
        int days, monthly_limit;
    }

    static final class SeedUser {
        String phone, nickname, agent_id, parent_phone;
        int member_quota;
    }

    static final class User {
        String id, phone, nickname, avatar, agentId = "0", parentId;
        LocalDateTime parentAt, memberStart, memberEnd;
        int memberQuota, monthlyLimit;
        final List<Address> addresses = new ArrayList<>();
        final List<CartItem> cart = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<Member> members = new ArrayList<>();
        final Map<String, Integer> popupViews = new LinkedHashMap<>();
    }

    /** Fields: name, phone, province, city, district, detail. */
    static final class Address {
        String id;
        boolean isDefault;
        Map<String, String> fields = new LinkedHashMap<>();
    }

    static final class CartItem {
        String id;
        Product product;
        Spec spec;
        int quantity;
        boolean selected = true;
    }

    static final class Coupon {
        String id, usedBy;
        CouponTemplate template;
        LocalDateTime receivedAt, endAt;
    }

    static final class Member {
        String id, mobile, desc;
        LocalDateTime rechargeAt;
    }

    /** One line of an order or preview: goods, spec, quantity and how many units go at member price. */
    static final class Line {
        Product product;
        Spec spec;
        CartItem cartItem;
        int quantity, memberQuantity;
        BigDecimal amount = BigDecimal.ZERO;
    }

    static final class Order {
        String id, orderNo, status, remark, payType, province, address, receiverName, receiverPhone;
        User user;
        Coupon coupon;
        LocalDateTime createdAt, payTime, shipTime, finishTime;
        List<Line> lines = new ArrayList<>();
        BigDecimal goods = BigDecimal.ZERO, shipping = BigDecimal.ZERO, discount = BigDecimal.ZERO, total = BigDecimal.ZERO;
        Map<String, Object> shipment;
    }

    static final class Commission {
        String status;
        User agent, buyer;
        Order order;
        Line line;
        BigDecimal amount;
        LocalDateTime createdAt, settledAt;
    }

    static final class VipOrder {
        String id, orderNo, status;
        User user;
        VipPackage pack;
    }
}
