/*
 * Holds one district as a code and a name string with a selection flag; unlike ProvinceBean, every
 * field here has a setter, so a district can also be built or renamed in code.
 */
package com.valvora.accessory.bean;

/**
 * District of a city in ChinaCitys.json; isSelected is client-side state.
 */
public class DistrictBean {

    public String areaCode;
    public String areaName;
    public boolean isSelected;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
