/*
 * Shows a progress bar with a "done/max" label in a dialog that cannot be cancelled. setMax must
 * run before the view is created, while setProgress and getProgress need the view alive, since
 * they touch fields ButterKnife binds in onCreateView and clears in onDestroyView. show skips a
 * destroyed FragmentManager and removes the fragment before adding it again.
 */
package nsin.service.com.wiget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import nsin.service.com.R;

public class ImgProgressDialog extends DialogFragment {
    private LayoutInflater mInflater;
    private Context _mactivity;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvLabel)
    TextView tvLabel;
    Unbinder unbinder;
    /**
     * Applied to the bar only in onCreateView; a later change alters the label on the next
     * setProgress but not the bar.
     */
    private int max;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._mactivity = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The attributes are read and written back unchanged.
        getDialog().getWindow().setAttributes(params);
        // Back presses and outside taps do not dismiss it; only code can.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_progress_img, container, false);
        // Fills progressBar and tvLabel; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        progressBar.setMax(max);
        tvLabel.setText("0" + "/" + max);
        return view;
    }

    public ImgProgressDialog setMax(int max) {
        this.max = max;
        return this;
    }

    /**
     * Before onCreateView or after onDestroyView progressBar is null, so this call fails.
     */
    public ImgProgressDialog setProgress(int progress) {
        progressBar.setProgress(progress);
        tvLabel.setText(progress + "/" + max);
        return this;
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed exists only from API 17, hence the version guard.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (manager.isDestroyed()) {
                return;
            }
        }
        try {
            // The instance is removed before super.show adds it; any exception from these
            // transactions is printed instead of thrown, and the dialog may then not appear.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
