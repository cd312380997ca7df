/*
 * Fetches VIP information and forwards the body, or a failure code and message, to the
 * VipInfoPresenter passed in. The active Call is held in a field for cancel(), and each callback
 * is skipped while the view field is null.
 */
package app.data.request;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.VipInfoBean;

import app.data.view.VipInfoPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Response;

public class VipInfoRequest {

    public Call<ObjModeBean<VipInfoBean>> vipInfoCall;
    public VipInfoPresenter view;

    public VipInfoRequest(VipInfoPresenter view) {
        this.view = view;
    }

    public void loadVipInfo(){
        // Each load overwrites the stored Call, so a load still in flight from before can no
        // longer be cancelled.
        vipInfoCall = RetrofitClient.createService(ApiService.class).getVipInfo();
        vipInfoCall.enqueue(new ResponseCallback<ObjModeBean<VipInfoBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<VipInfoBean>> response) {
                if (view != null){
                    view.onVipInfoResult(response.body());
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
        if (vipInfoCall!=null){
            vipInfoCall.cancel();
            // Nulling after cancel means cancel() can be called repeatedly without effect.
            vipInfoCall = null;
        }
    }
}
