package com.valvora.accessory.bean;

/**
 * Purchase limit check: is_limit true means the quantity is refused with message.
 */
public class GoodsLimitBean {

    /**
     * A missing key leaves this false, which reads as no limit.
     */
    public boolean is_limit;
    public String message;

    public boolean isIs_limit() {
        return is_limit;
    }

    public String getMessage() {
        return message;
    }

}
