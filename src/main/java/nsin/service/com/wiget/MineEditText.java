/*
 * An EditText that moves the cursor to the end of the text whenever the selection collapses to a
 * single point. Range selections are left as the user made them.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

//限制光标跳到0位置
public class MineEditText extends EditText {


    public MineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a caret (start equals end) is moved, so selecting a range of text still works. Any
        // exception from setSelection is ignored.
        if (selStart == selEnd) {
            try {
                setSelection(getText().length());
            } catch (Exception e) {

            }
        }

    }
}
