/*
 * Wires the views of an inflated "mine" screen layout into the fields of a MineFragment and routes
 * clicks to it. The constructor looks up each view id in the given root view, casts it to the
 * field's type and stores it on the fragment. Ten of those views also get a click listener, and
 * all ten call the fragment's single onViewClicked. unbind undoes this once: it clears every
 * fragment field, then detaches the listeners. A second unbind call throws.
 */
package nsin.service.com.ui.mainmodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import nsin.service.com.R;

/**
 * Holds what unbind needs to reverse the binding: the fragment, plus each view that was given a
 * click listener.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind. A null value marks the bindings as
   * already cleared.
   */
  private MineFragment target;

  /**
   * Kept only so that unbind can remove the listener again. The fragment's own field for the same
   * view is cleared separately.
   */
  private View ivSettingView;
  private View ivHeadView;
  private View tvNameView;
  private View llAmountView;
  private View llCountView;
  private View llToolInfoView;
  private View llToolCollectView;
  private View llToolInviteView;
  private View llToolCustomView;
  private View llToolSetView;

  /**
   * Every lookup is required. Butter Knife's Utils throws if an id is absent from source or the
   * view is not of the expected class, so the layout and these ids must stay in step. The
   * description string only feeds that error message.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view reports both
    // uses of it.
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onViewClicked'");
    // castView checks the type of a view already found; it does not search again.
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    // Butter Knife's debouncing listener filters rapid repeated taps before doClick runs. The
    // anonymous class captures target, so the view holds a reference to the fragment until the
    // listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten clickable views call this same method, so onViewClicked has to tell them apart
        // by the passed view, presumably by its id.
        target.onViewClicked(v);
      }
    });
    // A view with no click handler is found and cast in one call, and no extra reference is kept
    // here.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.tvLabelAmount = Utils.findRequiredViewAsType(source, R.id.tvLabelAmount, "field 'tvLabelAmount'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAmount, "field 'llAmount' and method 'onViewClicked'");
    target.llAmount = Utils.castView(view, R.id.llAmount, "field 'llAmount'", LinearLayout.class);
    llAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View, so no type check is made on it.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.tvLabelCount = Utils.findRequiredViewAsType(source, R.id.tvLabelCount, "field 'tvLabelCount'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCount, "field 'llCount' and method 'onViewClicked'");
    target.llCount = Utils.castView(view, R.id.llCount, "field 'llCount'", LinearLayout.class);
    llCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The CardView class is written out in full because it is not among the imports.
    target.cvHead = Utils.findRequiredViewAsType(source, R.id.cvHead, "field 'cvHead'", androidx.cardview.widget.CardView.class);
    target.tvLabelCommon = Utils.findRequiredViewAsType(source, R.id.tvLabelCommon, "field 'tvLabelCommon'", TextView.class);
    target.lineCommon = Utils.findRequiredView(source, R.id.lineCommon, "field 'lineCommon'");
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llToolInfo, "field 'llToolInfo' and method 'onViewClicked'");
    target.llToolInfo = Utils.castView(view, R.id.llToolInfo, "field 'llToolInfo'", LinearLayout.class);
    llToolInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tvCollect, "field 'tvCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llToolCollect, "field 'llToolCollect' and method 'onViewClicked'");
    target.llToolCollect = Utils.castView(view, R.id.llToolCollect, "field 'llToolCollect'", LinearLayout.class);
    llToolCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivInvite = Utils.findRequiredViewAsType(source, R.id.ivInvite, "field 'ivInvite'", ImageView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tvInvite, "field 'tvInvite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llToolInvite, "field 'llToolInvite' and method 'onViewClicked'");
    target.llToolInvite = Utils.castView(view, R.id.llToolInvite, "field 'llToolInvite'", LinearLayout.class);
    llToolInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cvCommon = Utils.findRequiredViewAsType(source, R.id.cvCommon, "field 'cvCommon'", androidx.cardview.widget.CardView.class);
    target.tvLabelPlatform = Utils.findRequiredViewAsType(source, R.id.tvLabelPlatform, "field 'tvLabelPlatform'", TextView.class);
    target.linePlatform = Utils.findRequiredView(source, R.id.linePlatform, "field 'linePlatform'");
    target.ivCustom = Utils.findRequiredViewAsType(source, R.id.ivCustom, "field 'ivCustom'", ImageView.class);
    target.tvCustom = Utils.findRequiredViewAsType(source, R.id.tvCustom, "field 'tvCustom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llToolCustom, "field 'llToolCustom' and method 'onViewClicked'");
    target.llToolCustom = Utils.castView(view, R.id.llToolCustom, "field 'llToolCustom'", LinearLayout.class);
    llToolCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.ivSet, "field 'ivSet'", ImageView.class);
    target.tvSet = Utils.findRequiredViewAsType(source, R.id.tvSet, "field 'tvSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llToolSet, "field 'llToolSet' and method 'onViewClicked'");
    target.llToolSet = Utils.castView(view, R.id.llToolSet, "field 'llToolSet'", LinearLayout.class);
    llToolSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cvPlatform = Utils.findRequiredViewAsType(source, R.id.cvPlatform, "field 'cvPlatform'", androidx.cardview.widget.CardView.class);
  }

  /**
   * Releases the view references the fragment holds so the destroyed view tree is not kept alive
   * through it. Call it once per binding.
   */
  @Override
  public void unbind() {
    // Reads the field into a local first, so the fragment can still be reached after the field is
    // nulled.
    MineFragment target = this.target;
    // Guards against a second unbind, since the view fields below would already be null and the
    // listener removal would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so any later call hits the check above, even if clearing the
    // fields below were to throw.
    this.target = null;

    // Clears exactly the fragment fields the constructor set. A field added to the constructor
    // needs a matching line here.
    target.ivSetting = null;
    target.rlTop = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvLevel = null;
    target.tvLabelAmount = null;
    target.tvAmount = null;
    target.llAmount = null;
    target.viewLine = null;
    target.tvLabelCount = null;
    target.tvCount = null;
    target.llCount = null;
    target.cvHead = null;
    target.tvLabelCommon = null;
    target.lineCommon = null;
    target.ivInfo = null;
    target.tvInfo = null;
    target.llToolInfo = null;
    target.ivCollect = null;
    target.tvCollect = null;
    target.llToolCollect = null;
    target.ivInvite = null;
    target.tvInvite = null;
    target.llToolInvite = null;
    target.cvCommon = null;
    target.tvLabelPlatform = null;
    target.linePlatform = null;
    target.ivCustom = null;
    target.tvCustom = null;
    target.llToolCustom = null;
    target.ivSet = null;
    target.tvSet = null;
    target.llToolSet = null;
    target.cvPlatform = null;

    // Removing each listener drops the captured fragment reference held by the view. Each view
    // field is then nulled so this binding no longer pins the views. All ten were set in the
    // constructor, so none is expected to be null here.
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    llAmountView.setOnClickListener(null);
    llAmountView = null;
    llCountView.setOnClickListener(null);
    llCountView = null;
    llToolInfoView.setOnClickListener(null);
    llToolInfoView = null;
    llToolCollectView.setOnClickListener(null);
    llToolCollectView = null;
    llToolInviteView.setOnClickListener(null);
    llToolInviteView = null;
    llToolCustomView.setOnClickListener(null);
    llToolCustomView = null;
    llToolSetView.setOnClickListener(null);
    llToolSetView = null;
  }
}
