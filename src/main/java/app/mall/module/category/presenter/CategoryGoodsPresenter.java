/*
 * Links the category screen to CategoryGoodsModel: the view asks for categories or a goods page,
 * the model performs the request, and the model's callbacks return here to be passed on to the
 * view. The presenter and the model reference each other, and detachView breaks the link to the
 * view and cancels both pending requests.
 */
package app.mall.module.category.presenter;

import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CategoryBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.mall.module.category.contract.CategoryListCallback;
import app.mall.module.category.model.CategoryGoodsModel;

import java.util.List;
import java.util.Map;

/**
 * Categories and the paged goods of one category; replies after detachView are ignored.
 */
public class CategoryGoodsPresenter implements BasePresenter<CategoryListCallback> {

    public CategoryGoodsModel model;
    public CategoryListCallback view;

    public CategoryGoodsPresenter(CategoryListCallback view) {
        // The view is attached before the model exists; the model receives this presenter as the
        // target of its replies.
        attachView(view);
        model = new CategoryGoodsModel(this);
    }

    @Override
    public void detachView() {
        // Clearing the view before cancelling means that a reply delivered during or after the
        // cancel finds no view.
        view = null;
        model.cancelRequests();
    }

    @Override
    public void attachView(CategoryListCallback view) {
        this.view = view;
    }

    public void getCategoryList() {
        model.requestCategories();
    }

    /**
     * @param params category_id, page (from 1)
     */
    public void getGoodsList(Map<String, String> params) {
        model.requestGoods(params);
    }

    public void onCategoriesLoaded(ObjModeBean<List<CategoryBean>> response) {
        if (Util.isValid(view)) {
            view.onCategoriesLoaded(response);
        }
    }

    public void onGoodsLoaded(ObjModeBean<BaseResultBean<GoodsBean>> response) {
        if (Util.isValid(view)) {
            view.onGoodsLoaded(response);
        }
    }

    public void onRequestFailed(int statusCode, String error) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(statusCode, error);
        }
    }
}
