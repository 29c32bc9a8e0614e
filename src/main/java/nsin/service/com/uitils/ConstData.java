/*
 * Fixed values gathered in one class: key-name strings, share-mode codes, image compression scale
 * factors, a prompt title and message, and a single integer id. Most key strings match their field
 * name, though several do not.
 */
package nsin.service.com.uitils;

public class ConstData {
    /**
     * Title and body text for a login prompt, held in Chinese.
     */
    public static final String LOGIN_TIPSTITLE = "提示";
    public static final String LOGIN_TIPSMSG = "登录才可以赚钱哦";
    /**
     * SHARE_TYPE holds a key name; the five mode codes after it are distinct single-digit strings
     * "0" through "4", declared out of numeric order.
     */
    public static final String SHARE_TYPE="SHARETYPE";
    public static final String SHARE_BROWSER_MODE="1";
    public static final String SHARE_INTENT_MODE="0";
    public static final String SHARE_UMENG_MODE="2";
    public static final String SHARE_FADEAPP_MODE="3";
    public static final String SHARE_OTHERPLAT_MODE="4";

    /**
     * Scale factors passed as the scale to BitmapUtils.compressBitmap, where they multiply the
     * image's width and height before the screen cap.
     */
    public static final float PHOTO_COMPRESS_DEGREE=0.15f;
    /**
     * A 4000-pixel-wide photo scaled by 0.25 asks for 1000 pixels, which the screen width may then
     * lower.
     */
    public static final float PHOTO_COMPRESS_DEGREM=0.25f;
    /**
     * This is the largest of the three factors: the same 4000-pixel photo asks for 1800 pixels, so
     * on a 1080-pixel-wide screen the cap wins.
     */
    public static final float PHOTO_COMPRESS_DEGREB=0.45f;

    /**
     * The only int among these constants, and it is negative.
     */
    public static final int  ARTICLE_RECMEND_ID=-1;
    public static final String NAME_OLD_ACTIVITY_TITLE = "OLDACTIVITYTITLE";
    public static final String NAME_NOTICE        = "NOTICE";
    public static final String NAME_NOTICE_TITLE  = "NOTICE_TITLE";
    public static final String NAME_ACTIVITY      = "ACTIVITY";
    public static final String NAME_ACTIVITY_TITLE= "ACTIVITY_TITLE";

    public static final String NAME_ACT_IMGURL    = "NAME_ACT_IMGURL";
    public static final String NAME_ACT_HERF      = "NAME_ACT_HERF";


    public static final String NAME_INTENTSTITLE  = "INTENTSTITLE";
    public static final String NAME_PERSONPHOTO   = "NAME_PERSONPHOTO";
    public static final String NAME_SHAREMODE     = "SHAREMODE";
    public static final String NAME_SHAREURL      = "SHAREURL";
    public static final String NAME_ATICLE1     = "ATICLE1";
    public static final String NAME_ATICLE2     = "ATICLE2";
    public static final String NAME_ATICLE3     = "ATICLE3";
    public static final String NAME_USERLABLE     = "USERLABLE";
    public static final String NAME_CONNECTUS     = "CONNECTUS";
    public static final String NAME_LISTNOTICEFLAG     = "LISTNOTICEFLAG";
    public static final String NAME_LISTNOTICECONTENT   = "LISTNOTICECONTENT";
    /**
     * The value drops letters from the field name, so searching for the field name's text will not
     * find this string.
     */
    public static final String NAME_LISTNOTICECONTENT_OLD  = "LNOTICECONTENT_OLD";
    public static final String NAME_LISTNOTICETITLE = "LISTNOTICETITLE";
    /**
     * These three values are mixed case, unlike the upper-case keys around them, and Java string
     * equality is case sensitive.
     */
    public static final String NAME_ACPTITLE        = "AcceptAptTitle";
    public static final String NAME_ACPDEC        = "acceptAptDesc";
    public static final String NAME_ACPURL        = "acceptAptTargetUrl";
    public static final String NAME_TXRecordTips    = "TXRecordTips";

    public static final String NAME_WTTXIAN_ALIPAY_TIPS    = "WTTXIAN_ALIPAY_TIPS";
    public static final String NAME_WTTXIAN_PHONE_TIPS    = "WTTXIAN_PHONE_TIPS";
    public static final String NAME_MUSIC_ANNIU = "NAME_MUSIC_ANNIU";
    /**
     * A prefix ending in an equals sign, unlike the key names above it.
     */
    public static final String ANDROID_TNURL_BEFORE = "android=";
    /**
     * 首次登陆界面
     */
    public static final String NAME_REG_FIRST_REG = "REG_FIRST_REG";
    /**
     * 分享平台显示的数量
     */
    public static final String NAME_SHOW_SHAREPLATNUM = "NAME_SHOW_SHAREPLATNUM";

    /**
     * 浏览器分享的json
     */
    public static final String NAME_BROSER_SHARE_JSON = "BROSER_SHARE_JSON";

    /**
     * 其他分享的json
     */
    public static final String NAME_OTHER_SHARE_JSON = "OTHER_SHARE_JSON";

    /**
     * 更新APP的信息
     */
    public static final String NAME_UPDATE_APP_JSON = "APP_UPDATE_JSON";

    /**
     * 首次提现是否可以使用券
     */
    public static final String FIRST_CASH_SWITCH = "FIRST_CASH_SWITCH";

    /**
     * 该用户是老用户
     */
    public static final String IS_OLDUSER = "IS_OLDUSER";
    /**
     * 当前的阅读文章ID
     */
    public static final String NOW_ATICLE_ID = "NOW_ATICLE_ID";
}
