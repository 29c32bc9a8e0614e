/*
 * Lists a user's published or collected items, and the isPublish flag chooses one of those two
 * modes for every row. getItemViewType returns each item's type code, and onCreateViewHolder maps
 * codes 3 and 5 to two layouts. Both layouts use holders built on a shared base that sets up the
 * delete or collect icon and the edit button. In publish mode, the edit button opens
 * EditPublishActivity with the item's type, and the delete icon builds a confirmation dialog on
 * first use and shows it.
 */
package nsin.service.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nsin.service.com.R;
import nsin.service.com.bean.MyPublishBean;
import nsin.service.com.ui.mine.EditPublishActivity;
import nsin.service.com.wiget.DeletePublishDialog;

/**
 * 我的发布 / 我的收藏 Adapter
 */
public class MyPublishAdapter extends RecyclerView.Adapter<MyPublishAdapter.BaseMyPublishViewHolder> {
    public static final int PUBLISH_TYPE_HEAD = 0x000;
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * Set once in the constructor and handed to every holder, so all rows of one adapter are in
     * the same mode.
     */
    private boolean isPublish;
    private List<MyPublishBean> datas;


    public MyPublishAdapter(Activity activity, List<MyPublishBean> list, boolean isPublish) {
        this.context = activity;
        mInflater = LayoutInflater.from(context);
        this.datas = list;
        this.isPublish = isPublish;
    }


    @Override
    public int getItemViewType(int position) {
        // The item's type code doubles as the view type, so onCreateViewHolder receives that same
        // value.
        return datas.get(position).getType();
    }

    @NonNull
    @Override
    public BaseMyPublishViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only codes 3 and 5 produce a holder. Any other code falls through to return null, so the
        // list is expected to hold only those two types.
        if (viewType == 3) {
            View view = mInflater.inflate(R.layout.layout_item_my_publish_used, parent, false);
            return new UsedViewHolder(view, isPublish, context);

        } else if (viewType == 5) {
            View view = mInflater.inflate(R.layout.layout_item_my_publish_maintain, parent, false);
            return new MaintainViewHolder(view, isPublish, context);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMyPublishViewHolder holder, final int position) {
        // The listener is set again on each bind because it captures this binding's position. In
        // collection mode, the edit button is hidden and gets no listener.
        if (isPublish) {
            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EditPublishActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the item's type is passed, under the key "type". No other field of the
                    // item goes into the extras.
                    bundle.putInt("type", datas.get(position).getType());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 基类 参数 isPublish 判断是否是我的发布
     */
    static class BaseMyPublishViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivDelete;
        public TextView tvEdit;

        private boolean isPublish;
        private Activity activity;
        private DeletePublishDialog dialog;

        public BaseMyPublishViewHolder(@NonNull View itemView, boolean isPublish, final Activity activity) {
            super(itemView);
            this.isPublish = isPublish;
            this.activity = activity;
            // The view with id ivCollect is used as the delete button in publish mode and as the
            // collect icon otherwise.
            ivDelete = itemView.findViewById(R.id.ivCollect);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            if (isPublish) {
                ivDelete.setImageResource(R.mipmap.mine_publish_delete);
                tvEdit.setVisibility(View.VISIBLE);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is built on the first tap and kept in this holder, so later
                        // taps on the same row show the same instance.
                        if (dialog == null) {
                            dialog = new DeletePublishDialog(activity)
                                    .setLabel("删除提醒")
                                    .setContent("确定要删除吗？")
                                    .setCancel("取消")
                                    .setConfirm("确定")
                                    .setOnClickListener(new DeletePublishDialog.OnClickListener() {
                                        @Override
                                        public void onConfirm() {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                        dialog.show();
                    }
                });

            } else {
                // GONE removes the edit button from the layout so it takes no space. In this mode,
                // the icon gets no click listener.
                ivDelete.setImageResource(R.mipmap.mine_publish_collec);
                tvEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * type 3
     */
    static class UsedViewHolder extends BaseMyPublishViewHolder {
        /**
         * Row holder for type code 3, bound to layout_item_my_publish_used. It adds nothing to the
         * base setup.
         */
        public UsedViewHolder(@NonNull View itemView, boolean isPublish, Activity activity) {
            super(itemView, isPublish, activity);
        }

    }

    /**
     * type 5
     */
    static class MaintainViewHolder extends BaseMyPublishViewHolder {
        /**
         * Row holder for type code 5, bound to layout_item_my_publish_maintain. It adds nothing to
         * the base setup.
         */
        public MaintainViewHolder(@NonNull View itemView, boolean isPublish, Activity activity) {
            super(itemView, isPublish, activity);
        }
    }
}
