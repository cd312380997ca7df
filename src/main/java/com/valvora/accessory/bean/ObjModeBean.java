package com.valvora.accessory.bean;

/**
 * Wrapper of every server reply: code "200" or "0" means success, message explains a failure and
 * data holds the result.
 */
public class ObjModeBean<T> {

    /**
     * Gson turns a numeric code into text, so compare with "200" and "0" as strings, not ints.
     */
    public String code;
    public String message;
    public T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

}
