/*
 * An edit field that keeps the selection pinned to the end of its text and ignores a touch-down
 * that comes within 500 ms of the previous one.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    /**
     * Time of the last ACTION_DOWN in milliseconds. It starts at 0, so the first touch always
     * passes.
     */
    private long lastTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);
        // Runs for every selection change, including ranges, so the user cannot keep a cursor or
        // selection anywhere but the end.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // lastTime is refreshed even when a touch is swallowed, so a run of quick taps is
            // blocked as a whole. For example, taps at 0, 300 and 700 ms: only the first passes,
            // because 300 and 400 are both under 500.
            if ((currentTime - this.lastTime) < 500) {
                this.lastTime = currentTime;
                // Only the down event is consumed; later move and up events of that gesture still
                // reach the base class.
                return true;
            }

            this.lastTime = currentTime;
        }

        return super.onTouchEvent(event);
    }
}
