/*
 * Shows a payment dialog for publishing an item, built from either an info bean or a release
 * result. Both constructors reduce their source to an id and an amount. The user picks balance,
 * Alipay or WeChat in a PayTypeSelectDialog, and the choice returns as a PayTypeSelectEvent over
 * EventBus while this dialog is attached. Paying by Alipay or WeChat posts to the infoPayment
 * endpoint and forwards the returned payment data in a PayInfoEvent. Paying by balance posts a
 * PayInfoEvent with no data, and the balance payment itself runs when a PwdCheckedEvent arrives,
 * after which the item's detail page opens.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.InfoListBean;
import nsin.service.com.R;
import nsin.service.com.bean.PayInfoResult;
import nsin.service.com.bean.ReleaseResult;
import nsin.service.com.event.PayInfoEvent;
import nsin.service.com.event.PayTypeSelectEvent;
import nsin.service.com.event.PublishSuccessEvent;
import nsin.service.com.event.PwdCheckedEvent;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.category.UsedCarDetailActivity;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.ClickUtils;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublishPayDialog extends BaseDialog {

    private Activity _mactivity;
    private InfoListBean.DataBean bean;
    private String info_id;
    private InputPwdDialog inputPwdDialog;
    private PayTypeSelectDialog payTypeDialog;
    /**
     * Read by onCreateView for the initial labels and by pay to choose the payment type, so set it
     * through setPayType before showing if the default is not wanted.
     */
    private int currentPayType = 1;//0 余额 1支付宝  2 微信
    /**
     * Passed to the picker to say whether balance may be chosen; only setPayType recomputes it.
     */
    private boolean canRemain = true;//余额能否支付发布消息
    private TextView tvPayName, tvPrice;
    private ImageView ivPayType;
    private String id;
    private String amount;
    private boolean isUnPay;
    /**
     * After a successful balance payment, 3 opens UsedCarDetailActivity and any other value opens
     * PageDetailActivity.
     */
    private int menu_id;
    private ReleaseResult.DataBean releaseInfo;

    public PublishPayDialog(Activity context, InfoListBean.DataBean bean,int menu_id) {
        super(context);
        this._mactivity = context;
        this.bean = bean;
        this.menu_id = menu_id;
        // id and amount are the only values the payment flow reads from the source objects.
        id = String.valueOf(bean.getId());
        amount = bean.getPay_amount();
    }
    public PublishPayDialog(Activity context, ReleaseResult.DataBean releaseInfo,int menu_id) {
        super(context);
        this._mactivity = context;
        this.releaseInfo = releaseInfo;
        this.menu_id = menu_id;
        id = releaseInfo.getInfo_id();
        amount = releaseInfo.getPay_amount();
    }


    /**
     * Returns this so it can be chained before show; the flag is copied into every PayInfoEvent.
     */
    public PublishPayDialog setUnpay(boolean unPay) {
        isUnPay = unPay;
        return this;
    }


    @Override
    public View onCreateView() {
        widthScale(0.77f);
        // Touches outside do not close it, so the close button is the only path that also calls
        // closeListener.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(_mactivity, R.layout.dialog_publish_pay, null);
        view.findViewById(R.id.llClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tvPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as too fast are dropped before pay runs.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                pay();
            }
        });

        tvPayName = view.findViewById(R.id.tvPayName);
        tvPayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showBottomDailog();
            }
        });
        view.findViewById(R.id.ivArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showBottomDailog();
            }
        });

        ivPayType = view.findViewById(R.id.ivLogo);
        ivPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showBottomDailog();

            }
        });
        tvPrice = view.findViewById(R.id.tvPrice);
        tvPrice.setText(amount);

        // Labels follow currentPayType at the time the view is built; a value outside 0 to 2
        // leaves the layout's own text and image.
        if (currentPayType == 0) {
            String money = SharePreferenceUtil.getSharedStringData(mContext, "money");
            tvPayName.setText("余额(" + money + ")");
            ivPayType.setImageResource(R.mipmap.mine_pay_wallet);
        } else if (currentPayType == 1) {
            tvPayName.setText("支付宝");
            ivPayType.setImageResource(R.mipmap.ic_zfb);
        } else if (currentPayType == 2) {
            tvPayName.setText("微信");
            ivPayType.setImageResource(R.mipmap.ic_wx);
        }
        return view;
    }



    /**
     * type 0 余额 1 支付宝 2 微信
     *
     * @param type
     */
    public void setPayType(int type) {
        String money = SharePreferenceUtil.getSharedStringData(mContext, "money");
        // Balance counts as usable only when the stored money is strictly greater than the amount:
        // money "10.00" against amount "10.00" gives false. A value that is not a number makes
        // parseFloat throw.
        if (Float.parseFloat(money) > Float.parseFloat(amount)) {
            canRemain = true;
        } else {
            canRemain = false;
        }
        // The type is stored even when balance is not usable.
        this.currentPayType = type;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so events are handled only while the dialog is
        // on screen. The check avoids EventBus throwing on a second register.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    private void showBottomDailog() {
        // A new picker is built for each tap, seeded with the current type and balance flag; its
        // answer comes back through onSelectPayType.
        payTypeDialog = new PayTypeSelectDialog();
        payTypeDialog.setRemain(canRemain);
        payTypeDialog.setType(currentPayType);
        payTypeDialog.show(_mactivity.getFragmentManager(), "");
    }

    @Subscribe
    public void onSelectPayType(PayTypeSelectEvent event) {
        // The stored type decides what the next pay call sends.
        currentPayType = event.payType;
        if (event.payType == 0) {
            ivPayType.setImageResource(R.mipmap.mine_pay_wallet);
            String money = SharePreferenceUtil.getSharedStringData(mContext, "money");
            tvPayName.setText("余额(" + money + ")");
        } else if (event.payType == 1) {
            tvPayName.setText("支付宝");
            ivPayType.setImageResource(R.mipmap.ic_zfb);
        } else if (event.payType == 2) {
            tvPayName.setText("微信");
            ivPayType.setImageResource(R.mipmap.ic_wx);
        }
    }


    private void pay() {
        Map<String, String> map = new HashMap<>();
        map.put("info_id", id);
        // Balance sends no request here. The event with null data hands over to whichever
        // subscriber asks for the password, and the request is made in onPwdChecked.
        if (currentPayType == 0) {
            map.put("type", "balance");
            EventBus.getDefault().post(new PayInfoEvent(currentPayType, null, isUnPay));
            return;
        } else if (currentPayType == 1) {
            map.put("type", "alipay");
        } else if (currentPayType == 2) {
            map.put("type", "wechat");
        }


        HttpDataRequest request = new HttpDataRequest(mContext, map,
                new BaseRequestCallBack() {
                    @Override
                    public void successEnd(String data) {
                        // The dialog closes before the response is parsed, so it is gone on both
                        // success and error results.
                        dismiss();
                        PayInfoResult result = Tools.getInstance().getGson().fromJson(data, PayInfoResult.class);
                        if (result.isDataNormal()) {
                            // Only the first entry of the returned data list is forwarded.
                            EventBus.getDefault().post(new PayInfoEvent(currentPayType, result.getData().get(0), isUnPay));
                        } else {
                            result.dealErrorMsg(mContext);
                        }
                    }


                });
        request.doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/infoPayment");
    }

    @Subscribe
    public void onPwdChecked(PwdCheckedEvent event) {
        // Any PwdCheckedEvent received while attached pays this dialog's id from the balance.
        Map<String, String> map = new HashMap<>();
        map.put("info_id", id);
        map.put("type", "balance");
        HttpDataRequest request = new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                PayInfoResult payInfoResult = Tools.getInstance().getGson().fromJson(result, PayInfoResult.class);
                // The server's message is shown on both success and failure.
                ToastUtils.show(payInfoResult.getMsg());
                if (payInfoResult.isDataNormal()) {
                    dismiss();
                    // PublishSuccessEvent is posted before the detail page starts, and the page
                    // receives the item id under "menuId" along with isPublish true.
                    EventBus.getDefault().post(new PublishSuccessEvent());
                    Intent intent = new Intent();
                    intent.putExtra("menuId",id);
                    intent.putExtra("isPublish",true);
                    if (menu_id == 3) {
                        intent.setClass(mContext, UsedCarDetailActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        intent.setClass(mContext, PageDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                } else {
                    ToastUtils.show("发布失败");
                    payInfoResult.dealErrorMsg(mContext);
                }
            }
        });
        request.doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/infoPayment");
    }


    /**
     * Called only from the close button, just before dismiss.
     */
    public interface CloseListener {
        void onClose();
    }

    private CloseListener closeListener;

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
