/*
 * Shows a centred, white, non-cancelable notice that a payment password was set. setType chooses
 * the text: 1 for a first password, 2 for a new one, and any other value keeps the layout's label.
 * Its close button only calls the registered OnCloseListener, so closing is left to that listener.
 * show returns early on a destroyed FragmentManager and removes any earlier instance of this
 * fragment before showing.
 */
package nsin.service.com.wiget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import nsin.service.com.R;

public class PwdSetDialog extends DialogFragment {
    /**
     * Read in onCreateView, so setType must be called before show.
     */
    private int type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        // Back presses and outside touches cannot dismiss it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_pwd_set, container, false);
        view.findViewById(R.id.llClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
         TextView  tvLabel = view.findViewById(R.id.tvLabel);
         if (type == 1) {
             tvLabel.setText("支付密码设置成功");
         }else if (type == 2) {
             tvLabel.setText("新支付密码设置成功");
         }
        return view;
    }

    public PwdSetDialog setType(int type) {
        this.type = type;
        return this;
    }

    private OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onClose();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed is available only from API 17, hence the version check
        // before calling it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                &&manager.isDestroyed()) {
            return;
        }
        try {
            // Removing first lets an already added instance be shown again. Any exception from the
            // transaction or from show is printed and swallowed, so the dialog simply does not
            // appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
