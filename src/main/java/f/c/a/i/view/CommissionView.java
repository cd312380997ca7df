/*
 * View contract for a commission list result wrapped in BaseResultBean inside ObjModeBean, plus
 * the inherited failure callback.
 */
package f.c.a.i.view;

import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CommissionBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

public interface CommissionView extends RequestFailureListener {
    void getCommissionResult(ObjModeBean<BaseResultBean<CommissionBean>> dataBeanObjModeBean);
}
