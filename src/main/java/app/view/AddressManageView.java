/*
 * Receives the default-address and delete results, the delete result with a position passed
 * through the presenter; failures come through RequestFailureListener.
 */
package app.view;

import app.net.RequestFailureListener;
import com.valvora.accessory.bean.ObjModeBean;

/**
 * desc   : 地址管理视图
 */
public interface AddressManageView extends RequestFailureListener {

    void defaultAddressResult(ObjModeBean<String> defaultAddressResult);

    void deleteAddressResult(ObjModeBean<String> deleteAddressResult,int position);

}
