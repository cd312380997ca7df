/*
 * View contract receiving the recommend income bean and the invite QR string, plus the inherited
 * failure callback.
 */
package f.c.a.i.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RecommendInfoBean;

import app.net.RequestFailureListener;

public interface InviteQrView extends RequestFailureListener {
    void getRecommendInfoResult(ObjModeBean<RecommendInfoBean> dataBeanObjModeBean);

    void getInviteQrResult(ObjModeBean<String> dataBeanObjModeBean);
}
