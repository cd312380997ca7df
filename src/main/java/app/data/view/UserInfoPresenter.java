/*
 * Presenter joining a UserInfoView to a UserInfoRequest. loadUserInfo starts the fetch, and the
 * user info result or a failure code reaches the view only while Util.isValid accepts it.
 */
package app.data.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.data.request.UserInfoRequest;
import f.c.a.i.view.UserInfoView;

public class UserInfoPresenter implements BasePresenter<UserInfoView> {

    public UserInfoView view;
    public UserInfoRequest model;

    public UserInfoPresenter(UserInfoView view) {
        attachView(view);
        this.model = new UserInfoRequest(this);
    }

    @Override
    public void detachView() {
        // The view is nulled before the request is cancelled, so a reply already in flight meets a
        // null view.
        this.view = null;
        this.model.cancel();
    }

    @Override
    public void attachView(UserInfoView view) {
        this.view = view;
    }

    public void loadUserInfo() {
        this.model.loadUserInfo();
    }

    public void onUserInfoResult(ObjModeBean<UserInfoBean> dataBeanObjModeBean) {
        if (Util.isValid(this.view)) {
            view.userInfoResult(dataBeanObjModeBean);
        }
    }

    public void onRequestFailure(int code, String message) {
        if (Util.isValid(this.view)) {
            view.requestFailureWithCode(code, message);
        }
    }
}
