/*
 * Represents one purchasable variant and makes it Parcelable so it can travel in an Intent or
 * Bundle; the Parcel constructor reads the fields back in exactly the order writeToParcel wrote
 * them, and CREATOR is the hook the platform uses to rebuild instances.
 */
package com.valvora.accessory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * One spec (SKU) of a goods item; value maps each spec group name to its value, selected is client-side
 * state.
 */
public class GoodsSpecBean implements Parcelable {

    public String id;
    public String product_id;
    public String name;
    public String image;
    public String price;
    public String member_price;
    public String stock;
    public Map<String, String> value;
    public boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getMember_price() {
        return member_price;
    }

    public String getStock() {
        return stock;
    }

    public Map<String, String> getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public GoodsSpecBean() {
    }

    /**
     * Reads must mirror writeToParcel field for field; adding a field to one side only shifts
     * every later read and corrupts the object.
     */
    protected GoodsSpecBean(Parcel in) {
        id = in.readString();
        product_id = in.readString();
        name = in.readString();
        image = in.readString();
        price = in.readString();
        member_price = in.readString();
        stock = in.readString();
        // The map is read with the String class loader, which fits because both its keys and
        // values are strings.
        value = in.readHashMap(String.class.getClassLoader());
        // A boolean travels as one byte: true is written as 1, and any non-zero byte reads back as
        // true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(product_id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(price);
        dest.writeString(member_price);
        dest.writeString(stock);
        dest.writeMap(value);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<GoodsSpecBean> CREATOR = new Creator<GoodsSpecBean>() {
        @Override
        public GoodsSpecBean createFromParcel(Parcel in) {
            return new GoodsSpecBean(in);
        }

        @Override
        public GoodsSpecBean[] newArray(int size) {
            return new GoodsSpecBean[size];
        }
    };
}
