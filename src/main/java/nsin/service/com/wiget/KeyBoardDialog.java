/*
 * Shows a CustomerKeyboard in a dialog pinned to the bottom of the screen, stretched to full
 * width, with a white background and the mystyle window animation. setDim and setListener only
 * store values, and onCreateView reads them. They take effect only when called before the view is
 * created; later calls do not reach the window or the keyboard. Without setDim the dim amount
 * stays 0f. setDim returns the dialog so calls can be chained.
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

import nsin.service.com.R;

public class KeyBoardDialog extends DialogFragment {
    private Context _mactivity;
    private LayoutInflater mInflater;
    private float dim;
    private CustomerKeyboard.CustomerKeyboardClickListener listener;
    private CustomerKeyboard keyBoard;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mactivity = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.dimAmount = dim;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(wlp);
        getDialog().getWindow().setWindowAnimations(R.style.mystyle);
        View view = inflater.inflate(R.layout.dialog_keyboard, container, false);
        keyBoard = view.findViewById(R.id.keyboard);
        keyBoard.setOnCustomerKeyboardClickListener(listener);
        return view;
    }

    public void setListener(CustomerKeyboard.CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    public KeyBoardDialog setDim(float dim) {
        this.dim = dim;
        return this;
    }
}
