/*
 * Callbacks the red-envelope presenter uses to deliver list results and single string results,
 * and, through RequestFailureListener, request failures.
 */
package app.redenvelope.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RedEnvelopeBean;

import app.net.RequestFailureListener;

import java.util.List;

public interface RedEnvelopeView extends RequestFailureListener {

    void getRedEnvelopeListResult(ObjModeBean<List<RedEnvelopeBean>> response);

    void getRedEnvelopeResult(ObjModeBean<String> response);

}
