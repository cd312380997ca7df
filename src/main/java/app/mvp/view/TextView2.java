package app.mvp.view;

import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

/**
 * View for the two text-result cart actions; both results share the ObjModeBean<String> type.
 */
public interface TextView2 extends RequestFailureListener {

    void showStringResult(ObjModeBean<String> stringResult);

    void showUpdateResult(ObjModeBean<String> updateCartResult);
}
