/*
 * Holds a shipping-fee result as two strings: whether the option is supported and the total fee.
 * Unlike in ExpressBean, is_support here is text rather than a boolean.
 */
package com.valvora.accessory.bean;

//运费计算返回结果
public class ExpressFeeBean {

    public String is_support;
    public String total_shipping_fee;

    public String getIs_support() {
        return is_support;
    }

    public String getTotal_shipping_fee() {
        return total_shipping_fee;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public void setTotal_shipping_fee(String total_shipping_fee) {
        this.total_shipping_fee = total_shipping_fee;
    }
}
