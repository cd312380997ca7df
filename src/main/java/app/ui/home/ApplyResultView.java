/*
 * Callback contract for an ObjModeBean<ApplyResultBean> result, with failures delivered through
 * the inherited RequestFailureListener.
 */
package app.ui.home;

import com.valvora.accessory.bean.ApplyResultBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

public interface ApplyResultView extends RequestFailureListener {

    void applyCommonResult(ObjModeBean<ApplyResultBean> bean);
}
