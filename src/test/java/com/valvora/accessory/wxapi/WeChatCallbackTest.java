/*
 * Delivers WeChat responses to the app's WeChat entry screens the way WeChat does, by packing the
 * response into a bundle and sending it with the open SDK's MMessageActV2 channel, then building
 * the screen from the intent that send started. Pay responses are checked to become
 * PayResultEvents on the EventBus with the matching PayResultCode before the screen finishes; a
 * share response only closes its screen. The test class subscribes around each test and collects
 * the events in payEvents.
 */
package com.valvora.accessory.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.pay2.PayResultCode;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.PayResultEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** WeChat answers the app through its entry screens; each turns the response into the app's terms and closes. */
public class WeChatCallbackTest extends ShopTestBase {
    /**
     * Accumulates over a whole test, so its size counts responses delivered so far.
     */
    private final List<PayResultEvent> payEvents = new ArrayList<>();

    @Subscribe
    public void onPay(PayResultEvent event) {
        payEvents.add(event);
    }

    @Before
    public void listen() {
        // Registered before each test so events posted while an entry screen starts are caught.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /** The intent WeChat sends back, built with the open SDK's own channel as WeChat does. */
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The SDK response writes its own fields into the bundle, as WeChat's side does.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // send starts the target activity from the application, so the intent is taken from the
        // application's shadow rather than from a screen.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void payResponsesBecomePayResultEventsAndClose() {
        // WeChat's codes for success, user cancel and general failure, matched by index with the
        // expected results.
        int[] codes = {0, -2, -1};
        PayResultCode[] expected = {PayResultCode.PAY_RESULT_CODE_SUCCESS, PayResultCode.PAY_RESULT_CODE_CANCEL,
                PayResultCode.PAY_RESULT_CODE_FAIL};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            resp.prepayId = "wx-prepay";
            // A new entry screen for each response, as WeChat launches one per answer.
            WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                    fromWeChat(WXPayEntryActivity.class, resp)).setup().get();
            // Exactly one more event per response: i + 1 events after the i-th screen.
            assertEquals(i + 1, payEvents.size());
            assertEquals(expected[i], payEvents.get(i).getStatus());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void shareResponseClosesTheEntryScreen() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, resp)).setup().get();
        assertTrue(screen.isFinishing());
        // A share response must not be taken for a payment.
        assertTrue(payEvents.isEmpty());
    }
}
