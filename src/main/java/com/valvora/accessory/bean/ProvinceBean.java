/*
 * Holds one province with its code, name, city list and a selection flag; name and flag are
 * settable, while code and children are not.
 */
package com.valvora.accessory.bean;

import java.util.List;

/**
 * Province in ChinaCitys.json, the same shape as CityBean; isSelected is client-side state.
 */
public class ProvinceBean {

    public String areaCode;
    public String areaName;
    /**
     * Has no initial value, so it is null unless filled; check it before walking the cities.
     */
    public List<CityBean> children;
    public boolean isSelected;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
