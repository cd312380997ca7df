/*
 * Presenter joining a RecommendDataView to a RecommendDataRequest. loadRecommendData passes the
 * caller's parameter map to the request, and the list result or a failure goes to the view while
 * Util.isValid accepts it.
 */
package app.data.view;

import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RecommendDataBean;
import com.valvora.accessory.util.Util;

import java.util.Map;

import app.base.mvp.BasePresenter;
import app.data.request.RecommendDataRequest;
import f.c.a.i.view.RecommendDataView;

public class RecommendPresenter implements BasePresenter<RecommendDataView> {

    public RecommendDataView view;
    public RecommendDataRequest model;

    public RecommendPresenter(RecommendDataView view) {
        attachView(view);
        this.model = new RecommendDataRequest(this);
    }

    @Override
    public void detachView() {
        // Clearing the view before cancelling keeps a late reply from reaching a view that has
        // been detached.
        this.view = null;
        this.model.cancel();
    }

    @Override
    public void attachView(RecommendDataView view) {
        this.view = view;
    }

    public void loadRecommendData(Map<String, String> params) {
        // The map is passed on unchanged, and the request receives it through its loadRecommend
        // method.
        this.model.loadRecommend(params);
    }

    public void onRecommendDataResult(ObjModeBean<BaseResultBean<RecommendDataBean>> dataBeanObjModeBean) {
        if (Util.isValid(this.view)) {
            view.getRecommendDataResult(dataBeanObjModeBean);
        }
    }

    public void onRequestFailure(int code, String message) {
        if (Util.isValid(this.view)) {
            view.requestFailureWithCode(code, message);
        }
    }
}
