/*
 * Holds one referred user's nickname, phone, avatar and parent_at text, all as read-only strings.
 */
package com.valvora.accessory.bean;

/**
 * A user referred by the current user.
 */
public class RecommendDataBean {

    public String nickname;
    public String phone;
    public String parent_at;
    public String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getParent_at() {
        return parent_at;
    }

    public String getAvatar() {
        return avatar;
    }

}
