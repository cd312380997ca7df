package com.valvora.accessory.bean;

/**
 * @descrption 退款申请成功
 */
public class ApplyRefundSuccessEvent {
}
