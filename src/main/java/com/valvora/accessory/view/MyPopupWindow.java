package com.valvora.accessory.view;

import android.widget.PopupWindow;

/**
 * Base of the app's popups (AlbumPopup).
 */
public class MyPopupWindow extends PopupWindow {
}
