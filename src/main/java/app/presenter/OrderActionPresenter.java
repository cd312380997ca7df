/*
 * Handles four order actions through one PaymentRequest model: paying, cancelling, requesting a
 * refund and confirming receipt. Each action hands its parameter map to the model and has its own
 * result callback. That callback reaches the view only while Util.isValid(view) passes. Failures
 * from any of the four actions share onRequestFailure, and detachView clears the view and calls
 * cancelRequests on the model.
 */
package app.presenter;

import app.net.request.PaymentRequest;
import app.view.OrderActionView;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.util.Util;
import app.base.mvp.BasePresenter;

import java.util.Map;

/**
 *  desc   : 订单操作相关Presenter
 */
public class OrderActionPresenter implements BasePresenter<OrderActionView> {

    public OrderActionView view;                                   //订单操作页面视图
    public PaymentRequest model;                                  //订单操作我的Model

    public OrderActionPresenter(OrderActionView view) {
        attachView(view);
        model = new PaymentRequest(this);
    }

    @Override
    public void attachView(OrderActionView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        // On this model the cancel method is cancelRequests, unlike the cancelRequest used by the
        // other presenters here.
        model.cancelRequests();
    }

    /**
     * Payment goes through the model's requestWechatPay. Its result arrives at onOrderPayResult as
     * a PayInfoBean.WechatPayBean rather than the String used by the other three actions.
     */
    public void payOrder(Map<String, String> param) {
        model.requestWechatPay(param);
    }

    public void onOrderPayResult(ObjModeBean<PayInfoBean.WechatPayBean> orderPayResult) {
        if (Util.isValid(view)) {
            view.orderPayResult(orderPayResult);
        }
    }

    public void cancelOrder(Map<String, String> param) {
        model.cancelOrder(param);
    }

    public void onCancelOrderResult(ObjModeBean<String> cancelResult) {
        if (Util.isValid(view)) {
            view.cancelOrderResult(cancelResult);
        }
    }

    public void applyRefund(Map<String, String> param) {
        model.applyRefund(param);
    }

    public void onApplyRefundResult(ObjModeBean<String> applyResult) {
        if (Util.isValid(view)) {
            view.applyRefundResult(applyResult);
        }
    }

    public void confirmReceived(Map<String, String> param) {
        model.confirmReceived(param);
    }

    public void onConfirmReceivedResult(ObjModeBean<String> applyResult) {
        if (Util.isValid(view)) {
            view.confirmReceivedResult(applyResult);
        }
    }

    public void onRequestFailure(int errorCode, String errMsg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(errorCode, errMsg);
        }
    }
}
