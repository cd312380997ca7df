/*
 * Receives WeChat Pay results, turns the SDK error code into the app's pay result code and posts
 * it as a PayResultEvent on the default EventBus, then closes. Intents from onCreate and
 * onNewIntent both go to the same handler, which calls back onResp.
 */
package com.valvora.accessory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvora.accessory.bean.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.client.core.pay.wechat.WeChatConfig;

import app.pay2.PayResultCode;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored, and the activity stays open for them.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Starting at fail means any error code not listed below also reports failure.
            PayResultCode resultCode = PayResultCode.PAY_RESULT_CODE_FAIL;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    resultCode = PayResultCode.PAY_RESULT_CODE_SUCCESS;
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    resultCode = PayResultCode.PAY_RESULT_CODE_FAIL;
                    break;
                // Only a user cancel maps to the cancel code; the communication error and the send
                // failure both map to fail.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    resultCode = PayResultCode.PAY_RESULT_CODE_CANCEL;
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    resultCode = PayResultCode.PAY_RESULT_CODE_FAIL;
                    break;
            }
            PayResultEvent payResultEvent = new PayResultEvent();
            payResultEvent.setStatus(resultCode);
            // Code subscribed to PayResultEvent learns the outcome this way, since this activity
            // shows nothing and closes right after posting.
            EventBus.getDefault().post(payResultEvent);
            finish();
        }
    }
}
