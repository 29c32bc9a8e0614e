/*
 * Runs one screen for either account registration or a password reset, chosen by the "type" intent
 * extra, where "2" means password reset. Opening the screen requests an image captcha, and the
 * ImageCodeBean handler stores its verify_name and shows the decoded picture. An SMS code request
 * must send that verify_name with the typed captcha. If it succeeds, the code button is disabled
 * and a 60-second countdown starts. Submitting checks the fields locally, then sends an
 * edit-password or register request, and the RegisterBean handler finishes the flow by opening the
 * main screen or returning to login.
 */
package nsin.service.com.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseEditTextActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.CodeBean;
import nsin.service.com.EventMsg.ImageCodeBean;
import nsin.service.com.EventMsg.RegisterBean;
import nsin.service.com.R;
import nsin.service.com.data.DataRequest;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.WinToast;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @说明: 注册
 */
public class RegForActivity extends BaseEditTextActivity {
    @ViewInject(R.id.et_log_phone) public AutoCompleteTextView et_log_phone;
    @ViewInject(R.id.et_log_code) public AutoCompleteTextView et_log_code;
    @ViewInject(R.id.yaoqing_code) public AutoCompleteTextView yaoqing_code;
    @ViewInject(R.id.et_log_pass) public AutoCompleteTextView et_log_pass;
    @ViewInject(R.id.et_log_pass_sure) public AutoCompleteTextView et_log_pass_sure;
    @ViewInject(R.id.et_log_iamge_sure) public AutoCompleteTextView et_log_iamge_sure;
    @ViewInject(R.id.yaoqing_lay) public RelativeLayout yaoqing_lay;
    @ViewInject(R.id.btn_code) public TextView btn_code;
    @ViewInject(R.id.tv_login) public Button tv_login;
    private boolean isClick = false;
    /**
     * Only the exact string "2" selects password-reset mode; any other value takes the
     * registration path, both on submit and for the SMS "type" parameter.
     */
    private String type = "0";//"2"为修改密码，其余为注册
    /**
     * Name of the most recent image captcha; it stays empty until the first captcha response
     * arrives and is replaced on every refresh.
     */
    private String verify_name = "";
    private String verify_code = "";
    @ViewInject(R.id.iv_image) private ImageView iv_image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        ImmersionBar.with(this).transparentBar().init();
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            if (type.equals("2")) {//修改密码
                yaoqing_lay.setVisibility(View.GONE);
                tv_login.setText("确认修改密码");
                et_log_pass_sure.setHint("请再次输入新密码");
                et_log_pass.setHint("请输入新密码");
            }
        }
        // The captcha is fetched immediately because an SMS code request needs verify_name from
        // it.
        new DataRequest(mcontext).doGetImageCode(new HashMap<>());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //登录页切换
    @Event(type = View.OnClickListener.class, value = {R.id.change_login})
    private void onChangeClick(View view) {
        startActivity(new Intent(mcontext, LoginActivity.class));
        finish();
    }

    @Event(type = View.OnClickListener.class, value = {R.id.log_back_lay})
    private void onLoginPageClick(View view) {
        startActivity(new Intent(mcontext, LoginActivity.class));
        finish();
    }

    //获取验证码
    @Event(type = View.OnClickListener.class, value = {R.id.btn_code})
    private void onGetCodeClick(View view) {
        String phone = et_log_phone.getText().toString().trim();
        getPhoneCode(phone);
    }

    //获取图形验证码
    @Event(type = View.OnClickListener.class, value = {R.id.image_click})
    private void onImageClick(View view) {
        // Loads a new captcha; the handler then overwrites verify_name, so a captcha typed for the
        // old image no longer matches.
        new DataRequest(mcontext).doGetImageCode(new HashMap<>());
    }

    //提交
    @Event(type = View.OnClickListener.class, value = {R.id.tv_login})
    private void onSubmitClick(View view) {
        String phone = et_log_phone.getText().toString().trim();
        String pass = et_log_pass.getText().toString().trim();
        String pass_sure = et_log_pass_sure.getText().toString().trim();
        String code = et_log_code.getText().toString().trim();
        String inviteCode = yaoqing_code.getText().toString().trim();
        // Only the length is tested: any trimmed entry of exactly 11 characters passes, while a
        // 10-character entry shows the toast and stops.
        if ("".equals(phone) || phone.length() != 11) {
            WinToast.toast(NetUtils.context, "请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(pass)) {
            WinToast.toast(NetUtils.context, "请输入密码");
            return;
        }
        if (!pass.equals(pass_sure)) {
            WinToast.toast(NetUtils.context, "请检查两次密码输入是否一致");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            WinToast.toast(mcontext, "请输入验证码");
            return;
        }
        //发起注册或修改密码请求
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phone_code", code);
        // The invite code is sent even when it is empty or its row is hidden in password-reset
        // mode.
        params.put("code", inviteCode);
        // The loading state begins here, and every branch of onRegEvent, including its catch,
        // calls onLoadComplete to end it.
        onLoading();
        if (type.equals("2")) {//修改密码
            params.put("new_pwd", pass);
            new DataRequest(mcontext).doEditPass(params);
        } else {
            params.put("pwd", pass);
            new DataRequest(mcontext).doRegister(params);
        }
        // getCurrentFocus can return null when no view has focus; the empty catch makes hiding the
        // keyboard best-effort, so the request already sent is unaffected.
        try {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onRegEvent(RegisterBean bean) {
        try {
            if (bean.isDataNormal()) {
                if (!type.equals("2")) {
                    //保存数据
                    SharePreferenceUtil.setSharedStringData(mcontext, "authorization", bean.getData().get(0).getToken());
                    Intent intent = new Intent();
                    intent.setClass(mcontext, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mcontext, LoginActivity.class);
                    startActivity(intent);
                    ToastUtils.show("修改成功");
                }
                onLoadComplete();
                finish();
            } else {
                onLoadComplete();
                ToastUtils.show(bean.getMsg());
            }
        } catch (Exception e) {
            onLoadComplete();
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onImagecodeEvent(ImageCodeBean bean) {
        try {
            if (bean.isDataNormal()) {
                // verify_name is stored before decoding, so it is updated even when the image
                // cannot be shown.
                verify_name = bean.getData().getVerify_name();
                String imgData = bean.getData().getImg_data();
                byte[] bitmapArray = null;
                if (Tools.isBase64Img(imgData)) {
                    // Only the text after the first comma is Base64-decoded, as in a
                    // "header,payload" data string. If the check fails, the array stays null, the
                    // length access below throws, and the catch ends loading with the old image
                    // still shown.
                    bitmapArray = Base64.decode(imgData.split(",")[1], Base64.DEFAULT);
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                iv_image.setImageBitmap(bitmap);
                onLoadComplete();
            } else {
                WinToast.toast(mcontext, bean.getMsg());
                onLoadComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoadComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // codeTimer is set by its field initializer, so this check passes. Calling onFinish after
        // cancel puts the button text and clickability back, because cancel alone does not run
        // onFinish.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer.onFinish();
        }
    }

    /**
     * The image captcha is checked before the phone number, and only for emptiness; unlike submit,
     * the phone length is not checked here. The SMS type is "pwd" in reset mode and "reg"
     * otherwise.
     */
    private void getPhoneCode(String phone) {
        verify_code = et_log_iamge_sure.getText().toString().trim();
        if (StringUtils.isEmpty(verify_code)) {
            WinToast.toast(mcontext, "请输入图形验证码");
            return;
        }
        if (StringUtils.isNotEmpty(phone)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            params.put("verify_name", verify_name);
            params.put("verify_code", verify_code);
            if (type.equals("2")) {
                params.put("type", "pwd");
            } else
                params.put("type", "reg");
            new HttpDataRequest(this, params, new BaseRequestCallBack() {
                @Override
                public void successEnd(String result) {
                    try {
                        // The response is parsed with Gson into a CodeBean; malformed JSON or a
                        // null result ends in the catch and its format-error toast.
                        CodeBean bean = Tools.getInstance().getGson().fromJson(result, CodeBean.class);
                        if (bean.isDataNormal()) {
                            // The button stays unclickable until the countdown's onFinish runs, so
                            // repeated taps cannot request another code during those 60 seconds.
                            btn_code.setClickable(false);
                            WinToast.toast(mcontext, bean.getMsg());
                            codeTimer.start();
                        } else {
                            WinToast.toast(mcontext, bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        WinToast.toast(mcontext, "数据格式错误");
                    }
                }
            }).doHttpPost(NetUtils.BaseOnlineUrl + "/api/v1/sendPhoneSms?");
        } else {
            WinToast.makeText(RegForActivity.this, "请输入手机号").show();
        }
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms.
     */
    CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fractional second, so 59500 ms remaining shows "59s".
            btn_code.setText((millisUntilFinished / 1000 + "s"));
            //重获验证码倒计时
        }

        @Override
        public void onFinish() {
            btn_code.setText("获取验证码");
            btn_code.setClickable(true);
        }
    };
}
