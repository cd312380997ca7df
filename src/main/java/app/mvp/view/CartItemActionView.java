package app.mvp.view;

import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

/**
 * View for the two cart item actions, delete and selection update; both results share the ObjModeBean<String> type.
 */
public interface CartItemActionView extends RequestFailureListener {

    /**
     * Delete result. It is kept apart from showUpdateResult because both share one type.
     */
    void showStringResult(ObjModeBean<String> stringResult);

    void showUpdateResult(ObjModeBean<String> updateCartResult);
}
