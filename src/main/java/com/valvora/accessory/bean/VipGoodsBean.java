/*
 * Holds a member-offer product entry: id, short name, cover image, and a regular price beside a
 * member price. It only stores values behind getter and setter pairs.
 */
package com.valvora.accessory.bean;

public class VipGoodsBean {

    public String id;
    public String short_name;
    public String cover_image;
    /**
     * Both prices are Strings, so working out a saving or comparing them requires parsing first.
     */
    public String price;
    public String member_price;

    public String getCover_image() {
        return cover_image;
    }

    public String getId() {
        return id;
    }

    public String getMember_price() {
        return member_price;
    }

    public String getPrice() {
        return price;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_price(String member_price) {
        this.member_price = member_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}
