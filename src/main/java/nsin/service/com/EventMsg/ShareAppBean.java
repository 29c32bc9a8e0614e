/*
 * Describes one share action: title, top flag, picture URL and an item id set by the only
 * constructor, plus a UMeng SHARE_MEDIA target, share and browse URLs and a position, all set
 * later through setters. No no-arg constructor is declared, so every instance starts from the
 * four-argument one. Fields set only by setters stay null, or 0 for pos, until assigned.
 */
package nsin.service.com.EventMsg;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

/**
 * 分享实体
 */

public class ShareAppBean implements Serializable{


    private String title;
    private String istop;
    /**
     * The UMeng platform enum for the target. The constructor does not set it, so it is null until
     * setShareMedia is called.
     */
    private SHARE_MEDIA shareMedia;

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }

    private String pictrueurl;

    private String shareUrl;
    /**
     * Kept apart from shareUrl, so a share link and a browse link can differ.
     */
    private String brosewUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getBrosewUrl() {
        return brosewUrl;
    }

    public void setBrosewUrl(String brosewUrl) {
        this.brosewUrl = brosewUrl;
    }

    private String aid;
    /**
     * The explicit 0 matches Java's default, so an untouched bean reports position 0.
     */
    private int pos = 0;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }


    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Sets only aid, title, istop and pictrueurl. shareUrl, brosewUrl and shareMedia stay null
     * until set, and pos stays 0.
     */
    public ShareAppBean(String aid, String title, String istop, String pictrueurl) {
        this.aid = aid;
        this.title = title;
        this.istop = istop;
        this.pictrueurl = pictrueurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getPictrueurl() {
        return pictrueurl;
    }

    public void setPictrueurl(String pictrueurl) {
        this.pictrueurl = pictrueurl;
    }
}
