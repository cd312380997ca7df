package com.valvora.accessory.bean;

import app.pay2.PayResultCode;

/**
 * Posted with the result of a WeChat payment.
 */
public class PayResultEvent {

    /**
     * Null until setStatus is called before posting.
     */
    public PayResultCode status;

    public PayResultCode getStatus() {
        return status;
    }

    public void setStatus(PayResultCode status) {
        this.status = status;
    }

}
