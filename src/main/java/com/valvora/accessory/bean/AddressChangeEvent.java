/*
 * Carries one boolean, false by default, exposed through the accessors isAdd and setAdd.
 */
package com.valvora.accessory.bean;

/**
 * @descrption 地址列表状态变化(增删改)
 */
public class AddressChangeEvent {
    public boolean isAdd; //true:新增; false:修改或删除

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
