/*
 * Holds no fields or methods, so only its type carries any information.
 */
package com.valvora.accessory.bean;

public class ShopCartEvent {
}
