/*
 * Draws a fixed number of code slots itself instead of the usual EditText text. Each slot holds
 * one character; the next empty slot gets a highlighted background, filled slots get a coloured
 * underline, and a bar cursor blinks. onMeasure splits the width into mFigures equal slots, and
 * onDraw recomputes the current slot from the text length on every pass. The view watches its own
 * text: it redraws on each change, reports edits to the listener, cuts input beyond mFigures and
 * reports completion when the length reaches mFigures. A java.util.Timer toggles the cursor flag
 * while the view is attached.
 */
package nsin.service.com.wiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;

import nsin.service.com.R;

@SuppressLint("AppCompatCustomView")
public class VerificationCodeEditText extends AppCompatEditText implements
        VerificationAction, TextWatcher {


    /**
     * Blink period in milliseconds. It is used as the Timer period, which must be positive.
     */
    private static final int DEFAULT_CURSOR_DURATION = 400;

    /**
     * Slot count (default 4). It is also the maximum text length enforced in afterTextChanged, and
     * onMeasure divides by it, so it must not be zero.
     */
    private int mFigures;
    private int mVerCodeMargin;
    private int mBottomSelectedColor;
    private int mBottomNormalColor;
    private int mCursorColor;
    private int mCursorDuration;
    private float mBottomLineHeight;
    private int mSelectedBackgroundColor;
    private int mCursorWidth;

    /**
     * Equals the text length, which is the index of the next empty slot.
     */
    private int mCurrentPosition = 0;
    /**
     * Slot width from onMeasure; it stays 0 until the first measure.
     */
    private int mEachRectLength = 0;

    private OnVerificationCodeChangedListener onCodeChangedListener;

    /**
     * The paints copy the colour fields when built, so initPaint must run again whenever a colour
     * or line height changes.
     */
    private Paint mSelectedBackgroundPaint;
    private Paint mNormalBackgroundPaint;
    private Paint mBottomSelectedPaint;
    private Paint mBottomNormalPaint;

    private Paint mCursorPaint;

    /**
     * blink state, toggled by the cursor timer; the cursor is drawn while false.
     */
    private boolean isCursorHidden;

    private Timer mCursorTimer;
    private TimerTask mCursorTimerTask;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before initPaint, because the paints read the fields it fills.
        initAttrs(attrs);
        // The transparent background hides the EditText's own background and underline, so only
        // the drawn slots show.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initPaint();
        initCursorTimer();
        setFocusableInTouchMode(true);
        // Registers the view as a watcher of its own text, which drives the redraws, the listener
        // calls and the length limit.
        super.addTextChangedListener(this);
    }

    private void initPaint() {
        mSelectedBackgroundPaint = new Paint();
        mSelectedBackgroundPaint.setColor(mSelectedBackgroundColor);
        mNormalBackgroundPaint = new Paint();
        // Slots that are not current get a transparent fill.
        mNormalBackgroundPaint.setColor(getColor(android.R.color.transparent));
        mBottomSelectedPaint = new Paint();
        mBottomNormalPaint = new Paint();
        mBottomSelectedPaint.setColor(mBottomSelectedColor);
        mBottomNormalPaint.setColor(mBottomNormalColor);
        mBottomSelectedPaint.setStrokeWidth(mBottomLineHeight);
        mBottomNormalPaint.setStrokeWidth(mBottomLineHeight);
        mCursorPaint = new Paint();
        mCursorPaint.setAntiAlias(true);
        mCursorPaint.setColor(mCursorColor);
        mCursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCursorPaint.setStrokeWidth(mCursorWidth);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.VerCodeEditText);
        mFigures = typedArray.getInteger(R.styleable.VerCodeEditText_figures, 4);
        mVerCodeMargin = (int) typedArray.getDimension(R.styleable.VerCodeEditText_verCodeMargin, 0);
        mBottomSelectedColor = typedArray.getColor(R.styleable.VerCodeEditText_bottomSelectedColor,
                getCurrentTextColor());
        mBottomNormalColor = typedArray.getColor(R.styleable.VerCodeEditText_bottomNormalColor,
                getColor(android.R.color.darker_gray));
        mBottomLineHeight = typedArray.getDimension(R.styleable.VerCodeEditText_bottomLineHeight,
                dp2px(5));
        mSelectedBackgroundColor = typedArray.getColor
                (R.styleable.VerCodeEditText_selectedBackgroundColor,
                        getColor(android.R.color.darker_gray));
        mCursorWidth = (int) typedArray.getDimension
                (R.styleable.VerCodeEditText_cursorWidth, dp2px(1));
        mCursorColor = typedArray.getColor(R.styleable.VerCodeEditText_cursorColor,
                getColor(android.R.color.darker_gray));
        mCursorDuration = typedArray.getInteger
                (R.styleable.VerCodeEditText_cursorDuration, DEFAULT_CURSOR_DURATION);
        typedArray.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Fixes left-to-right layout so slot 0 is on the left, matching the x offsets onDraw
            // measures from the left edge.
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    private void initCursorTimer() {
        mCursorTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, which is why it calls postInvalidate rather than
                // invalidate.
                isCursorHidden = !isCursorHidden;
                postInvalidate();
            }
        };
        mCursorTimer = new Timer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Delay 0 starts the blink at once; with 400 ms, the bar is shown for 400 ms and hidden
        // for 400 ms.
        mCursorTimer.scheduleAtFixedRate(mCursorTimerTask, 0, mCursorDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mCursorTimer.cancel();
        // A cancelled Timer takes no more tasks, so the next attach gets a new one.
        initCursorTimer();
    }

    @Override
    public final void setCursorVisible(boolean visible) {
        super.setCursorVisible(visible);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //calculate the screen width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            // For wrap_content or AT_MOST, the width becomes the full screen width and ignores the
            // parent's limit.
            widthSize = getScreenWidth(getContext());
        }
        //calculate the every code's length
        mEachRectLength = (widthSize - mVerCodeMargin * (mFigures - 1)) / mFigures;
        //make sure the screen height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // The height defaults to one slot width, so slots are square. For example, width 1000,
            // margin 20 and 4 figures give (1000 - 60) / 4 = 235 for both.
            heightSize = mEachRectLength;
        }

        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Focuses the view, moves the caret to the end so typing appends, and shows the keyboard.
        // Returning false means the rest of the gesture never reaches this view, so EditText's own
        // caret placement, selection and long-press menu are skipped.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            setSelection(getText().length());
            showKeyBoard(getContext());
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * we use code to draw verification, because it will be more easy to custom
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mCurrentPosition = getText().length();
        // Slot width minus horizontal padding. Slots are spaced rectContentLength + margin apart.
        int rectContentLength = mEachRectLength - getPaddingLeft() - getPaddingRight();
        int heightContent = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        //draw background
        for (int i = 0; i < mFigures; i++) {
            canvas.save();
            // For example, content length 235 and margin 20 put slot 2 at x = 470 + 40 = 510.
            int startX = rectContentLength * i + mVerCodeMargin * i;
            int endX = startX + rectContentLength;
            // Highlights the slot at index length, the one typed next; a full code highlights
            // none.
            if (i == mCurrentPosition) {
                canvas.drawRect(startX, 0, endX, heightContent, mSelectedBackgroundPaint);
            } else {
                canvas.drawRect(startX, 0, endX, heightContent, mNormalBackgroundPaint);
            }
            canvas.restore();
        }

        //draw code
        String currentText = getText().toString();
        for (int i = 0; i < currentText.length(); i++) {
            canvas.save();
            float positionX = rectContentLength * i + mVerCodeMargin * i + rectContentLength / 2;
            // Reuses the view's own TextPaint, so textSize and typeface come from the EditText
            // attributes; the CENTER alignment stays set on that paint.
            TextPaint textPaint = getPaint();
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getCurrentTextColor());
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Centres the glyph box vertically. For example, height 100, top -30 and bottom 8 give
            // (100 - 8 - 30) / 2 + 30 = 61, so the glyph spans 31 to 69, centred on 50.
            float positionY = (heightContent - fontMetrics.bottom + fontMetrics.top) / 2
                    - fontMetrics.top;
            canvas.drawText(String.valueOf(currentText.charAt(i)), positionX, positionY, textPaint);
            canvas.restore();
        }

        //draw bottom line
        for (int i = 0; i < mFigures; i++) {
            canvas.save();
            // Lifts the line by half its stroke so the whole stroke stays inside the content
            // height. For example, height 235 and stroke 15 give y = 227.5, covering 220 to 235.
            float startHeight = heightContent - mBottomLineHeight / 2;
            int startX = rectContentLength * i + mVerCodeMargin * i;
            int endX = startX + rectContentLength;
            if (i < mCurrentPosition) {
                canvas.drawLine(startX, startHeight, endX, startHeight, mBottomSelectedPaint);
            } else {
                canvas.drawLine(startX, startHeight, endX, startHeight, mBottomNormalPaint);
            }
            canvas.restore();
        }

        //draw cursor for input
        if (!isCursorHidden && isCursorVisible()
                && mCurrentPosition < mFigures && hasFocus()) {
            canvas.save();
            // Drawn only when the blink flag allows it, the cursor is enabled, the code is not
            // full and the view has focus. It sits at the centre of the next slot and runs from a
            // quarter to three quarters of the height.
            float positionX = mCurrentPosition * (mVerCodeMargin + rectContentLength)
                    + rectContentLength / 2;
            canvas.drawLine(positionX, heightContent / 4, positionX,
                    heightContent - heightContent / 4, mCursorPaint);
            canvas.restore();
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The length before the change; the other two callbacks refresh it after the change.
        mCurrentPosition = getText().length();
        postInvalidate();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mCurrentPosition = getText().length();
        postInvalidate();
        if (onCodeChangedListener != null) {
            // Passes the full Editable rather than s, along with the change range.
            onCodeChangedListener.onVerCodeChanged(getText(), start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        mCurrentPosition = getText().length();
        postInvalidate();
        // Completion is reported only for an exact length match.
        if (getText().length() == mFigures) {
            if (onCodeChangedListener != null) {
                onCodeChangedListener.onInputCompleted(getText().toString());
            }
        } else if (getText().length() > mFigures) {
            // Deleting here runs the watchers again. For example, pasting 123456 with 4 figures
            // removes 56, and the nested afterTextChanged sees length 4 and calls
            // onInputCompleted("1234").
            getText().delete(mFigures, getText().length());
        }

    }

    @Override
    public void setFigures(int figures) {
        mFigures = figures;
        postInvalidate();
    }

    @Override
    public void setVerCodeMargin(int margin) {
        mVerCodeMargin = margin;
        postInvalidate();
    }

    @Override
    public void setBottomSelectedColor(int color) {
        // Takes a colour resource id, resolves it, and rebuilds every paint.
        mBottomSelectedColor = getColor(color);
        initPaint();
        postInvalidate();
    }

    @Override
    public void setBottomNormalColor(int color) {
        mBottomNormalColor = getColor(color);
        initPaint();
        postInvalidate();
    }

    @Override
    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = getColor(color);
        initPaint();
        postInvalidate();
    }

    @Override
    public void setBottomLineHeight(int height) {
        // The height is in pixels and becomes the stroke width of both underline paints.
        mBottomLineHeight = height;
        initPaint();
        postInvalidate();
    }

    @Override
    public void setOnVerificationCodeChangedListener(
            OnVerificationCodeChangedListener onVerificationCodeChangedListener) {
        onCodeChangedListener = onVerificationCodeChangedListener;
    }

    /**
     * get color form R.color, because of different android system.
     *
     * @param color color id.
     * @return color int.
     */

    private int getColor(@ColorRes int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    /**
     * dp value to px value.
     *
     * @param dp dp.
     * @return dp value to px value.
     */
    private int dp2px(int dp) {
        // For example, at density 2.0, 5 dp becomes 10 px; the int cast truncates fractions.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * get the screen getWidth.
     *
     * @param context Context.
     * @return the screen getWidth.
     */
    static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // The width of the default display in pixels, whatever space the parent offers.
        return dm.widthPixels;
    }
    public void showKeyBoard(Context context) {
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }
}
