/*
 * Summarises one order for the list: its ids, status text, total and item lines.
 */
package com.valvora.accessory.bean;

import java.util.List;

/**
 * One order in the order list; amounts are strings as received.
 */
public class OrderBean {

    public String order_id;
    public String order_no;
    public String order_status;
    public String total_amount;
    /**
     * Items reuse ShopCartBean, the same type OrderPreviewBean uses for its product list.
     */
    public List<ShopCartBean> items;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public List<ShopCartBean> getItems() {
        return items;
    }

}
