/*
 * Receives one warehouse's detail response body, or a failure code and message through the
 * inherited listener.
 */
package app.mvp.feature.warehouse.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.WarehouseBean;

import app.net.RequestFailureListener;

/**
 * Warehouse detail view; failures arrive through RequestFailureListener.
 */
public interface WarehouseDetailView extends RequestFailureListener {

    void getWarehouseDetailResult(ObjModeBean<WarehouseBean> result);
}
