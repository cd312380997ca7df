package com.valvora.accessory.bean;

/**
 * @descrption 取消订单成功
 */
public class CancelOrderSuccessEvent {
}
