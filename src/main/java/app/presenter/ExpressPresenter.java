/*
 * Serves the logistics screen with two independent requests: a fee query built from an
 * Object-valued map, and a list load with no parameters. Each request has its own result callback.
 * Failures from either arrive through the shared onRequestFailure, which carries only a code and a
 * message, so that call alone does not say which request failed. Every callback checks
 * Util.isValid(view); detachView clears the view and cancels the model's request.
 */
package app.presenter;

import app.net.request.ExpressRequest;
import app.view.ExpressView;
import com.valvora.accessory.bean.ExpressBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;
import app.base.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

/**
 * desc:物流Presenter
 */
public class ExpressPresenter implements BasePresenter<ExpressView> {

    public ExpressView view;                                   //物流页面视图
    public ExpressRequest model;                                //物流页面Model

    /**
     * The view is attached before the model is built with this presenter.
     */
    public ExpressPresenter(ExpressView view) {
        attachView(view);
        model = new ExpressRequest(this);
    }

    @Override
    public void attachView(ExpressView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }

    public void loadExpressFee(Map<String, Object> param) {
        model.queryExpress(param);
    }

    public void onExpressFeeResult(ObjModeBean<ExpressBean> expressFeeBeanObjModeBean) {
        if (Util.isValid(view)) {
            view.getExpressFeeResult(expressFeeBeanObjModeBean);
        }
    }

    public void loadExpressList() {
        model.loadExpressList();
    }

    public void onExpressListResult(ObjModeBean<List<ExpressBean>> expressListBeanObjModeBean) {
        if (Util.isValid(view)) {
            view.getExpressListResult(expressListBeanObjModeBean);
        }
    }

    public void onRequestFailure(int errorCode, String errMsg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(errorCode, errMsg);
        }
    }
}
