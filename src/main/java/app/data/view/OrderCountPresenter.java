/*
 * Presenter joining an OrderCountView to an OrderCountRequest. loadOrderCount starts the fetch,
 * and the result or a failure is passed to the view only when Util.isValid accepts it.
 */
package app.data.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderCountBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.data.request.OrderCountRequest;
import f.c.a.i.view.OrderCountView;

public class OrderCountPresenter implements BasePresenter<OrderCountView> {

    public OrderCountView view;
    public OrderCountRequest model;

    public OrderCountPresenter(OrderCountView view) {
        attachView(view);
        this.model = new OrderCountRequest(this);
    }

    @Override
    public void detachView() {
        // The view is cleared before cancelling, so any reply still delivered meets a null view
        // instead of the old one.
        this.view = null;
        this.model.cancel();
    }

    @Override
    public void attachView(OrderCountView view) {
        this.view = view;
    }

    public void loadOrderCount() {
        this.model.loadOrderCount();
    }

    public void onOrderCountResult(ObjModeBean<OrderCountBean> resultBean) {
        if (Util.isValid(this.view)) {
            view.orderCountResult(resultBean);
        }
    }

    public void onRequestFailure(int code, String message) {
        if (Util.isValid(this.view)) {
            view.requestFailureWithCode(code, message);
        }
    }
}
