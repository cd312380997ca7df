package com.valvora.accessory.view.Banner.holder;

/**
 * Makes a new Holder for every banner page.
 */
public interface CBViewHolderCreator<T> {
    Holder<T> createHolder();
}
