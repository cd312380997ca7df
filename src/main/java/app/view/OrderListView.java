/*
 * Receives the order list as an ObjModeBean around a BaseResultBean of OrderBean; failures come
 * through RequestFailureListener.
 */
package app.view;

import app.net.RequestFailureListener;
import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderBean;

public interface OrderListView extends RequestFailureListener {

    void getOrderResult(ObjModeBean<BaseResultBean<OrderBean>> orderListBean);

}
