package com.valvora.accessory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order detail; amounts and times are strings as received.
 */
public class OrderDetailBean {

    public String id;
    public String order_no;
    public String status;
    public String address;
    public String receiver_name;
    public String receiver_phone;
    public List<OrderItem> order_items;
    public String goods_amount;
    public String shipping_fee;
    public String coupon_discount_amount;
    public String total_amount;
    public String remark;
    public String created_at;
    public String pay_time;
    public String finish_time;
    public List<ExpressInfo> shipments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public List<OrderItem> getOrder_items() {
        return order_items;
    }

    public void setOrder_items(List<OrderItem> order_items) {
        this.order_items = order_items;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getCoupon_discount_amount() {
        return coupon_discount_amount;
    }

    public void setCoupon_discount_amount(String coupon_discount_amount) {
        this.coupon_discount_amount = coupon_discount_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public List<ExpressInfo> getShipments() {
        return shipments;
    }

    public void setShipments(List<ExpressInfo> shipments) {
        this.shipments = shipments;
    }

    public static class OrderItem {

        public String product_name;
        public String cover_image;
        public String price;
        public String quantity;
        public GoodsSpecBean spec;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public GoodsSpecBean getSpec() {
            return spec;
        }

        public void setSpec(GoodsSpecBean spec) {
            this.spec = spec;
        }

    }

    /**
     * One shipment with its tracking number and its track, newest first.
     */
    public static class ExpressInfo implements Serializable {

        public String tracking_no;
        public List<TrackItem> tracks;

        public String getTracking_no() {
            return tracking_no;
        }

        public void setTracking_no(String tracking_no) {
            this.tracking_no = tracking_no;
        }

        public List<TrackItem> getTracks() {
            return tracks;
        }

        public void setTracks(List<TrackItem> tracks) {
            this.tracks = tracks;
        }

        public static class TrackItem implements Serializable {

            public String context;
            public String time;

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

        }
    }
}
