/*
 * Fetches one warehouse by id and calls back WarehouseDetailPresenter, sending a failure's code
 * and message to onRequestFailed or a success's response body to onWarehouseDetailLoaded. The
 * single Call handle is kept so the presenter can cancel it on detach.
 */
package app.mvp.feature.warehouse.model;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.WarehouseBean;

import app.mvp.feature.warehouse.presenter.WarehouseDetailPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads one warehouse (with its comments) and forwards the body or failure to the presenter.
 */
public class WarehouseDetailModel {

    public WarehouseDetailPresenter presenter;
    public Call<ObjModeBean<WarehouseBean>> detailRequest;

    public WarehouseDetailModel(WarehouseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void cancelRequest() {
        if (detailRequest != null) {
            detailRequest.cancel();
            detailRequest = null;
        }
    }

    public void requestWarehouseDetail(String id) {
        // The id goes to the service call unchanged; a second load replaces this handle, so
        // cancelRequest then stops only that newer call.
        detailRequest = RetrofitClient.createService(ApiService.class).getWarehouseDetail(id);
        detailRequest.enqueue(new ResponseCallback<ObjModeBean<WarehouseBean>>() {
            @Override
            public void onError(int statusCode, String error) {
                // With a null presenter nobody receives the reply, so it is dropped.
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<WarehouseBean>> response) {
                if (presenter != null) {
                    presenter.onWarehouseDetailLoaded(response.body());
                }
            }
        });
    }
}
