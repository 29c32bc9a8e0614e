/*
 * Feeds a RecyclerView with a mixed home list in which each HomeListBean.ListBean's menu id
 * chooses both the row layout and the screen a tap opens. getItemViewType turns the menu id into a
 * view-type constant, onCreateViewHolder inflates a matching holder, and onBindViewHolder picks a
 * branch by holder class to fill text, images and click handlers. The collect icons on listing
 * rows call doCollect or deleCollect. On a normal response, these flip the icon and write
 * is_collect back into the shared list, so later binds and taps see the new state. The list passed
 * in is kept by reference, not copied.
 */
package nsin.service.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.BaseBean;
import nsin.service.com.R;
import nsin.service.com.bean.HomeListBean;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.category.UsedCarDetailActivity;
import nsin.service.com.ui.category.ZuCheActivity;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;

import org.xutils.image.ImageOptions;

public class NewsListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids; 1 to 5 equal the menu ids that getItemViewType matches, so a menu id of 3
     * yields TYPE_NEWS_3.
     */
    public static final int TYPE_NEWS_1 = 1;
    public static final int TYPE_NEWS_2 = 2;
    public static final int TYPE_NEWS_3 = 3;
    public static final int TYPE_NEWS_4 = 4;
    public static final int TYPE_NEWS_5 = 5;
    /**
     * Menu id 0 marks a section header row; -1 is returned for an empty list, an unmatched menu id
     * or a lookup error.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = -1;

    public ImageOptions imageOptions;

    private LayoutInflater mInflater;
    /**
     * Rows to show, shared with the caller; the collect callbacks change is_collect on these
     * entries in place.
     */
    private List<HomeListBean.ListBean> mdatalist;
    private Context mContext;

    /**
     * The inflater is built once from the given context and reused for every row.
     */
    public NewsListAdapter(Context context, List<HomeListBean.ListBean> mdatalist) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mdatalist = mdatalist;
    }

    public interface OnShareClick {
        void onItemClick(int position);

        void onItemOneClick(int position);

        void onItemReadClick(int position);
    }

    /**
     * Null until setMshareClick is called.
     */
    private OnShareClick mshareClick = null;

    public OnShareClick getMshareClick() {
        return mshareClick;
    }

    public void setMshareClick(OnShareClick mshareClick) {
        this.mshareClick = mshareClick;
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Maps the menu id at position to a view type: 0 gives the header, and 1 to 5 give the
     * TYPE_NEWS constant with the same number. An id such as 6, an empty list or any exception
     * (which is swallowed) falls through to ITEM_TYPE_CONTENT.
     */
    @Override
    public int getItemViewType(int position) {
        try {

            if (mdatalist.size() != 0) {
                if (mdatalist.get(position).getMenu_id() == 0) {
                    return ITEM_TYPE_HEADER;
                }
                if (mdatalist.get(position).getMenu_id() == 1) {
                    return TYPE_NEWS_1;
                }
                if (mdatalist.get(position).getMenu_id() == 2) {
                    return TYPE_NEWS_2;
                }
                if (mdatalist.get(position).getMenu_id() == 3) {
                    return TYPE_NEWS_3;
                }
                if (mdatalist.get(position).getMenu_id() == 5) {
                    return TYPE_NEWS_5;
                }
                if (mdatalist.get(position).getMenu_id() == 4) {
                    return TYPE_NEWS_4;
                }

            }
        } catch (Exception e) {

        }


        return ITEM_TYPE_CONTENT;
    }


    /**
     * Types 2 and 3 share item_news2 and NewTwoHolder, so the two are told apart only on tap, by
     * menu id. Any other type, including TYPE_NEWS_4 and ITEM_TYPE_CONTENT, gets the empty layout
     * and an EmptyHolder with no fields to bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) {
            View view = mInflater.inflate(R.layout.layout_home_head, parent, false);
            return new RankHeaderHolder(view);
        }

        if (viewType == TYPE_NEWS_1) {
            View view = mInflater.inflate(R.layout.item_news1, parent, false);
            return new NewOneHolder(view);
        }


        if (viewType == TYPE_NEWS_2) {
            View view = mInflater.inflate(R.layout.item_news2, parent, false);
            return new NewTwoHolder(view);
        }

        if (viewType == TYPE_NEWS_3) {
            View view = mInflater.inflate(R.layout.item_news2, parent, false);
            return new NewTwoHolder(view);
        }
        if (viewType == TYPE_NEWS_5) {
            View view = mInflater.inflate(R.layout.item_news5, parent, false);
            return new FiveAdapterHolder(view);
        }

        View view = mInflater.inflate(R.layout.empty_layout, parent, false);
        return new EmptyHolder(view);
    }

    /**
     * Branches on the holder's class rather than the view type, so each block runs only for the
     * holder onCreateViewHolder built. Every listener captures the bind-time position and reads
     * whatever item sits at that index when tapped.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof RankHeaderHolder) {
            final RankHeaderHolder holder1 = (RankHeaderHolder) holder;

            // The raw menu name is set first and then replaced or restyled when it contains one of
            // the keywords below. A name matching none keeps the layout's default background and
            // icon, and when several match, the last matching block wins.
            holder1.headText.setText(mdatalist.get(position).getMenu_name());
            if (mdatalist.get(position).getMenu_name().contains("分")) {
                holder1.headText.setText("驾照销分推荐");
                holder1.headLay.setBackgroundResource(R.mipmap.xiaofen_bg);
                holder1.headImage.setImageResource(R.mipmap.xiaofen_icon);
            }
            if (mdatalist.get(position).getMenu_name().contains("二手车")) {
                holder1.headLay.setBackgroundResource(R.mipmap.redhead_bg);
                holder1.headImage.setImageResource(R.mipmap.ershou_icon);
            }
            if (mdatalist.get(position).getMenu_name().contains("维修")) {
                holder1.headLay.setBackgroundResource(R.mipmap.redhead_bg);
                holder1.headImage.setImageResource(R.mipmap.weixiu_icon);
            }
            // A header tap opens ZuCheActivity with the menu id of the row at position + 1, as a
            // string. For example, a header at index 0 followed by a menu-3 row passes "3" under
            // "menuId".
            holder1.head_lv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ZuCheActivity.class);
                    intent.putExtra("menuId", mdatalist.get(position + 1).getMenu_id() + "");
                    mContext.startActivity(intent);

                }
            });


        }

        if (holder instanceof NewOneHolder) {
            final NewOneHolder holder1 = (NewOneHolder) holder;
            // Fields are filled only for a non-empty title. Any exception while binding is
            // swallowed, leaving the row partly filled, and the click handler below is still
            // attached.
            try {
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                    // is_recommend 0 hides the badge; any other value shows it.
                    if (mdatalist.get(position).getIs_recommend() == 0) {


                        holder1.jing_icon.setVisibility(View.GONE);
                    } else {

                        holder1.jing_icon.setVisibility(View.VISIBLE);
                    }
                    holder1.title_item1.setText(mdatalist.get(position).getTitle());
                    // The same c_time is shown twice, once as relative time and once as a local
                    // date, each from its string form.
                    holder1.minuate_item1.setText(Tools.toTimeAgo(mdatalist.get(position).getC_time() + ""));
                    holder1.name_itme1.setText(mdatalist.get(position).getNickname());
                    holder1.creat_time.setText(Tools.toLocalDate(mdatalist.get(position).getC_time() + ""));
                    holder1.descrption_item1.setText(mdatalist.get(position).getProfile());
                    // Glide shows the placeholder until the avatar loads, then center-crops it
                    // into the circular view.
                    Glide.with(mContext)
                            .load(mdatalist.get(position).getAvatar())
                            .placeholder(R.drawable.img_news_default_big)  // 占位图
                            .centerCrop() //填充剪切
                            .into(holder1.head_image_item1);
                }


            } catch (Exception e) {
            }

            // Opens the detail page, passing the item id as a string under the "menuId" key.
            holder1.lt_view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PageDetailActivity.class);
                    intent.putExtra("menuId", mdatalist.get(position).getId() + "");
                    mContext.startActivity(intent);
                }
            });

        }

        if (holder instanceof NewTwoHolder) {
            final NewTwoHolder viewHolder = (NewTwoHolder) holder;
            try {

                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                    if (mdatalist.get(position).getIs_recommend() == 0) {


                        viewHolder.tipText2.setVisibility(View.GONE);
                    } else {

                        viewHolder.tipText2.setVisibility(View.VISIBLE);
                    }
                    viewHolder.desc_item2.setText(mdatalist.get(position).getTitle());
                    // Builds the text as buy time, a slash, then mileage with a unit, all from
                    // extra_info. If extra_info is null, the exception skips every later field in
                    // this block, including the collect icon.
                    viewHolder.tv_time_item2.setText(mdatalist.get(position).getExtra_info().getBuy_time() + "/" + mdatalist.get(position).getExtra_info().getMileage() + "公里");
                    viewHolder.tv_price_item2.setText(Tools.intChange2Str(mdatalist.get(position).getExtra_info().getTotal_price()));
                    viewHolder.tv_first_item2.setText("/首付" + Tools.intChange2Str(mdatalist.get(position).getExtra_info().getFirst_pay()));
                    Glide.with(mContext)
                            .load(mdatalist.get(position).getImg())
                            .placeholder(R.drawable.img_news_default_big)  // 占位图
                            .centerCrop() //填充剪切
                            .into(viewHolder.iv_image_item2);
                    LLog.v("22222233SDFFFFFFFFFFFISCOLLECTTRUE" + mdatalist.get(position).getIs_collect());
                    // is_collect 0 shows the outline icon and any other value shows the red one;
                    // the icon's click handler uses the same test to choose add or remove.
                    if (mdatalist.get(position).getIs_collect() == 0) {

                        viewHolder.iv_listitem_icon.setImageResource(R.drawable.collect_icon);
                    } else {


                        viewHolder.iv_listitem_icon.setImageResource(R.drawable.collect_red);
                    }

                }


            } catch (Exception e) {
                // Errors here are logged, while the catches in the other row types stay silent.
                LLog.v("22222233SDFFFFFFFFFFFISCOLLECTTRUE" + e.toString());
            }

            viewHolder.lt_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only types 2 and 3 reach this holder, so menu id 3 opens the used-car detail
                    // screen and type 2 opens the generic detail page.
                    if (mdatalist.get(position).getMenu_id() == 3) {//二手车列表
                        Intent intent = new Intent(mContext, UsedCarDetailActivity.class);
                        intent.putExtra("menuId", mdatalist.get(position).getId() + "");
                        LLog.v("SDFFFFFFFFFFFFFFFFmenuId" + mdatalist.get(position).getId());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PageDetailActivity.class);
                        intent.putExtra("menuId", mdatalist.get(position).getId() + "");
                        mContext.startActivity(intent);
                    }

                }
            });

            viewHolder.iv_listitem_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // is_collect is read at tap time, so once doCollect has stored 1, the next tap
                    // on this row calls deleCollect.
                    if (mdatalist.get(position).getIs_collect() == 0) {
                        doCollect(mdatalist.get(position).getId() + "", viewHolder.iv_listitem_icon, position);
                    } else {

                        deleCollect(mdatalist.get(position).getId() + "", viewHolder.iv_listitem_icon, position);
                    }
                }
            });
        }

        if (holder instanceof FiveAdapterHolder) {
            final FiveAdapterHolder viewHolder = (FiveAdapterHolder) holder;
            try {
                // In this layout, service info goes into the time view and the address into the
                // price view.
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                    LLog.v("222222SDFFFFFFFFFFFISCOLLECTTRUE" + mdatalist.get(position).getIs_collect());

                    // The red icon shows only when is_collect is exactly 1.
                    if (mdatalist.get(position).getIs_collect() == 1) {
                        viewHolder.iv_listitem_icon5.setImageResource(R.drawable.collect_red);
                    } else {

                        viewHolder.iv_listitem_icon5.setImageResource(R.drawable.collect_icon);
                    }
                    viewHolder.desc_item5.setText(mdatalist.get(position).getTitle());
                    viewHolder.tv_time_item5.setText(mdatalist.get(position).getService_info());
                    viewHolder.tv_price_item5.setText(mdatalist.get(position).getAddress());
                    Glide.with(mContext).load(mdatalist.get(position).getImg())
                            .centerCrop()
                            .into(viewHolder.iv_image_item5);

                }


            } catch (Exception e) {
            }
            // Type 5 rows always open the generic detail page with the item id.
            viewHolder.lt_view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PageDetailActivity.class);
                    intent.putExtra("menuId", mdatalist.get(position).getId() + "");
                    mContext.startActivity(intent);
                }
            });
            viewHolder.iv_listitem_icon5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mdatalist.get(position).getIs_collect() == 0) {
                        doCollect(mdatalist.get(position).getId() + "", viewHolder.iv_listitem_icon5, position);
                    } else {

                        deleCollect(mdatalist.get(position).getId() + "", viewHolder.iv_listitem_icon5, position);
                    }
                }
            });
        }
    }

    /**
     * 收藏
     */
    public void doCollect(String id, ImageView viewIcon, int pos) {
        // Posts the item id to the collect endpoint. The toast always shows the server message,
        // and only a normal response turns viewIcon red and sets is_collect to 1 at pos. A parse
        // error is swallowed and leaves both unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpDataRequest httpDataRequest = new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String object) {
                try {
                    BaseBean data = Tools.getInstance().getGson().fromJson(object, BaseBean.class);
                    Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();
                    if (data.isDataNormal()) {

                        viewIcon.setImageResource(R.drawable.collect_red);
                        // Writing into the shared list keeps the collected state after rebinding,
                        // since onBindViewHolder redraws the icon from is_collect.
                        mdatalist.get(pos).setIs_collect(1);
                    }

                } catch (Exception e) {
                }
            }
        });
        // The endpoint path is appended to NetUtils.BaseOnlineUrl; the callback above runs only
        // when the request reports success.
        httpDataRequest.doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/collectInfo?");

    }


    public void deleCollect(String id, ImageView view, int pos) {

        // Posts the item id to the remove endpoint, mirroring doCollect. A normal response
        // restores the outline icon and sets is_collect to 0 at pos. Here the toast comes after
        // that update, whereas doCollect shows it first.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpDataRequest httpDataRequest = new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String object) {
                try {
                    BaseBean data = Tools.getInstance().getGson().fromJson(object, BaseBean.class);
                    if (data.isDataNormal()) {

                        view.setImageResource(R.drawable.collect_icon);
                        mdatalist.get(pos).setIs_collect(0);
                    }
                    Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {

                }
            }
        });
        httpDataRequest.doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/delCollectInfo?");


    }

    /**
     * Counts every entry, headers included, so an adapter position indexes mdatalist directly.
     */
    @Override
    public int getItemCount() {
        return mdatalist.size();
    }

    /**
     * @ClassName: FiveAdapterHolder
     * @Description: ViewHolder
     */
    class FiveAdapterHolder extends RecyclerView.ViewHolder {


        public TextView desc_item5;
        public TextView tv_time_item5;
        public TextView tv_price_item5;
        public LinearLayout lt_view5;

        public TextView commont;
        ImageView iv_listitem_icon5;
        public TextView goods_pro5;
        public TextView shop_name5;
        ImageView iv_image_item5;

        /**
         * Looks views up by the same ids NewTwoHolder uses, such as desc_item2, lt_view2 and
         * iv_image_item2, so item_news5 is expected to declare those ids.
         */
        public FiveAdapterHolder(View view) {
            super(view);
            desc_item5 = view.findViewById(R.id.desc_item2);
            tv_time_item5 = view.findViewById(R.id.tv_time_item2);
            lt_view5 = view.findViewById(R.id.lt_view2);

            commont = view.findViewById(R.id.common);
            tv_price_item5 = view.findViewById(R.id.tv_price_item2);
            goods_pro5 = view.findViewById(R.id.goods_pro);
            iv_listitem_icon5 = view.findViewById(R.id.iv_listitem_icon);
            shop_name5 = view.findViewById(R.id.shop_name);
            iv_image_item5 = view.findViewById(R.id.iv_image_item2);

        }

    }

    /**
     * @ClassName: RankHeaderHolder
     * @Description: ViewHolder
     */
    static class RankHeaderHolder extends RecyclerView.ViewHolder {


        public TextView headText;
        public RelativeLayout head_lv;
        public ImageView headImage;
        public LinearLayout headLay;

        public RankHeaderHolder(View convertView) {
            super(convertView);
            // head_lv takes the tap, headLay takes the keyword background and headImage takes the
            // keyword icon.
            head_lv = convertView.findViewById(R.id.head_lv);
            headImage = convertView.findViewById(R.id.head_icon);
            headText = convertView.findViewById(R.id.head_title);
            headLay = convertView.findViewById(R.id.head_lay);
        }

    }

    /**
     * @ClassName: NewOneHolder
     * @Description: ViewHolder
     */
    static class NewOneHolder extends RecyclerView.ViewHolder {


        public TextView name_itme1;
        public TextView minuate_item1;
        public CircleImageView head_image_item1;
        public ImageView jing_icon;
        public LinearLayout lt_view1;
        public TextView creat_time;
        public TextView descrption_item1;
        public TextView title_item1;

        public NewOneHolder(View view) {
            super(view);
            name_itme1 = view.findViewById(R.id.name_itme1);
            minuate_item1 = view.findViewById(R.id.minuate_item1);
            lt_view1 = view.findViewById(R.id.lt_view1);
            creat_time = view.findViewById(R.id.creat_time);
            descrption_item1 = view.findViewById(R.id.descrption_item1);
            title_item1 = view.findViewById(R.id.title_item1);
            head_image_item1 = view.findViewById(R.id.head_image_item1);
            jing_icon = view.findViewById(R.id.tip_image);
        }

    }

    /**
     * @ClassName: NewTwoHolder
     * @Description: ViewHolder
     */
    static class NewTwoHolder extends RecyclerView.ViewHolder {

        public TextView desc_item2;
        public TextView tv_time_item2;
        public TextView tv_price_item2;
        public TextView tv_first_item2;
        public ImageView iv_image_item2;
        public LinearLayout lt_view2;
        public TextView tipText2;
        public ImageView iv_listitem_icon;


        public NewTwoHolder(View view) {
            super(view);
            // lt_view2 is the whole-row tap target, and iv_listitem_icon both shows and toggles
            // the collected state.
            lt_view2 = view.findViewById(R.id.lt_view2);
            desc_item2 = view.findViewById(R.id.desc_item2);
            tv_time_item2 = view.findViewById(R.id.tv_time_item2);
            tv_price_item2 = view.findViewById(R.id.tv_price_item2);
            iv_image_item2 = view.findViewById(R.id.iv_image_item2);
            iv_listitem_icon = view.findViewById(R.id.iv_listitem_icon);
            tv_first_item2 = view.findViewById(R.id.tv_first_item2);
            // tipText2 is the badge that is_recommend shows or hides.
            tipText2 = view.findViewById(R.id.tip_text);
        }

    }


    /**
     * @ClassName: EmptyHolder
     * @Description: ViewHolder
     */
    static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View view) {
            super(view);
        }

    }

    /**
     * @ClassName: NewThreeHolder
     * @Description: ViewHolder
     */
    static class NewThreeHolder extends RecyclerView.ViewHolder {

        public NewThreeHolder(View view) {
            super(view);
        }

    }


    /**
     * @ClassName: NewFourHolder
     * @Description: ViewHolder
     */
    static class NewFourHolder extends RecyclerView.ViewHolder {

        public NewFourHolder(View view) {
            super(view);
        }

    }

    /**
     * Returns 0 for every position, so the swipe base class is given no swipe layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }


}
