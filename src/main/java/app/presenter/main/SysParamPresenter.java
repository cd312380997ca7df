/*
 * Supplies a SysParamView with startup parameters and string-valued configuration from a
 * SysParamRemoteSource. Requests go straight to the source, which answers through
 * onSysParamResult, onStringResult or onRequestFailure. Results reach the view only while
 * Util.isValid(view) passes, and detachView clears the view and cancels both calls.
 */
package app.presenter.main;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.SysParamBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.data.remote.SysParamRemoteSource;
import app.ui.home.SysParamView;

import java.util.Map;

/**
 * @ClassName: SysParamPresenter
 * @Description: 系统启动参数MVP
 */

public class SysParamPresenter implements BasePresenter<SysParamView> {

    public SysParamRemoteSource remoteSource;

    public SysParamView view;

    public SysParamPresenter(SysParamView view) {
        attachView(view);
        // Created after the view is attached, and the source keeps this presenter as its listener
        // for every result.
        remoteSource = new SysParamRemoteSource(this);
    }

    @Override
    public void detachView() {
        view = null;
        // Both the startup request and the string request are cancelled, whichever are still
        // pending.
        remoteSource.cancel();
    }

    @Override
    public void attachView(SysParamView view) {
        this.view = view;
    }

    /**
     * 请求字符类参数
     *
     * @param params
     */
    public void requestStringData(Map<String, String> params) {
        remoteSource.requestStringData(params);
    }

    /**
     * 获取字符类参数
     *
     * @param result
     */
    public void onStringResult(ObjModeBean<String> result) {
        // The string payload is passed on still wrapped, so the view unpacks it and checks its
        // status itself.
        if (Util.isValid(view))
            view.getParamStringResult(result);
    }

    /**
     * 请求启动参数
     */
    public void requestSysParam() {
        remoteSource.requestSysParam();
    }

    /**
     * 获取启动参数
     *
     * @param paramBean
     */
    public void onSysParamResult(ObjModeBean<SysParamBean> paramBean) {
        if (Util.isValid(view))
            view.getSysParamResult(paramBean);
    }


    /**
     * This is shared by both request types, so the view sees only a code and a message with no
     * hint of which request failed.
     */
    public void onRequestFailure(int code, String msg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(code, msg);
        }
    }
}
