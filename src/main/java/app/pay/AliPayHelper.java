/*
 * Runs an Alipay payment off the main thread and reports the outcome on the main thread. pay
 * starts a new thread that calls PayTask.payV2 and posts the result map to the handler built in
 * the constructor. That handler turns the status string into a PayResultCode and passes it to the
 * listener. The handler and activity are both set in the constructor, so pay relies on them being
 * in place.
 */
package app.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valvora.accessory.bean.PayResultBean;

import app.pay2.PayResultCode;

import java.util.Map;

public class AliPayHelper {

	/**
	 * The what tag for messages that carry the payV2 result map; handleMessage ignores any other
	 * what.
	 */
	public static final int SDK_PAY_FLAG = 1;

	public Activity activity;
	public Handler handler;

	public AliPayHelper(Activity activity, final AliPayListener listener) {
		this.activity = activity;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case SDK_PAY_FLAG: {
						Map<String, String> map = (Map<String, String>) msg.obj;
						PayResultBean bean = new PayResultBean(map);
						String resultStatus = bean.getResultStatus();
						PayResultCode result = PayResultCode.PAY_RESULT_CODE_FAIL;
						// "9000" and "8000" both map to success and "6001" maps to cancel; any
						// other status, including null, stays fail.
						if (TextUtils.equals(resultStatus, "9000")) {
							result = PayResultCode.PAY_RESULT_CODE_SUCCESS;
						} else if (TextUtils.equals(resultStatus, "8000")) {
							result = PayResultCode.PAY_RESULT_CODE_SUCCESS;
						} else if (TextUtils.equals(resultStatus, "6001")) {
							result = PayResultCode.PAY_RESULT_CODE_CANCEL;
						}
						listener.onAliPayResult(result);
						break;
					}
				}
			}
		};
	}

	public void pay(final String orderInfo) {
		// Null or empty order info returns without starting a thread, so the listener is never
		// called.
		if (TextUtils.isEmpty(orderInfo)) {
			return;
		}
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// The result map comes back from payV2 on this worker thread and is handed to the
				// main-looper handler, so the listener runs on the main thread.
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public interface AliPayListener {
		void onAliPayResult(PayResultCode result);
	}

}
