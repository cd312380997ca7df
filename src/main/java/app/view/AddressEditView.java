/*
 * Receives the add and update address results; failures arrive through requestFailureWithCode,
 * inherited from RequestFailureListener.
 */
package app.view;

import app.net.RequestFailureListener;
import com.valvora.accessory.bean.ObjModeBean;

/**
 * desc   : 编辑提交地址视图
 */
public interface AddressEditView extends RequestFailureListener {

    void addAddressResult(ObjModeBean<String> addressBean);

    void updateAddressResult(ObjModeBean<String> addressBean);

}
