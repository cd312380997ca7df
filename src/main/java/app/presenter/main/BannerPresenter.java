/*
 * Drives a BannerView with popup banner data from a BannerRemoteSource and passes popup view logs
 * through to it. Banner results and errors come back through onBannerResult and onRequestFailure
 * and reach the view only while Util.isValid(view) holds. detachView clears the view and cancels
 * the banner request.
 */
package app.presenter.main;

import com.valvora.accessory.bean.BannerBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.data.remote.BannerRemoteSource;
import app.ui.home.BannerView;

import java.util.Map;

/**
 * @ClassName: BannerPresenter
 * @Description: 广告服务MVP
 */

public class BannerPresenter implements BasePresenter<BannerView> {

    public BannerRemoteSource remoteSource;

    public BannerView view;

    public BannerPresenter(BannerView view) {
        attachView(view);
        // The source keeps this presenter as its listener, which is how banner results find their
        // way back.
        remoteSource = new BannerRemoteSource(this);
    }

    @Override
    public void detachView() {
        view = null;
        remoteSource.cancel();
    }

    @Override
    public void attachView(BannerView view) {
        this.view = view;
    }

    /**
     * 请求消息通知
     */
    public void requestBanner() {
        remoteSource.requestBanner();
    }

    /**
     * 获取消息通知
     *
     * @param bannerBean
     */
    public void onBannerResult(ObjModeBean<BannerBean> bannerBean) {
        // Banner data is delivered through the view's getTkNoticeResult method.
        if (Util.isValid(view))
            view.getTkNoticeResult(bannerBean);
    }

    public void onRequestFailure(int code, String msg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(code, msg);
        }
    }

    /**
     * 发送日志消息
     */
    public void sendNotice(Map<String, String> params) {
        // Fire-and-forget: nothing comes back through this presenter, and detachView cannot cancel
        // the request.
        remoteSource.sendNotice(params);
    }
}
