/*
 * Binds MyPublishActivity's ButterKnife fields and click handlers. The constructor looks each view
 * up under a root view, stores it in the activity's field, and attaches debouncing listeners that
 * route to onViewClicked. unbind clears those fields, detaches the listeners and marks the binding
 * as spent.
 */
package nsin.service.com.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nsin.service.com.R;

public class MyPublishActivity_ViewBinding implements Unbinder {
  private MyPublishActivity target;

  /**
   * These views are kept only so that unbind can remove the listeners attached to them.
   */
  private View llBackView;
  private View tvAllView;
  private View tvCatogeryView;
  private View ivCatogeryView;

  public MyPublishActivity_ViewBinding(MyPublishActivity target) {
    // When no root is given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyPublishActivity_ViewBinding(final MyPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has a different type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tvBack, "field 'tvBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAll, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.tvAll, "field 'tvAll'", TextView.class);
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCatogery, "field 'tvCatogery' and method 'onViewClicked'");
    target.tvCatogery = Utils.castView(view, R.id.tvCatogery, "field 'tvCatogery'", TextView.class);
    tvCatogeryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // ivCatogery gets only a click listener here; no field is assigned for it.
    view = Utils.findRequiredView(source, R.id.ivCatogery, "method 'onViewClicked'");
    ivCatogeryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyPublishActivity target = this.target;
    // The target is cleared first, so a second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvAll = null;
    target.tvCatogery = null;

    // Removing each listener releases its reference back to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvCatogeryView.setOnClickListener(null);
    tvCatogeryView = null;
    ivCatogeryView.setOnClickListener(null);
    ivCatogeryView = null;
  }
}
