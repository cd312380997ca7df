package com.valvora.accessory.bean;

/**
 * Posted after an order was placed. Carries no data.
 */
public class OrderSuccessEvent {
}
