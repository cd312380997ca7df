package com.valvora.accessory.bean;

/**
 * One cart line sent in the JSON body of the shipping fee request; the field names are the wire keys.
 */
public class CartParam {

    /**
     * Primitive ints: an unset field is sent as 0 and is never left out of the JSON body.
     */
    public int product_id;
    public int spec_id;
    public int quantity;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(int spec_id) {
        this.spec_id = spec_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
