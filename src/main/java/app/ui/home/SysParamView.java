/*
 * Callback contract for two results, a SysParamBean and a plain String, each wrapped in
 * ObjModeBean. Failures come through the inherited RequestFailureListener.
 */
package app.ui.home;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.SysParamBean;

import app.net.RequestFailureListener;

public interface SysParamView extends RequestFailureListener {

    void getSysParamResult(ObjModeBean<SysParamBean> bean);

    void getParamStringResult(ObjModeBean<String> bean);
}
