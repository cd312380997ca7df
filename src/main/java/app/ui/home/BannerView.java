/*
 * Callback contract for an ObjModeBean<BannerBean> result, with failures reported through the
 * inherited RequestFailureListener methods.
 */
package app.ui.home;

import com.valvora.accessory.bean.BannerBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

public interface BannerView extends RequestFailureListener{

    void getTkNoticeResult(ObjModeBean<BannerBean> bean);
}
