/*
 * Holds one picture's numeric id and two path strings, all settable, and is Serializable so it can
 * be passed in an Intent or Bundle extra.
 */
package com.valvora.accessory.bean;

import java.io.Serializable;

/**
 * 图片
 */
public class ImageInfo implements Serializable {

    /**
     * A fixed version id keeps older serialized copies readable after the class changes.
     */
    public static final long serialVersionUID = 1L;
    public int image_id;
    public String path_file;
    public String path_absolute;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

}
