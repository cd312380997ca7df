package com.valvora.accessory.bean;

/**
 * @descrption 地址选择刷新
 */
public class AddressRefreshEvent {
}
