/*
 * Shows short-duration toasts from a resource id or from text.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class WinToast {

	public static void toast(Context context,  @StringRes int resId) {
		makeText(context, context.getResources().getText(resId)).show();
	}
	public static void toast(Context context,  CharSequence text) {
		if (context == null) return;
		// Null or empty text shows nothing.
		if (text != null && !text.equals("")) {
			makeText(context, text).show();
		}
	}

	public static Toast makeText(Context context, CharSequence text) {
		// The application context keeps the toast from holding an Activity.
		return Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
	}
}
