/*
 * Holds one coupon's id, discount and threshold amounts and two end times, all as read-only
 * strings, so any check that an order meets the threshold must parse them first.
 */
package com.valvora.accessory.bean;

/**
 * Red envelope (coupon); amounts are strings as received.
 */
public class RedEnvelopeBean {

    public String id;
    public String discount_amount;
    public String threshold_amount;
    public String end_at;
    public String valid_to;

    public String getId() {
        return id;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getThreshold_amount() {
        return threshold_amount;
    }

    public String getEnd_at() {
        return end_at;
    }

    public String getValid_to() {
        return valid_to;
    }

}
