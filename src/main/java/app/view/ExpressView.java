/*
 * Receives the express fee result and the express list result separately; a failure of either
 * comes through the single requestFailureWithCode inherited from RequestFailureListener.
 */
package app.view;

import app.net.RequestFailureListener;
import com.valvora.accessory.bean.ExpressBean;
import com.valvora.accessory.bean.ObjModeBean;

import java.util.List;

public interface ExpressView extends RequestFailureListener {

    void getExpressFeeResult(ObjModeBean<ExpressBean> expressFeeBeanObjModeBean);

    void getExpressListResult(ObjModeBean<List<ExpressBean>> expressListBeanObjModeBean);
}
