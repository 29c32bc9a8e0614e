/*
 * Runs a payment-password screen whose flow is picked by the integer "type" extra: 1 checks the
 * current password, 2 sets a password, 4 changes it, and 7 resets it with a phone verification
 * code. Digits typed on a custom keyboard dialog go into PwdEditText. Its full-entry callback
 * moves a small state machine kept in type, step, password1 and oldPassword. Each finished flow
 * posts to an endpoint under NetUtils.BaseOnlineUrl. On success it opens the bank-card screen
 * (type 1) or shows PwdSetDialog, whose close posts UpdateInfoEvent and finishes the activity. The
 * last section picks a way to make status-bar icons dark over the white bar set in onCreate.
 */
package nsin.service.com.ui.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.R;
import nsin.service.com.bean.PayPwdBean;
import nsin.service.com.event.UpdateInfoEvent;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.KeyBordUtil;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.CustomerKeyboard;
import nsin.service.com.wiget.KeyBoardDialog;
import nsin.service.com.wiget.PwdEditText;
import nsin.service.com.wiget.PwdSetDialog;

import org.greenrobot.eventbus.EventBus;

public class IdentificationActivity extends BaseActivity {


    @BindView(R.id.tvLabel)
    TextView tvLabel;
    @BindView(R.id.tvLabel2)
    TextView tvLabel2;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    /**
     * Flow selector read once in init; only 1, 2, 4 and 7 change labels or react to input, and any
     * other value leaves the default texts and ignores full entries.
     */
    private int type;
    /**
     * Position inside the current flow: 1 to 2 for types 2 and 7, 1 to 3 for type 4; mismatched
     * confirmations move it back rather than forward.
     */
    private int step = 1;
    /**
     * Most recent complete entry. It is the old password while type 1 or 4 is being checked, and
     * afterwards the new password that the confirmation entry is compared against and that gets
     * sent.
     */
    private String password1;
    /**
     * Phone code passed in by the caller, only read for type 7 and sent as phone_code by
     * setNewPayPwd.
     */
    private String verifyCode;
    /**
     * Copied from password1 only after the server accepts it in checkOldPayPwd, so editNewPayPwd
     * still has it once password1 is overwritten by the new entry.
     */
    private String oldPassword;

    @BindView(R.id.pwdEditText)
    PwdEditText pwdEditText;
    /**
     * Created lazily by toggleKeyBoard and reused, so one keyboard instance feeds pwdEditText for
     * the whole screen.
     */
    private KeyBoardDialog keyBoardDialog;
    /**
     * Created lazily by showResult and reused across results; its close handler ends the activity.
     */
    private PwdSetDialog pwdSetDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        ButterKnife.bind(this);
        // White status bar here is why setStatusBarDarkMode must run afterwards: light icons would
        // not show on white.
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .init();
        setStatusBarDarkMode();
        init();
    }

    private void init() {
        // The extras bundle must be present, since getInt is called on it directly.
        type = getIntent().getExtras().getInt("type");
        if (type == 1) {
            //身份验证
            tvLabel.setText("身份验证");
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel2.setText("请输入支付密码，以验证身份");
            tvLabel2.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            //设置新密码
            tvLabel.setText("请输入支付密码");
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel2.setVisibility(View.GONE);
            tvTitle.setText("设置支付密码");
        } else if (type == 4) {
            //修改密码
            tvLabel.setText("修改密码");
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel2.setText("请输入支付密码，以验证身份");
            tvLabel2.setVisibility(View.VISIBLE);
        } else if (type == 7) {
            //重置密码
            tvLabel.setText("重置密码");
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel2.setText("请输入支付密码");
            tvLabel2.setVisibility(View.VISIBLE);
            verifyCode = getIntent().getExtras().getString("verify_code");
        }

        // Tapping the password field opens the keyboard dialog, or closes it when it is already
        // showing.
        pwdEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleKeyBoard();
            }
        });

        // Fires once the field holds a complete password. For example, type 4 goes: old entry,
        // server check, step 2 new entry, step 3 confirm, then editNewPayPwd.
        pwdEditText.setOnPasswordFullListener(new PwdEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String password) {

                // Type 1 has no local steps; the server reply in checkOldPayPwd decides what
                // happens.
                if (type == 1) {
                    //验证身份
                    password1 = password;
                    checkOldPayPwd();
                } else if (type == 2) {
                    //设置新密码
                    if (step == 1) {
                        tvLabel.setText("请再次输入支付密码");
                        pwdEditText.clearAllPassword();
                        password1 = password;
                        step = 2;

                    } else if (step == 2) {
                        // Confirmation is compared with the entry stored at step 1; on a match the
                        // keyboard is toggled closed before the request goes out.
                        if (password.equals(password1)) {
                            toggleKeyBoard();
                            //密码一致
                            setPwd(password);
                        } else {
                            //密码不一致
                            ToastUtils.show("两次输入的密码，不一致请重新输入");
                            tvLabel.setText("请输入支付密码");
                            pwdEditText.clearAllPassword();
                            // A mismatch restarts from the first entry, and the field is cleared
                            // so the user types both again.
                            step = 1;
                        }
                    }
                } else if (type == 4) {
                    //修改密码
                    //旧密码验证
                    if (step == 1) {
                        // Step 1 only records the old password; step is advanced to 2 inside
                        // checkOldPayPwd once the server accepts it.
                        password1 = password;
                        checkOldPayPwd();
                    } else if (step == 2) {
                        tvLabel.setText("请再次输入新支付密码");
                        pwdEditText.clearAllPassword();
                        password1 = password;
                        step = 3;

                    } else if (step == 3) {
                        if (password.equals(password1)) {
                            toggleKeyBoard();
                            //密码一致
                            editNewPayPwd();
                        } else {
                            //密码不一致
                            ToastUtils.show("两次输入的密码，不一致请重新输入");
                            tvLabel.setText("请再次输入新支付密码");
                            pwdEditText.clearAllPassword();
                            // Returning to step 2 keeps the verified oldPassword, so only the new
                            // password and its confirmation are asked for again.
                            step = 2;
                        }
                    }
                } else if (type == 7) {
                    //重置密码
                    if (step == 1) {
                        // Type 7 asks for no old password: step 1 is the new password itself and
                        // step 2 confirms it.
                        tvLabel2.setText("请输入新支付密码");
                        pwdEditText.clearAllPassword();
                        password1 = password;
                        step = 2;

                    } else if (step == 2) {
                        if (password.equals(password1)) {
                            toggleKeyBoard();
                            //密码一致
                            setNewPayPwd();
                        } else {
                            //密码不一致
                            ToastUtils.show("两次输入的密码，不一致请重新输入");
                            tvLabel2.setText("请再次输入新支付密码");
                            pwdEditText.clearAllPassword();
                            step = 1;
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the result dialog for the given kind (1 after a first set, 2 after a change or reset);
     * setType runs before every show so a reused dialog reflects the latest kind.
     */
    private void showResult(int type) {
        if (pwdSetDialog == null) {
            pwdSetDialog = new PwdSetDialog();
            pwdSetDialog.setOnCloseListener(new PwdSetDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    // Tells other screens to refresh user info before the activity closes, because
                    // the password state has changed.
                    EventBus.getDefault().post(new UpdateInfoEvent(true));
                    pwdSetDialog.dismiss();
                    finish();

                }
            });
        }
        pwdSetDialog.setType(type);
        pwdSetDialog.show(getFragmentManager(), "");
    }

    /**
     * Open/close switch for the digit keyboard. click appends one digit and delete removes the
     * last one, which is how pwdEditText gets filled and ends up in passwordFull.
     */
    private void toggleKeyBoard() {
        if (keyBoardDialog == null) {
            keyBoardDialog = new KeyBoardDialog();
            keyBoardDialog.setListener(new CustomerKeyboard.CustomerKeyboardClickListener() {
                @Override
                public void click(String number) {
                    pwdEditText.addPassword(number);
                }

                @Override
                public void delete() {
                    pwdEditText.deleteLastPassword();
                }

                @Override
                public void complete() {

                }

            });
        }
        // getDialog() is null before the first show, so that case falls through to showing it.
        if (keyBoardDialog.getDialog() != null && keyBoardDialog.getDialog().isShowing()) {
            keyBoardDialog.dismiss();
        } else {
            keyBoardDialog.show(getFragmentManager(), "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed and dropped here so neither outlives the activity.
        if (keyBoardDialog != null) {
            keyBoardDialog.dismiss();
            keyBoardDialog = null;
        }
        if (pwdSetDialog != null) {
            pwdSetDialog.dismiss();
            pwdSetDialog = null;
        }
    }

    /**
     * tvLabel is bound to this handler too, but has no case in the switch, so its clicks do
     * nothing.
     */
    @OnClick({R.id.tvLabel, R.id.ivBack, R.id.tvBack, R.id.llBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.llBack:
            case R.id.tvBack:
                finish();
                break;
        }
    }


    /**
     * Sends the confirmed password as "pwd"; the server message is toasted whether or not it
     * succeeded, and a parse failure is only printed.
     */
    private void setPwd(String password) {
        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("pwd", password);
        HttpDataRequest request = new HttpDataRequest(mcontext, requestParam, new BaseRequestCallBack() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void successEnd(String result) {
                try {
                    PayPwdBean bean = Tools.getInstance().getGson().fromJson(result, PayPwdBean.class);
                    ToastUtils.show(bean.getMsg());
                    // Success shows the result dialog; otherwise the bean's own error handling
                    // runs with this activity.
                    if (bean.isDataNormal()) {
                        showResult(1);

                    } else {
                        bean.dealErrorMsg(IdentificationActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        String url = NetUtils.BaseOnlineUrl + "/api/v1/user/setPayPwd?";
        request.doHttpPost(url);
    }

    /**
     * Checks password1 as old_pwd. The reply is handled differently for type 1 and type 4, and on
     * rejection both clear the field so the user can retype.
     */
    private void checkOldPayPwd() {
        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("old_pwd", password1);
        HttpDataRequest request = new HttpDataRequest(mcontext, requestParam, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                PayPwdBean bean = Tools.getInstance().getGson().fromJson(result, PayPwdBean.class);
                // Type 1 opens the bank-card screen on acceptance and does not finish this
                // activity.
                if (type == 1) {
                    //身份验证
                    if (bean.isDataNormal()) {
                        startActivity(new Intent(IdentificationActivity.this, AddBankCardActivity.class));
                    } else {
                        bean.dealErrorMsg(mcontext);
                        pwdEditText.clearAllPassword();
                    }
                } else if (type == 4) {
                    //修改密码
                    if (bean.isDataNormal()) {
                        tvLabel2.setText("请输入新支付密码");
                        // Keeps the accepted old password before password1 is reused for the new
                        // one.
                        oldPassword = password1;
                        pwdEditText.clearAllPassword();
                        step = 2;

                    } else {
                        bean.dealErrorMsg(mcontext);
                        pwdEditText.clearAllPassword();
                    }
                }
            }
        });
        String url = NetUtils.BaseOnlineUrl + "/api/v1/user/checkOldPayPwd?";
        request.doHttpPost(url);
    }

    /**
     * Sends the verified old password and the confirmed new password (password1, equal to the
     * confirmation at this point).
     */
    private void editNewPayPwd() {
        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("old_pwd", oldPassword);
        requestParam.put("new_pwd", password1);
        HttpDataRequest request = new HttpDataRequest(mcontext, requestParam, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                PayPwdBean bean = Tools.getInstance().getGson().fromJson(result, PayPwdBean.class);
                // Only a code of exactly "200" counts as success; any other reply shows nothing
                // and leaves the screen as it is.
                if ("200".equals(bean.getCode())) {
                    // Stores the new password under "pay_password" before the result dialog is
                    // shown.
                    SharePreferenceUtil.setSharedStringData(IdentificationActivity.this,"pay_password",password1);
                    showResult(2);
                }
            }
        });
        String url = NetUtils.BaseOnlineUrl + "/api/v1/user/editNewPayPwd?";
        request.doHttpPost(url);
    }

    /**
     * Sends the verification code from the intent with the confirmed new password.
     */
    private void setNewPayPwd() {
        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("phone_code", verifyCode);
        requestParam.put("new_pwd", password1);
        HttpDataRequest request = new HttpDataRequest(mcontext, requestParam, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                PayPwdBean bean = Tools.getInstance().getGson().fromJson(result, PayPwdBean.class);
                // Like editNewPayPwd, only a "200" code shows the result, and nothing is stored
                // locally.
                if ("200".equals(bean.getCode())) {
                    showResult(2);
                }
            }
        });
        String url = NetUtils.BaseOnlineUrl + "/api/v1/user/setNewPayPwd?";
        request.doHttpPost(url);
    }

    /**
     * VISIBLE focuses and_edt_comment and shows the soft keyboard, GONE hides it, and INVISIBLE is
     * ignored.
     */
    @Override
    public void updateEditTextVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            and_edt_comment.requestFocus();
            KeyBordUtil.showSoftKeyboard(and_edt_comment);
        } else if (View.GONE == visibility) {
            KeyBordUtil.hideSoftKeyboard(and_edt_comment);
        }
    }

    // -----------------区分状态栏图标和文字的颜色---------------------
    private static boolean isMiUi = false;

    static {
        // Reads the vendor UI version through the hidden SystemProperties.get by reflection; any
        // failure, including a null result, leaves isMiUi false.
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String versionName = (String) method.invoke(spClz, "ro.miui.ui.version.name");
            // String compareTo is lexicographic, so "V8" passes and "V5" does not; the flag is
            // also forced false on Android N and later.
            isMiUi = versionName.compareTo("V6") >= 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on the vendor dark-icon window flag by reflection, passing the flag as both value and
     * mask so only that bit changes; does nothing unless isMiUi is set.
     */
    private void setMIUIStatusBarDarkMode() {
        if (isMiUi) {
            Window window = getWindow();
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flyme4+（至少Flyme4.0)的API，例如调整状态栏图标颜色
     */
    public static boolean setMeiZuDarkMode(Window window, boolean dark) {
        // Returns false straight away on Android N and later, so getStatusBarLightMode then falls
        // through to the platform flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return false;
        }
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The constant is static, so null is passed; meizuFlags is an instance field read
                // from the window's current attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                // Sets or clears just that bit: with value 0b0100 and bit 0b0001, dark gives
                // 0b0101 and light gives back 0b0100.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(params, value);
                // Attributes only take effect once written back to the window; true is returned
                // only when every reflective step succeeded.
                window.setAttributes(params);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Picks a strategy code: 0 for none (below KitKat or nothing applies), 1 vendor extra flags, 2
     * window-attribute flag, 3 platform light-status-bar flag on Android M and later.
     */
    private int getStatusBarLightMode() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isMiUi) {
                result = 1;
            } else if (setMeiZuDarkMode(getWindow(), true)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }


    /**
     * Called from onCreate after the white status bar is set. It applies the strategy picked by
     * getStatusBarLightMode, and code 0 leaves the icons unchanged.
     */
    @Override
    protected void setStatusBarDarkMode() {
        int result = getStatusBarLightMode();
        switch (result) {
            case 1:
                setMIUIStatusBarDarkMode();
                break;
            case 2:
                setMeiZuDarkMode(getWindow(), true);
                break;
            case 3:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
        }
    }
    // -----------------区分状态栏图标和文字的颜色---------------------
}
