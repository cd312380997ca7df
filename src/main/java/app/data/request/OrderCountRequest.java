/*
 * Fetches order statistics through the shared Retrofit service and passes the response body, or an
 * error code and message, to the presenter given to the constructor. The pending Call is kept in a
 * field so that cancel() can stop it, and each callback checks the presenter for null first.
 */
package app.data.request;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderCountBean;

import app.data.view.OrderCountPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Response;

public class OrderCountRequest {

    public Call<ObjModeBean<OrderCountBean>> orderCountCall;
    public OrderCountPresenter presenter;

    public OrderCountRequest(OrderCountPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadOrderCount(){
        // Each load replaces the stored Call, so if a second load starts before the first
        // finishes, cancel() can reach only the newer one.
        orderCountCall = RetrofitClient.createService(ApiService.class).getOrderStatistics();
        orderCountCall.enqueue(new ResponseCallback<ObjModeBean<OrderCountBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<OrderCountBean>> response) {
                if (presenter != null){
                    // response.body() is forwarded without a null check, so the presenter has to
                    // handle a missing body itself.
                    presenter.onOrderCountResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter != null){
                    presenter.onRequestFailure(code, msg);
                }
            }
        });
    }

    public void cancel() {
        if (orderCountCall!=null){
            orderCountCall.cancel();
            // Clearing the field after cancelling turns a repeated cancel() into a no-op.
            orderCountCall = null;
        }
    }
}
