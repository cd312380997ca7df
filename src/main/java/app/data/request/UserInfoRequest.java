/*
 * Fetches the current user's info and passes the body, or an error code and message, to the
 * UserInfoPresenter given at construction. The pending Call is kept so cancel() can abort it, and
 * a null view field drops the results.
 */
package app.data.request;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.UserInfoBean;

import app.data.view.UserInfoPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoRequest {

    public Call<ObjModeBean<UserInfoBean>> userInfoCall;
    public UserInfoPresenter view;

    public UserInfoRequest(UserInfoPresenter view) {
        this.view = view;
    }

    public void loadUserInfo(){
        // A new Call replaces any earlier one here, so only the latest load can be cancelled.
        userInfoCall = RetrofitClient.createService(ApiService.class).getUserInfo();
        userInfoCall.enqueue(new ResponseCallback<ObjModeBean<UserInfoBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<UserInfoBean>> response) {
                if (view != null){
                    view.onUserInfoResult(response.body());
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
        if (userInfoCall!=null){
            userInfoCall.cancel();
            // Setting the field to null makes a second cancel() a no-op.
            userInfoCall = null;
        }
    }
}
