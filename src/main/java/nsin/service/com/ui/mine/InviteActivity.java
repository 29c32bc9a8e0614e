/*
 * Shows the user's own invite code, read as an int from shared preferences and turned into text.
 * Through the Umeng ShareAction it shares a web link to BaseOnlineUrl, with the code in the
 * description, to either the WEIXIN or WEIXIN_CIRCLE platform. Each share ends with one toast for
 * success, failure or cancel.
 */
package nsin.service.com.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import nsin.service.base.BaseActivity;
import nsin.service.base.NetUtils;
import nsin.service.com.R;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请好友：显示自己的邀请码（注册时填写），并分享到微信。
 */
public class InviteActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        setStatusBarDarkMode();
        tvTitle.setText("邀请好友");
        // Read once here and reused by share, so the label and the shared text show the same
        // value.
        code = String.valueOf(SharePreferenceUtil.getSharedIntData(this, "self_code"));
        tv_code.setText(code);
    }

    @Event(value = {R.id.llBack}, type = View.OnClickListener.class)
    private void onBackClick(View view) {
        finish();
    }

    @Event(value = {R.id.tv_share_wx}, type = View.OnClickListener.class)
    private void onShareWxClick(View view) {
        share(SHARE_MEDIA.WEIXIN);
    }

    @Event(value = {R.id.tv_share_circle}, type = View.OnClickListener.class)
    private void onShareCircleClick(View view) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * A fresh UMWeb is built on each tap, and only the target platform differs between the two
     * buttons.
     */
    private void share(SHARE_MEDIA media) {
        UMWeb web = new UMWeb(NetUtils.BaseOnlineUrl);
        web.setTitle("邀请你一起使用车服务");
        web.setDescription("注册时填写我的邀请码：" + code);
        new ShareAction(this).setPlatform(media)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtils.show("分享已取消");
                    }
                })
                .share();
    }
}
