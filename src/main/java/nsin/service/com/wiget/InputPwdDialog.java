/*
 * Collects a payment password on an in-app keypad in a full-width dialog at the bottom of the
 * screen and checks it on the server. Keys feed PwdEditText; when it reports the entry full,
 * checkPwd posts it. A "200" reply clears the entry, dismisses and posts PwdCheckedEvent(true) on
 * EventBus, while "400" shows a toast and clears the entry for another try. setPrice must run
 * before the view is created, as the price text is set only once there.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.R;
import nsin.service.com.bean.PayPwdBean;
import nsin.service.com.event.PwdCheckedEvent;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.Tools;

import org.greenrobot.eventbus.EventBus;

public class InputPwdDialog extends DialogFragment {

    private LayoutInflater mInflater;
    private Context _mactivity;
    private CustomerKeyboard keyboard;
    private PwdEditText pwdEditText;
    private LinearLayout llClose;
    /**
     * Put into tvPrice as given, without formatting.
     */
    private String price;
    private TextView tvPrice;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._mactivity = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;//位置
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
        getDialog().getWindow().setAttributes(params);
        // Enter and exit animations come from the mystyle style.
        getDialog().getWindow().setWindowAnimations(R.style.mystyle);
        View view = inflater.inflate(R.layout.dialog_input_pwd, container, false);
        pwdEditText = view.findViewById(R.id.pwdEditText);
        keyboard = view.findViewById(R.id.keyboard);
        llClose = view.findViewById(R.id.llClose);
        tvPrice = view.findViewById(R.id.tvPrice);
        tvPrice.setText(price);
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Digits are appended and delete removes the last one; complete does nothing, since
        // checking starts from the full-password callback.
        keyboard.setOnCustomerKeyboardClickListener(new CustomerKeyboard.CustomerKeyboardClickListener() {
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
        pwdEditText.setOnPasswordFullListener(new PwdEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String password) {
                // The whole entry is passed on as one string.
                checkPwd(password);
            }
        });
        return view;
    }

    public InputPwdDialog setPrice(String price) {
        this.price = price;
        return this;
    }

    /**
     * The password goes under the key "old_pwd" in a POST to the checkOldPayPwd path on
     * NetUtils.BaseOnlineUrl.
     */
    private void checkPwd(final String pwd) {
        //请求
        Map<String, String> map = new HashMap<String, String>();
        map.put("old_pwd", pwd);
        HttpDataRequest request = new HttpDataRequest(_mactivity, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                // The reply body is parsed with Gson into PayPwdBean, and its code is compared as
                // a string, not a number.
                PayPwdBean bean = Tools.getInstance().getGson().fromJson(result, PayPwdBean.class);
                if ("200".equals(bean.getCode())) {
                    // The entry is cleared before dismissing, and the event is posted after, so
                    // subscribers see the dialog already closing.
                    pwdEditText.clearAllPassword();
                    //发送通知
                    dismiss();
                    EventBus.getDefault().post(new PwdCheckedEvent(true));
                } else if ("400".equals(bean.getCode())) {
                    // A "400" reply shows a wrong-password toast and clears the entry; codes other
                    // than these two do nothing and leave the entry as typed.
                    ToastUtils.show("密码不正确");
                    pwdEditText.clearAllPassword();
                }
            }
        });
        request.doHttpPost(NetUtils.BaseOnlineUrl + "/api/v1/user/checkOldPayPwd?");
    }
}
