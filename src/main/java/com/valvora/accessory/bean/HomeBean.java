/*
 * Groups the three lists the home page shows; none has an initial value, so each stays null unless
 * filled, and callers must check before iterating.
 */
package com.valvora.accessory.bean;

import java.util.List;

/**
 * Home page data: banners, categories and recommended goods.
 */
public class HomeBean {

    public List<BannerBean> banners;
    public List<CategoryBean> categories;
    public List<GoodsBean> recommend_goods;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<CategoryBean> getCategories() {
        return categories;
    }

    public List<GoodsBean> getRecommend_goods() {
        return recommend_goods;
    }

}
