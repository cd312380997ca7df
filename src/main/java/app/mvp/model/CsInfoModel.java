/*
 * Fetches customer service info for CsInfoPresenter: requestCsInfo enqueues one call, keeps it in
 * request so cancelRequest can abort it, and reports either the body or the status code and error
 * back to the presenter when one is set.
 */
package app.mvp.model;

import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import app.mvp.presenter.CsInfoPresenter;

import retrofit2.Call;
import retrofit2.Response;

public class CsInfoModel {

    public CsInfoPresenter presenter;
    public Call<ObjModeBean<CSBean>> request;

    public CsInfoModel(CsInfoPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Cancelling and then nulling the field makes a second call do nothing until requestCsInfo
     * starts another.
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public void requestCsInfo() {
        request = RetrofitClient.createService(ApiService.class).getCustomerService();
        request.enqueue(new ResponseCallback<ObjModeBean<CSBean>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<CSBean>> response) {
                if (presenter != null) {
                    presenter.onCsInfoLoaded(response.body());
                }
            }
        });
    }
}
