/*
 * Loads commission data for CommissionView: loadCommission passes the query map to the model. The
 * result, an ObjModeBean wrapped around a BaseResultBean, goes back to the view, and so does a
 * failure's code and message. Callbacks forward only while Util.isValid(view) passes; detachView
 * clears the view and cancels the request.
 */
package app.presenter;

import app.net.request.CommissionRequest;
import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CommissionBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;
import app.base.mvp.BasePresenter;
import f.c.a.i.view.CommissionView;

import java.util.Map;

public class CommissionPresenter implements BasePresenter<CommissionView> {

    public CommissionView view;
    public CommissionRequest model;

    public CommissionPresenter(CommissionView view) {
        attachView(view);
        model = new CommissionRequest(this);
    }

    @Override
    public void attachView(CommissionView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Clearing the view first means a callback that runs after detach finds it null.
        this.view = null;
        model.cancelRequest();
    }

    public void loadCommission(Map<String, String> param) {
        model.loadCommission(param);
    }

    public void onCommissionResult(ObjModeBean<BaseResultBean<CommissionBean>> commissionBean) {
        if (Util.isValid(view)) {
            view.getCommissionResult(commissionBean);
        }
    }

    public void onRequestFailure(int errorCode, String errMsg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(errorCode, errMsg);
        }
    }
}
