/*
 * Shows publish categories from MenuListBean.DataBean, each with an icon loaded by Glide and its
 * name. Tapping a row posts a sticky PublishTypeEvent carrying that category on the default
 * EventBus. Because the event is sticky, a subscriber that registers after the tap still receives
 * the latest choice. The adapter keeps no selection state of its own. The list is kept by
 * reference.
 */
package nsin.service.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import nsin.service.com.R;
import nsin.service.com.bean.MenuListBean;
import nsin.service.com.event.PublishTypeEvent;

import org.greenrobot.eventbus.EventBus;

public class PublishTypeAdapter extends RecyclerView.Adapter<PublishTypeAdapter.PublishTypeViewHolder> {
    private Context context;
    private List<MenuListBean.DataBean> datas;
    private LayoutInflater mInflater;

    public PublishTypeAdapter(Context context, List<MenuListBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public PublishTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_publish_type, parent, false);
        return new PublishTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PublishTypeViewHolder holder, final int position) {
        // Glide loads the icon URL with no placeholder or crop options.
        Glide.with(context).load(datas.get(position).getIcon_url()).into(holder.imageView);
        holder.textView.setText(datas.get(position).getName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postSticky keeps this event as the latest PublishTypeEvent in EventBus,
                // replacing any earlier one, so later sticky subscribers get the most recent tap.
                EventBus.getDefault().postSticky(new PublishTypeEvent(datas.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per category in datas.
        return datas.size();
    }

    static class PublishTypeViewHolder extends RecyclerView.ViewHolder {
        /**
         * container is the whole-row view that receives the tap.
         */
        public LinearLayout container;
        public ImageView imageView;
        public TextView textView;

        public PublishTypeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            container = itemView.findViewById(R.id.container);
        }
    }
}
