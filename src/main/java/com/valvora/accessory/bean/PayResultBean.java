/*
 * Reduces a payment result map to its status string.
 */
package com.valvora.accessory.bean;

import java.util.Map;

/**
 * Alipay SDK result map; resultStatus "9000" means paid.
 */
public class PayResultBean {

    public String resultStatus;

    /**
     * A null map leaves resultStatus null; otherwise a map like {resultStatus=9000} yields "9000"
     * and all other keys are dropped.
     */
    public PayResultBean(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
