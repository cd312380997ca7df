/*
 * Receives one order's detail in an ObjModeBean; failures come through RequestFailureListener's
 * requestFailureWithCode.
 */
package app.view;

import app.net.RequestFailureListener;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderDetailBean;

public interface OrderDetailView extends RequestFailureListener {

    void getOrderDetailResult(ObjModeBean<OrderDetailBean> orderDetail);

}
