package com.valvora.accessory.bean;

/**
 * A VIP membership package; is_default is "true" for the preselected one.
 */
public class VipConfigBean {

    public String id;
    /**
     * Text, not boolean; only the exact value "true" marks the preselected package.
     */
    public String is_default;
    public String name;
    public String price;
    public String description;

    public String getId() {
        return id;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

}
