package com.valvora.accessory.bean;

import java.util.List;

/**
 * One page of a list reply; total and page_size are strings as received.
 */
public class BaseResultBean<T> {

    public List<T> list;
    /**
     * Parse before any arithmetic. Null when the key is missing, so guard before Integer.parseInt.
     */
    public String total;
    public String page_size;

    public List<T> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public String getPage_size() {
        return page_size;
    }

}
