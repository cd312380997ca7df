package app.client.core.pay.wechat;

/**
 * WeChat open platform app keys (placeholders; the real ones are set for a release build).
 */
public class WeChatConfig {

    /**
     * These are public static and not final, so they can be assigned before the first payment
     * starts.
     */
    public static String APP_ID = "wx0000000000000000";
    public static String APP_SECRET = "00000000000000000000000000000000";
}
