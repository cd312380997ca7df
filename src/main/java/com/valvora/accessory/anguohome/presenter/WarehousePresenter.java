/*
 * Connects the warehouse list screen to WarehouseRemoteSource: getWarehouses sends the query
 * parameters, and the source calls onWarehouseResult or onRequestFailure here. These pass the
 * result on to WarehouseView only while Util.isValid accepts it. detachView clears the view and
 * then cancels the pending call.
 */
package com.valvora.accessory.anguohome.presenter;

import com.valvora.accessory.anguohome.view.WarehouseView;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.WarehouseBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.data.remote.WarehouseRemoteSource;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: WarehousePresenter
 * @Description: 仓库列表MVP
 */
public class WarehousePresenter implements BasePresenter<WarehouseView> {

    public WarehouseRemoteSource remoteSource;

    public WarehouseView view;

    public WarehousePresenter(WarehouseView view) {
        attachView(view);
        // The source is created after the view is attached and keeps this presenter as the target
        // of its replies.
        remoteSource = new WarehouseRemoteSource(this);
    }

    @Override
    public void detachView() {
        view = null;
        remoteSource.cancel();
    }

    @Override
    public void attachView(WarehouseView view) {
        this.view = view;
    }

    /**
     * 获取仓库列表
     *
     * @param params longitude, latitude, optional search
     */
    public void getWarehouses(Map<String, String> params) {
        remoteSource.requestWarehouses(params);
    }

    public void onWarehouseResult(ObjModeBean<List<WarehouseBean>> bean) {
        if (Util.isValid(view))
            view.onWarehouseLoaded(bean);
    }

    public void onRequestFailure(int code, String msg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(code, msg);
        }
    }
}
