// Stand-in for the Alipay SDK's PayTask (billing): every payment answers unpaid, as when the user cancels
// (resultStatus 6001), unless a test's own call to setAnswerForTest sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String status = "6001", memo = "用户取消", result = "";

    public PayTask(Activity activity) {
    }

    public static void setAnswerForTest(String resultStatus, String answerMemo, String answerResult) {
        status = resultStatus;
        memo = answerMemo;
        result = answerResult;
    }

    /**
     * Ignores orderInfo; the real payV2 blocks while the payment runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("memo", memo);
        answer.put("result", result);
        return answer;
    }
}
