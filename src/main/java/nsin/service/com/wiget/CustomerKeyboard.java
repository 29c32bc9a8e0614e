/*
 * Builds a keypad view by inflating its key layout into itself and routing taps from every leaf
 * view to one handler. That handler turns each tap into a listener call. A text key passes its
 * label to click. The key whose text matches the completion literal calls complete. An image key
 * calls delete.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nsin.service.com.R;

public class CustomerKeyboard extends LinearLayout implements View.OnClickListener {

    private CustomerKeyboardClickListener mListener;

    public CustomerKeyboard(Context context) {
        this(context, null);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.ui_customer_keyboard, this);

        setChildViewOnclick(this);

    }

    /**
     * Recurses through nested groups so that only leaf views get this listener; containers are
     * never made clickable here.
     */
    private void setChildViewOnclick(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);

            if (view instanceof ViewGroup) {
                setChildViewOnclick((ViewGroup) view);
            } else {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            String string = ((TextView) v).getText().toString();
            // The completion label is checked first, so that key never reaches click; a text key
            // with empty text does nothing.
            if ("完成".equals(string)) {
                // With no listener registered, every key tap is silently dropped.
                if (mListener != null) {
                    mListener.complete();
                }
            } else if (!TextUtils.isEmpty(string)) {
                if (mListener != null) {
                    mListener.click(string);
                }
            }

        } else if (v instanceof ImageView) {
            if (mListener != null) {
                mListener.delete();
            }
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener l) {
        mListener = l;
    }

    public interface CustomerKeyboardClickListener {
        void click(String text);

        void delete();

        void complete();
    }

}
