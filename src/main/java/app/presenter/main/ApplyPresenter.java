/*
 * Presents the result of submitting an application form to an ApplyResultView. requestApply hands
 * the params to an ApplyRemoteSource created with this presenter as its listener, and the source
 * later calls onApplyResult or onRequestFailure. detachView drops the view and cancels the
 * in-flight call.
 */
package app.presenter.main;

import com.valvora.accessory.bean.ApplyResultBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.data.remote.ApplyRemoteSource;
import app.ui.home.ApplyResultView;

import java.util.Map;

/**
 * @ClassName: ApplyPresenter
 * @Description: 申请MVP
 */

public class ApplyPresenter implements BasePresenter<ApplyResultView> {

    public ApplyRemoteSource remoteSource;

    public ApplyResultView view;

    public ApplyPresenter(ApplyResultView view) {
        attachView(view);
        // The source is built after attachView and keeps this presenter as its callback target for
        // its whole lifetime.
        remoteSource = new ApplyRemoteSource(this);
    }

    @Override
    public void detachView() {
        // The view is nulled first, so a response that lands during cancellation fails the
        // validity check and is discarded.
        view = null;
        remoteSource.cancel();
    }

    @Override
    public void attachView(ApplyResultView view) {
        this.view = view;
    }

    /**
     * 请求申请
     */
    public void requestApply(Map<String, String> params) {
        remoteSource.requestApply(params);
    }

    /**
     * 获取申请结果
     *
     * @param applyResultBean
     */
    public void onApplyResult(ObjModeBean<ApplyResultBean> applyResultBean) {
        // The raw response wrapper goes to the view unchanged, so deciding whether the application
        // succeeded is left to the view.
        if (Util.isValid(view))
            view.applyCommonResult(applyResultBean);
    }

    public void onRequestFailure(int code, String msg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(code, msg);
        }
    }
}
