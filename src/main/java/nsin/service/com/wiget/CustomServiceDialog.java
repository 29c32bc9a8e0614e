/*
 * Shows a dialog listing phone numbers in a vertical RecyclerView and lets the user pick one to
 * dial. The inner adapter reads phoneNumbers from this dialog and writes the tapped row's phone
 * into number. It also stores the selection as the checked flag on each DataBean. The call button
 * hands number to the system dialer and closes the dialog. getItemCount reads phoneNumbers
 * directly, so setPhones must supply a list before the RecyclerView first lays out.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;

import java.util.List;

import nsin.service.com.R;
import nsin.service.com.bean.NumberBean;
import nsin.service.com.uitils.ClickUtils;

public class CustomServiceDialog extends BaseDialog {

    /**
     * Shared with the inner adapter, which takes the row count, label text and checked state from
     * it; the selection lives in each bean's checked flag, so it survives rebinds and recycling.
     */
    private List<NumberBean.DataBean> phoneNumbers;

    private CustomServiceAdapter adapter;

    private Activity _mactivity;

    /**
     * Holds the number of the row tapped last; it stays null until a row is tapped, and the call
     * button then dials nothing.
     */
    private String number;

    /**
     * isInEdit goes straight to BaseDialog; the Activity is kept separately because it inflates
     * the layout and becomes the adapter's Context.
     */
    public CustomServiceDialog(Activity context, boolean isInEdit) {
        super(context, isInEdit);
        this._mactivity = context;
    }

    /**
     * Returns this for chaining. If onCreateView has already built the adapter, the list is
     * redrawn at once; before that, the new list is simply read on first layout.
     */
    public CustomServiceDialog setPhones(List<NumberBean.DataBean> phones){
        this.phoneNumbers = phones;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public View onCreateView() {
        // Takes 95% of the screen width and ignores taps outside, so only the two buttons close
        // it.
        widthScale(0.95f);
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(_mactivity, R.layout.dialog_custom_service, null);

        inflate.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtils.isFastClick reports true, the tap is ignored entirely and the
                // dialog stays open.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                dismiss();
            }
        });
        inflate.findViewById(R.id.tvCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // dismiss runs whether or not a row was chosen, so tapping call with no selection
                // just closes the dialog without opening the dialer.
                if (number != null)
                    dial(number);
                dismiss();
            }
        });
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        initRecyclerView(recyclerView);
        return inflate;
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        // Being an inner class, the adapter reads phoneNumbers and writes number on this dialog
        // instance, so it must be created by this dialog.
        adapter = new CustomServiceAdapter(_mactivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mactivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * ACTION_DIAL only opens the dialer pre-filled with tel:<phone>; it needs no call permission,
     * and the user still places the call.
     */
    private void dial(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        getContext().startActivity(intent);
    }


    public class CustomServiceAdapter extends RecyclerView.Adapter<CustomServiceAdapter.CustomServiceViewHolder> {

        private Context context;
        private LayoutInflater mInflater;

        public CustomServiceAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public CustomServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = mInflater.inflate(R.layout.layout_item_custom_service, parent, false);
            return new CustomServiceViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(CustomServiceViewHolder holder, final int position) {
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with three numbers and row 1 tapped, number becomes item 1's phone,
                    // item 1 is checked and items 0 and 2 are unchecked. The full redraw then
                    // paints row 1 gray and the others white.
                    number = phoneNumbers.get(position).getPhone();
                    for (int i = 0; i<phoneNumbers.size(); i++){
                        if (i == position) {
                            phoneNumbers.get(i).setChecked(true);
                        }else {
                            phoneNumbers.get(i).setChecked(false);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            // The background is set in both branches because a recycled holder would otherwise
            // keep the colour of the row it showed before.
            if (phoneNumbers.get(position).isChecked()) {
                holder.llContainer.setBackgroundColor(context.getResources().getColor(R.color.main_graybg));
            }else {
                holder.llContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.tvNumber.setText(phoneNumbers.get(position).getPhone());
        }

        @Override
        public int getItemCount() {
            return phoneNumbers.size();
        }

        public class CustomServiceViewHolder extends RecyclerView.ViewHolder {
            public TextView tvNumber;
            public LinearLayout llContainer;

            public CustomServiceViewHolder(View itemView) {
                super(itemView);
                tvNumber = itemView.findViewById(R.id.tvNumber);
                llContainer = itemView.findViewById(R.id.llContainer);
            }
        }
    }
}
