/*
 * Loads one order's details by id and forwards the parsed body to the presenter's
 * onOrderDetailResult, or the error code and message to onRequestFailure.
 */
package app.net.request;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderDetailBean;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.presenter.OrderDetailPresenter;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailRequest {
    public OrderDetailPresenter presenter;
    public Call<ObjModeBean<OrderDetailBean>> call;

    public OrderDetailRequest(OrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadOrderDetail(String orderId) {
        // The id goes to getOrderDetail as given; the call is stored so cancelRequest can stop it,
        // and a new load replaces the stored one.
        call = RetrofitClient.createService(ApiService.class).getOrderDetail(orderId);
        call.enqueue(new ResponseCallback<ObjModeBean<OrderDetailBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<OrderDetailBean>> response) {
                if (presenter != null) {
                    presenter.onOrderDetailResult(response.body());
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

    // 取消网络请求
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            // Clearing the reference makes repeated cancels do nothing.
            call = null;
        }
    }
}
