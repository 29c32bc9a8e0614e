package nsin.service.com.wiget;

import androidx.annotation.ColorRes;

/**
 * Settings for a fixed-length code input drawn as one box per character. Color setters take color
 * resource ids, not ARGB ints; the implementation resolves them. onInputCompleted is meant to fire
 * once the text reaches the configured number of figures.
 */
public interface VerificationAction {

    /**
     * set figures of your verification code.
     * @param figures figures of your verification code.
     */
    void setFigures(int figures);

    /**
     * set every code's margin.
     * @param margin every code's margin.
     */
    void setVerCodeMargin(int margin);

    /**
     * the bottom line stroke color when user has input.
     * @param color bottom line stroke color.
     */
    void setBottomSelectedColor(@ColorRes int color);

    /**
     * the bottom line stroke color when user has not input.
     * @param color bottom line stroke color.
     */
    void setBottomNormalColor(@ColorRes int color);

    /**
     * the real-time background color when user is typing verification cod.
     * @param color background color when user is typing verification cod.
     */
    void setSelectedBackgroundColor(@ColorRes int color);

    /**
     * the bottom line stroke size.
     * @param height bottom line stroke size.
     */
    void setBottomLineHeight(int height);

    /**
     * the listener that verification code change, do your work like mobile login.
     * @param onVerificationCodeChangedListener OnVerificationCodeChangedListener
     */
    void setOnVerificationCodeChangedListener
            (OnVerificationCodeChangedListener onVerificationCodeChangedListener);

    /**
     * listener to monitor the text changes of the verification code.
     */
    interface OnVerificationCodeChangedListener {

        /**
         * called if the verification code is changed
         * @param s The text
         * @param start start position of the change
         * @param before length of the replaced text
         * @param count length of the new text
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * called if the verification code's input is completed
         * @param code verification code string
         */
        void onInputCompleted(String code);

    }
}
