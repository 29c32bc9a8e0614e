/*
 * Identifiers for several advertising networks; each group is an app id followed by placement ids.
 * Every field is a String, even the all-digit ones, so long values and any leading characters are
 * kept exactly as written.
 */
package nsin.service.com.uitils;

public class Constants {

    /**
     * The app id comes first, then four placement ids for the same network.
     */
    public static final String APPID = "YOUR_GDT_APP_ID";
    public static final String APPBigImg = "1030763064470453";
    public static final String APPSpreads = "3020966054971420";
    public static final String OneLeftImg = "7000066014677368";
    public static final String THREEIMG = "5070868014879541";



    /**
     * 秀秦开屏appid  开屏id
     */
    public static final String XQ_AppId = "YOUR_XQ_APP_ID";
    public static final String XQ_Appsecret = "YOUR_XQ_APP_SECRET";

    /**
     * ByteDance  穿山甲开屏ID,互动视频
     */
    public static final String PangolinAPPID = "YOUR_PANGOLIN_APP_ID";
    /**
     * Four placement ids that share the app id above; the trailing notes mark which is which.
     */
    public static final String PangolinSpreads = "816146235"; //开屏
    public static final String PangolinVideo = "916146658";  //视频
    public static final String PangolinInfo = "916146313"; //插屏
    public static final String PinVideoInfo = "916146089";


    /**
     * 百度开屏ID、
     */
    public static final String BaiDuAppSid="YOUR_BAIDU_APP_SID";
    /**
     * Two placement ids under the app sid above.
     */
    public static final String BaiDuSpreads="6470081";
    public static final String BaiDuAdPlaceId="6472225";

    /**
     * 中视网络   视频id
     */
    public static final String AdHubAppID="YOUR_ADHUB_APP_ID";
    public static final String AdHubVideoID="8197";

    /**
     * 巨量广点通
     */
    public static final String REWARD_APP_ID = "YOUR_REWARD_APP_ID";
    /*激励视频的广告位ID*/
    public static final String MEDIA_ID = "5670";
    /**
     * ADBN的广告
     */
    public static final String ADBN_ID="1983";

    /**
     * 秦岭游戏ID
     */
    public static final String JXAD_ID = "YOUR_JXAD_ID";

    /**
     * These placement ids differ in form: digit strings of different lengths, a lower-case
     * letter-and-digit code and a 16-character hex-style string, so none of them can be held as a
     * number.
     */
    public static final String ADRV_ID = "1028";//福彩
    public static final String JLADRV_ID = "1906030008";//三图
    public static final String YMADRV_ID = "ifd79enq";//易麦
    public static final String ADSP_ID = "7910";//插屏
    public static final String JLADSP_ID = "1906110007";//110插屏
    public static final String ADMobile_APP_ID = "YOUR_ADMOBILE_APP_ID";//345开屏
    public static final String ADXX_ID = "7909";//345信息流
    public static final String OWADRV_ID = "5e801f4633c04222";//网智广告






}
