package com.valvora.accessory.util.toast;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司拦截器：返回 true 时不显示
 */
public class ToastInterceptor {

    /**
     * Empty or blank text is not shown.
     */
    public boolean intercept(Toast toast, CharSequence text) {
        // Text of spaces only, such as " ", is dropped as well.
        return text == null || TextUtils.isEmpty(text.toString().trim());
    }
}
