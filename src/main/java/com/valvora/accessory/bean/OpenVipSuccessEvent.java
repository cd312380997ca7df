package com.valvora.accessory.bean;

/**
 * Posted after a VIP membership was paid. Carries no data.
 */
public class OpenVipSuccessEvent {
}
