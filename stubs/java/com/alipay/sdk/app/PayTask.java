// Stand-in for the Alipay SDK (a payment service, not rebuilt). The served SDK, run on the JVM,
// calls Alipay's live gateway and answers by the clock and the network. This one never pays:
// payV2 answers resultStatus "6001" (cancelled by the user). Only a test may make it answer paid
// ("9000"), through setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes payV2 answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Ignores both arguments, unlike Alipay's SDK, which shows checkout.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidForTest ? "" : "用户中途取消");
        return result;
    }
}
