/*
 * Connects a MyInfoActivity to the views in its layout. The constructor looks up each required
 * view by id, stores typed references in the activity's fields, and attaches click listeners that
 * all call the activity's single onViewClicked(View) handler. Views that carry a listener are also
 * kept in this object's own fields, so that unbind can later detach those listeners. Binding
 * happens once, in the constructor, and unbind may be called only once afterwards.
 */
package nsin.service.com.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import nsin.service.com.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MyInfoActivity target;

  /**
   * Holds the clickable back icon so unbind can remove its listener; the other view fields below
   * do the same for their own views.
   */
  private View viewIvBack;

  private View viewTvBack;

  private View viewLlBack;

  private View viewTvUpdate;

  private View viewLlName;

  private View viewLlIntroduce;

  private View viewLlPhone;

  private View viewTvSave;

  /**
   * The password row has no matching field on the activity, so this reference is unbind's only
   * handle for clearing its listener.
   */
  private View viewLlPwd;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups fail.
   */
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, if the id is
    // absent. castView does the same if the view has the wrong type. A layout mismatch therefore
    // fails at bind time rather than later as a null.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Every listener calls the same onViewClicked, so the activity tells the sources apart only by
    // the View it receives. The debouncing base class drops a repeat click that arrives before it
    // re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Title and head image are looked up and cast in one step; they get no listener and so need no
    // separate view field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    viewTvUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The divider is stored as a plain View, with no cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvLabelName = Utils.findRequiredViewAsType(source, R.id.tvLabelName, "field 'tvLabelName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llName, "field 'llName' and method 'onViewClicked'");
    target.llName = Utils.castView(view, R.id.llName, "field 'llName'", LinearLayout.class);
    viewLlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLabelIntroduce = Utils.findRequiredViewAsType(source, R.id.tvLabelIntroduce, "field 'tvLabelIntroduce'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'tvIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llIntroduce, "field 'llIntroduce' and method 'onViewClicked'");
    target.llIntroduce = Utils.castView(view, R.id.llIntroduce, "field 'llIntroduce'", LinearLayout.class);
    viewLlIntroduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLabelSex = Utils.findRequiredViewAsType(source, R.id.tvLabelSex, "field 'tvLabelSex'", TextView.class);
    // The sex radio buttons get no click listener from this binding; only their references are
    // stored.
    target.rbtnMale = Utils.findRequiredViewAsType(source, R.id.rbtnMale, "field 'rbtnMale'", RadioButton.class);
    target.rbtnFemale = Utils.findRequiredViewAsType(source, R.id.rbtnFemale, "field 'rbtnFemale'", RadioButton.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.llSex, "field 'llSex'", LinearLayout.class);
    target.tvLabelPhone = Utils.findRequiredViewAsType(source, R.id.tvLabelPhone, "field 'tvLabelPhone'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPhone, "field 'llPhone' and method 'onViewClicked'");
    target.llPhone = Utils.castView(view, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    viewLlPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rbtnSex = Utils.findRequiredViewAsType(source, R.id.rbtnSex, "field 'rbtnSex'", RadioGroup.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    // The description names only the method because this view is not stored on the activity; the
    // lookup exists solely to attach the click forwarder.
    view = Utils.findRequiredView(source, R.id.llPwd, "method 'onViewClicked'");
    viewLlPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reads target into a local and nulls the field first, so a second call throws
   * IllegalStateException instead of clearing an already released activity.
   */
  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout, so the views can be
    // collected even if the activity object is still held.
    target.ivBack = null;
    target.tvBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.ivHead = null;
    target.tvUpdate = null;
    target.line = null;
    target.tvLabelName = null;
    target.tvName = null;
    target.llName = null;
    target.tvLabelIntroduce = null;
    target.tvIntroduce = null;
    target.llIntroduce = null;
    target.tvLabelSex = null;
    target.rbtnMale = null;
    target.rbtnFemale = null;
    target.llSex = null;
    target.tvLabelPhone = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvSave = null;
    target.rbtnSex = null;
    target.tvCode = null;

    // Each listener captures the activity, so removing it breaks the link from the view back to
    // the activity; the field is then nulled so this binding no longer holds the view either.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvUpdate.setOnClickListener(null);
    viewTvUpdate = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewLlIntroduce.setOnClickListener(null);
    viewLlIntroduce = null;
    viewLlPhone.setOnClickListener(null);
    viewLlPhone = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewLlPwd.setOnClickListener(null);
    viewLlPwd = null;
  }
}
