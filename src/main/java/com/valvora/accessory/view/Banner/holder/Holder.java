package com.valvora.accessory.view.Banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView builds the page's view once, UpdateUI binds the item shown on it.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
