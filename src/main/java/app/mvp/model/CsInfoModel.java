package app.mvp.model;

import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import app.mvp.presenter.CsInfoPresenter;

import l.b;
import l.l_2;

/**
 * Loads customer service info and forwards results to its presenter.
 */
public class CsInfoModel {

    public CsInfoPresenter presenter;
    public b<ObjModeBean<CSBean>> request;

    public CsInfoModel(CsInfoPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Nulling the handle after cancel makes repeated calls harmless.
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public void requestCsInfo() {
        request = RetrofitClient.createService(ApiService.class).getCustomerService();
        request.j0(new ResponseCallback<ObjModeBean<CSBean>>() {
            @Override
            public void onError(int statusCode, String error) {
                // Presenter may be null, so delivery is skipped rather than throwing.
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(l_2<ObjModeBean<CSBean>> response) {
                if (presenter != null) {
                    presenter.onCsInfoLoaded(response.a());
                }
            }
        });
    }
}
