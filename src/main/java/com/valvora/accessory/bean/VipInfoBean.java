/*
 * Holds a membership status snapshot: whether the user is a member, start and end times, a monthly
 * limit with used and remaining counts, total saved and days remaining. Every value is a String
 * with a plain getter and setter. remaining_count is not derived from monthly_limit and used_count
 * here; each is stored as supplied.
 */
package com.valvora.accessory.bean;

public class VipInfoBean {

    /**
     * This flag is a String rather than a boolean, so callers compare it against the value that
     * marks membership. It is null unless assigned.
     */
    public String is_member;
    public String start_time;
    public String end_time;
    public String monthly_limit;
    public String used_count;
    public String remaining_count;
    public String total_saved;
    public String days_remaining;

    public String getDays_remaining() {
        return days_remaining;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIs_member() {
        return is_member;
    }

    public String getMonthly_limit() {
        return monthly_limit;
    }

    public String getRemaining_count() {
        return remaining_count;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTotal_saved() {
        return total_saved;
    }

    public String getUsed_count() {
        return used_count;
    }

    public void setDays_remaining(String days_remaining) {
        this.days_remaining = days_remaining;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public void setMonthly_limit(String monthly_limit) {
        this.monthly_limit = monthly_limit;
    }

    public void setRemaining_count(String remaining_count) {
        this.remaining_count = remaining_count;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTotal_saved(String total_saved) {
        this.total_saved = total_saved;
    }

    public void setUsed_count(String used_count) {
        this.used_count = used_count;
    }
}
