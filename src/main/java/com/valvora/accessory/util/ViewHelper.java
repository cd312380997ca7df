/*
 * Sets a view's alpha by passing it straight to View.setAlpha.
 */
package com.valvora.accessory.util;

import android.view.View;

public class ViewHelper {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
