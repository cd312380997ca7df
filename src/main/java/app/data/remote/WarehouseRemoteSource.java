/*
 * Requests the warehouse list with the caller's query parameters and reports the outcome to the
 * WarehousePresenter it was built with. A failure goes as code and message through
 * onRequestFailure, and a success goes as the raw response body through onWarehouseResult. The
 * Call is kept so cancel can stop it when the presenter detaches.
 */
package app.data.remote;

import com.valvora.accessory.anguohome.presenter.WarehousePresenter;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.WarehouseBean;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @ClassName: WarehouseRemoteSource
 * @Description: 仓库列表远程数据源
 */
public class WarehouseRemoteSource {

    public WarehousePresenter listener;
    public Call<ObjModeBean<List<WarehouseBean>>> warehouseCall;

    public WarehouseRemoteSource(WarehousePresenter listener) {
        this.listener = listener;
    }

    /**
     * 请求仓库列表
     *
     * @param params
     */
    public void requestWarehouses(Map<String, String> params) {
        ApiService service = RetrofitClient.createService(ApiService.class);
        // Each call replaces the stored handle, so after repeated searches cancel stops only the
        // latest request.
        warehouseCall = service.getWarehouseList(params);
        warehouseCall.enqueue(new ResponseCallback<ObjModeBean<List<WarehouseBean>>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != listener)
                    listener.onRequestFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<WarehouseBean>>> response) {
                if (null != listener)
                    listener.onWarehouseResult(response.body());
            }
        });
    }

    /**
     * Cancelling clears the handle, so a later cancel with no new request does nothing.
     */
    public void cancel() {
        if (null != warehouseCall) {
            warehouseCall.cancel();
            warehouseCall = null;
        }
    }
}
