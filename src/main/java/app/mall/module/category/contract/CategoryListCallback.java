package app.mall.module.category.contract;

import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CategoryBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

import java.util.List;

/**
 * Category screen: the category list and one page of a category's goods; failures arrive through
 * RequestFailureListener.
 */
public interface CategoryListCallback extends RequestFailureListener {

    void onCategoriesLoaded(ObjModeBean<List<CategoryBean>> result);

    /**
     * One page per call. The page number comes from the params given to getGoodsList.
     */
    void onGoodsLoaded(ObjModeBean<BaseResultBean<GoodsBean>> result);
}
