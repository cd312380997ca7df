/*
 * Issues the red-envelope network calls for RedEnvelopePresenter and forwards each response back
 * to it. Each request method builds a Retrofit call from ApiService and keeps it in a field so
 * cancelRequests can reach it. It then enqueues the call with a ResponseCallback: onSuccess hands
 * the body to the presenter, and onError hands the code and message to onRequestFailure. The
 * presenter field is checked for null before every callback.
 */
package app.redenvelope.model;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RedEnvelopeBean;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.redenvelope.presenter.RedEnvelopePresenter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RedEnvelopeRequester {

    public RedEnvelopePresenter presenter;

    /**
     * Shared by the list and history requests, so starting one replaces the reference to the other
     * and cancelRequests only reaches the most recent of the two.
     */
    public Call<ObjModeBean<List<RedEnvelopeBean>>> redEnvelopeListCall;
    public Call<ObjModeBean<String>> redEnvelopeCall;

    public RedEnvelopeRequester(RedEnvelopePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Cancels whichever calls are still referenced and clears the fields, so a second call does
     * nothing.
     */
    public void cancelRequests() {
        if (redEnvelopeListCall != null) {
            redEnvelopeListCall.cancel();
            redEnvelopeListCall = null;
        }
        if (redEnvelopeCall != null) {
            redEnvelopeCall.cancel();
            redEnvelopeCall = null;
        }
    }

    public void requestRedEnvelopeList() {
        redEnvelopeListCall = RetrofitClient.createService(ApiService.class).getCouponTemplates();
        redEnvelopeListCall.enqueue(new ResponseCallback<ObjModeBean<List<RedEnvelopeBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<RedEnvelopeBean>>> response) {
                if (presenter != null) {
                    // Template list results and history results both arrive through
                    // onRedEnvelopeListResult, so the receiver cannot tell them apart by callback.
                    presenter.onRedEnvelopeListResult(response.body());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (presenter != null) {
                    presenter.onRequestFailure(errorCode, errorMsg);
                }
            }
        });
    }

    public void requestRedEnvelope() {
        // This endpoint returns a string payload, which is routed to onRedEnvelopeResult rather
        // than to the list callback.
        redEnvelopeCall = RetrofitClient.createService(ApiService.class).acquireAllCoupons();
        redEnvelopeCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onRedEnvelopeResult(response.body());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (presenter != null) {
                    presenter.onRequestFailure(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * Uses the same call field and the same presenter callbacks as requestRedEnvelopeList; only
     * the endpoint differs.
     */
    public void requestRedEnvelopeHistory() {
        redEnvelopeListCall = RetrofitClient.createService(ApiService.class).getCouponList();
        redEnvelopeListCall.enqueue(new ResponseCallback<ObjModeBean<List<RedEnvelopeBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<RedEnvelopeBean>>> response) {
                if (presenter != null) {
                    presenter.onRedEnvelopeListResult(response.body());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (presenter != null) {
                    presenter.onRequestFailure(errorCode, errorMsg);
                }
            }
        });
    }
}
