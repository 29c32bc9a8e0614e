/*
 * Shares an article to a social platform. share() stores the bean and shows a ShareUi picker with
 * this object as its click listener. The chosen platform comes back through onShareUiClick, which
 * records it and a share-path code. getShareUrl then fills the bean, either from a server request
 * when the bean has an aid or from the bean itself. doShare finally routes by platform and by
 * stored preferences to the Umeng fade share, an intent share, a browser share, another platform
 * helper or the clipboard. mappbean and sharePlat carry state between these steps, so share must
 * be called before a click arrives.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.base.PackageName;
import nsin.service.com.EventMsg.BrowserShareBean;
import nsin.service.com.EventMsg.GetShareUrlBean;
import nsin.service.com.EventMsg.ShareAppBean;
import nsin.service.com.R;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;
import nsin.service.com.uitils.WeiXinShareUtil;

import org.greenrobot.eventbus.EventBus;

public class MappShare implements ShareUi.OnShareUiItemClick {
    /**
     * Bean passed to share. The server response overwrites its title and URLs, and every share
     * path reads its fields.
     */
    private ShareAppBean mappbean;
    /**
     * sharePath code sent with the share-URL request. It is kept across clicks and starts as "",
     * so a platform with no code of its own reuses whatever code was set last.
     */
    private String getshareUrlPath = "";
    /**
     * Platform picked in the last click; doShare returns early while it is null.
     */
    private SHARE_MEDIA sharePlat = null;
    private String shareUrl = "";
    private ShareLodingIt mloading = null;
    private Activity mact;
    //shareurl 地址模式
    String urlModel;
    //fade 分享 用到
    String appKey;
    String shorturl;
    /**
     * Bitmap downloaded on the background thread in doShareFadePlat.
     */
    Bitmap bm;
    /**
     * Copies of the bean's picture URL, title and share URL, read by the background thread in
     * doShareFadePlat. Each call overwrites them.
     */
    private String url = "";
    private String title = "";
    private String shareurl = "";
    /**
     * App name from PackageName.getAppMap(). If that map is null, the value from an earlier call
     * stays.
     */
    String appName;

    public MappShare(Activity act) {
        mact = act;
    }

    public void setMloading(ShareLodingIt mloading) {
        this.mloading = mloading;
    }

    public void share(ShareAppBean bean) {
        // Only the exact stored value "noshow" hides the text in ShareUi; a missing or any other
        // value shows it.
        String editMode = SharePreferenceUtil.getSharedStringData(mact, "showCharacter");
        boolean isshow = true;
        if (NetUtils.isStrCanUse(editMode)) {
            if (editMode.equals("noshow")) {
                isshow = false;
            }
        }

        mappbean = bean;
        ShareUi ui = new ShareUi(mact, isshow, "1");
        ui.setmItemClickListener(this);
        ui.show();

    }

    @Override
    public void onShareUiClick(int position, SHARE_MEDIA media) {
        //分享到APP
        if (media == null) {
            // A null platform is treated as a request to open settings: the string event
            // "opensetting" goes to the default EventBus and nothing is shared.
            EventBus.getDefault().post("opensetting");
            return;
        }

        // Maps the platform to a sharePath code: WEIXIN ends with "2" because its second check
        // runs last, WEIXIN_CIRCLE gets "3", QQ "4", QZONE "5" and LINE "6".
        if (mappbean != null) {
            sharePlat = media;
            mappbean.setShareMedia(media);
            if (media == SHARE_MEDIA.WEIXIN) {
                getshareUrlPath = "1";
            }
            if (media == SHARE_MEDIA.WEIXIN) {
                getshareUrlPath = "2";
            }
            if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                getshareUrlPath = "3";
            }
            if (media == SHARE_MEDIA.QQ) {
                getshareUrlPath = "4";
            }
            if (media == SHARE_MEDIA.QZONE) {
                getshareUrlPath = "5";
            }
            if (media == SHARE_MEDIA.LINE) {
                getshareUrlPath = "6";
            }
        }
        //开始获取分享的信息
        getShareUrl();
    }

    /**
     * Makes sure mappbean has a share URL, then starts doShare. With an aid it first posts to the
     * server and shares from the callback. Without an aid it takes the link from getIstop and
     * shares at once.
     */
    private void getShareUrl() {
        urlModel = SharePreferenceUtil.getSharedStringData(mact, "SHAREURL");
        //有关联文章
        if (!StringUtils.isEmpty(mappbean.getAid())) {
            // Request parameters: the article id, plus sharePath only when onShareUiClick produced
            // a usable code.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("aid", mappbean.getAid());
            if (NetUtils.isStrCanUse(getshareUrlPath)) {
                map.put("sharePath", getshareUrlPath);
            }

            HttpDataRequest httpDataRequest = new HttpDataRequest(mact, map, new BaseRequestCallBack() {
                @Override
                public void successEnd(String result) {
                    try {
                        // Parses the raw response with the shared Gson instance. If the payload is
                        // not normal, dealErrorMsg handles it and nothing is shared.
                        GetShareUrlBean getShareUrlBean = Tools.getInstance().getGson().fromJson(result, GetShareUrlBean.class);
                        if (getShareUrlBean.isDataNormal()) {
                            mappbean.setTitle(getShareUrlBean.getServiceData().getTitle());
                            // The browse URL is used only by doShareBrowser to build its page
                            // link.
                            mappbean.setBrosewUrl(getShareUrlBean.getServiceData().getShareUrl2());
                            // share_url is stored before the mode switch, so every case starts
                            // from the long link.
                            mappbean.setShareUrl(getShareUrlBean.getServiceData().getShare_url());
                            //0 原地址,1 短地址,2 随机判断短地址,3 按时间奇偶选择长地址或短地址
                            // Switching on a String throws NullPointerException if "SHAREURL" was
                            // never stored; the catch below then swallows it and nothing is
                            // shared.
                            switch (urlModel) {
                                case "0":
                                    //原地址模式
                                    mappbean.setShareUrl(getShareUrlBean.getServiceData().getShare_url());
                                    break;
                                case "1":
                                    //短地址模式
                                    getStringShort(getShareUrlBean.getServiceData().getShare_url());
                                    break;
                                case "2":
                                    // num is 0..99, and 34 of those values are multiples of 3. For
                                    // example, num 33 keeps the long link, while num 34 requests a
                                    // short one.
                                    int num = (int) (Math.random() * 100);
                                    if (num % 3 == 0) {
                                        mappbean.setShareUrl(getShareUrlBean.getServiceData().getShare_url());
                                    } else {
                                        getStringShort(getShareUrlBean.getServiceData().getShare_url());
                                    }
                                    break;
                                case "3":
                                    // An even millisecond clock keeps the long link; an odd one
                                    // requests a short link.
                                    if (System.currentTimeMillis() % 2 == 0) {
                                        mappbean.setShareUrl(getShareUrlBean.getServiceData().getShare_url());
                                    } else {
                                        // The share itself runs once, at the check below.
                                        getStringShort(getShareUrlBean.getServiceData().getShare_url());
                                    }
                                    System.out.println("case three");
                                    break;
                            }

                            // Runs straight after the switch without waiting for any short-link
                            // request, so it shares whatever URL the bean holds at that moment.
                            if (!StringUtils.isEmpty(mappbean.getShareUrl())) {
                                doShare();
                            }
                        } else {
                            getShareUrlBean.dealErrorMsg(mact);
                        }
                    } catch (Exception e) {
                        LLog.v("捕获异常：" + e);
                    }
                }
            });
            // Posts to the article share-URL endpoint; successEnd above handles the reply.
            httpDataRequest.doHttpPost(NetUtils.BaseNewPhpUrl + "article/articleShareUrl?");

        } else {
            // With no article id, the value from getIstop becomes the share link, and nothing is
            // shared if it is empty.
            mappbean.setShareUrl(mappbean.getIstop());
            if (!StringUtils.isEmpty(mappbean.getShareUrl())) {
                doShare();
            }
        }

    }

    /**
     * Routes a share by platform and by the stored SHAREMODE. The fade share has already run
     * before any branch, so each branch adds a second share or copy on top of it. Any exception is
     * caught and printed.
     */
    private void doShare() {
        try {
            if (mappbean == null) return;
            if (sharePlat == null) return;
            // Every share first goes through the fade-share path. SHAREMODE 3 is that share alone;
            // the other paths below come on top of it.
            doShareFadePlat(mappbean, sharePlat);

            String shareMode = SharePreferenceUtil.getSharedStringData(mact, "SHAREMODE");


            LLog.v("分享类型shareMode：" + shareMode);


            //qq分享模式
            if (sharePlat == SHARE_MEDIA.QQ || sharePlat == SHARE_MEDIA.QZONE) {
                // QQ and QZONE always use the intent share, whatever SHAREMODE holds.
                doSharebyIntent(mappbean, sharePlat);
                return;
            }

            if (sharePlat == SHARE_MEDIA.LINE) {
                // LINE is not shared directly; the title and link are copied to the clipboard
                // instead.
                copyTitleAndUrl(mappbean.getShareUrl(), mappbean.getTitle());
                return;
            }
            LLog.v("---------------initReadDataxxxzzzzz--------shareMode" + shareMode);
            // SHAREMODE "3" adds nothing, "4" uses the other-platform helper, "1" the browser
            // share and "0" the intent share. Any other value leaves only the fade share.
            if (shareMode.equals("3")) {
                // the fade share above is the whole share
            } else if (shareMode.equals("4")) {
                doShareOtherPlat(mappbean, sharePlat);
            } else if (shareMode.equals("1")) {
                String broser_share_jsonstr = SharePreferenceUtil.getSharedStringData(mact, "BROSER_SHARE_JSON");
                LLog.v("---------broser_share_jsonstr---" + broser_share_jsonstr);
                BrowserShareBean browserShareBean = Tools.getInstance().getGson().fromJson(broser_share_jsonstr, BrowserShareBean.class);
                // The stored browser-share JSON must be usable and must parse to a non-null bean.
                // doShareBrowser reads and parses it again on its own.
                if (!NetUtils.isStrCanUse(broser_share_jsonstr) || browserShareBean == null) return;
                doShareBrowser(mappbean, sharePlat);
            } else if (shareMode.equals("0")) {
                doSharebyIntent(mappbean, sharePlat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //复制标题和链接到剪贴板
    private void copyTitleAndUrl(String shareUrl, String title) {
        try {
            ClipboardManager clipboard = (ClipboardManager) mact.getSystemService(Context.CLIPBOARD_SERVICE);
            // Clipboard text is the title, a newline, then the URL.
            clipboard.setText(title + "\n" + shareUrl); //将内容放入粘贴管理器
            WinToast.toast(mact, "已成功复制链接");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求短链接
    private void getStringShort(String shareUrl) {
        // Sends a GET to the Weibo short-URL endpoint with the long link as url_long and an app
        // key as source.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("source", "YOUR_WEIBO_APP_KEY");
        map.put("url_long", shareUrl);
        HttpDataRequest httpDataRequest = new HttpDataRequest(mact, map, new BaseRequestCallBack() {

            @Override
            public void successEnd(String result) {

            }
        });
        httpDataRequest.doHttpGet("https://api.weibo.com/2/short_url/shorten.json?");
    }

    /**
     * Asks a shortening service for a short form of shareUrl. On success it copies the title and
     * the raw response body, separated by a newline, to the clipboard and shows a toast.
     */
    private void copyShortUrl(String shareUrl, final String titleStr) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", shareUrl);

        HttpDataRequest httpDataRequest = new HttpDataRequest(mact, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) mact.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(titleStr + "\n" + result); //将内容放入粘贴管理器
                    WinToast.toast(mact, "已成功复制链接");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        httpDataRequest.doHttpGet("http://api.ft12.com/api.php?");
    }

    //其他平台分享
    public int doShareOtherPlat(ShareAppBean data, SHARE_MEDIA shareto) {
        try {

            OtherPlatShare2 otherPlatShare = new OtherPlatShare2(mact);
            int checkinit = otherPlatShare.checkInitShare(false);
            if (checkinit == 0) {
                otherPlatShare.setShareInfo(data.getTitle(), data.getTitle(), genrDetailUrl(data), data.getPictrueurl());
                otherPlatShare.sharetoPlat(shareto);
                return 0;
            } else if (checkinit == 1) {
                return 0;
            } else if (checkinit < 0) {
                return checkinit;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    //fade 平台分享
    public int doShareFadePlat(ShareAppBean data, SHARE_MEDIA shareto) {
        try {
            // The fade-share check result is only logged and does not affect the branch chosen
            // below.
            LLog.v("输出fadebean：" + new OtherPlatShare2(mact).checkFadeShare());

            UMShareListener umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {

                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }
            };
            // appName and appKey are kept in fields and passed to withFadeContent below.
            Map<String, String> appNames = PackageName.getAppMap();

            if (appNames != null) {
                appName = appNames.get("name");
                appKey = appNames.get("appkey");
            }
            String shareMode = SharePreferenceUtil.getSharedStringData(mact, "SHARETYPE");
            LLog.v("---------------initReadDataxxxzzzzz--------shareMode" + data.getPictrueurl() + data.getTitle() + data.getPictrueurl());

            // The link is the bean's share URL; the title also serves as the description, and the
            // picture URL as the thumbnail.
            UMWeb umWeb = new UMWeb(genrDetailUrl(data));
            umWeb.setTitle(data.getTitle());
            umWeb.setThumb(new UMImage(mact, data.getPictrueurl()));
            LLog.v("---------------initReadDataxxxzzzzz--------shareMode" + data.getPictrueurl() + data.getTitle());
            umWeb.setDescription(data.getTitle());

            if (!StringUtils.isEmpty(appName)&&!shareMode.equals("1")) {
                new ShareAction(mact)
                        .setPlatform(shareto)
                        .withFadeContent(appName, appKey)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
                return 0;
            } else {
                // Copied into fields so the thread reads them; a second call before the thread
                // runs would replace them.
                url = data.getPictrueurl();
                title = data.getTitle();
                shareurl = data.getShareUrl();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Downloads the image and shares it off the main thread. The caption
                            // is the title, a "tap the link" line and the share URL.
                            bm = WeiXinShareUtil.getbitmap(url);
                            WeiXinShareUtil.sharePhotoToWX(mact, title + "\n↓↓点击链接查看详情↓↓\n" + shareurl, bm, shareto);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    //组建内容地址
    private String genrDetailUrl(ShareAppBean data) {
        // String concatenation turns a null share URL into the text "null" rather than null.
        return "" + data.getShareUrl();
    }

    //浏览器分享
    public void doShareBrowser(ShareAppBean data, SHARE_MEDIA shareto) {
        // Builds a browser page URL that carries the cover, title and share link as query
        // parameters, then hands it to BrowserShare2 together with the parsed browser-share
        // settings. For example, "page?a=1" becomes "page?a=1&shareCover=…", and "page" becomes
        // "page?shareCover=…".
        try {
            String broser_share_jsonstr = SharePreferenceUtil.getSharedStringData(mact, "BROSER_SHARE_JSON");
            LLog.v("---------broser_share_jsonstr---" + broser_share_jsonstr);
            BrowserShareBean browserShareBean = Tools.getInstance().getGson().fromJson(broser_share_jsonstr, BrowserShareBean.class);
            BrowserShare2 browserShare2 = new BrowserShare2(mact);
            String sharerlStr = "";
            // Picks "?" or "&" so the query starts or goes on correctly; a URL ending in "?" needs
            // neither. The title is not URL-encoded.
            if (data.getBrosewUrl().contains("?")) {
                sharerlStr = data.getBrosewUrl() + (data.getBrosewUrl().endsWith("?") ? "" : "&") + "shareCover=" + Tools.toURLEncoded(data.getPictrueurl()) + "&title=" + data.getTitle() + "&shareURL=" + Tools.toURLEncoded(genrDetailUrl(data));
            } else {
                sharerlStr = data.getBrosewUrl() + "?shareCover=" + Tools.toURLEncoded(data.getPictrueurl()) + "&title=" + data.getTitle() + "&shareURL=" + Tools.toURLEncoded(genrDetailUrl(data));
            }

            LLog.v("==========" + sharerlStr);

            // The app name comes from the app_name string resource, not from PackageName.
            browserShare2.setShareInfo(mact.getResources().getString(R.string.app_name), data.getTitle(), sharerlStr, browserShareBean);
            browserShare2.sharetoPlat(shareto);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //intent 分享
    public void doSharebyIntent(ShareAppBean data, SHARE_MEDIA shareto) {
        try {
            IntentShare intentShare = new IntentShare(mact);
            // The title is passed as both the title and the text.
            intentShare.setShareInfo(data.getTitle(), data.getTitle(), genrDetailUrl(data), data.getPictrueurl());
            intentShare.shareToPlat(shareto);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /************
	 * 分享中的加载框操作接口
	 **/
    public interface ShareLodingIt {
        void monLoading();

        void dismisLoading();
    }
}
