/*
 * Drives setting a default address and deleting an address for the manage screen. Each action
 * passes its parameter map to the model, and each result or failure reaches the view only while
 * Util.isValid(view) passes. The constructor attaches the view; detachView sets it to null and
 * cancels the model's request.
 */
package app.presenter;

import app.net.request.AddressManageRequest;
import app.view.AddressManageView;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;
import app.base.mvp.BasePresenter;

import java.util.Map;

/**
 *  desc   : 地址管理Presenter
 */
public class AddressManagePresenter implements BasePresenter<AddressManageView> {

    public AddressManageView view;                                   //地址管理页面视图
    public AddressManageRequest model;                                    //地址管理页面Model

    public AddressManagePresenter(AddressManageView view) {
        attachView(view);
        model = new AddressManageRequest(this);
    }

    @Override
    public void attachView(AddressManageView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }

    public void setDefaultAddress(Map<String, String> attrMap) {
        model.setDefaultAddress(attrMap);
    }

    public void onDefaultAddressResult(ObjModeBean<String> result) {
        if (Util.isValid(view)) {
            view.defaultAddressResult(result);
        }
    }

    /**
     * position is not read here; it goes to the model together with the map, and
     * onDeleteAddressResult hands a position back to the view alongside the result.
     */
    public void deleteAddress(Map<String, String> attrMap, int position) {
        model.deleteAddress(attrMap, position);
    }

    public void onDeleteAddressResult(ObjModeBean<String> result, int position) {
        if (Util.isValid(view)) {
            view.deleteAddressResult(result, position);
        }
    }

    public void onRequestFailure(int errorCode, String errMsg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(errorCode, errMsg);
        }
    }

}
