/*
 * Loads the address list for its view: loadAddressList starts the request with no parameters, and
 * onAddressListResult or onRequestFailure hand the outcome back. Each callback forwards only while
 * Util.isValid(view) passes; detachView nulls the view and cancels the model's request.
 */
package app.presenter;

import app.net.request.AddressListRequest;
import app.view.AddressListView;
import com.valvora.accessory.bean.AddressBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;
import app.base.mvp.BasePresenter;

import java.util.List;

public class AddressListPresenter implements BasePresenter<AddressListView> {

    public AddressListView view;
    public AddressListRequest model;

    public AddressListPresenter(AddressListView view) {
        // attachView runs before the model exists, and the model receives this presenter.
        attachView(view);
        model = new AddressListRequest(this);
    }

    @Override
    public void attachView(AddressListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }

    public void loadAddressList() {
        model.loadAddresses();
    }

    /**
     * The whole ObjModeBean wrapper is forwarded unchanged; nothing in it is read here.
     */
    public void onAddressListResult(ObjModeBean<List<AddressBean>> addressListBean) {
        if (Util.isValid(view)) {
            view.getAddressListResult(addressListBean);
        }
    }

    public void onRequestFailure(int errorCode, String errMsg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(errorCode, errMsg);
        }
    }
}
