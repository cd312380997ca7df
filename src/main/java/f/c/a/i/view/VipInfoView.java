/*
 * View contract receiving the VIP info bean, plus the inherited failure callback.
 */
package f.c.a.i.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.VipInfoBean;

import app.net.RequestFailureListener;

public interface VipInfoView extends RequestFailureListener {
    void getVipInfoResult(ObjModeBean<VipInfoBean> resultBean);
}
