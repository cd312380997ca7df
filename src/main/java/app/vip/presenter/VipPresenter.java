/*
 * Drives the membership screen: it asks VipModel for the config list, the goods list and the pay
 * info, and the model returns each result through a matching loaded method here. Each result and
 * each failure reaches VipView only while Util.isValid accepts the current view. detachView clears
 * the view and asks the model to cancel its requests.
 */
package app.vip.presenter;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.bean.VipConfigBean;
import com.valvora.accessory.bean.VipGoodsBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.vip.model.VipModel;
import app.vip.view.VipView;

import java.util.List;
import java.util.Map;

/**
 * Presenter for opening membership; results reach the view only while it is attached.
 */
public class VipPresenter implements BasePresenter<VipView> {

    public VipModel model;
    public VipView view;

    public VipPresenter(VipView view) {
        attachView(view);
        // The model is built after the view is attached and keeps this presenter as its reply
        // target.
        model = new VipModel(this);
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    @Override
    public void attachView(VipView view) {
        this.view = view;
    }

    public void loadVipConfig() {
        model.requestVipConfig();
    }

    public void loadVipGoods() {
        model.requestVipGoods();
    }

    /**
     * The parameters pass to the model unchanged; the reply comes back through onPayInfoLoaded.
     */
    public void loadPayInfo(Map<String, String> params) {
        model.requestPayInfo(params);
    }

    public void onVipConfigLoaded(ObjModeBean<List<VipConfigBean>> result) {
        if (Util.isValid(view)) {
            view.getVipConfigResult(result);
        }
    }

    public void onVipGoodsLoaded(ObjModeBean<List<VipGoodsBean>> result) {
        if (Util.isValid(view)) {
            view.getVipGoodsResult(result);
        }
    }

    public void onPayInfoLoaded(ObjModeBean<PayInfoBean> result) {
        if (Util.isValid(view)) {
            view.getPayInfoResult(result);
        }
    }

    public void onRequestFailed(int statusCode, String error) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(statusCode, error);
        }
    }
}
