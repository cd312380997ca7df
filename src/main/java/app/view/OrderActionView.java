/*
 * Receives one result per order action: a WechatPayBean for payment and a String-typed ObjModeBean
 * for cancel, refund and confirm-receipt. Failures of any action come through
 * RequestFailureListener.
 */
package app.view;

import app.net.RequestFailureListener;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.PayInfoBean;

/**
 * desc:订单操作视图
 */
public interface OrderActionView extends RequestFailureListener {

    void orderPayResult(ObjModeBean<PayInfoBean.WechatPayBean> payBeanObjModeBean);

    void cancelOrderResult(ObjModeBean<String> cancelOrderBean);

    void applyRefundResult(ObjModeBean<String> cancelOrderBean);

    void confirmReceivedResult(ObjModeBean<String> cancelOrderBean);
}
