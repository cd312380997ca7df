/*
 * Carries what the order detail screen needs: status, receiver and address, item lines, amounts,
 * times and shipments. OrderItem holds each line with its chosen spec as a GoodsSpecBean;
 * ExpressInfo and its nested TrackItem hold each parcel's tracking. Only ExpressInfo and TrackItem
 * are Serializable, so a single shipment can be put into an Intent on its own, as
 * ExpressActivity.start does.
 */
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
    /**
     * goods_amount, shipping_fee, coupon_discount_amount and total_amount are all text; arithmetic
     * on them needs parsing, and a null or blank value must be handled.
     */
    public String goods_amount;
    public String shipping_fee;
    public String coupon_discount_amount;
    public String total_amount;
    public String remark;
    public String created_at;
    public String pay_time;
    public String finish_time;
    /**
     * Null unless filled; ExpressActivity, when given an order id, shows only the entry at index 0
     * and falls back to its empty view if this list is null or empty.
     */
    public List<ExpressInfo> shipments;

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public List<OrderItem> getOrder_items() {
        return order_items;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getCoupon_discount_amount() {
        return coupon_discount_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public List<ExpressInfo> getShipments() {
        return shipments;
    }

    public static class OrderItem {

        public String product_name;
        public String cover_image;
        public String price;
        public String quantity;
        /**
         * The spec is a full GoodsSpecBean, whose value map gives the chosen value for each spec
         * group.
         */
        public GoodsSpecBean spec;

        public String getProduct_name() {
            return product_name;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public GoodsSpecBean getSpec() {
            return spec;
        }

    }

    /**
     * One shipment with its tracking number and its track, newest first.
     */
    public static class ExpressInfo implements Serializable {

        public String tracking_no;
        /**
         * TrackItem must also be Serializable, or putting an ExpressInfo with tracks into an
         * Intent would fail.
         */
        public List<TrackItem> tracks;

        public String getTracking_no() {
            return tracking_no;
        }

        public List<TrackItem> getTracks() {
            return tracks;
        }

        public static class TrackItem implements Serializable {

            public String context;
            public String time;

            public String getContext() {
                return context;
            }

            public String getTime() {
                return time;
            }

        }
    }
}
