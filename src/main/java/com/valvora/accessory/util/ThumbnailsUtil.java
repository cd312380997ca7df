/*
 * Holds a static, process-wide map from image id to thumbnail path; put on an existing id replaces
 * its path.
 */
package com.valvora.accessory.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册缩略图路径（图片id → 缩略图地址）
 */
public class ThumbnailsUtil {
    private static final Map<Integer, String> THUMBNAILS = new HashMap<>();

    public static void clear() {
        THUMBNAILS.clear();
    }

    public static void put(int imageId, String path) {
        THUMBNAILS.put(imageId, path);
    }
}
