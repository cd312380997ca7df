/*
 * Holds an update-check result: a numeric version code, a changelog, a download link and a
 * forced-update flag kept as a String.
 */
package com.valvora.accessory.bean;

public class UpdateInfoBean {
    public int versionCode;
    /**
     * Both strings start empty rather than null, so they stay non-null unless a setter passes
     * null. mustUpdate has no default and starts null.
     */
    public String updateLog ="";
    public String downloadUrl="";
    //是否强制更新
    public String mustUpdate;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMustUpdate() {
        return mustUpdate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
