package com.valvora.accessory.bean;

/**
 * Order counts by status; the JSON keys are the status names.
 */
public class OrderCountBean {

    /**
     * Field names are the JSON keys; renaming any of them leaves that count null.
     */
    public String 待付款;
    public String 待发货;
    public String 待收货;

    public String get待付款() {
        return 待付款;
    }

    public String get待发货() {
        return 待发货;
    }

    public String get待收货() {
        return 待收货;
    }

}
