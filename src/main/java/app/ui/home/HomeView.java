/*
 * Callback contract for two separate results, a HomeBean and a StoreInfoBean, each wrapped in
 * ObjModeBean. Failures from either come through the inherited RequestFailureListener.
 */
package app.ui.home;

import com.valvora.accessory.bean.HomeBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.StoreInfoBean;

import app.net.RequestFailureListener;

public interface HomeView extends RequestFailureListener {

    void getHomeResult(ObjModeBean<HomeBean> bean);

    void getStoreInfoResult(ObjModeBean<StoreInfoBean> bean);
}
