/*
 * Settings screen that sends payment-password changes and resets on to IdentificationActivity and
 * signs out by posting a LogoutEvent. The reset path has a fixed order. Showing reset_lay requests
 * an image captcha. The delivered ImageCodeBean stores verify_name and shows the picture. The SMS
 * request sends that name with the typed captcha and locks btn_code for 60 seconds. The typed SMS
 * code is then passed on with type 7.
 */
package nsin.service.com.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.CodeBean;
import nsin.service.com.EventMsg.ImageCodeBean;
import nsin.service.com.R;
import nsin.service.com.data.DataRequest;
import nsin.service.com.event.LogoutEvent;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.ClickUtils;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置：修改支付密码、用短信验证码重置支付密码、退出登录。
 */
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.reset_lay)
    private LinearLayout reset_lay;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.iv_image)
    private ImageView iv_image;
    @ViewInject(R.id.et_image_code)
    private EditText et_image_code;
    @ViewInject(R.id.et_sms_code)
    private EditText et_sms_code;
    @ViewInject(R.id.btn_code)
    private TextView btn_code;

    /**
     * Captcha key from the latest normal ImageCodeBean. It is "" until one arrives and is replaced
     * on every refresh. It is sent alongside the typed captcha in the SMS request.
     */
    private String verify_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        setStatusBarDarkMode();
        tvTitle.setText("设置");
        // Shows the same "phone" pref value that onGetCodeClick sends as the SMS target.
        tv_phone.setText(SharePreferenceUtil.getSharedStringData(this, "phone"));
    }

    @Event(value = {R.id.llBack}, type = View.OnClickListener.class)
    private void onBackClick(View view) {
        finish();
    }

    //修改支付密码
    @Event(value = {R.id.ll_change_pwd}, type = View.OnClickListener.class)
    private void onChangePwdClick(View view) {
        // Returns early on a click that ClickUtils flags as too soon after the previous one.
        if (ClickUtils.isFastClick()) return;
        // Type 4 with a null verify code, because the change flow has no SMS step.
        startIdentification(4, null);
    }

    //忘记支付密码：显示短信验证
    @Event(value = {R.id.ll_reset_pwd}, type = View.OnClickListener.class)
    private void onResetPwdClick(View view) {
        reset_lay.setVisibility(View.VISIBLE);
        // Shows the SMS panel and asks for the first captcha. The result comes back through
        // onImagecodeEvent, not a callback.
        new DataRequest(mcontext).doGetImageCode(new HashMap<String, Object>());
    }

    @Event(value = {R.id.iv_image}, type = View.OnClickListener.class)
    private void onImageClick(View view) {
        // Tapping the picture asks for a new captcha. The next delivered bean replaces both the
        // image and verify_name.
        new DataRequest(mcontext).doGetImageCode(new HashMap<String, Object>());
    }

    /**
     * On normal data it stores verify_name and shows the image; otherwise it toasts the server
     * message. Any exception is printed and dropped, so the old image stays.
     */
    @Subscribe
    public void onImagecodeEvent(ImageCodeBean bean) {
        try {
            if (bean.isDataNormal()) {
                verify_name = bean.getData().getVerify_name();
                String base64Str = bean.getData().getImg_data();
                // verify_name is already updated here even if the string is rejected and the old
                // picture stays on screen.
                if (Tools.isBase64Img(base64Str)) {
                    // Keeps only the text after the first comma, the Base64 payload behind a
                    // header such as "data:image/png;base64,".
                    byte[] decodeBase64 = Base64.decode(base64Str.split(",")[1], Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodeBase64, 0, decodeBase64.length);
                    iv_image.setImageBitmap(bitmap);
                }
            } else {
                ToastUtils.show(bean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取短信验证码
    @Event(value = {R.id.btn_code}, type = View.OnClickListener.class)
    private void onGetCodeClick(View view) {
        String verify_code = et_image_code.getText().toString().trim();
        // No SMS request is sent without a captcha answer.
        if (StringUtils.isEmpty(verify_code)) {
            ToastUtils.show("请输入图形验证码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", SharePreferenceUtil.getSharedStringData(this, "phone"));
        map.put("verify_name", verify_name);
        map.put("verify_code", verify_code);
        map.put("type", "paypwd");
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    CodeBean bean = Tools.getInstance().getGson().fromJson(result, CodeBean.class);
                    // The server message is toasted whether the send worked or not.
                    ToastUtils.show(bean.getMsg());
                    if (bean.isDataNormal()) {
                        // The button is locked and the countdown started only on normal data, so
                        // after a failed send the user can try again at once.
                        btn_code.setClickable(false);
                        timer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/sendPhoneSms?");
    }

    //下一步：输入新支付密码
    @Event(value = {R.id.tv_reset_sure}, type = View.OnClickListener.class)
    private void onResetSureClick(View view) {
        String code = et_sms_code.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.show("请输入短信验证码");
            return;
        }
        // Only emptiness is checked here. The SMS code is handed on with type 7 for
        // IdentificationActivity to use.
        startIdentification(7, code);
    }

    private void startIdentification(int type, String verifyCode) {
        Intent intent = new Intent(mcontext, IdentificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("verify_code", verifyCode);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //退出登录：由 MainActivity 清除登录信息并打开登录页
    @Event(value = {R.id.tv_logout}, type = View.OnClickListener.class)
    private void onLogoutClick(View view) {
        EventBus.getDefault().post(new LogoutEvent());
        finish();
    }

    /**
     * Counts down 60 s in 1 s steps, showing the seconds left on btn_code while it can't be
     * clicked.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors, so for example 42500 ms left shows "42s".
            btn_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btn_code.setText("获取验证码");
            // Clickability was switched off in onGetCodeClick and is restored only here.
            btn_code.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer writes to btn_code after the screen is gone.
        timer.cancel();
    }
}
