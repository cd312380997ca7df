/*
 * Issues the category screen's two requests, the category list and one page of goods for the given
 * parameters, and reports each outcome back to CategoryGoodsPresenter. Failures from either
 * request go to onRequestFailed, while each success goes to its own loaded method with the
 * response body. Both Call handles live in fields so the presenter can stop them together when its
 * view detaches.
 */
package app.mall.module.category.model;

import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CategoryBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.mall.module.category.presenter.CategoryGoodsPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Separate handles for the category list and the goods page so cancelRequests stops both.
 */
public class CategoryGoodsModel {

    /**
     * Set once by the constructor; the callbacks read it when a reply arrives and skip forwarding
     * while it is null.
     */
    public CategoryGoodsPresenter presenter;
    public Call<ObjModeBean<List<CategoryBean>>> categoryRequest;
    public Call<ObjModeBean<BaseResultBean<GoodsBean>>> goodsRequest;

    public CategoryGoodsModel(CategoryGoodsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each handle is cancelled and nulled on its own, so this works whether none, one or both
     * requests were started.
     */
    public void cancelRequests() {
        if (categoryRequest != null) {
            categoryRequest.cancel();
            categoryRequest = null;
        }
        if (goodsRequest != null) {
            goodsRequest.cancel();
            goodsRequest = null;
        }
    }

    public void requestCategories() {
        categoryRequest = RetrofitClient.createService(ApiService.class).getCategories();
        categoryRequest.enqueue(new ResponseCallback<ObjModeBean<List<CategoryBean>>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<CategoryBean>>> response) {
                if (presenter != null) {
                    presenter.onCategoriesLoaded(response.body());
                }
            }
        });
    }

    public void requestGoods(Map<String, String> params) {
        // Paging a category calls this once per page; each call overwrites goodsRequest, so
        // cancelRequests stops only the most recent page request.
        goodsRequest = RetrofitClient.createService(ApiService.class).getProductList(params);
        goodsRequest.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<GoodsBean>>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<GoodsBean>>> response) {
                if (presenter != null) {
                    presenter.onGoodsLoaded(response.body());
                }
            }
        });
    }
}
