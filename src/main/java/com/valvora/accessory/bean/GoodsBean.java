/*
 * Carries one goods item as public fields with getters: display data (name, cover, image lists,
 * tags), the sellable SKUs in specs and the choice groups in spec_groups, plus counters kept as
 * raw strings. Only the nested SpecGroups has a setter, for the user's pick in each group.
 */
package com.valvora.accessory.bean;

import java.util.List;

/**
 * Goods item; status "售罄" means sold out. Numbers are strings as received.
 */
public class GoodsBean {

    public String id;
    public String name;
    public String cover_image;
    public List<String> images;
    public List<String> detail_images;
    /**
     * Each entry is a sellable variant with its own price and stock; its value map is keyed by
     * group names like those in spec_groups.
     */
    public List<GoodsSpecBean> specs;
    public List<GoodsBean.SpecGroups> spec_groups;
    public List<String> feature_tags;
    public List<String> service_tags;
    public String status;
    public String delivery_time;
    public String sales;
    /**
     * min_buy_num and purchase_limit are text, so any quantity check must parse them first and
     * handle a null or non-numeric value.
     */
    public String min_buy_num;
    public String purchase_limit;
    public String is_join_free_ship;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover_image() {
        return cover_image;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getDetail_images() {
        return detail_images;
    }

    public List<GoodsSpecBean> getSpecs() {
        return specs;
    }

    public List<GoodsBean.SpecGroups> getSpec_groups() {
        return spec_groups;
    }

    public List<String> getFeature_tags() {
        return feature_tags;
    }

    public List<String> getService_tags() {
        return service_tags;
    }

    public String getStatus() {
        return status;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getSales() {
        return sales;
    }

    public String getMin_buy_num() {
        return min_buy_num;
    }

    public String getPurchase_limit() {
        return purchase_limit;
    }

    public String getIs_join_free_ship() {
        return is_join_free_ship;
    }

    /**
     * A spec group (e.g. colour) and its values; selectValue is the client-side choice.
     */
    public static class SpecGroups {

        public String name;
        public List<String> values;
        /**
         * Null until setSelectValue is called; nothing in this class ties it to an entry of
         * values.
         */
        public String selectValue;

        public String getName() {
            return name;
        }

        public List<String> getValues() {
            return values;
        }

        public String getSelectValue() {
            return selectValue;
        }

        public void setSelectValue(String selectValue) {
            this.selectValue = selectValue;
        }

    }
}
