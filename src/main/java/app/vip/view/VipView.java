/*
 * Three results arrive separately, each as the raw response body: two lists and one pay info
 * object. Failures come through the inherited RequestFailureListener method.
 */
package app.vip.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.bean.VipConfigBean;
import com.valvora.accessory.bean.VipGoodsBean;

import app.net.RequestFailureListener;

import java.util.List;

/**
 * View for opening membership: packages, example goods and the payment order.
 */
public interface VipView extends RequestFailureListener {

    void getVipConfigResult(ObjModeBean<List<VipConfigBean>> result);

    void getVipGoodsResult(ObjModeBean<List<VipGoodsBean>> result);

    void getPayInfoResult(ObjModeBean<PayInfoBean> result);
}
