/*
 * Holds one goods category as read-only id, name and icon strings plus a select flag, which is the
 * only field with a setter and so the only one changed after loading.
 */
package com.valvora.accessory.bean;

/**
 * Goods category; select is client-side state for the category list.
 */
public class CategoryBean {

    public String id;
    public String name;
    public String icon;
    public boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
