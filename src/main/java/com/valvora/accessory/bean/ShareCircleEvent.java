package com.valvora.accessory.bean;

/**
 * Posted after a share to WeChat Moments. Carries no data.
 */
public class ShareCircleEvent {
}
