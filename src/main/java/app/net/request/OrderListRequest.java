/*
 * Requests the order list for the given string parameters and delivers the parsed ObjModeBean
 * wrapping a BaseResultBean of OrderBean to onOrderListResult, with failures going to
 * onRequestFailure.
 */
package app.net.request;

import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderBean;

import java.util.Map;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.presenter.OrderListPresenter;

import retrofit2.Call;
import retrofit2.Response;

public class OrderListRequest {
    public OrderListPresenter presenter;
    /**
     * Holds only the latest loadOrders call. If loads overlap, the earlier one keeps running and
     * can still report to the presenter, since cancelRequest reaches only this reference.
     */
    public Call<ObjModeBean<BaseResultBean<OrderBean>>> call;

    public OrderListRequest(OrderListPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadOrders(Map<String, String> params) {
        call = RetrofitClient.createService(ApiService.class).getOrderList(params);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<OrderBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<OrderBean>>> response) {
                if (presenter != null) {
                    presenter.onOrderListResult(response.body());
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
        if (call != null) {
            call.cancel();
            // Nulled so a second cancel finds nothing to do.
            call = null;
        }
    }
}
