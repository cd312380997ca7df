/*
 * Presenter joining a VipInfoView to a VipInfoRequest. loadVipInfo starts the fetch, and the VIP
 * info result or a failure reaches the view only while Util.isValid accepts it.
 */
package app.data.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.VipInfoBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.data.request.VipInfoRequest;
import f.c.a.i.view.VipInfoView;

public class VipInfoPresenter implements BasePresenter<VipInfoView> {

    public VipInfoView view;
    public VipInfoRequest model;

    public VipInfoPresenter(VipInfoView view) {
        attachView(view);
        this.model = new VipInfoRequest(this);
    }

    @Override
    public void detachView() {
        // The view is nulled before cancelling, so a reply that still arrives meets a null view
        // rather than the old one.
        this.view = null;
        this.model.cancel();
    }

    @Override
    public void attachView(VipInfoView view) {
        this.view = view;
    }

    public void loadVipInfo() {
        this.model.loadVipInfo();
    }

    public void onVipInfoResult(ObjModeBean<VipInfoBean> resultBean) {
        if (Util.isValid(this.view)) {
            view.getVipInfoResult(resultBean);
        }
    }

    public void onRequestFailure(int code, String message) {
        if (Util.isValid(this.view)) {
            view.requestFailureWithCode(code, message);
        }
    }
}
