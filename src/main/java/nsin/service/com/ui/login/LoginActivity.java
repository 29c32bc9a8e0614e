/*
 * Logs a user in by phone number with either a password or an SMS code, switching forms through
 * change_txt and loginType. An image captcha is requested on create, on tapping the image and on
 * entering code mode; onImagecodeEvent takes the resulting ImageCodeBean, stores verify_name and
 * shows the decoded picture. getPhoneCode sends the phone, verify_name and the typed captcha to
 * request an SMS, then runs a 60-second countdown on the code button. onSubmitClick validates
 * input and sends the login through DataRequest. onLoginEvent takes the reply, saves the token
 * under "authorization" and opens MainActivity.
 */
package nsin.service.com.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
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
import nsin.service.com.EventMsg.LoginBean;
import nsin.service.com.R;
import nsin.service.com.data.DataRequest;
import nsin.service.com.ui.category.WebPageActivity;
import nsin.service.com.ui.mainmodule.MainActivity;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.WinToast;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseEditTextActivity {
    @ViewInject(R.id.et_log_phone)
    public AutoCompleteTextView et_log_phone;//手机号
    @ViewInject(R.id.et_log_pass)
    public AutoCompleteTextView et_log_pass;//密码
    @ViewInject(R.id.tv_login)
    public Button tv_login;//提交
    @ViewInject(R.id.reg_btn)
    public TextView reg_btn;//注册
    @ViewInject(R.id.forget_btn)
    public TextView forget_btn;//忘记密码
    @ViewInject(R.id.et_log_code)
    public AutoCompleteTextView et_log_code;//验证码
    @ViewInject(R.id.btn_code)
    public TextView btn_code;//验证码按钮
    @ViewInject(R.id.change_txt)
    public TextView change_txt;//登录方式切换
    @ViewInject(R.id.pass_lay)
    public RelativeLayout pass_lay;//密码布局
    @ViewInject(R.id.code_lay)
    public RelativeLayout code_lay;//验证码布局
    @ViewInject(R.id.image_lay_sure)
    public RelativeLayout image_lay_sure;//图形验证码布局
    @ViewInject(R.id.login_xieyi)
    public TextView login_xieyi;
    @ViewInject(R.id.iv_image)
    private ImageView iv_image;
    @ViewInject(R.id.et_log_iamge_sure)
    public  AutoCompleteTextView et_log_iamge_sure;
    /**
     * Tracks whether the password is shown in plain text; toggled by onEyeClick.
     */
    private boolean isClick = false;
    /**
     * 1 means password login, 2 means SMS-code login; changed only by onChangeClick.
     */
    private int loginType = 1;
    /**
     * Name of the latest captcha, replaced on each refresh and sent with the typed captcha when
     * requesting an SMS.
     */
    private String verify_name = "";
    private String verify_code = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //透明状态栏
        ImmersionBar.with(this).transparentBar().init();
        // Fetches the first captcha as soon as the screen opens, since the SMS request needs
        // verify_name.
        new DataRequest(mcontext).doGetImageCode(new HashMap<String, Object>());
    }

    @Event(value = {R.id.iv_image}, type = View.OnClickListener.class)
    private void onImageClick(View view){
        new DataRequest(mcontext).doGetImageCode(new HashMap<String, Object>());
    }

    //获取到验证码
    @Subscribe
    public void onImagecodeEvent(ImageCodeBean bean) {
        try {
            if (bean.isDataNormal()) {
                verify_name = bean.getData().getVerify_name();
                String base64Str = bean.getData().getImg_data();
                byte[] imageBytes = null;
                // Decodes only the text after the first comma, e.g. "data:image/png;base64,AAAA"
                // splits into parts[1] = "AAAA".
                if(Tools.isBase64Img(base64Str)){
                    String[] parts = base64Str.split(",");
                    imageBytes = Base64.decode(parts[1], Base64.DEFAULT);
                }
                // If the string is not a base64 image, imageBytes is still null here and the
                // catch below stops the loading state.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                // BitmapFactory returns null for bytes that are not an image, and setting a null
                // bitmap clears the view.
                iv_image.setImageBitmap(bitmap);
                onLoadComplete();
            } else {
                //有消息提示
                ToastUtils.show(bean.getMsg());
                onLoadComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoadComplete();
        }
    }
    //验证码切换
    @Event(value = {R.id.change_txt}, type = View.OnClickListener.class)
    private void onChangeClick(View view) {
        // cancel() alone does not call onFinish, so it is called directly to reset the button
        // label and make it clickable again at once.
        if(codeTimer!=null) {
            codeTimer.cancel();
            codeTimer.onFinish();
        }
        // The label text itself is the mode state, so this string and the ones set below must
        // match exactly.
        if (change_txt.getText().toString().equals("用验证码登录")) {
            code_lay.setVisibility(View.VISIBLE);
            pass_lay.setVisibility(View.GONE);
            change_txt.setText("用密码登录");
            image_lay_sure.setVisibility(View.VISIBLE);
            loginType = 2;
            // A fresh captcha is fetched only on entering code mode; switching back to password
            // mode fetches none.
            new DataRequest(mcontext).doGetImageCode(new HashMap<String, Object>());
        } else {
            code_lay.setVisibility(View.GONE);
            pass_lay.setVisibility(View.VISIBLE);
            image_lay_sure.setVisibility(View.GONE);
            change_txt.setText("用验证码登录");
            loginType = 1;
        }
    }

    //返回
    @Event(value = {R.id.lay_back}, type = View.OnClickListener.class)
    private void onBackClick(View view) {
        finish();
    }

    //清除输入框内容
    @Event(value = {R.id.iv_log_face_clear}, type = View.OnClickListener.class)
    private void onClearClick(View view) {
        et_log_phone.setText("");
    }

    //获取验证码
    @Event(value = {R.id.btn_code}, type = View.OnClickListener.class)
    private void onGetCodeClick(View view) {
        getPhoneCode(et_log_phone.getText().toString().trim());
    }

    //是否显示密码
    @Event(value = {R.id.iv_pass_eye}, type = View.OnClickListener.class)
    private void onEyeClick(View view) {
        if (!isClick) {
            isClick = true;
            // TYPE_CLASS_TEXT alone shows the characters; ORing in the password variation masks
            // them again.
            et_log_pass.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            isClick = false;
            et_log_pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    //注册
    @Event(value = {R.id.reg_btn}, type = View.OnClickListener.class)
    private void onRegClick(View view) {
        Intent intent = new Intent(mcontext, RegForActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
        // Finishing here means leaving the registration screen does not return to this login
        // screen.
        finish();
    }

    //协议界面
    @Event(value = {R.id.login_xieyi}, type = View.OnClickListener.class)
    private void onXieYiClick(View view) {
        Intent intent = new Intent(mcontext, WebPageActivity.class);
        intent.putExtra("url",NetUtils.AgreementHtmlUrl);
        startActivity(intent);
    }

    //忘记密码
    @Event(value = {R.id.forget_btn}, type = View.OnClickListener.class)
    private void onForClick(View view) {
        Intent intent = new Intent(mcontext, RegForActivity.class);
        intent.putExtra("type", "2");
        startActivity(intent);
        finish();
    }

    /**
     * 提交数据
     */
    @Event(value = {R.id.tv_login}, type = View.OnClickListener.class)
    private void onSubmitClick(View view) {

        String name = et_log_phone.getText().toString().trim();
        String pwd = et_log_pass.getText().toString().trim();
        String code = et_log_code.getText().toString().trim();
        // Rejects any phone entry that is not exactly 11 characters after trimming, including
        // empty input.
        if ("".equals(name) || name.length() != 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }

        // Each field check applies only in its own mode, so whatever is typed in the hidden field
        // is ignored.
        if (StringUtils.isEmpty(pwd) && loginType == 1) {
            ToastUtils.show("请输入密码");
            return;
        }
        if (StringUtils.isEmpty(code) && loginType == 2) {
            ToastUtils.show("请输入短信验证码");
            return;
        }
        if(loginType == 1) {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("name", name);
            dataMap.put("pwd", pwd);
            // The loading state opened here is closed in onLoginEvent on every path, including
            // exceptions.
            onLoading();
            DataRequest request = new DataRequest(mcontext);
            request.doLoginpressData(dataMap);
        }else{
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("phone", name);
            dataMap.put("phone_code", code);
            onLoading();
            DataRequest request = new DataRequest(mcontext);
            request.doLoginCodeData(dataMap);
        }
        try {
            // 隐藏软键盘
            manager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onLoginEvent(LoginBean loginBean) {
        try {
            if (loginBean.isDataNormal()) {
                // Only the first data entry's token is saved; an empty data list throws, and the
                // catch closes the loading state without navigating.
                SharePreferenceUtil.setSharedStringData(mcontext,
                        "authorization", loginBean.getData()
                                .get(0).getToken());
                Intent intent = new Intent();
                intent.setClass(mcontext, MainActivity.class);
                ToastUtils.show(loginBean.getMsg());
                startActivity(intent);
                onLoadComplete();
                finish();

            } else {
                onLoadComplete();
                loginBean.dealErrorMsg(mcontext);
            }
        } catch (Exception e) {
            onLoadComplete();
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown when the screen is destroyed, calling onFinish to restore the
        // button.
        if(codeTimer!=null) {
            codeTimer.cancel();
            codeTimer.onFinish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs 60000 ms in 1000 ms steps; onTick shows whole seconds left, e.g. 45500 ms becomes
     * "45s".
     */
    CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btn_code.setText("获取验证码");
            btn_code.setClickable(true);
        }
    };

    /**
     * 获取短信验证码
     */
    private void getPhoneCode(String phone_num) {
        // The image captcha is checked before the phone number, so an empty captcha is reported
        // first.
        verify_code = et_log_iamge_sure.getText().toString().trim();
        if(StringUtils.isEmpty(verify_code)){
            WinToast.toast(mcontext,"请输入图形验证码");
            return;
        }
        // Unlike onSubmitClick, this only requires a non-empty phone number and does not check its
        // length.
        if (StringUtils.isNotEmpty(phone_num)) {
            Map<String, Object> inmap = new HashMap<String, Object>();
            inmap.put("phone", phone_num);
            inmap.put("verify_name", verify_name);
            inmap.put("verify_code", verify_code);
            inmap.put("type", "login");
            new HttpDataRequest(this, inmap, new BaseRequestCallBack() {

                @Override
                public void successEnd(String result) {
                    try {

                        CodeBean bean = Tools.getInstance().getGson().fromJson(result, CodeBean.class);
                        if (bean.isDataNormal()) {
                            // The button is disabled only after a normal reply and becomes
                            // clickable again in codeTimer's onFinish.
                            btn_code.setClickable(false);
                            WinToast.toast(mcontext, bean.getMsg());
                            codeTimer.start();
                        } else {
                            WinToast.toast(mcontext,bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that Gson cannot parse shows a generic data-format message and
                        // starts no countdown.
                        WinToast.toast(mcontext,"数据格式错误");
                    }
                }
            }).doHttpPost(NetUtils.BaseOnlineUrl + "/api/v1/sendPhoneSms?");
        } else {
            WinToast.makeText(this, "请输入手机号").show();
        }
    }

}
