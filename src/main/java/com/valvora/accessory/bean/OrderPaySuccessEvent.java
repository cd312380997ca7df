package com.valvora.accessory.bean;

/**
 * Posted after an order was paid. Carries no data.
 */
public class OrderPaySuccessEvent {
}
