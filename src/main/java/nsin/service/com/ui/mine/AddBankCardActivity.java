/*
 * Collects the cardholder name, bank and card number, checks each in that order, and posts them to
 * the addBankCard endpoint. The screen closes only when the server answers normally.
 */
package nsin.service.com.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.BaseBean;
import nsin.service.com.R;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.ClickUtils;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加银行卡（支付密码验证身份之后进入）。
 */
public class AddBankCardActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_bank)
    private EditText et_bank;
    @ViewInject(R.id.et_card)
    private EditText et_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        setStatusBarDarkMode();
        tvTitle.setText("添加银行卡");
    }

    @Event(value = {R.id.llBack}, type = View.OnClickListener.class)
    private void onBackClick(View view) {
        finish();
    }

    @Event(value = {R.id.tv_submit}, type = View.OnClickListener.class)
    private void onSubmitClick(View view) {
        // Repeated taps within the ClickUtils window are ignored, so one press sends one request.
        if (ClickUtils.isFastClick()) return;
        // Inputs are trimmed, so a field holding only spaces counts as empty below.
        String name = et_name.getText().toString().trim();
        String bank = et_bank.getText().toString().trim();
        String card = et_card.getText().toString().trim();
        // The first empty field wins. With name and card both empty, only the name prompt shows.
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("请输入持卡人姓名");
            return;
        }
        if (StringUtils.isEmpty(bank)) {
            ToastUtils.show("请输入开户银行");
            return;
        }
        if (StringUtils.isEmpty(card)) {
            ToastUtils.show("请输入银行卡号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("real_name", name);
        map.put("bank_name", bank);
        map.put("card_number", card);
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    BaseBean bean = Tools.getInstance().getGson().fromJson(result, BaseBean.class);
                    if (bean.isDataNormal()) {
                        // On success the server's own message is shown and the screen closes. On
                        // any other response, or on a parse failure, the screen stays open with
                        // the entered values so the user can retry.
                        ToastUtils.show(bean.getMsg());
                        finish();
                    } else {
                        bean.dealErrorMsg(mcontext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/addBankCard?");
    }
}
