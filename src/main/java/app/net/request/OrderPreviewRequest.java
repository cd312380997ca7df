/*
 * Drives two steps for the order-creation presenter. previewOrder posts the order parameters to
 * get an OrderPreviewBean, and requestPayInfo calls createOrderPay to obtain a PayInfoBean,
 * reported through onCreateOrderResult. Each step stores its call in its own field, so a preview
 * and an order creation can overlap and cancelRequest cancels both. Nothing here enforces that a
 * preview comes before creation; the presenter decides the order of calls.
 */
package app.net.request;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderPreviewBean;
import com.valvora.accessory.bean.PayInfoBean;

import java.util.Map;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.presenter.OrderCreatePresenter;

import retrofit2.Call;
import retrofit2.Response;

public class OrderPreviewRequest {
    public OrderCreatePresenter presenter;
    public Call<ObjModeBean<OrderPreviewBean>> orderPreviewCall;
    /**
     * Kept separate from orderPreviewCall so starting one request never drops the reference to the
     * other.
     */
    public Call<ObjModeBean<PayInfoBean>> payInfoCall;
    public OrderPreviewRequest(OrderCreatePresenter presenter) {
        this.presenter = presenter;
    }

    public void previewOrder(Map<String, Object> params) {
        orderPreviewCall = RetrofitClient.createService(ApiService.class).previewOrder(params);
        orderPreviewCall.enqueue(new ResponseCallback<ObjModeBean<OrderPreviewBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<OrderPreviewBean>> response) {
                if (presenter != null) {
                    presenter.onOrderPreviewResult(response.body());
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

    public void requestPayInfo(Map<String, Object> params) {
        payInfoCall = RetrofitClient.createService(ApiService.class).createOrderPay(params);
        payInfoCall.enqueue(new ResponseCallback<ObjModeBean<PayInfoBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<PayInfoBean>> response) {
                if (presenter != null) {
                    // createOrderPay's reply is reported as an order-creation result, so presenter
                    // code that handles the new order reads the PayInfoBean from here.
                    presenter.onCreateOrderResult(response.body());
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

    public void cancelRequest() {
        if (payInfoCall != null) {
            payInfoCall.cancel();
            payInfoCall = null;
        }

        if (orderPreviewCall != null) {
            orderPreviewCall.cancel();
            orderPreviewCall = null;
        }
    }
}
