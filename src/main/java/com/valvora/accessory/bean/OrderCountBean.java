package com.valvora.accessory.bean;

/**
 * Order counts by status; the JSON keys are the status names.
 */
public class OrderCountBean {

    public String 待付款;
    public String 待发货;
    public String 待收货;

    public String get待付款() {
        return 待付款;
    }

    public void set待付款(String 待付款) {
        this.待付款 = 待付款;
    }

    public String get待发货() {
        return 待发货;
    }

    public void set待发货(String 待发货) {
        this.待发货 = 待发货;
    }

    public String get待收货() {
        return 待收货;
    }

    public void set待收货(String 待收货) {
        this.待收货 = 待收货;
    }

}
