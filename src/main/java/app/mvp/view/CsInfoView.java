/*
 * Receives the customer service info result, plus failures inherited from RequestFailureListener.
 */
package app.mvp.view;

import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

public interface CsInfoView extends RequestFailureListener {

    void getCSInfoResult(ObjModeBean<CSBean> csInfoResult);
}
