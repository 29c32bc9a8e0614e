// Replacement for the Umeng share library, written from its callers: the platforms the app offers.
package com.umeng.socialize.bean;

/**
 * Only these five of Umeng's many platforms exist here.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    LINE
}
