/*
 * Declares a chainable shadow configuration in which every setter returns a Shadow so calls can be
 * chained, and commit ends the chain.
 */
package com.valvora.accessory.view;

import androidx.annotation.ColorRes;

/**
 *@describe 阴影配置
 *
 */

public interface Shadow {

    Shadow setShadowRadius(float shadowRadius);

    Shadow setShadowRadius(int unit, float shadowRadius);

    Shadow setShadowColor(int shadowColor);

    Shadow setShadowColorRes(@ColorRes int shadowColorRes);

    Shadow setBlurRadius(float blurRadius);

    Shadow setBlurRadius(int unit, float blurRadius);

    Shadow setXOffset(float xOffset);

    Shadow setXOffset(int unit, float xOffset);

    Shadow setYOffset(float yOffset);

    Shadow setYOffset(int unit, float yOffset);

    /**
     * Ends a setter chain, and it is the only method here that returns nothing.
     */
    void commit();
}
