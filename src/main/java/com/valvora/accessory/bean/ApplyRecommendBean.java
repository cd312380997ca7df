/*
 * Holds an application review result as three strings: id, status and rejection reason. Because
 * status is text, callers compare string values rather than numbers.
 */
package com.valvora.accessory.bean;

//推手审核返回
public class ApplyRecommendBean {

    public String id;
    public String reject_reason;
    public String status; //申请状态

    public String getId() {
        return id;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
