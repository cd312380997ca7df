package com.valvora.accessory.bean;

/**
 * @descrption 确认收货成功,订单列表刷新
 */
public class ConfirmReceivedSuccessEvent {
}
