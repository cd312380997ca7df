/*
 * Holds total and remaining quota as strings, which must be parsed before any arithmetic.
 */
package com.valvora.accessory.bean;

/**
 * Member quota of an agent.
 */
public class MemberCountBean {

    public String total_quota;
    public String remaining_quota;

    public String getTotal_quota() {
        return total_quota;
    }

    public String getRemaining_quota() {
        return remaining_quota;
    }

}
