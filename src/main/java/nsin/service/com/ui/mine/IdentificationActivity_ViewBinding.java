/*
 * Connects IdentificationActivity's annotated fields to views found under a root view and routes
 * clicks on tvLabel, ivBack, tvBack and llBack to onViewClicked. The listener views are kept in
 * fields so unbind can remove their listeners. unbind also nulls the activity's view fields and
 * can run only once.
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
import nsin.service.com.wiget.PwdEditText;

public class IdentificationActivity_ViewBinding implements Unbinder {
  private IdentificationActivity target;

  private View boundTvLabelView;
  private View boundIvBackView;
  private View boundTvBackView;
  private View boundLlBackView;

  /**
   * Uses the activity's window decor view as the root, so the activity's content view must already
   * be set.
   */
  public IdentificationActivity_ViewBinding(IdentificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdentificationActivity_ViewBinding(final IdentificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout missing any bound view fails here
    // rather than later.
    view = Utils.findRequiredView(source, R.id.tvLabel, "field 'tvLabel' and method 'onViewClicked'");
    target.tvLabel = Utils.castView(view, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    boundTvLabelView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tvLabel2, "field 'tvLabel2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    boundIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    boundTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    boundLlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.pwdEditText, "field 'pwdEditText'", PwdEditText.class);
  }

  @Override
  public void unbind() {
    IdentificationActivity target = this.target;
    // A second call throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvLabel2 = null;
    target.ivBack = null;
    target.tvBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.pwdEditText = null;

    // Listeners are removed so the detached views no longer call into the activity.
    boundTvLabelView.setOnClickListener(null);
    boundTvLabelView = null;
    boundIvBackView.setOnClickListener(null);
    boundIvBackView = null;
    boundTvBackView.setOnClickListener(null);
    boundTvBackView = null;
    boundLlBackView.setOnClickListener(null);
    boundLlBackView = null;
  }
}
