package nsin.service.com.wiget;

import android.app.Activity;

/**
 * 分享弹窗：即 AndroidShare 的平台面板（微信、朋友圈、QQ、QQ空间），这里只把
 * 标题、文字、链接交给它。shareType 同 AndroidShare.setShareInfo 的分享方式：
 * SHAREBY_INTENT (0) 走系统 Intent，其余（如 1）走友盟 ShareAction。
 */
public class ShareDialog extends AndroidShare {

    public ShareDialog(Activity activity, int shareType, String title, String text, String url) {
        super(activity);
        setShareInfo(title, text, null, shareType, url, null, false);
    }
}
