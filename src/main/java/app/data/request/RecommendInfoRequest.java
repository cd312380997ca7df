/*
 * Requests commission income data and an invite QR payload through the same service interface and
 * sends both results to one InviteQrPresenter. The two loads share only that presenter, so they
 * can be started in either order or together. Failures from both end up in the same
 * onRequestFailure callback, so that callback alone can't tell which load failed.
 */
package app.data.request;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RecommendInfoBean;

import app.data.view.InviteQrPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds two independent calls, recommend info and invite QR, each cancellable separately via
 * cancel().
 */
public class RecommendInfoRequest {

    public Call<ObjModeBean<RecommendInfoBean>> recommendInfoCall;
    public Call<ObjModeBean<String>> inviteQrCall;
    public InviteQrPresenter view;

    public RecommendInfoRequest(InviteQrPresenter view) {
        this.view = view;
    }

    public void loadRecommendInfo(){
        // This calls the getCommissionIncome endpoint but reports through onRecommendInfoResult,
        // so trace it by either name.
        recommendInfoCall = RetrofitClient.createService(ApiService.class).getCommissionIncome();
        recommendInfoCall.enqueue(new ResponseCallback<ObjModeBean<RecommendInfoBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<RecommendInfoBean>> response) {
                if (view != null){
                    view.onRecommendInfoResult(response.body());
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

    public void loadInviteQr(){
        // The QR response is typed ObjModeBean<String>, and its body goes to onInviteQrResult
        // unparsed.
        inviteQrCall = RetrofitClient.createService(ApiService.class).getInviteQrCode();
        inviteQrCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (view != null){
                    view.onInviteQrResult(response.body());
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

    /**
     * Stops whichever of the two stored calls is still present and clears both fields, so it does
     * nothing for a load that never ran or was already cancelled.
     */
    public void cancel() {
        if (recommendInfoCall!=null){
            recommendInfoCall.cancel();
            recommendInfoCall = null;
        }
        if (inviteQrCall!=null){
            inviteQrCall.cancel();
            inviteQrCall = null;
        }
    }
}
