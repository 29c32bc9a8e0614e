/*
 * Finds the fragment's list and status-bar spacer in the inflated view and stores them in its
 * fields; a missing id throws at bind time. ButterKnife.bind creates this binding in onCreateView,
 * and the fragment calls unbind in onDestroyView, which clears both fields and fails if called
 * twice.
 */
package nsin.service.com.ui.mainmodule;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nsin.service.com.R;

public class PublishFragment_ViewBinding implements Unbinder {
  private PublishFragment target;

  public PublishFragment_ViewBinding(PublishFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
  }

  @Override
  public void unbind() {
    PublishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.statusbar = null;
  }
}
