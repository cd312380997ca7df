package com.valvora.accessory.bean;

/**
 * @descrption 加入购物车成功
 */
public class AddCartSuccessEvent {
}
