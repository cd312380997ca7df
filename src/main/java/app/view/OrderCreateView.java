/*
 * Receives the payment info produced by order creation and the order preview; failures of either
 * request come through requestFailureWithCode from RequestFailureListener.
 */
package app.view;

import app.net.RequestFailureListener;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderPreviewBean;
import com.valvora.accessory.bean.PayInfoBean;

/**
 * desc:创建订单视图
 */
public interface OrderCreateView extends RequestFailureListener {

    void createOrderResult(ObjModeBean<PayInfoBean> payInfoBeanObjModeBean);

    void getOrderPreviewResult(ObjModeBean<OrderPreviewBean> previewBeanObjModeBean);

}
