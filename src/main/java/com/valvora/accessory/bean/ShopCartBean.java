/*
 * Models a shopping-cart line item: product identity and status, quantity limits, price-related
 * counts, a selection flag, an optional spec and a shipping template. Every value is a public
 * field with a plain getter and setter. It implements Parcelable so it can travel through Android
 * Parcels, for example inside a Bundle. writeToParcel and the Parcel constructor form a pair that
 * must handle every field in exactly the same order, and the nested Template follows the same
 * pattern for its single name. CREATOR is the hook the framework calls to rebuild instances.
 */
package com.valvora.accessory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopCartBean implements Parcelable {

    public String id;
    /**
     * Numeric-looking values such as quantity, min_buy_num and amount are Strings, so any
     * comparison or arithmetic needs parsing first. Each may be null, since nothing here assigns a
     * default.
     */
    public String quantity;
    /**
     * This is the only primitive field. It defaults to false and is parceled as a single byte
     * rather than a string.
     */
    public boolean selected;
    public String product_status;
    public String product_id;
    public String product_name;
    public String min_buy_num;
    public String cover_image;
    public String amount;
    public String is_join_free_ship;
    /**
     * Both nested objects may be null: writeParcelable accepts null and the reader gets null back.
     */
    public GoodsSpecBean spec;
    public ShopCartBean.Template shipping_template;
    public String cart_item_id;
    public String member_price_quantity;
    public String regular_price_quantity;

    public String getAmount() {
        return amount;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getId() {
        return id;
    }

    public String getIs_join_free_ship() {
        return is_join_free_ship;
    }

    public String getMember_price_quantity() {
        return member_price_quantity;
    }

    public String getMin_buy_num() {
        return min_buy_num;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_status() {
        return product_status;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRegular_price_quantity() {
        return regular_price_quantity;
    }

    public ShopCartBean.Template getShipping_template() {
        return shipping_template;
    }

    public GoodsSpecBean getSpec() {
        return spec;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_join_free_ship(String is_join_free_ship) {
        this.is_join_free_ship = is_join_free_ship;
    }

    public void setMember_price_quantity(String member_price_quantity) {
        this.member_price_quantity = member_price_quantity;
    }

    public void setMin_buy_num(String min_buy_num) {
        this.min_buy_num = min_buy_num;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRegular_price_quantity(String regular_price_quantity) {
        this.regular_price_quantity = regular_price_quantity;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShipping_template(ShopCartBean.Template shipping_template) {
        this.shipping_template = shipping_template;
    }

    public void setSpec(GoodsSpecBean spec) {
        this.spec = spec;
    }



    /**
     * Reduces a shipping template to a name and parcels just that one string. Adding a field means
     * changing writeToParcel and the Parcel constructor together.
     */
    public static class Template implements Parcelable {
        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };
        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * This is the only constructor, so instances come from a Parcel, either directly or
         * through CREATOR.
         */
        public Template(Parcel in) {
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }
    }


    /**
     * Returning 0 declares that no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format, and the Parcel constructor reads the same sequence.
     * Inserting, removing or reordering one line without the matching change there shifts every
     * later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(quantity);
        // true is written as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(product_status);
        dest.writeString(product_id);
        dest.writeString(product_name);
        dest.writeString(min_buy_num);
        dest.writeString(cover_image);
        dest.writeString(amount);
        dest.writeString(is_join_free_ship);
        // writeParcelable records each object's class name ahead of its contents, which is why the
        // reader must supply a class loader.
        dest.writeParcelable(spec, flags);
        dest.writeParcelable(shipping_template, flags);
        dest.writeString(cart_item_id);
        dest.writeString(member_price_quantity);
        dest.writeString(regular_price_quantity);
    }

    /**
     * Leaves every reference field null and selected false, for callers that fill in fields
     * afterwards.
     */
    public ShopCartBean() {
    }

    public ShopCartBean(Parcel in) {
        id = in.readString();
        quantity = in.readString();
        selected = in.readByte() != 0;
        product_status = in.readString();
        product_id = in.readString();
        product_name = in.readString();
        min_buy_num = in.readString();
        cover_image = in.readString();
        amount = in.readString();
        is_join_free_ship = in.readString();
        // The class loaders of each declaring class let the framework resolve the recorded class
        // names to GoodsSpecBean and Template.
        spec = in.readParcelable(GoodsSpecBean.class.getClassLoader());
        shipping_template = in.readParcelable(Template.class.getClassLoader());
        cart_item_id = in.readString();
        member_price_quantity = in.readString();
        regular_price_quantity = in.readString();
    }

    /**
     * The framework uses this to rebuild single items, or to allocate arrays of them, when
     * unparceling.
     */
    public static final Creator<ShopCartBean> CREATOR = new Creator<ShopCartBean>() {
        @Override
        public ShopCartBean createFromParcel(Parcel in) {
            return new ShopCartBean(in);
        }

        @Override
        public ShopCartBean[] newArray(int size) {
            return new ShopCartBean[size];
        }
    };


}
