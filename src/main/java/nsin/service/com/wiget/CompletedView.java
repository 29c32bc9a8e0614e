/*
 * Draws a ring progress indicator. setProgress stores current and total and posts a redraw. onDraw
 * fits the ring into the view's smaller side, then draws the full grey ring, an orange arc
 * clockwise from the top, and the centered percentage.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按 current/total 画出进度弧，中间显示百分比
 */
public class CompletedView extends View {
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF oval = new RectF();
    private int mCurrent;
    /**
     * Starts at 100, so a view drawn before setProgress is called shows 0%.
     */
    private int mTotal = 100;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        // Copies ringPaint's stroke style and width, so both arcs have the same thickness.
        progressPaint = new Paint(ringPaint);
        progressPaint.setColor(Color.parseColor("#FF5A1F"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /**
     * May be called from a worker thread (ProgressRunable), so the redraw is posted.
     */
    public void setProgress(int current, int total) {
        mCurrent = current;
        mTotal = total;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole stroke inside the view's bounds.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Clamped to 1, so progress above total draws a full ring; a total of 0 or less shows 0.
        // For example, 30 of 120 gives 0.25, a 90° arc and "25%".
        float percent = mTotal > 0 ? Math.min(1f, (float) mCurrent / mTotal) : 0;
        canvas.drawArc(oval, -90, 360 * percent, false, progressPaint);
        // Shifts by half of ascent plus descent, so the text is centered vertically on the ring's
        // middle.
        float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        // The cast truncates, so 0.999 shows "99%".
        canvas.drawText((int) (percent * 100) + "%", size / 2, baseline, textPaint);
    }
}
