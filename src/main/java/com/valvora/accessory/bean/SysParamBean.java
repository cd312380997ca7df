/*
 * Holds a single version string, reached through the public field or its getter and setter.
 */
package com.valvora.accessory.bean;

public class SysParamBean {

    public String android_version;

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }
}
