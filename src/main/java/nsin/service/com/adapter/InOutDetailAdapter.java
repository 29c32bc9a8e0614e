/*
 * Shows a list of income and expense records in a RecyclerView, one inflated row per record.
 * setData swaps the backing list and addData appends to it, and both call notifyDataSetChanged so
 * every visible row is bound again. When a row is bound, the record's type code picks the icon,
 * the text colour and the sign, and the remark and time are copied into the text views.
 */
package nsin.service.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nsin.service.com.R;
import nsin.service.com.bean.InOutBean;

/**
 * 明细数据Adapter
 */
public class InOutDetailAdapter extends RecyclerView.Adapter<InOutDetailAdapter.InOutDetailViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starting with an empty list lets getItemCount return 0 and lets addData work before any
     * setData call. After setData or the two-argument constructor, this field holds the caller's
     * list itself, so addData appends into that caller-owned list.
     */
    private List<InOutBean.DataBean> datas = new ArrayList<>();

    public InOutDetailAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public InOutDetailAdapter(Context context, List<InOutBean.DataBean> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.datas = list;
    }

    public void setData(List<InOutBean.DataBean> list) {
        this.datas = list;
        // The whole list is redrawn because the replacement list may differ from the old one at
        // any position.
        notifyDataSetChanged();
    }

    public void addData(List<InOutBean.DataBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InOutDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_in_out_detail, parent, false);
        return new InOutDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InOutDetailViewHolder holder, final int position) {
        // Types 2 and 3 get the out icon and a minus sign, so an amount of 50 with type 3 shows
        // "-50". Types 1 and 4 get the in icon and a plus sign. Any other code skips both
        // branches, so the icon, colour and amount keep whatever a recycled holder last showed.
        if (datas.get(position).getType() == 2 || datas.get(position).getType() == 3) {
            holder.imageView.setImageResource(R.mipmap.mine_out);
            holder.tvAmount.setTextColor(context.getResources().getColor(R.color.mine_text_in));
            holder.tvAmount.setText("-" + datas.get(position).getAmount());
        } else if (datas.get(position).getType() == 1 || datas.get(position).getType() == 4) {
            holder.imageView.setImageResource(R.mipmap.mine_in);
            holder.tvAmount.setTextColor(context.getResources().getColor(R.color.mine_text_090909));
            holder.tvAmount.setText("+" + datas.get(position).getAmount());
        }
        holder.tvLabel.setText(datas.get(position).getRemark());
        holder.tvTime.setText(datas.get(position).getC_time());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the four child views once, when the row is created, so binding only sets their
     * contents.
     */
    static class InOutDetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView tvLabel, tvTime, tvAmount;

        public InOutDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }
    }
}
