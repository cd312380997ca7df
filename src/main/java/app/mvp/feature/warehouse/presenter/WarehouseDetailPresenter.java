/*
 * Connects the warehouse detail screen to WarehouseDetailModel: loadWarehouseDetail starts the
 * request, and the model's callbacks return here and are forwarded to WarehouseDetailView only
 * when Util.isValid accepts the current view. detachView clears the view and cancels the pending
 * call.
 */
package app.mvp.feature.warehouse.presenter;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.WarehouseBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.mvp.feature.warehouse.model.WarehouseDetailModel;
import app.mvp.feature.warehouse.view.WarehouseDetailView;

/**
 * Presenter for one warehouse; replies after detachView are ignored.
 */
public class WarehouseDetailPresenter implements BasePresenter<WarehouseDetailView> {

    public WarehouseDetailModel model;
    public WarehouseDetailView view;

    public WarehouseDetailPresenter(WarehouseDetailView view) {
        // attachView runs first, then the model is built with this presenter as its reply target,
        // so the two reference each other.
        attachView(view);
        model = new WarehouseDetailModel(this);
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(WarehouseDetailView view) {
        this.view = view;
    }

    public void loadWarehouseDetail(String id) {
        model.requestWarehouseDetail(id);
    }

    public void onWarehouseDetailLoaded(ObjModeBean<WarehouseBean> response) {
        if (Util.isValid(view)) {
            view.getWarehouseDetailResult(response);
        }
    }

    public void onRequestFailed(int statusCode, String error) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(statusCode, error);
        }
    }
}
