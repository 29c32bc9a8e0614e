/*
 * Shows three payment rows in a full-width dialog anchored to the bottom of the screen, with the
 * check box for the setType index ticked. Tapping a row posts a PayTypeSelectEvent on the default
 * EventBus with index 0, 1 or 2, the same indexes as chbs and setType, and then dismisses the
 * dialog. The caller learns the choice only through that event. setType and setRemain must be
 * called before the view is created, because initChbs reads them once at that point.
 */
package nsin.service.com.wiget;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nsin.service.com.R;
import nsin.service.com.event.PayTypeSelectEvent;
import nsin.service.com.uitils.ClickUtils;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;

public class PayTypeSelectDialog extends DialogFragment implements View.OnClickListener {

    private Context _mactivity;
    private LayoutInflater mInflater;

    private RelativeLayout rlRemain, rlAliPay, rlWechat;
    private TextView tvRemain;
    private CheckBox[] chbs = new CheckBox[3];
    /**
     * Index into chbs of the preselected row. It defaults to 1, the rlAliPay row, and a value
     * outside 0..2 leaves every box unchecked.
     */
    private int currentPayType = 1;
    /**
     * When false, the rlRemain row is marked as not enough and its check box is hidden.
     */
    private boolean canRemain;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._mactivity = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns this so the setters can be chained before the dialog is shown.
     */
    public PayTypeSelectDialog setType(int type) {

        this.currentPayType = type;
        return this;
    }

    public PayTypeSelectDialog setRemain(boolean canRemain) {

        this.canRemain = canRemain;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));

        final WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(wlp);
        getDialog().getWindow().setWindowAnimations(R.style.mystyle);
        View view = inflater.inflate(R.layout.dialog_pay_type_select, container, false);

        rlRemain = view.findViewById(R.id.rlRemain);
        rlAliPay = view.findViewById(R.id.rlAliPay);
        rlWechat = view.findViewById(R.id.rlWechat);
        chbs[0] = view.findViewById(R.id.chbRemain);
        chbs[1] = view.findViewById(R.id.chbAliPay);
        chbs[2] = view.findViewById(R.id.chbWechat);
        tvRemain = view.findViewById(R.id.tvRemain);

        rlAliPay.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        rlRemain.setOnClickListener(this);

        initChbs();

        return view;

    }

    private void initChbs() {

        for (int i = 0; i < chbs.length; i++) {

            if (i == currentPayType) {
                chbs[i].setChecked(true);
            } else {
                chbs[i].setChecked(false);
            }
        }

        if (canRemain) {
            rlRemain.setClickable(true);
            String money = SharePreferenceUtil.getSharedStringData(_mactivity, "money");
            tvRemain.setText("余额(" + money + ")");
            chbs[0].setVisibility(View.VISIBLE);
        } else {
            // Runs after setOnClickListener, which had made the row clickable. Turning
            // clickability off here means a tap on the rlRemain row posts no index-0 event.
            rlRemain.setClickable(false);
            String money = SharePreferenceUtil.getSharedStringData(_mactivity, "money");
            tvRemain.setText("余额(" + money + ") 余额不足");
            chbs[0].setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {

        // Fast repeated taps are ignored and the dialog stays open. Only a tap that passes the
        // ClickUtils check posts an event and dismisses it.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.rlRemain:
                EventBus.getDefault().post(new PayTypeSelectEvent(0));
                break;
            case R.id.rlAliPay:
                EventBus.getDefault().post(new PayTypeSelectEvent(1));
                break;
            case R.id.rlWechat:
                EventBus.getDefault().post(new PayTypeSelectEvent(2));
                break;
        }

        this.dismiss();
    }


}
