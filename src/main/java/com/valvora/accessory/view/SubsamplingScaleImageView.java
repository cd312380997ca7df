package com.valvora.accessory.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 大图（长图）控件，分块解码；即开源库的 SubsamplingScaleImageView
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
