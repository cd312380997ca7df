/*
 * Handles two independent shipping requests for the presenter: computing a fee from an
 * object-valued parameter map, and fetching the list of express companies. Each request keeps its
 * own call field, so both can be in flight at once without one overwriting the other.
 * cancelRequest cancels whichever of the two are still held. Replies are routed to
 * onExpressFeeResult or onExpressListResult, and every error from either call goes to the same
 * onRequestFailure.
 */
package app.net.request;

import com.valvora.accessory.bean.ExpressBean;
import com.valvora.accessory.bean.ObjModeBean;

import java.util.List;
import java.util.Map;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.presenter.ExpressPresenter;

import retrofit2.Call;
import retrofit2.Response;

public class ExpressRequest {
    public ExpressPresenter presenter;
    public Call<ObjModeBean<List<ExpressBean>>> expressListCall;
    public Call<ObjModeBean<ExpressBean>> expressCall;

    public ExpressRequest(ExpressPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Values are Objects rather than strings, so callers may put numbers or other non-string
     * values in the map.
     */
    public void queryExpress(Map<String, Object> params) {
        expressCall = RetrofitClient.createService(ApiService.class).calculateShipping(params);
        expressCall.enqueue(new ResponseCallback<ObjModeBean<ExpressBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<ExpressBean>> response) {
                if (presenter != null) {
                    presenter.onExpressFeeResult(response.body());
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

    public void loadExpressList() {
        expressListCall = RetrofitClient.createService(ApiService.class).getExpressCompanies();
        expressListCall.enqueue(new ResponseCallback<ObjModeBean<List<ExpressBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<ExpressBean>>> response) {
                if (presenter != null) {
                    presenter.onExpressListResult(response.body());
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

    /**
     * Each field is checked and cleared separately, so this works when only one of the two
     * requests was started.
     */
    public void cancelRequest() {
        if (expressListCall != null) {
            expressListCall.cancel();
            expressListCall = null;
        }

        if (expressCall != null) {
            expressCall.cancel();
            expressCall = null;
        }
    }
}
