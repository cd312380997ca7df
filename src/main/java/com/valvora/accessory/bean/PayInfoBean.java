package com.valvora.accessory.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating an order or a VIP order: the parameters to start the payment with.
 */
public class PayInfoBean {

    public PayInfoBean.WechatPayBean pay_params;

    public PayInfoBean.WechatPayBean getPay_params() {
        return pay_params;
    }

    /**
     * WeChat pay request fields, or the Alipay order string in pay_param.
     */
    public static class WechatPayBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so the field takes another name and the annotation keeps the
         * JSON key.
         */
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        /**
         * Text, like every other field here.
         */
        public String timestamp;
        public String sign;
        /**
         * Holds the Alipay order string; the other fields carry the WeChat request.
         */
        public String pay_param;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPay_param() {
            return pay_param;
        }

    }
}
