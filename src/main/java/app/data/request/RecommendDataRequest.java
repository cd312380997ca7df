/*
 * Loads the referrer list with query parameters from the caller and forwards the body, or the
 * failure code and message, to the RecommendPresenter passed in. The last started Call is stored
 * so cancel() can abort it, and clearing the view field stops results from being delivered.
 */
package app.data.request;

import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RecommendDataBean;

import app.data.view.RecommendPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendDataRequest {

    public Call<ObjModeBean<BaseResultBean<RecommendDataBean>>> recommendCall;
    public RecommendPresenter view;

    public RecommendDataRequest(RecommendPresenter view) {
        this.view = view;
    }

    /**
     * params goes straight to getReferrerList; this class neither checks nor changes the map's
     * entries.
     */
    public void loadRecommend(Map<String,String> params){
        // The field is overwritten on every load, so only the latest request stays cancellable.
        recommendCall = RetrofitClient.createService(ApiService.class).getReferrerList(params);
        recommendCall.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<RecommendDataBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<RecommendDataBean>>> response) {
                if (view != null){
                    view.onRecommendDataResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null){
                    view.onRequestFailure(code, msg);
                }
            }
        });
    }

    public void cancel() {
        if (recommendCall!=null){
            recommendCall.cancel();
            // Nulling the field after cancelling makes later cancel() calls do nothing.
            recommendCall = null;
        }
    }
}
