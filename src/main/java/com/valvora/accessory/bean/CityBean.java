/*
 * Models one city-level area with its code, its name, its list of DistrictBean children and a
 * selection flag for UI state.
 */
package com.valvora.accessory.bean;

import java.util.List;

//地区对象
public class CityBean {

    /**
     * areaCode 地区代码
     * areaName 地区名
     * children 下级区列表
     * isSelected 是否置为已选择
     */
    public String areaCode;
    public String areaName;
    /**
     * Has no initializer, so the list is null until setChildren runs; callers that iterate it must
     * allow for that.
     */
    public List<DistrictBean> children;
    /**
     * False by default and exposed through isSelected and setSelected.
     */
    public boolean isSelected;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<DistrictBean> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setChildren(List<DistrictBean> children) {
        this.children = children;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
