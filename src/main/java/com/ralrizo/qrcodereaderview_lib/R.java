package com.ralrizo.qrcodereaderview_lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class string {
        public static final int app_name = 0x7f0f003c;
        public static final int hello_world = 0x7f0f00bb;
        public static final int menu_settings = 0x7f0f00ef;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f100006;
        public static final int AppTheme = 0x7f100007;
    }
}
