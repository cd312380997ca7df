package com.valvora.accessory.bean;

/**
 * A member recharged by an agent; recharge_at is the server's time text.
 */
public class MemberBean {

    /**
     * All fields are text as received; null when the key is missing.
     */
    public String id;
    public String user_mobile;
    public String desc;
    public String recharge_at;

    public String getId() {
        return id;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getDesc() {
        return desc;
    }

    public String getRecharge_at() {
        return recharge_at;
    }

}
