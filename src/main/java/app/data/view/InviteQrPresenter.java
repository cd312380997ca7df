/*
 * Presenter joining an InviteQrView to a RecommendInfoRequest. Two load methods start the invite
 * QR and recommend income fetches, and the result and failure methods pass replies to the view
 * only while Util.isValid accepts it.
 */
package app.data.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RecommendInfoBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.data.request.RecommendInfoRequest;
import f.c.a.i.view.InviteQrView;

public class InviteQrPresenter implements BasePresenter<InviteQrView> {

    public InviteQrView view;
    public RecommendInfoRequest model;

    /**
     * The view is set before the request is built with this presenter, so the field is ready from
     * the start.
     */
    public InviteQrPresenter(InviteQrView view) {
        attachView(view);
        this.model = new RecommendInfoRequest(this);
    }

    @Override
    public void detachView() {
        // Nulling the view first means a reply that still arrives is checked against null, not
        // against the detached view.
        this.view = null;
        this.model.cancel();
    }

    @Override
    public void attachView(InviteQrView view) {
        this.view = view;
    }

    //获取邀请二维码
    public void loadInviteQr() {
        this.model.loadInviteQr();
    }

    public void onInviteQrResult(ObjModeBean<String> dataBeanObjModeBean) {
        if (Util.isValid(this.view)) {
            view.getInviteQrResult(dataBeanObjModeBean);
        }
    }

    //获取推荐总收益数据
    public void loadRecommendInfo() {
        this.model.loadRecommendInfo();
    }

    public void onRecommendInfoResult(ObjModeBean<RecommendInfoBean> recommendInfoBeanObjModeBean) {
        if (Util.isValid(this.view)) {
            view.getRecommendInfoResult(recommendInfoBeanObjModeBean);
        }
    }

    public void onRequestFailure(int code, String message) {
        if (Util.isValid(this.view)) {
            view.requestFailureWithCode(code, message);
        }
    }
}
