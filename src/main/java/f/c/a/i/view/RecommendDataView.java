/*
 * View contract receiving recommend list data wrapped in BaseResultBean, which RecommendPresenter
 * forwards, plus the inherited failure callback.
 */
package f.c.a.i.view;

import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RecommendDataBean;

import app.net.RequestFailureListener;

public interface RecommendDataView extends RequestFailureListener {
    void getRecommendDataResult(ObjModeBean<BaseResultBean<RecommendDataBean>> dataBeanObjModeBean);
}
