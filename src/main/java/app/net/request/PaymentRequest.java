/*
 * Issues order actions for the presenter: three status changes (refund request, cancellation,
 * receipt confirmation) and a WeChat payment request. Each method builds a fresh service, enqueues
 * the call asynchronously, and sends success to an action-specific presenter callback and errors
 * to onRequestFailure. The three status methods share the call field, while the payment uses
 * wechatPayCall. A payment request can therefore run alongside a status change, and cancelRequests
 * cancels both. Callers stop deliveries by setting presenter to null.
 */
package app.net.request;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.PayInfoBean;

import java.util.Map;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.presenter.OrderActionPresenter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * applyRefund, cancelOrder and confirmReceived all post updateOrderStatus; only the params and the presenter
 * callback differ.
 */
public class PaymentRequest {
    public OrderActionPresenter presenter;
    /**
     * Shared by applyRefund, cancelOrder and confirmReceived. Starting a second status change
     * before the first replies replaces this reference; the first can then no longer be cancelled
     * here, though its reply still reaches the presenter.
     */
    public Call<ObjModeBean<String>> call;
    public Call<ObjModeBean<PayInfoBean.WechatPayBean>> wechatPayCall;

    public PaymentRequest(OrderActionPresenter presenter) {
        this.presenter = presenter;
    }

    public void applyRefund(Map<String, String> params) {
        // A new service is created per call, and the result is stored in call before enqueue so
        // cancelRequests can reach it.
        call = RetrofitClient.createService(ApiService.class).updateOrderStatus(params);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onApplyRefundResult(response.body());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (presenter != null) {
                    presenter.onRequestFailure(code, message);
                }
            }
        });
    }

    public void cancelOrder(Map<String, String> params) {
        call = RetrofitClient.createService(ApiService.class).updateOrderStatus(params);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onCancelOrderResult(response.body());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (presenter != null) {
                    presenter.onRequestFailure(code, message);
                }
            }
        });
    }

    public void confirmReceived(Map<String, String> params) {
        call = RetrofitClient.createService(ApiService.class).updateOrderStatus(params);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onConfirmReceivedResult(response.body());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (presenter != null) {
                    presenter.onRequestFailure(code, message);
                }
            }
        });
    }

    // 封装微信支付请求
    public void requestWechatPay(Map<String, String> params) {
        // WeChat parameters come back as PayInfoBean.WechatPayBean and are delivered through
        // onOrderPayResult.
        wechatPayCall = RetrofitClient.createService(ApiService.class).requestWechatPay(params);
        wechatPayCall.enqueue(new ResponseCallback<ObjModeBean<PayInfoBean.WechatPayBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<PayInfoBean.WechatPayBean>> response) {
                if (presenter != null) {
                    presenter.onOrderPayResult(response.body());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (presenter != null) {
                    // Payment failures use the same onRequestFailure as status changes, so the
                    // presenter cannot tell from the callback alone which request failed.
                    presenter.onRequestFailure(code, message);
                }
            }
        });
    }

    // 取消网络请求
    public void cancelRequests() {
        // Named cancelRequests here, unlike the other request classes. Both fields are checked and
        // cleared independently, so either may be unset.
        if (call != null) {
            call.cancel();
            call = null;
        }

        if (wechatPayCall != null) {
            wechatPayCall.cancel();
            wechatPayCall = null;
        }
    }
}
