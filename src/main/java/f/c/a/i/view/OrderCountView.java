/*
 * View contract receiving the order count bean, plus the inherited failure callback.
 */
package f.c.a.i.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderCountBean;

import app.net.RequestFailureListener;

public interface OrderCountView extends RequestFailureListener {
    void orderCountResult(ObjModeBean<OrderCountBean> resultBean);
}
