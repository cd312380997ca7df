/*
 * Loads the order list: loadOrderList passes the query map to the model's loadOrders. The result,
 * an ObjModeBean around a BaseResultBean of OrderBean, goes to the view's getOrderResult, and
 * failures arrive as a code and message through onRequestFailure. Each callback checks
 * Util.isValid(view) first, and detachView sets the view to null and cancels the model's request.
 */
package app.presenter;

import app.net.request.OrderListRequest;
import app.view.OrderListView;
import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderBean;
import com.valvora.accessory.util.Util;
import app.base.mvp.BasePresenter;

import java.util.Map;

/**
 * desc:订单Presenter
 */
public class OrderListPresenter implements BasePresenter<OrderListView> {

    public OrderListView view;                                 //我的订单页面视图
    public OrderListRequest model;                               //我的订单我的Model

    /**
     * The view is attached before the model is created with this presenter.
     */
    public OrderListPresenter(OrderListView view) {
        attachView(view);
        model = new OrderListRequest(this);
    }

    @Override
    public void attachView(OrderListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }

    public void loadOrderList(Map<String, String> param) {
        model.loadOrders(param);
    }

    public void onOrderListResult(ObjModeBean<BaseResultBean<OrderBean>> orderListBean) {
        if (Util.isValid(view)) {
            view.getOrderResult(orderListBean);
        }
    }

    public void onRequestFailure(int errorCode, String errMsg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(errorCode, errMsg);
        }
    }
}
