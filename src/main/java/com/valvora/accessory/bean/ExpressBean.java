/*
 * Describes one shipping option. The id, name, free-shipping quantity and total fee are strings,
 * and is_support is a boolean. isSelect is a UI flag that starts false.
 */
package com.valvora.accessory.bean;

public class ExpressBean {

    /**
     * The threshold and the fee are both text, so a value like "3" must be parsed before it is
     * compared with a cart count.
     */
    public String free_shipping_quantity;
    public String id;
    public boolean is_support;
    public String name;
    public String total_shipping_fee;

    //自定义,ui对应显示
    public boolean isSelect;

    public String getFree_shipping_quantity() {
        return free_shipping_quantity;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTotal_shipping_fee() {
        return total_shipping_fee;
    }

    /**
     * The getter is named isIs_support because the field itself is called is_support.
     */
    public boolean isIs_support() {
        return is_support;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setFree_shipping_quantity(String free_shipping_quantity) {
        this.free_shipping_quantity = free_shipping_quantity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_support(boolean is_support) {
        this.is_support = is_support;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTotal_shipping_fee(String total_shipping_fee) {
        this.total_shipping_fee = total_shipping_fee;
    }
}
