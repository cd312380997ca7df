/*
 * Checks a path through a singleton. An empty path, a missing path or a directory each give false;
 * only an existing regular file gives true.
 */
package com.valvora.accessory.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    private static FileUtil fileUtil;

    public static FileUtil getInstance() {
        if (fileUtil == null)
            fileUtil = new FileUtil();
        return fileUtil;
    }

    public boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
