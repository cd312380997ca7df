/*
 * Wraps the WeChat open SDK: the constructor creates an API object for the given app id and
 * registers that id, and pay copies the server's payment fields into a PayReq and sends it through
 * the same object.
 */
package app.client.core.pay.wechat;

import android.app.Activity;

import com.valvora.accessory.bean.PayInfoBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat payment with the parameters the server returned; the result comes back through
 * WXPayEntryActivity as a PayResultEvent.
 */
public class WeChatPayHelper {

    public IWXAPI api;
    public String appId;

    public WeChatPayHelper(Activity activity, String appId) {
        this.appId = appId;
        api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
    }

    public void pay(PayInfoBean.WechatPayBean bean) {
        PayReq req = new PayReq();
        // req.appId is the helper's own id, the one registered in the constructor, not a field of
        // the server bean.
        req.appId = appId;
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        api.sendReq(req);
    }
}
