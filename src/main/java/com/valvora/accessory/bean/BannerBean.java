package com.valvora.accessory.bean;

/**
 * Banner or popup advert. type "优惠券" marks a coupon popup, content "0" hides the close button,
 * android_path is "class?k=v&..." and need_login is "true" when the target needs a login.
 */
public class BannerBean {

    public String id;
    public String title;
    public String image;
    /**
     * Compared as text. Gson fills a String field from a JSON string, number or boolean alike.
     */
    public String type;
    public String content;
    public String link;
    public String original_id;
    public String android_path;
    /**
     * Text, not boolean: only the exact value "true" marks a target that needs a login.
     */
    public String need_login;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public String getAndroid_path() {
        return android_path;
    }

    public String getNeed_login() {
        return need_login;
    }

}
