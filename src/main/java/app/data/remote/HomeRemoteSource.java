/*
 * Loads the home page index and the nearest store for a HomePresenter through two independent
 * Retrofit calls. Each call is kept in its own field and routes its body to a separate presenter
 * method. Both calls send errors to the same onRequestFailure, so the presenter cannot tell which
 * request failed. cancel aborts whichever of the two is still held, in either order.
 */
package app.data.remote;

import com.valvora.accessory.bean.HomeBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.StoreInfoBean;

import app.presenter.main.HomePresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @ClassName: HomeRemoteSource
 * @Description: 首页远程数据源
 */

public class HomeRemoteSource {

    public HomePresenter listener;
    /**
     * The two calls are tracked separately, so starting one never replaces or cancels the other.
     */
    public Call<ObjModeBean<HomeBean>> homeCall;
    /**
     * A later requestStore replaces this handle without cancelling the earlier store request.
     */
    public Call<ObjModeBean<StoreInfoBean>> storeCall;

    public HomeRemoteSource(HomePresenter listener) {
        this.listener = listener;
    }

    /**
     * 请求首页
     */
    public void requestHome() {
        ApiService service = RetrofitClient.createService(ApiService.class);
        homeCall = service.getHomeIndex();
        homeCall.enqueue(new ResponseCallback<ObjModeBean<HomeBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != listener)
                    listener.onRequestFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<HomeBean>> response) {
                if (null != listener)
                    listener.onHomeResult(response.body());
            }
        });
    }

    /**
     * 请求门店信息
     *
     * @param params
     */
    public void requestStore(Map<String, String> params) {
        ApiService service = RetrofitClient.createService(ApiService.class);
        storeCall = service.getStoreNearest(params);
        storeCall.enqueue(new ResponseCallback<ObjModeBean<StoreInfoBean>>() {
            @Override
            public void onError(int code, String msg) {
                // The failure path is shared with requestHome, and the code and message carry no
                // marker of which request produced them.
                if (null != listener)
                    listener.onRequestFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<StoreInfoBean>> response) {
                if (null != listener)
                    listener.onStoreResult(response.body());
            }
        });
    }

    /**
     * Each call is cancelled and nulled on its own, so cancel still works when only one request
     * was ever started or a field is already null.
     */
    public void cancel() {
        if (null != homeCall) {
            homeCall.cancel();
            homeCall = null;
        }
        if (null != storeCall) {
            storeCall.cancel();
            storeCall = null;
        }
    }
}
