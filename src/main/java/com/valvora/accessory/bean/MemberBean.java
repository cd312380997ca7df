package com.valvora.accessory.bean;

/**
 * A member recharged by an agent; recharge_at is the server's time text.
 */
public class MemberBean {

    public String id;
    public String user_mobile;
    public String desc;
    public String recharge_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRecharge_at() {
        return recharge_at;
    }

    public void setRecharge_at(String recharge_at) {
        this.recharge_at = recharge_at;
    }

}
