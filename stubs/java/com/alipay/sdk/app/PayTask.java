// Stand-in for the Alipay SDK's PayTask: pays a signed order string through Alipay. This is a
// billing stand-in with no Alipay behind it: no money moves, and every payment answers "not paid"
// (resultStatus 6001, the user left the payment) unless a test has set another answer with
// setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus every later payV2 answers with ("9000" = paid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Pays the order; called off the main thread, it returns when the payment has ended. The answer
     * holds resultStatus, result (empty: the stand-in signs nothing) and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Alipay's payV2 shows the payment page and blocks until the user finishes; this ignores
        // the order and answers at once.
        String status = resultStatus;
        Log.i("PayTask", "order answered with resultStatus " + status);
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
