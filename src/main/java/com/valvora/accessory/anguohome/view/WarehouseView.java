/*
 * Receives the warehouse list response body from WarehousePresenter, or a failure code and message
 * through the inherited listener.
 */
package com.valvora.accessory.anguohome.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.WarehouseBean;

import app.net.RequestFailureListener;

import java.util.List;

/**
 * Warehouse list screen; failures arrive through RequestFailureListener.
 */
public interface WarehouseView extends RequestFailureListener {

    void onWarehouseLoaded(ObjModeBean<List<WarehouseBean>> obj);
}
