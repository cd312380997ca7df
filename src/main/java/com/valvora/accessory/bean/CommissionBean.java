/*
 * Holds one commission record: amount, order number, product, quantity, unit price, creation and
 * settlement times, status, and the related user's avatar, nickname and phone. Every field,
 * including the numeric and time values, is a String with a plain getter and setter. Any
 * arithmetic or date handling must therefore parse the text first and deal with null or malformed
 * values.
 */
package com.valvora.accessory.bean;

public class CommissionBean {

    /**
     * Stored as received, with no check against quantity times unit_price. For example, a quantity
     * of "2" and a unit price of "15.00" are not forced to give "30.00".
     */
    public String amount;
    public String created_at;
    public String order_no;
    public String product_name;
    public String quantity;
    public String settled_time;
    /**
     * Free text; nothing here limits which values it may hold.
     */
    public String status;
    public String unit_price;
    public String user_avatar;
    public String user_nickname;
    public String user_phone;

    public String getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSettled_time() {
        return settled_time;
    }

    public String getStatus() {
        return status;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSettled_time(String settled_time) {
        this.settled_time = settled_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
