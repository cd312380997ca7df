package com.valvora.accessory.bean;

/**
 * @descrption 领取全部红包成功,商品列表刷新
 */
public class GetRedEnvelopeSuccessEvent {
}
