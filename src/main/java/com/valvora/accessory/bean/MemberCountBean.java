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

    public void setTotal_quota(String total_quota) {
        this.total_quota = total_quota;
    }

    public String getRemaining_quota() {
        return remaining_quota;
    }

    public void setRemaining_quota(String remaining_quota) {
        this.remaining_quota = remaining_quota;
    }

}
