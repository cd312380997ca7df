/*
 * Carries one comment with its id, text, rating and author avatar, name and phone, and makes it
 * Parcelable so it can be passed through Intents or Bundles. The CREATOR rebuilds each instance
 * through the Parcel constructor, which mirrors writeToParcel.
 */
package com.valvora.accessory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentBean implements Parcelable {

    public String id;
    public String content;
    public String rating;
    public String user_avatar;
    public String user_name;
    public String user_phone;

    /**
     * Must read the fields in exactly the order writeToParcel writes them, with phone before name.
     * Swapping user_phone and user_name in only one of the two places would silently exchange the
     * two values on the receiving side.
     */
    public CommentBean(Parcel in) {
        id = in.readString();
        content = in.readString();
        rating = in.readString();
        user_avatar = in.readString();
        user_phone = in.readString();
        user_name = in.readString();
    }

    /**
     * The platform uses this static field to unparcel instances; newArray returns a typed array of
     * the requested size filled with nulls.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel in) {
            return new CommentBean(in);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getRating() {
        return rating;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(rating);
        dest.writeString(user_avatar);
        dest.writeString(user_phone);
        dest.writeString(user_name);
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
