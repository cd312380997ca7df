package com.valvora.accessory.bean;

/**
 * Reply to an agent application; only the server's message is shown.
 */
public class ApplyResultBean {

    /**
     * Null when the reply has no message key, because Gson leaves missing fields unset.
     */
    public String message;

    public String getMessage() {
        return message;
    }

}
