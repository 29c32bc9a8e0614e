/*
 * Finds ImgProgressDialog's progress bar and label in the inflated view and assigns them to its
 * fields; unbind clears them and may run only once.
 */
package nsin.service.com.wiget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nsin.service.com.R;

public class ImgProgressDialog_ViewBinding implements Unbinder {
  private ImgProgressDialog target;

  @UiThread
  public ImgProgressDialog_ViewBinding(ImgProgressDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or of another type; the quoted field name
    // goes into that error message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a second unbind hits the check above and throws.
    this.target = null;

    target.progressBar = null;
    target.tvLabel = null;
  }
}
