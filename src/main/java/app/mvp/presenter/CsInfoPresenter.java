/*
 * Relays customer service info between CsInfoView and CsInfoModel: loadCsInfo starts the request,
 * and the model's success or failure callback is forwarded to the view while Util.isValid accepts
 * it.
 */
package app.mvp.presenter;

import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;

import app.mvp.model.CsInfoModel;
import app.mvp.view.CsInfoView;

import app.base.mvp.BasePresenter;

public class CsInfoPresenter implements BasePresenter<CsInfoView> {

    public CsInfoModel model;
    public CsInfoView view;

    public CsInfoPresenter(CsInfoView view) {
        attachView(view);
        model = new CsInfoModel(this);
    }

    @Override
    public void detachView() {
        // Clearing the view first and then cancelling leaves any late callback with no view
        // reference to report to.
        view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(CsInfoView view) {
        this.view = view;
    }

    public void loadCsInfo() {
        model.requestCsInfo();
    }

    public void onCsInfoLoaded(ObjModeBean<CSBean> response) {
        if (Util.isValid(view)) {
            view.getCSInfoResult(response);
        }
    }

    public void onRequestFailed(int statusCode, String error) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(statusCode, error);
        }
    }
}
