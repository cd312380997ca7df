package com.valvora.accessory.bean;

import java.util.List;

/**
 * Order preview before paying; is_member is "true" for members.
 */
public class OrderPreviewBean {

    public List<ShopCartBean> product_list;
    public String is_member;
    public String product_amount;

    public List<ShopCartBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ShopCartBean> product_list) {
        this.product_list = product_list;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public String getProduct_amount() {
        return product_amount;
    }

    public void setProduct_amount(String product_amount) {
        this.product_amount = product_amount;
    }

}
