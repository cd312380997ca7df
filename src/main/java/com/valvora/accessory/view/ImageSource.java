package com.valvora.accessory.view;

/**
 * 大图控件的图片来源；包装开源库的 ImageSource（该类不可继承）
 */
public class ImageSource {
    public final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    public static ImageSource resource(int resId) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.resource(resId));
    }
}
