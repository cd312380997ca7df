/*
 * Links the address edit screen to its request object: addAddress and updateAddress hand the field
 * map to the model, and the matching result methods pass the outcome back to the view. Failures
 * for either action come back through onRequestFailure. Every callback checks Util.isValid(view)
 * before forwarding, and detachView sets the view to null.
 */
package app.presenter;

import app.net.request.AddressEditRequest;
import app.view.AddressEditView;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;
import app.base.mvp.BasePresenter;

import java.util.Map;

/**
 *  desc   : 编辑提交地址Presenter
 */
public class AddressEditPresenter implements BasePresenter<AddressEditView> {

    public AddressEditView view;                                   //编辑收货地址页面视图
    public AddressEditRequest model;                                //编辑收货地址页面Model

    /**
     * The view is attached before the model is built, and the model is given this presenter.
     */
    public AddressEditPresenter(AddressEditView view) {
        attachView(view);
        model = new AddressEditRequest(this);
    }

    @Override
    public void attachView(AddressEditView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The view is cleared before the model's request is cancelled, so any callback that runs
        // from here on sees a null view.
        this.view = null;
        model.cancelRequest();
    }

    public void addAddress(Map<String, String> attrMap) {
        model.submit(attrMap);
    }

    public void onAddAddressResult(ObjModeBean<String> result) {
        if (Util.isValid(this.view)) {
            view.addAddressResult(result);
        }
    }

    public void updateAddress(Map<String, String> attrMap) {
        model.update(attrMap);
    }

    public void onUpdateAddressResult(ObjModeBean<String> result) {
        if (Util.isValid(this.view)) {
           view.updateAddressResult(result);
        }
    }

    public void onRequestFailure(int errorCode, String errMsg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(errorCode, errMsg);
        }
    }

}
