/*
 * Mediates between RedEnvelopeView and RedEnvelopeRequester. The load methods start requests on
 * the requester, and the result methods pass responses to the view only while Util.isValid accepts
 * the current view. The constructor attaches the view before it creates the requester. detachView
 * clears the view and then cancels the requester's pending calls.
 */
package app.redenvelope.presenter;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RedEnvelopeBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;

import app.redenvelope.model.RedEnvelopeRequester;
import app.redenvelope.view.RedEnvelopeView;

import java.util.List;

public class RedEnvelopePresenter implements BasePresenter<RedEnvelopeView> {

    public RedEnvelopeView view;

    public RedEnvelopeRequester model;

    public RedEnvelopePresenter(RedEnvelopeView view) {
        attachView(view);
        model = new RedEnvelopeRequester(this);
    }

    @Override
    public void detachView() {
        // The view is cleared before cancelling, so any callback that arrives during cancellation
        // sees a null view.
        view = null;
        model.cancelRequests();
    }

    @Override
    public void attachView(RedEnvelopeView view) {
        this.view = view;
    }

    public void loadRedEnvelopeList() {
        model.requestRedEnvelopeList();
    }

    public void loadRedEnvelope() {
        model.requestRedEnvelope();
    }

    public void loadRedEnvelopeHistory() {
        model.requestRedEnvelopeHistory();
    }


    public void onRedEnvelopeListResult(ObjModeBean<List<RedEnvelopeBean>> response) {
        if (Util.isValid(view)) {
            view.getRedEnvelopeListResult(response);
        }
    }

    public void onRedEnvelopeResult(ObjModeBean<String> response) {
        if (Util.isValid(view)) {
            view.getRedEnvelopeResult(response);
        }
    }

    public void onRequestFailure(int code, String msg) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(code, msg);
        }
    }
}
