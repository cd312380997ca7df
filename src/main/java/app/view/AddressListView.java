/*
 * Receives the loaded address list in its ObjModeBean wrapper; failures come through
 * RequestFailureListener's requestFailureWithCode.
 */
package app.view;

import app.net.RequestFailureListener;
import com.valvora.accessory.bean.AddressBean;
import com.valvora.accessory.bean.ObjModeBean;

import java.util.List;

public interface AddressListView extends RequestFailureListener {

    void getAddressListResult(ObjModeBean<List<AddressBean>> addressListBean);

}
