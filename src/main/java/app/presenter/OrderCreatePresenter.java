/*
 * Backs order creation with two steps that share one OrderPreviewRequest model. loadOrderPreview
 * asks the model to preview an order from an Object-valued map, and createOrder asks it for
 * payment info from the same kind of map. The results come back as an OrderPreviewBean and a
 * PayInfoBean. Each is forwarded only while Util.isValid(view) passes, and failures from either
 * step share onRequestFailure. detachView clears the view and cancels the request.
 */
package app.presenter;

import app.net.request.OrderPreviewRequest;
import app.view.OrderCreateView;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderPreviewBean;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.util.Util;
import app.base.mvp.BasePresenter;

import java.util.Map;

/**
 * desc   :创建订单Presenter
 */
public class OrderCreatePresenter implements BasePresenter<OrderCreateView> {

    public OrderCreateView view;                               //创建订单页面视图
    public OrderPreviewRequest model;                             //创建订单页面Model

    public OrderCreatePresenter(OrderCreateView view) {
        attachView(view);
        model = new OrderPreviewRequest(this);
    }

    @Override
    public void attachView(OrderCreateView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }

    /**
     * createOrder calls the model's requestPayInfo, and its result arrives through
     * onCreateOrderResult as a PayInfoBean.
     */
    public void createOrder(Map<String, Object> orderParam) {
        model.requestPayInfo(orderParam);
    }

    public void onCreateOrderResult(ObjModeBean<PayInfoBean> payInfoBeanObjModeBean) {
        if (Util.isValid(view)) {
            view.createOrderResult(payInfoBeanObjModeBean);
        }
    }

    public void loadOrderPreview(Map<String, Object> orderParam) {
        model.previewOrder(orderParam);
    }

    public void onOrderPreviewResult(ObjModeBean<OrderPreviewBean> previewBeanObjModeBean) {
        if (Util.isValid(view)) {
            view.getOrderPreviewResult(previewBeanObjModeBean);
        }
    }

    public void onRequestFailure(int errorCode, String errMsg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(errorCode, errMsg);
        }
    }
}
