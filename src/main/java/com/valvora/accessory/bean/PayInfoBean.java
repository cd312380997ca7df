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

    public void setPay_params(PayInfoBean.WechatPayBean pay_params) {
        this.pay_params = pay_params;
    }

    /**
     * WeChat pay request fields, or the Alipay order string in pay_param.
     */
    public static class WechatPayBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String pay_param;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPay_param() {
            return pay_param;
        }

        public void setPay_param(String pay_param) {
            this.pay_param = pay_param;
        }

    }
}
