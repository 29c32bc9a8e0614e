/*
 * Shows a dialog fragment on a white window whose layout holds a label and a progress bar. The
 * views are bound with ButterKnife in onCreateView and unbound in onDestroyView.
 */
package nsin.service.com.wiget;

import android.app.DialogFragment;
import android.content.Context;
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

public class ProgressDialog extends DialogFragment {

    private Context _mactivity;
    private LayoutInflater mInflater;

    @BindView(R.id.tvLabel)
    TextView tvLabel;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._mactivity = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));

        // Reads the window attributes and sets them back unchanged, so the window keeps its
        // default size and position.
        final WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setAttributes(wlp);
        View view = inflater.inflate(R.layout.dialog_progress, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views once the view is gone. It depends on onCreateView
        // having set unbinder.
        unbinder.unbind();
    }

}
