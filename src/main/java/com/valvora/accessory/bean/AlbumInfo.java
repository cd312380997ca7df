/*
 * Serializable holder for one photo album: an id, its name, path data for its newest file and the
 * ImageInfo entries it contains.
 */
package com.valvora.accessory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 相册
 */
public class AlbumInfo implements Serializable {

    /**
     * Fixed version id, so saved instances stay readable while the fields stay compatible. The
     * list is serialized too, so a non-empty list needs ImageInfo to be Serializable, or writing
     * fails.
     */
    public static final long serialVersionUID = 1L;
    public int image_id;
    public String name_album;//相册名
    public String path_file;//最后一个文件,修改日期最新的一个
    public String path_absolute;//路径(最后一个文件的路径)
    public List<ImageInfo> list;//ImageInfo
    
    public int getImage_id() {
        return image_id;
    }
    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }
    
    public List<ImageInfo> getList() {
        return list;
    }
    public void setList(List<ImageInfo> list) {
        this.list = list;
    }
    public String getName_album() {
        return name_album;
    }
    public void setName_album(String name_album) {
        this.name_album = name_album;
    }
    public String getPath_absolute() {
        return path_absolute;
    }
    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }
    public String getPath_file() {
        return path_file;
    }
    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }
    
}
