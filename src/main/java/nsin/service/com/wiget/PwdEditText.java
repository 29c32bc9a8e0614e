/*
 * Draws a six-cell password grid over an EditText and fills it with one dot per character. The
 * soft keyboard is disabled and the cursor hidden, and addPassword, deleteLastPassword and
 * clearAllPassword change the text. onDraw recomputes the cell width from the view width on each
 * pass. drawBg then paints one box per cell and drawHidePassword a dot in each filled cell. Sizes
 * and colours come from the PwdEditText styleable with dp defaults, and the PasswordFullListener
 * receives the whole string when the sixth character arrives.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import nsin.service.com.R;

public class PwdEditText extends AppCompatEditText {


    private Paint mPaint;
    /**
     * Sets both the number of cells drawn and the maximum length addPassword accepts.
     */
    private int mPasswordNumber = 6;//密码位数
    private int mBgColor = Color.parseColor("#E1E1E1");//输入框背景颜色
    private int mBgSize = 1;//输入框边框大小单位：dp
    private int mBgCorner = 4;//输入框四角的圆弧大小，单位：dp
    private int mDivisionLineColor = Color.parseColor("#E1E1E1");//分割线颜色
    private int mDivisionLineSize = 1;//分割线粗细
    private int mPasswordColor = Color.parseColor("#000000");//密码圆点颜色
    private int mPasswordRadius = 4;//密码圆点半径大小
    /**
     * Also used as the space between cells when they are drawn.
     */
    private int mGap = 7;//圆点与边框、圆点与圆点的间距
    private PasswordFullListener mListener;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Paint exists before attributes are read, and the attributes then replace the dp
        // defaults with pixel values.
        initPaint();
        initAttributeSet(context, attrs);

        // TYPE_NULL stops the soft keyboard from editing the text.
        setInputType(InputType.TYPE_NULL);
        setCursorVisible(false);
    }

    /**
     * 获得自定义的样式属性
     *
     * @param context
     * @param attrs
     */
    private void initAttributeSet(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PwdEditText);
        // Defaults given in dp are converted to pixels here, and the password count is not
        // configurable.
        mDivisionLineSize = (int) typedArray.getDimension(R.styleable.PwdEditText_divisionLineSize, dip2px(mDivisionLineSize));
        mPasswordRadius = (int) typedArray.getDimension(R.styleable.PwdEditText_passwordRadius, dip2px(mPasswordRadius));
        mBgSize = (int) typedArray.getDimension(R.styleable.PwdEditText_bgSize, dip2px(mBgSize));
        mBgCorner = (int) typedArray.getDimension(R.styleable.PwdEditText_bgCorner, dip2px(mBgCorner));
        mGap = (int) typedArray.getDimension(R.styleable.PwdEditText_gap, dip2px(mGap));

        mBgColor = typedArray.getColor(R.styleable.PwdEditText_bgColor, mBgColor);
        mDivisionLineColor = typedArray.getColor(R.styleable.PwdEditText_divisionLineColor, mDivisionLineColor);
        mPasswordColor = typedArray.getColor(R.styleable.PwdEditText_passwordColor, mPasswordColor);
        typedArray.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    /**
     * dip转为pix
     *
     * @param dp
     * @return
     */
    private int dip2px(int dp) {
        // The float result is truncated; for example, 4 dp at density 2.0 gives 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    //密码每一格的宽度
    private int mPasswordItemWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        //计算出每个盒子的宽度
        int totalWidth = getWidth();
        mPasswordItemWidth = (totalWidth - (mPasswordNumber - 1) * mDivisionLineSize - 5 * mGap) / mPasswordNumber;

        drawBg(canvas);

        drawHidePassword(canvas);

    }

    /**
     * 绘制背景
     * 圆角
     *
     * @param canvas
     */
    private void drawBg(Canvas canvas) {

        mPaint.setColor(mBgColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mBgSize);
        for (int i = 0; i < mPasswordNumber; i++) {


            // Cells sit at (width + gap) * i with no room for division lines, so with the numbers
            // above the last cell ends at 100*5 + 86 = 586 of 600 px. Each box is square and
            // starts at the top of the view.
            RectF rect = new RectF((mPasswordItemWidth+mGap) * i , 0, (mGap+mPasswordItemWidth) * i + mPasswordItemWidth, mPasswordItemWidth);
            if (mBgCorner == 0) {
                canvas.drawRect(rect, mPaint);//方正
            } else {
                canvas.drawRoundRect(rect, mBgCorner, mBgCorner, mPaint); // 第二个参数是x半径，第三个参数是y半径

            }
        }
    }

    /**
     * 绘制暗文
     *
     * @param canvas
     */
    private void drawHidePassword(Canvas canvas) {
        int passwordLength = getText().length();
        mPaint.setColor(mPasswordColor);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < passwordLength; i ++ ) {

            /*
             * 绘制圆
             * 第一个参数：x坐标点
             * 第二个参数：y坐标点
             * 第三个参数：半径
             * 第四个参数：画笔
             */
            canvas.drawCircle( (mGap + mPasswordItemWidth )* i + mPasswordItemWidth/ 2, getHeight() / 2, mPasswordRadius, mPaint);


        }

    }


    /**
     * 添加密码
     *
     * @param number
     */
    public void addPassword(String number) {
        // The whole addition is dropped if it would pass six characters, so a seventh digit
        // changes nothing.
        String password = getText().toString().trim() + number;
        if (password.length() > mPasswordNumber)
            return;
        setText(password);
        // Called once, by the digit that fills the grid.
        if (password.length() == mPasswordNumber && mListener != null) {
            mListener.passwordFull(password);
        }
    }

    /**
     * 删除最后位置的密码
     */
    public void deleteLastPassword() {
        String password = getText().toString().trim();
        if (TextUtils.isEmpty(password))
            return;
        // Removes only the last character of the trimmed text.
        setText(password.substring(0, password.length() - 1));
    }

    /**
     * 清除所有密码
     */
    public void clearAllPassword() {
        String password = getText().toString().trim();
        if (TextUtils.isEmpty(password))
            return;
        setText("");
    }

    /**
     * 密码输入完回调的接口
     */
    public interface PasswordFullListener {
        void passwordFull(String password);
    }

    /**
     * 设置密码输入完整的监听
     *
     * @param listener
     */
    public void setOnPasswordFullListener(PasswordFullListener listener) {
        mListener = listener;
    }
}
