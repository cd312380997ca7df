/*
 * Holds the cart's item total from an add-to-cart result as a string, through plain accessors.
 */
package com.valvora.accessory.bean;

//购物车的添加结果返回
public class AddShopCartResultBean {

    public String total_count;

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }
}
