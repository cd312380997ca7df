/*
 * Performs the membership network calls for VipPresenter: the package configuration, example
 * goods, and payment info for a membership order. Each request method builds a service from
 * RetrofitClient, keeps the enqueued call in its own field, and on completion passes the response
 * body or the status code and error to the presenter when one is set. Because the three calls use
 * separate fields, they can run at the same time and cancelRequests aborts all that are held.
 */
package app.vip.model;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.bean.VipConfigBean;
import com.valvora.accessory.bean.VipGoodsBean;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import app.vip.presenter.VipPresenter;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class VipModel {

    public VipPresenter presenter;
    public Call<ObjModeBean<List<VipGoodsBean>>> goodsRequest;
    public Call<ObjModeBean<List<VipConfigBean>>> configRequest;
    /**
     * Each field keeps only the latest call of its kind; calling the same request method again
     * replaces the earlier reference.
     */
    public Call<ObjModeBean<PayInfoBean>> payInfoRequest;

    public VipModel(VipPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Aborts every pending call and clears its field; fields that are already null are skipped, so
     * calling this twice has no further effect.
     */
    public void cancelRequests() {
        if (goodsRequest != null) {
            goodsRequest.cancel();
            goodsRequest = null;
        }

        if (configRequest != null) {
            configRequest.cancel();
            configRequest = null;
        }

        if (payInfoRequest != null) {
            payInfoRequest.cancel();
            payInfoRequest = null;
        }
    }

    /**
     * The parameter map is passed unchanged to the membership order endpoint; the resulting
     * PayInfoBean body reaches onPayInfoLoaded.
     */
    public void requestPayInfo(Map<String,String> params) {
        payInfoRequest = RetrofitClient.createService(ApiService.class).payMembershipOrder(params);
        payInfoRequest.enqueue(new ResponseCallback<ObjModeBean<PayInfoBean>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<PayInfoBean>> response) {
                if (presenter != null) {
                    presenter.onPayInfoLoaded(response.body());
                }
            }
        });
    }

    /**
     * All three requests report failures through the same onRequestFailed, so the presenter cannot
     * tell from the arguments which one failed.
     */
    public void requestVipConfig() {
        configRequest = RetrofitClient.createService(ApiService.class).getVipPackages();
        configRequest.enqueue(new ResponseCallback<ObjModeBean<List<VipConfigBean>>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<VipConfigBean>>> response) {
                if (presenter != null) {
                    presenter.onVipConfigLoaded(response.body());
                }
            }
        });
    }

    public void requestVipGoods() {
        goodsRequest = RetrofitClient.createService(ApiService.class).getVipGoodsExamples();
        goodsRequest.enqueue(new ResponseCallback<ObjModeBean<List<VipGoodsBean>>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<VipGoodsBean>>> response) {
                if (presenter != null) {
                    presenter.onVipGoodsLoaded(response.body());
                }
            }
        });
    }
}
