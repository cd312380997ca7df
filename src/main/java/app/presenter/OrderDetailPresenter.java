/*
 * Loads one order's detail for OrderDetailView: loadOrderDetail passes the order reference string
 * straight to the model. The OrderDetailBean result, or a failure code and message, goes back to
 * the view. Both callbacks forward only while Util.isValid(view) passes; detachView clears the
 * view and cancels the request.
 */
package app.presenter;

import app.net.request.OrderDetailRequest;
import app.view.OrderDetailView;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderDetailBean;
import com.valvora.accessory.util.Util;
import app.base.mvp.BasePresenter;

public class OrderDetailPresenter implements BasePresenter<OrderDetailView> {

    public OrderDetailView view;
    public OrderDetailRequest model;

    public OrderDetailPresenter(OrderDetailView view) {
        attachView(view);
        model = new OrderDetailRequest(this);
    }

    @Override
    public void attachView(OrderDetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Nulling the view before cancelling leaves later callbacks seeing a null view.
        this.view = null;
        model.cancelRequest();
    }

    public void loadOrderDetail(String orderReferNumber) {
        model.loadOrderDetail(orderReferNumber);
    }

    public void onOrderDetailResult(ObjModeBean<OrderDetailBean> orderDetail) {
        if (Util.isValid(view)) {
            view.getOrderDetailResult(orderDetail);
        }
    }

    public void onRequestFailure(int errorCode, String errMsg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(errorCode, errMsg);
        }
    }
}
