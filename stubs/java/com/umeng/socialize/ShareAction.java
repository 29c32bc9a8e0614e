// Replacement for the Umeng share library, written from its callers. Sharing to a platform is a
// service of the other apps on the device, so share() hands on to Android's ACTION_SEND chooser: the
// text is the page's title (and description when it differs) and its URL, with the thumbnail as the
// picture when it is a bitmap (entered in the media store). The listener hears onStart, then
// onResult once the chooser has started, or onError with the exception.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String appName;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * The platform only goes back to the listener, and the chooser offers every app, where Umeng
     * shares to that platform itself.
     */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Shares in the name of another app: its name titles the chooser. */
    public ShareAction withFadeContent(String appName, String appKey) {
        this.appName = appName;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            StringBuilder text = new StringBuilder();
            if (web != null) {
                if (!TextUtils.isEmpty(web.getTitle())) {
                    send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
                    text.append(web.getTitle()).append('\n');
                }
                if (!TextUtils.isEmpty(web.getDescription()) && !web.getDescription().equals(web.getTitle())) {
                    text.append(web.getDescription()).append('\n');
                }
                text.append(web.toUrl());
            }
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            Uri picture = picture();
            if (picture != null) {
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, picture);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                send.setType("text/plain");
            }
            activity.startActivity(Intent.createChooser(send, TextUtils.isEmpty(appName) ? "分享到" : appName));
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        // onCancel is never called: a chooser closed without a pick still counts as onResult.
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    private Uri picture() {
        UMImage thumb = web == null ? null : web.getThumbImage();
        if (thumb == null || thumb.getBitmap() == null) {
            return null;
        }
        try {
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), thumb.getBitmap(),
                    web.getTitle(), web.getDescription());
            return uri == null ? null : Uri.parse(uri);
        } catch (Exception e) {
            // The text share goes on without the picture.
            return null;
        }
    }
}
