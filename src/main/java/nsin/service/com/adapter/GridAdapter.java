/*
 * Adapter that binds one menu cell per list element. getView inflates item_grid_menu only when no
 * recycled view is given, and caches its two views in a ViewHolder tag. It then loads the icon URL
 * with Glide and sets the name.
 */
package nsin.service.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import nsin.service.com.EventMsg.IndexBean;
import nsin.service.com.R;

/**
 * 首页分类宫格：每格一个分类的图标和名称。最后一格是服务端给的“更多”，
 * 点击由 FirstFragment 处理（最后一格打开 MoreActivity，其余打开 ZuCheActivity）
 */
public class GridAdapter extends BaseAdapter {
    private Context context;
    private List<IndexBean.DataBean.MenuBean> datas;
    private LayoutInflater mInflater;

    public GridAdapter(Context context, List<IndexBean.DataBean.MenuBean> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check; the grid only asks for positions below
        // getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_menu, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.iv_menu_icon);
            holder.tvName = convertView.findViewById(R.id.tv_menu_name);
            convertView.setTag(holder);
        } else {
            // Reused cell: the tag set when it was made holds its views, so no lookup is needed
            // per bind.
            holder = (ViewHolder) convertView.getTag();
        }
        IndexBean.DataBean.MenuBean menu = datas.get(position);
        // Loading into a recycled ImageView replaces the Glide request of the cell's previous use.
        Glide.with(context).load(menu.getIcon_url()).into(holder.ivIcon);
        holder.tvName.setText(menu.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
