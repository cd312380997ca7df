/*
 * Feeds a HomeView with the home index and the nearest store's information from a
 * HomeRemoteSource. Each request method delegates directly to the source, which calls back
 * onHomeResult, onStoreResult or the shared onRequestFailure. Each callback reaches the view only
 * when Util.isValid(view) passes, and detachView clears the view and cancels both calls.
 */
package app.presenter.main;

import com.valvora.accessory.bean.HomeBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.StoreInfoBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.data.remote.HomeRemoteSource;
import app.ui.home.HomeView;

import java.util.Map;

/**
 * @ClassName: HomePresenter
 * @Description: 首页MVP
 */

public class HomePresenter implements BasePresenter<HomeView> {

    public HomeRemoteSource remoteSource;

    public HomeView view;

    public HomePresenter(HomeView view) {
        attachView(view);
        remoteSource = new HomeRemoteSource(this);
    }

    @Override
    public void detachView() {
        view = null;
        // Cancels both the home call and the store call, whichever are still pending.
        remoteSource.cancel();
    }

    @Override
    public void attachView(HomeView view) {
        this.view = view;
    }

    /**
     * 请求首页
     */
    public void requestHome() {
        remoteSource.requestHome();
    }

    /**
     * 获取首页回调
     *
     * @param bean
     */
    public void onHomeResult(ObjModeBean<HomeBean> bean) {
        // The whole response wrapper is forwarded, so any status check happens in the view.
        if (Util.isValid(view))
            view.getHomeResult(bean);
    }

    /**
     * 请求门店信息
     *
     * @param params
     */
    public void requestStore(Map<String, String> params) {
        remoteSource.requestStore(params);
    }

    /**
     * 获取门店结果
     *
     * @param bean
     */
    public void onStoreResult(ObjModeBean<StoreInfoBean> bean) {
        // Store info goes through its own view method, so it can arrive before or after the home
        // result.
        if (Util.isValid(view))
            view.getStoreInfoResult(bean);
    }


    /**
     * Failures from both the home request and the store request end up here without saying which
     * one failed.
     */
    public void onRequestFailure(int code, String msg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(code, msg);
        }
    }
}
