/*
 * Lists the two payment channels, WeChat and Alipay.
 */
package app.pay2;

public enum PayType {
    WECHAT,
    ALIPAY,
}
