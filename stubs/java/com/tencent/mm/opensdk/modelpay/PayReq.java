// Stand-in for the WeChat open SDK (a payment service, not rebuilt; the served SDK's classes fail
// the JVM's bytecode verifier): a payment request as the server's pay info fills it.
package com.tencent.mm.opensdk.modelpay;

/**
 * Unlike the SDK's PayReq, this has no BaseReq parent and no checkArgs.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String packageValue;
    public String timeStamp;
    public String sign;
}
