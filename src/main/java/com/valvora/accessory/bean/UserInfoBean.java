/*
 * Holds the signed-in user's profile: identifiers, a session token, contact and display data,
 * commission and referral figures, and an agent link, all as strings. Extending LitePal's
 * DataSupport makes it a persistable model. Its fields map to table columns, and it inherits save,
 * update and query operations from the library.
 */
package com.valvora.accessory.bean;

import org.litepal.crud.DataSupport;

/**
 * LitePal persists the non-static fields here, so renaming or retyping one changes the column
 * layout the library maintains for this table.
 */
public class UserInfoBean extends DataSupport {

    public String user_id;
    public String token;
    public String phone;
    public String nickname;
    public String avatar;
    /**
     * The commission and referral count, like the is_referrer flag, are Strings, so callers must
     * parse them. Any field may be null unless assigned.
     */
    public String total_commission;
    public String recommend_count;
    public String is_referrer;
    public String agent_id;
    public String agent_name;

    public String getAgent_id() {
        return agent_id;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_referrer() {
        return is_referrer;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecommend_count() {
        return recommend_count;
    }

    public String getToken() {
        return token;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_referrer(String is_referrer) {
        this.is_referrer = is_referrer;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecommend_count(String recommend_count) {
        this.recommend_count = recommend_count;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotal_commission(String total_commission) {
        this.total_commission = total_commission;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
