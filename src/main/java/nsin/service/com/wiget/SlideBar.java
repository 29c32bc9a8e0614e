/*
 * Divides its height into 26 equal cells, one per letter. onTouchEvent maps the touch's y to a
 * cell, stores it in touchedIndex and calls the listener, and onDraw reads touchedIndex to
 * highlight that cell. Down and move events report only when the cell changes. Up and cancel reset
 * touchedIndex to -1 and report once.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z 字母索引条：按住或滑动到某个字母时回调 (true, 字母)，松手时回调 (false, 最后的字母)
 */
public class SlideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means not touched; any other value is the highlighted cell and also blocks repeat
     * callbacks for that same cell.
     */
    private int touchedIndex = -1;
    private OnTouchLetterChangeListenner listenner;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While touched the bar gets a grey background and the touched letter turns orange.
        canvas.drawColor(touchedIndex >= 0 ? Color.parseColor("#33000000") : Color.TRANSPARENT);
        // For example, a 520-pixel bar gives 20-pixel cells, with letter i centered in cell i.
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#FF5A1F") : Color.parseColor("#666666"));
            float baseline = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y = 250 on a 520-pixel bar gives 250/520·26 = 12.5, so index 12, which is
        // "M".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped because a move can leave the bar above or below, which would give an index below
        // 0 or above 25.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listenner != null) {
                        listenner.onTouchLetterChange(true, LETTERS[index]);
                    }
                }
                // Returning true on down keeps the later move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                if (listenner != null) {
                    // Reports the letter under the release point, clamped like the others.
                    listenner.onTouchLetterChange(false, LETTERS[index]);
                }
                return true;
        }
        // Other actions, such as an extra pointer, get View's default handling.
        return super.onTouchEvent(event);
    }

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String s);
    }
}
