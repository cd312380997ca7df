/*
 * Activity that WeChat calls back into: it passes the intent it was started with, and any later
 * intent, to a WeChat API handler bound to itself, and closes on the first response.
 */
package com.valvora.accessory.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import app.client.core.pay.wechat.WeChatConfig;

/**
 * Receives WeChat callbacks and closes as soon as a response arrives.
 */
public class WXEntryActivity extends WXCallbackActivity {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.APP_ID);
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        // setIntent runs first so later getIntent calls return this intent rather than the one
        // that started the activity.
        wxApi.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every response closes the screen, whatever its type or result.
        finish();
    }
}
