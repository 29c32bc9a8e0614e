/*
 * Only passes the context to Dialog and adds no content or behavior of its own.
 */
package nsin.service.com.wiget;

import android.app.Dialog;
import android.content.Context;

/**
 * 选择图片的对话框（发布页只在退出时关闭它）
 */
public class ChoosePicDialog extends Dialog {

    public ChoosePicDialog(Context context) {
        super(context);
    }
}
