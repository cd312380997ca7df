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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getParent_at() {
        return parent_at;
    }

    public void setParent_at(String parent_at) {
        this.parent_at = parent_at;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
