/*
 * Holds the lines about to be ordered, as ShopCartBean items, with the member flag and goods total
 * kept as strings for the caller to compare or parse.
 */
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

    public String getIs_member() {
        return is_member;
    }

    public String getProduct_amount() {
        return product_amount;
    }

}
