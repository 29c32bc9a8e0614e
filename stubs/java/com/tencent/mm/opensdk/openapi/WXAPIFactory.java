// Stand-in for the WeChat open SDK (a payment service, not rebuilt; the served SDK's classes fail
// the JVM's bytecode verifier). There is no WeChat app to hand a request to: registerApp and
// sendReq answer false, so a payment request is never sent and nothing is ever paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    /**
     * Both arguments are ignored and registerApp never stores the id, where the SDK's object keeps
     * them to reach the WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
