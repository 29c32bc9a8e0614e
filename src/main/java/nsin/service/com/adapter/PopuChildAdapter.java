/*
 * Lists saved UrlInfo entries, showing each one's name and URL in an item_popu row. The only tap
 * handled is on the delete view, which passes the row position to OnMsgListClick.onHandClick.
 * Removing the entry and refreshing the list are left to that listener. The adapter keeps the list
 * by reference, so the listener can change the same entries the adapter reads from.
 */
package nsin.service.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nsin.service.com.R;
import nsin.service.com.geen.table.UrlInfo;

public class PopuChildAdapter extends RecyclerView.Adapter<PopuChildAdapter.PopuChildHolder> {

    private LayoutInflater mInflater;
    private List<UrlInfo> mdatalist;
    private Context mContext;

    public PopuChildAdapter(Context context, List<UrlInfo> mdatalist) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mdatalist = mdatalist;
    }


    public interface OnMsgListClick {
        void onItemClick(int position);

        void onHandClick(int position);

    }

    /**
     * Must be set through setItemClick before any delete tap, since the handler calls it directly.
     */
    private OnMsgListClick itemClick = null;

    public OnMsgListClick getItemClick() {
        return itemClick;
    }

    public void setItemClick(OnMsgListClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public PopuChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_popu, parent, false);
        return new PopuChildHolder(view);
    }

    @Override
    public void onBindViewHolder(final PopuChildHolder holder, final int position) {

        // Name and URL come straight from the entry at this position.
        holder.tv_title.setText(mdatalist.get(position).getUrl_name());
        holder.tv_url.setText(mdatalist.get(position).getUrl());
        // The position is captured when the row is bound, so the listener receives that index even
        // if the list changes before a rebind.
        holder.tv_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemClick.onHandClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // One row per stored entry; an empty list shows no rows.
        return mdatalist.size();
    }

    static class PopuChildHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_url;
        public TextView tv_delet;
        public LinearLayout lt_msg;

        public PopuChildHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_url = view.findViewById(R.id.tv_url);
            tv_delet = view.findViewById(R.id.tv_delet);

            lt_msg = view.findViewById(R.id.lt_msg);
        }

    }


}
