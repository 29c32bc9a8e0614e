/*
 * Shows a mixed list of published posts in a swipeable RecyclerView, choosing one of eleven row
 * layouts from each entry's menu_id. getItemViewType turns menu_id into a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the
 * holder and wires its clicks. In edit mode each row also shows an edit button, which opens
 * EditPublishActivity, and a delete icon, which reports to the OnListClick listener. Tapping the
 * collect icon calls doClick, which posts a collect or uncollect request and, on success, updates
 * both the icon and the is_collect flag in the shared list, so the next tap takes the other
 * branch.
 */
package nsin.service.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.BaseBean;
import nsin.service.com.EventMsg.InfoListBean;
import nsin.service.com.R;
import nsin.service.com.ui.mine.EditPublishActivity;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;


/**
 * Extends the swipe library's RecyclerView adapter, which finds each row's swipe layout through
 * getSwipeLayoutResourceId; everything else follows the normal create, bind and count cycle of
 * RecyclerView.Adapter.
 */
public class ComonListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setItemClick is called; every delete handler checks it first, so a delete
     * tap before a listener is set does nothing.
     */
    private OnListClick itemClick = null;
    /**
     * The constructor stores the caller's list reference directly, so the caller and this adapter
     * share one list, and doCollect and deleCollect write is_collect back into it.
     */
    private List<InfoListBean.DataBean> mdatalist;
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    /**
     * The constructor sets this, but getItemViewType then overwrites it with the menu_id of
     * whichever row it was last asked about.
     */
    private int showType;
    /**
     * A boxed Boolean that each bind unboxes in a plain if, so the value passed to the constructor
     * must not be null.
     */
    private Boolean isEdit = false;
    private int nowPos = -1;
    /**
     * View type returned for menu_id 0 and for menu_id -1; onCreateViewHolder gives it the
     * item_zuche layout with a FourAdapterHolder.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    /**
     * View type returned for any menu_id outside -1 to 15. Its value of -1 equals a menu_id that
     * maps to the header type, so a row with menu_id -1 gets type 0, not -1.
     */
    public static final int ITEM_TYPE_CONTENT = -1;

    /**
     * Each TYPE_NEWS_n value serves both as a menu_id coming from the server and as the view type
     * returned for it, which is why getItemViewType returns the matching constant unchanged.
     */
    public static final int TYPE_NEWS_1 = 1;
    public static final int TYPE_NEWS_2 = 2;

    public static final int TYPE_NEWS_3 = 3;

    public static final int TYPE_NEWS_4 = 4;


    public static final int TYPE_NEWS_5 = 5;
    public static final int TYPE_NEWS_6 = 6;
    public static final int TYPE_NEWS_7 = 7;

    public static final int TYPE_NEWS_8 = 8;
    public static final int TYPE_NEWS_9 = 9;
    public static final int TYPE_NEWS_10 = 10;
    public static final int TYPE_NEWS_11 = 11;

    public static final int TYPE_NEWS_12 = 12;
    public static final int TYPE_NEWS_13 = 13;
    public static final int TYPE_NEWS_14 = 14;
    public static final int TYPE_NEWS_15 = 15;
    /**
     * Holds the item view most recently inflated by onCreateViewHolder. Each holder keeps its own
     * reference, so this field is only scratch space between the inflate and the return.
     */
    View view;

    /**
     * infoList may be null, in which case getItemCount reports zero rows. showType is overwritten
     * on the first getItemViewType call, and isEdit chooses whether rows show their edit bar.
     */
    public ComonListAdapter(Context context,List<InfoListBean.DataBean> infoList, int showType,Boolean isEdit) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mdatalist = infoList;
        this.isEdit = isEdit;
        this.showType = showType;
    }



    public OnListClick getItemClick() {
        return itemClick;
    }

    /**
     * Registers the receiver of onRollClick from the delete icons. Handlers read the field when
     * tapped, so a listener set after binding still receives later taps.
     */
    public void setItemClick(OnListClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Maps the row's menu_id to a view type. For example, menu_id 7 returns 7, menu_id 0 or -1
     * returns ITEM_TYPE_HEADER (0), and menu_id 20 matches no branch and returns ITEM_TYPE_CONTENT
     * (-1).
     */
    @Override
    public int getItemViewType(int position) {
        // Reads the entry at position, so it depends on mdatalist being non-null; getItemCount
        // returns zero for a null list, so RecyclerView never asks for a type in that case.
        showType = mdatalist.get(position).getMenu_id();

        if (showType == ITEM_TYPE_CONTENT) {
            return ITEM_TYPE_HEADER;
        } else if (showType == 0) {
            return ITEM_TYPE_HEADER;
        } else if (showType == TYPE_NEWS_1) {
            return TYPE_NEWS_1;
        } else if (showType == TYPE_NEWS_2) {
            return TYPE_NEWS_2;
        } else if (showType == TYPE_NEWS_3) {
            return TYPE_NEWS_3;
        } else if (showType == TYPE_NEWS_4) {
            return TYPE_NEWS_4;
        } else if (showType == TYPE_NEWS_5) {
            return TYPE_NEWS_5;
        } else if (showType == TYPE_NEWS_6) {
            return TYPE_NEWS_6;
        } else if (showType == TYPE_NEWS_7) {
            return TYPE_NEWS_7;
        } else if (showType == TYPE_NEWS_8) {
            return TYPE_NEWS_8;
        } else if (showType == TYPE_NEWS_9) {
            return TYPE_NEWS_9;
        } else if (showType == TYPE_NEWS_10) {
            return TYPE_NEWS_10;
        } else if (showType == TYPE_NEWS_11) {
            return TYPE_NEWS_11;
        }  else if (showType == TYPE_NEWS_12) {
            return TYPE_NEWS_12;
        } else if (showType == TYPE_NEWS_13) {
            return TYPE_NEWS_13;
        } else if (showType == TYPE_NEWS_14) {
            return TYPE_NEWS_14;
        } else if (showType == TYPE_NEWS_15) {
            return TYPE_NEWS_15;
        }

        // Reached for every menu_id without its own branch; onCreateViewHolder sends this value to
        // its final else, which uses item_auto with a FourAdapterHolder.
        return ITEM_TYPE_CONTENT;
    }

    /**
     * Picks layout and holder by view type. Several types share both: 6 and 7 reuse item_news5
     * with FiveAdapterHolder, 9 to 11 use item_shenche with NineAdapterHolder, 12 and 13 use
     * item_news12 with TwelveAdapterHolder, and FourAdapterHolder also serves the header and
     * unknown types. Inflating with parent but attachToRoot false gives the row its layout params
     * without adding it, which RecyclerView does itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NEWS_1) {
            view = mInflater.inflate(R.layout.item_news1, parent, false);
            return new NewOneHolder(view);//view是子item布局文件
        } else if (viewType == TYPE_NEWS_2) {
            view = mInflater.inflate(R.layout.item_auto, parent, false);
            return new TwoAdapterHolder(view);//view是子item布局文件
        } else if (viewType == TYPE_NEWS_3) {
            view = mInflater.inflate(R.layout.item_news2, parent, false);
            return new ThreeAdapterHolder(view);//view是子item布局文件
        } else if (viewType == TYPE_NEWS_4) {
            view = mInflater.inflate(R.layout.item_zuche, parent, false);
            return new FourAdapterHolder(view);//view是子item布局文件
        } else if (viewType == TYPE_NEWS_5) {
            view = mInflater.inflate(R.layout.item_news5, parent, false);
            return new FiveAdapterHolder(view);//view是子item布局文件
        } else if (viewType == TYPE_NEWS_6||viewType == TYPE_NEWS_7) {
            view = mInflater.inflate(R.layout.item_news5, parent, false);
            return new FiveAdapterHolder(view);//view是子item布局文件
        } else if (viewType == TYPE_NEWS_8) {
            view = mInflater.inflate(R.layout.item_news8, parent, false);
            return new EightAdapterHolder(view);//view是子item布局文件
        } else if (viewType == TYPE_NEWS_9) {
            view = mInflater.inflate(R.layout.item_shenche, parent, false);
            return new NineAdapterHolder(view);//view是子item布局文件
        }else if (viewType == TYPE_NEWS_10) {
            view = mInflater.inflate(R.layout.item_shenche, parent, false);
            return new NineAdapterHolder(view);//view是子item布局文件
        }else if (viewType == TYPE_NEWS_11) {
            view = mInflater.inflate(R.layout.item_shenche, parent, false);
            return new NineAdapterHolder(view);//view是子item布局文件
        }  else if (viewType == TYPE_NEWS_12) {
            view = mInflater.inflate(R.layout.item_news12, parent, false);
            return new TwelveAdapterHolder(view);//view是子item布局文件
        } else if (viewType == TYPE_NEWS_13) {
            view = mInflater.inflate(R.layout.item_news12, parent, false);
            return new TwelveAdapterHolder(view);//view是子item布局文件
        }  else if (viewType == TYPE_NEWS_14) {
            view = mInflater.inflate(R.layout.item_news14, parent, false);
            return new FourTeenAdapterHolder(view);//view是子item布局文件
        } else if (viewType == TYPE_NEWS_15) {
            view = mInflater.inflate(R.layout.item_news15, parent, false);
            return new FifthTeenAdapterHolder(view);//view是子item布局文件
        } else if (viewType == ITEM_TYPE_HEADER) {
            view = mInflater.inflate(R.layout.item_zuche, parent, false);
            return new FourAdapterHolder(view);//view是子item布局文件
        } else {
            view = mInflater.inflate(R.layout.item_auto, parent, false);
            return new FourAdapterHolder(view);//view是子item布局文件
        }
    }

    /**
     * Runs a chain of separate instanceof checks. Each holder class here extends
     * RecyclerView.ViewHolder directly, so only one block matches a holder. Listeners capture the
     * position passed to this bind and use it when tapped to read mdatalist. Holders are recycled,
     * so each block sets both states of every visibility and icon it touches, to undo what an
     * earlier row left behind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Type 1 row: title, relative time, contact name, date, profile and avatar, with a
        // recommend badge and an edit bar.
        if (holder instanceof NewOneHolder) {
            final NewOneHolder holder1 = (NewOneHolder) holder;
            try {
                // An empty title skips the whole block, so a recycled holder keeps the previous
                // row's text, image and edit bar.
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                    if (isEdit) {
                        holder1.edit_layout1.setVisibility(View.VISIBLE);
                        // Unlike the other types, this layout has a separate unpaid view, so paid
                        // and unpaid states swap which of the two views is visible instead of
                        // rewriting one label.
                        if (mdatalist.get(position).getIs_pay() == 0) {
                            holder1.edit_text1.setVisibility(View.GONE);
                            holder1.edit_text_unpay.setVisibility(View.VISIBLE);
                        } else {
                            holder1.edit_text1.setVisibility(View.VISIBLE);
                            holder1.edit_text_unpay.setVisibility(View.GONE);
                            // Opens the editor for this post, passing the id as a string built by
                            // concatenation, for example id 42 becomes "42".
                            holder1.edit_text1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EditPublishActivity.class);
                                    intent.putExtra("id", "" + mdatalist.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            });

                        }
                        // The delete icon only reports the position; removing the item and
                        // notifying the adapter are left to the OnListClick receiver.
                        holder1.delete_img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClick != null) {
                                    itemClick.onRollClick(position);
                                }
                            }
                        });
                    } else {
                        holder1.edit_layout1.setVisibility(View.GONE);
                    }
                    // is_recommend 0 hides the badge, and any other value shows it.
                    if (mdatalist.get(position).getIs_recommend() == 0) {
                        holder1.jing_icon.setVisibility(View.GONE);
                    } else {
                        holder1.jing_icon.setVisibility(View.VISIBLE);

                    }


                    holder1.title_item1.setText(mdatalist.get(position).getTitle());
                    // The same c_time feeds two differently formatted fields, toTimeAgo and
                    // toLocalDate.
                    holder1.minuate_item1.setText(Tools.toTimeAgo(""+mdatalist.get(position).getC_time()));
                    holder1.name_itme1.setText(mdatalist.get(position).getContacts());
                    holder1.creat_time.setText(Tools.toLocalDate(""+mdatalist.get(position).getC_time()));
                    holder1.descrption_item1.setText(mdatalist.get(position).getProfile());
                    // Loads the avatar asynchronously into the holder's image view; the
                    // placeholder shows until loading ends, and also when the holder is rebound
                    // before the image arrives.
                    Glide.with(mContext)
                            .load(mdatalist.get(position).getAvatar())
                            .placeholder(R.drawable.img_news_default_big)
                            .centerCrop()
                            .into(holder1.head_image_item1);
                }
            }catch(Exception e){

            }

        }
        //标签图片标题描述
        if (holder instanceof TwoAdapterHolder) {
            final TwoAdapterHolder viewHolder1 = (TwoAdapterHolder) holder;
            try {
                if (isEdit) {
                    viewHolder1.edit_layout2.setVisibility(View.VISIBLE);
                    if (mdatalist.get(position).getIs_pay() == 0) {
                        // An unpaid item shows "未支付" and drops the edit listener that a recycled
                        // holder may keep from a paid row, so a tap goes to the row.
                        viewHolder1.edit_text2.setText("未支付");
                        viewHolder1.edit_text2.setOnClickListener(null);
                        // setOnClickListener makes a view clickable even when the listener is
                        // null, so clickable has to be switched off after it and not before.
                        viewHolder1.edit_text2.setClickable(false);
                    } else {
                        // In the paid branch, setOnClickListener makes the label clickable again,
                        // undoing the false set when the holder last showed an unpaid row.
                        viewHolder1.edit_text2.setText("编辑");

                        viewHolder1.edit_text2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, EditPublishActivity.class);
                                intent.putExtra("id", "" + mdatalist.get(position).getId());
                                mContext.startActivity(intent);
                            }
                        });

                    }
                    viewHolder1.delete_img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClick != null) {
                                itemClick.onRollClick(position);
                            }
                        }
                    });
                } else {
                    viewHolder1.edit_layout2.setVisibility(View.GONE);
                }



                // The rest of the row is filled only for a non-empty title; otherwise it keeps the
                // previous row's content.
                if(StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                    if (mdatalist.get(position).getIs_recommend() == 0) {
                        viewHolder1.tipText2.setVisibility(View.GONE);
                    } else {
                        viewHolder1.tipText2.setVisibility(View.VISIBLE);
                    }

                    // is_collect 1 shows the red icon and any other value shows the plain one;
                    // doClick uses the same flag, testing it against 0, to choose collect or
                    // uncollect.
                    if (mdatalist.get(position).getIs_collect() == 1) {
                        viewHolder1.iv_listitem_icon2.setImageResource(R.drawable.collect_red);
                    } else {
                        viewHolder1.iv_listitem_icon2.setImageResource(R.drawable.collect_icon);
                    }

                    // Score is shown with a fixed label prefix, so a score of 4.5 would read
                    // "口碑：4.5".
                    viewHolder1.goods_pro2.setText("口碑：" + mdatalist.get(position).getScore());
                    viewHolder1.desc_item2.setText(mdatalist.get(position).getTitle());
                    // Tools.distance gets the entry's latitude and longitude plus the context; the
                    // result is placed between a "less than" prefix and a kilometre suffix.
                    viewHolder1.shop_name2.setText("距离您<" + Tools.distance(mdatalist.get(position).getLatitude(), mdatalist.get(position).getLongitude(), mContext) + "千米");
                    viewHolder1.tv_price_item2.setText(mdatalist.get(position).getPromotion_info());

                    Glide.with(mContext)
                            .load(mdatalist.get(position).getImg())
                            .placeholder(R.drawable.img_news_default_big)
                            .centerCrop()
                            .into(viewHolder1.iv_image_item2);

                }

            }catch (Exception e){


            }
            // Attached outside the try and the title check, so the collect icon responds even when
            // the bind above stopped early.
            viewHolder1.iv_listitem_icon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClick(viewHolder1.iv_listitem_icon2, position);
                }
            });
        }

        //图片图片标题描述
        if (holder instanceof ThreeAdapterHolder) {
            final ThreeAdapterHolder viewHolder1 = (ThreeAdapterHolder) holder;

            try {
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                    if (isEdit) {


                        if (mdatalist.get(position).getIs_pay() == 0) {
                            viewHolder1.edit_text3.setText("未支付");
                            viewHolder1.edit_text3.setOnClickListener(null);
                            viewHolder1.edit_text3.setClickable(false);
                        } else {

                            viewHolder1.edit_text3.setText("编辑");

                            viewHolder1.edit_text3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EditPublishActivity.class);
                                    intent.putExtra("id", "" + mdatalist.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            });
                        }

                        // The edit bar is made visible after its listeners are set; visibility and
                        // listeners do not depend on each other here.
                        viewHolder1.edit_layout3.setVisibility(View.VISIBLE);
                        viewHolder1.delete_img3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClick != null) {
                                    itemClick.onRollClick(position);
                                }
                            }
                        });
                    } else {

                        viewHolder1.edit_layout3.setVisibility(View.GONE);
                    }
                    if (mdatalist.get(position).getIs_recommend() == 0) {
                        viewHolder1.tipText3.setVisibility(View.GONE);
                    } else {
                        viewHolder1.tipText3.setVisibility(View.VISIBLE);
                    }
                    if (mdatalist.get(position).getIs_collect() == 1) {
                        viewHolder1.iv_listitem_icon3.setImageResource(R.drawable.collect_red);
                    } else {
                        viewHolder1.iv_listitem_icon3.setImageResource(R.drawable.collect_icon);
                    }


                    viewHolder1.desc_item3.setText(mdatalist.get(position).getTitle());
                    // Reads only extra_info element 0. An empty list throws here, and the catch
                    // below leaves the remaining fields and the image as the holder last showed
                    // them.
                    viewHolder1.tv_time_item3.setText(mdatalist.get(position).getExtra_info().get(0).getBuy_time() +
                            "/" + mdatalist.get(position).getExtra_info().get(0).getMileage() + "公里");
                    // Tools.intChange2Str formats the total price; the first-pay line below gets
                    // the same formatting behind its own prefix.
                    viewHolder1.tv_price_item3.setText(Tools.intChange2Str(mdatalist.get(position).getExtra_info().get(0).getTotal_price()));

                    viewHolder1.tv_first_item3.setText("/首付" + Tools.intChange2Str(mdatalist.get(position).getExtra_info().get(0).getFirst_pay()));

                    Glide.with(mContext)
                            .load(mdatalist.get(position).getImg())
                            .placeholder(R.drawable.img_news_default_big)
                            .centerCrop()
                            .into(viewHolder1.iv_image_item3);

                }
            }catch (Exception e){}
            // As in the other collect blocks, this is set outside the try, so the icon stays
            // tappable after a failed bind.
            viewHolder1.iv_listitem_icon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    doClick(viewHolder1.iv_listitem_icon3, position);
                }
            });

        }

        //租车列表
        if (holder instanceof FourAdapterHolder) {
            final FourAdapterHolder viewHolder1 = (FourAdapterHolder) holder;
            try {
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {

                    if (isEdit) {
                        if (mdatalist.get(position).getIs_pay() == 0) {
                            viewHolder1.edit_text4.setText("未支付");
                            viewHolder1.edit_text4.setOnClickListener(null);
                            viewHolder1.edit_text4.setClickable(false);
                        } else {
                            viewHolder1.edit_text4.setText("编辑");

                            viewHolder1.edit_text4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EditPublishActivity.class);
                                    intent.putExtra("id", "" + mdatalist.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            });
                        }

                        viewHolder1.edit_layout4.setVisibility(View.VISIBLE);
                        viewHolder1.delete_img4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClick != null) {
                                    itemClick.onRollClick(position);
                                }
                            }
                        });
                    } else {
                        viewHolder1.edit_layout4.setVisibility(View.GONE);
                    }
                    if (mdatalist.get(position).getIs_collect() == 1) {
                        viewHolder1.iv_listitem_icon4.setImageResource(R.drawable.collect_red);
                    } else {
                        viewHolder1.iv_listitem_icon4.setImageResource(R.drawable.collect_icon);
                    }

                    // This block has no recommend badge, unlike types 2 and 3.
                    viewHolder1.goods_pro4.setText("口碑：" + mdatalist.get(position).getScore());
                    viewHolder1.desc_item4.setText(mdatalist.get(position).getTitle());
                    viewHolder1.tv_time_item4.setText( mdatalist.get(position).getProfile());
                    viewHolder1.shop_name4.setText(mdatalist.get(position).getContacts());

                    // Start price is shown per month here, while types 8, 9, 12 and 15 use a
                    // "from" suffix.
                    viewHolder1.tv_price_item4.setText( mdatalist.get(position).getStart_price() + "元/月");

                    Glide.with(mContext)
                            .load(mdatalist.get(position).getImg())
                            .placeholder(R.drawable.img_news_default_big)
                            .centerCrop()
                            .into(viewHolder1.iv_image_item4);
                }
            }catch (Exception e){}
            // Tapping goes through doClick, which reads is_collect at tap time, so the action
            // follows any change made by an earlier request.
            viewHolder1.iv_listitem_icon4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    doClick(viewHolder1.iv_listitem_icon4, position);
                }
            });
        }

        //一个图片文字标题标题标题
        if (holder instanceof FiveAdapterHolder) {
            final FiveAdapterHolder viewHolder1 = (FiveAdapterHolder) holder;
            try {
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {

                    if (isEdit) {
                        if (mdatalist.get(position).getIs_pay() == 0) {
                            viewHolder1.edit_text5.setText("未支付");
                            viewHolder1.edit_text5.setOnClickListener(null);
                            viewHolder1.edit_text5.setClickable(false);
                        } else {
                            viewHolder1.edit_text5.setText("编辑");

                            viewHolder1.edit_text5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EditPublishActivity.class);
                                    intent.putExtra("id", "" + mdatalist.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            });
                        }

                        viewHolder1.edit_layout5.setVisibility(View.VISIBLE);
                        viewHolder1.delete_img5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClick != null) {
                                    itemClick.onRollClick(position);
                                }
                            }
                        });
                    } else {
                        viewHolder1.edit_layout5.setVisibility(View.GONE);
                    }


                    // commont is the view with id common; here it works as the recommend badge and
                    // is only shown or hidden, never given text.
                    if (mdatalist.get(position).getIs_recommend() == 0) {
                        viewHolder1.commont.setVisibility(View.GONE);
                    } else {
                        viewHolder1.commont.setVisibility(View.VISIBLE);
                    }
                    if (mdatalist.get(position).getIs_collect() == 1) {
                        viewHolder1.iv_listitem_icon5.setImageResource(R.drawable.collect_red);
                    } else {
                        viewHolder1.iv_listitem_icon5.setImageResource(R.drawable.collect_icon);
                    }


                    viewHolder1.desc_item5.setText(mdatalist.get(position).getTitle());
                    // Service info and address fill the time and price views, so the view names do
                    // not describe what they show for this type.
                    viewHolder1.tv_time_item5.setText(mdatalist.get(position).getService_info());
                    viewHolder1.tv_price_item5.setText(mdatalist.get(position).getAddress());

                    Glide.with(mContext)
                            .load(mdatalist.get(position).getImg())
                            .placeholder(R.drawable.img_news_default_big)
                            .centerCrop()
                            .into(viewHolder1.iv_image_item5);
                }
            }catch (Exception e){}
            viewHolder1.iv_listitem_icon5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClick(viewHolder1.iv_listitem_icon5, position);
                }
            });
        }

        //周边游
        if (holder instanceof EightAdapterHolder) {
            final EightAdapterHolder viewHolder1 = (EightAdapterHolder) holder;
            try {
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                    if (isEdit) {
                        if (mdatalist.get(position).getIs_pay() == 0) {
                            viewHolder1.edit_text8.setText("未支付");
                            viewHolder1.edit_text8.setOnClickListener(null);
                            viewHolder1.edit_text8.setClickable(false);
                        } else {
                            viewHolder1.edit_text8.setText("编辑");

                            viewHolder1.edit_text8.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EditPublishActivity.class);
                                    intent.putExtra("id", "" + mdatalist.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            });
                        }

                        viewHolder1.edit_layout8.setVisibility(View.VISIBLE);
                        viewHolder1.delete_img8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClick != null) {
                                    itemClick.onRollClick(position);
                                }
                            }
                        });
                    } else {
                        viewHolder1.edit_layout8.setVisibility(View.GONE);
                    }

                    if (mdatalist.get(position).getIs_collect() == 1) {
                        viewHolder1.iv_listitem_icon8.setImageResource(R.drawable.collect_red);
                    } else {
                        viewHolder1.iv_listitem_icon8.setImageResource(R.drawable.collect_icon);
                    }
                    viewHolder1.desc_item8.setText(mdatalist.get(position).getTitle());
                    viewHolder1.tv_time_item8.setText(mdatalist.get(position).getService_info());
                    // Here the common view shows the start price with a "from" suffix, while type
                    // 5 uses the same id as a badge.
                    viewHolder1.commont8.setText(mdatalist.get(position).getStart_price() +"元/起");
                    viewHolder1.tv_price_item8.setText(mdatalist.get(position).getAddress());

                    Glide.with(mContext)
                            .load(mdatalist.get(position).getImg())
                            .placeholder(R.drawable.img_news_default_big)
                            .centerCrop()
                            .into(viewHolder1.iv_image_item8);

                }
            }catch (Exception e){}

            // Set outside the try, so dialing works even when the text bind failed.
            viewHolder1.call_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed. A null phone becomes the text
                    // "tel:null".
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mdatalist.get(position).getContacts_phone()));
                    mContext.startActivity(intent);
                }
            });

            viewHolder1.iv_listitem_icon8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClick(viewHolder1.iv_listitem_icon8, position);
                }
            });
        }

        //沈车资讯
        if (holder instanceof NineAdapterHolder) {
            final NineAdapterHolder holder1= (NineAdapterHolder)holder;
            try {
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                    if (isEdit) {
                        holder1.edit_layout9.setVisibility(View.VISIBLE);
                        if (mdatalist.get(position).getIs_pay() == 0) {
                            holder1.edit_text9.setText("未支付");
                            holder1.edit_text9.setOnClickListener(null);
                            holder1.edit_text9.setClickable(false);
                        } else {
                            holder1.edit_text9.setText("编辑");

                            holder1.edit_text9.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EditPublishActivity.class);
                                    intent.putExtra("id", "" + mdatalist.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                        holder1.delete_img9.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClick != null) {
                                    itemClick.onRollClick(position);
                                }
                            }
                        });

                    } else {
                        holder1.edit_layout9.setVisibility(View.GONE);
                    }
                    holder1.shenche_name.setText(mdatalist.get(position).getTitle());
                    holder1.shenche_yh.setText(mdatalist.get(position).getService_info());
                    holder1.shenche_price.setText(mdatalist.get(position).getStart_price() + "元/起");
                    holder1.shenche_add.setText(mdatalist.get(position).getAddress());
                    // Shows only the formatted date of c_time, unlike type 1, which also shows the
                    // relative time.
                    holder1.shenche_time.setText(Tools.toLocalDate("" + mdatalist.get(position).getC_time()));
                }
            }catch (Exception e){


            }

            // The consult view dials the contact phone of the row captured at bind time.
            holder1.shenche_zx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mdatalist.get(position).getContacts_phone()));
                    mContext.startActivity(intent);
                }
            });
        }

        //图片标题标题标题打车打电话
        if (holder instanceof TwelveAdapterHolder) {
            final TwelveAdapterHolder holder1 = (TwelveAdapterHolder) holder;
            try {
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                    if (isEdit) {
                        if (mdatalist.get(position).getIs_pay() == 0) {
                            holder1.edit_text12.setText("未支付");
                            holder1.edit_text12.setOnClickListener(null);
                            holder1.edit_text12.setClickable(false);
                        } else {
                            holder1.edit_text12.setText("编辑");

                            holder1.edit_text12.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EditPublishActivity.class);
                                    intent.putExtra("id", "" + mdatalist.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            });
                        }

                        holder1.edit_layout12.setVisibility(View.VISIBLE);
                        holder1.delete_img12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClick != null) {
                                    itemClick.onRollClick(position);
                                }
                            }
                        });
                    } else {
                        holder1.edit_layout12.setVisibility(View.GONE);
                    }
                    holder1.desc_item12.setText(mdatalist.get(position).getTitle());
                    // Reads menu_id again instead of the view type, because both types reach this
                    // one holder; 13 shows the price per hour and 12 shows it with a "from"
                    // suffix.
                    if (mdatalist.get(position).getMenu_id() == 13) {
                        holder1.commont12.setText(mdatalist.get(position).getStart_price() + "元/小时");
                    } else {
                        holder1.commont12.setText(mdatalist.get(position).getStart_price() + "元/起");
                    }
                    holder1.tv_price_item12.setText(mdatalist.get(position).getAddress());
                    // Same distance text as type 2 but without the "less than" sign.
                    holder1.distance_item.setText("距离您" + Tools.distance(mdatalist.get(position).getLatitude(), mdatalist.get(position).getLongitude(), mContext) + "千米");
                    Glide.with(mContext)
                            .load(mdatalist.get(position).getImg())
                            .placeholder(R.drawable.img_news_default_big)
                            .centerCrop()
                            .into(holder1.iv_image_item12);

                }
            }catch (Exception e){

                // This is the only bind block that logs its caught exception instead of dropping
                // it silently.
                LLog.v("SDFFFFFFFFFFFFFFFFF"+e.toString());

            }

            // In this holder the icon field is a TextView and acts as a call button, not a collect
            // toggle, so it dials instead of calling doClick.
            holder1.iv_listitem_icon12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions from building the intent or starting the activity are dropped, so
                    // a tap with no dialer available does nothing.
                    try{
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mdatalist.get(position).getContacts_phone()));
                        mContext.startActivity(intent);
                    }catch (Exception e){}

                }
            });

        }

        //文字列表图片描述
        if (holder instanceof FourTeenAdapterHolder) {
            final FourTeenAdapterHolder holder1 = (FourTeenAdapterHolder) holder;

            if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {
                if (isEdit) {
                    holder1.edit_layout14.setVisibility(View.VISIBLE);
                    if (mdatalist.get(position).getIs_pay() == 0) {
                        holder1.edit_text14.setText("未支付");
                        holder1.edit_text14.setOnClickListener(null);
                        holder1.edit_text14.setClickable(false);
                    } else {
                        holder1.edit_text14.setText("编辑");

                        holder1.edit_text14.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, EditPublishActivity.class);
                                intent.putExtra("id", "" + mdatalist.get(position).getId());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                    holder1.delete_img14.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClick != null) {
                                itemClick.onRollClick(position);
                            }
                        }
                    });

                } else {
                    holder1.edit_layout14.setVisibility(View.GONE);
                }
                holder1.desc_item14.setText(mdatalist.get(position).getTitle());
                holder1.tv_price_item14.setText(mdatalist.get(position).getAddress());

                Glide.with(mContext)
                        .load(mdatalist.get(position).getImg())
                        .placeholder(R.drawable.img_news_default_big)
                        .centerCrop()
                        .into(holder1.iv_image_item14);

                // Old song rows are cleared before the item's own are added.
                holder1.list_lay.removeAllViews();
                // The guard only skips the loop for an empty list; getExtra_info() returning null
                // would throw here.
                if(mdatalist.get(position).getExtra_info().size()>0) {
                    // show at most five songs
                    for(int i=0;i<mdatalist.get(position).getExtra_info().size() && i!=5;i++) {
                        // Each song row is inflated without a parent, so the LinearLayout gives it
                        // default layout params when it is added. For example, 7 entries produce
                        // rows 0 to 4.
                        View special_fun_view_item = LayoutInflater.from(mContext).inflate(R.layout.item_song, null);
                        TextView text_name = special_fun_view_item.findViewById(R.id.text1);
                        TextView text_name2 = special_fun_view_item.findViewById(R.id.text2);

                        text_name.setText(mdatalist.get(position).getExtra_info().get(i).getSong_title());
                        text_name2.setText(mdatalist.get(position).getExtra_info().get(i).getSinger());
                        holder1.list_lay.addView(special_fun_view_item);
                    }
                }
            }
            // Set after the title check, so the call button works even for an entry with an empty
            // title.
            holder1.call_btn14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mdatalist.get(position).getContacts_phone()));
                    mContext.startActivity(intent);
                }
            });

        }

        // Type 15 row, with the same fields as the rental row but a "from" price and the address
        // in the score view.
        if (holder instanceof FifthTeenAdapterHolder) {
            final FifthTeenAdapterHolder viewHolder1 = (FifthTeenAdapterHolder) holder;
            try {
                if (StringUtils.isNotEmpty(mdatalist.get(position).getTitle())) {



                    if (isEdit) {
                        viewHolder1.edit_layout15.setVisibility(View.VISIBLE);
                        if (mdatalist.get(position).getIs_pay() == 0) {
                            viewHolder1.edit_text15.setText("未支付");
                            viewHolder1.edit_text15.setOnClickListener(null);
                            viewHolder1.edit_text15.setClickable(false);
                        } else {
                            viewHolder1.edit_text15.setText("编辑");

                            viewHolder1.edit_text15.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EditPublishActivity.class);
                                    intent.putExtra("id", "" + mdatalist.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                        viewHolder1.delete_img15.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClick != null) {
                                    itemClick.onRollClick(position);
                                }
                            }
                        });
                    } else {
                        viewHolder1.edit_layout15.setVisibility(View.GONE);
                    }

                    if (mdatalist.get(position).getIs_collect() == 1) {
                        viewHolder1.iv_listitem_icon15.setImageResource(R.drawable.collect_red);
                    } else {
                        viewHolder1.iv_listitem_icon15.setImageResource(R.drawable.collect_icon);
                    }

                    // The empty-string prefix turns a null address into the text "null" instead of
                    // passing null to setText.
                    viewHolder1.goods_pro15.setText(""+mdatalist.get(position).getAddress());
                    viewHolder1.desc_item15.setText(mdatalist.get(position).getTitle());
                    viewHolder1.tv_time_item15.setText(mdatalist.get(position).getProfile());
                    viewHolder1.shop_name15.setText(mdatalist.get(position).getContacts());
                    viewHolder1.tv_price_item15.setText(mdatalist.get(position).getStart_price() + "元/起");

                    Glide.with(mContext)
                            .load(mdatalist.get(position).getImg())
                            .placeholder(R.drawable.img_news_default_big)
                            .centerCrop()
                            .into(viewHolder1.iv_image_item15);
                }
            }catch (Exception e){}
            // Collect toggle wired the same way as in types 2, 3, 4, 5 and 8.
            viewHolder1.iv_listitem_icon15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClick(viewHolder1.iv_listitem_icon15, position);
                }
            });

        }
    }

    /**
     * A null list counts as empty, which also keeps getItemViewType and onBindViewHolder from ever
     * being called on it.
     */
    @Override
    public int getItemCount() {

        return mdatalist == null ? 0 : mdatalist.size();
    }

    /**
     * Chooses the request from the stored flag: is_collect 0 sends a collect request, and any
     * other value, for example 1, sends an uncollect request. The view passed in is the icon to
     * repaint when the request succeeds.
     */
    public void doClick(ImageView view, int position) {
        if (mdatalist.get(position).getIs_collect() == 0) {
            doCollect("" + mdatalist.get(position).getId(), view, position);
        } else {
            deleCollect("" + mdatalist.get(position).getId(), view, position);
        }
    }

    // 收藏
    public void doCollect(final String id, final ImageView viewIcon, final int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Only successEnd is overridden, so this method reacts only to a response that
        // HttpDataRequest reports as successful.
        new HttpDataRequest(mContext, params, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {

                try {
                    BaseBean bean = Tools
                            .getInstance()
                            .getGson()
                            .fromJson(result, BaseBean.class);
                    // The server message is shown whether or not the response counts as normal,
                    // and before any state changes.
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_LONG).show();
                    // Only a normal response marks the item as collected: the icon turns red and
                    // is_collect becomes 1, so the next doClick on this row sends an uncollect
                    // request.
                    if (bean.isDataNormal()) {
                        viewIcon.setImageResource(R.drawable.collect_red);
                        // Writes into the shared list, so a rebind after scrolling shows the red
                        // icon without refetching.
                        mdatalist.get(pos).setIs_collect(1);
                    }
                } catch (Exception e) {

                }


            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/collectInfo?");
    }

    // 删除收藏
    public void deleCollect(final String id, final ImageView view, final int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        new HttpDataRequest(mContext, params, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {

                // A response that cannot be parsed throws into the catch, leaving the icon, the
                // flag and the toast untouched.
                try {
                    BaseBean bean = Tools
                            .getInstance()
                            .getGson()
                            .fromJson(result, BaseBean.class);

                    if (bean.isDataNormal()) {
                        view.setImageResource(R.drawable.collect_icon);
                        mdatalist.get(pos).setIs_collect(0);
                    }
                    // Here the toast comes after the state update, the reverse of doCollect, so a
                    // failed update also skips the toast.
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }

            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/delCollectInfo?");
    }


    /**
     * Callback surface for the hosting screen. Of its five methods, this adapter calls only
     * onRollClick, from the delete icons in edit mode.
     */
    public interface OnListClick {
        public void onFixedClick(int positon);

        public void onCustomizedClick(int positon);

        public void onItemClick(int positon);

        /**
         * Receives the position captured when the row was bound; the receiver is expected to act
         * on mdatalist at that index.
         */
        public void onRollClick(int positon);

        public void onHandClick(int positon);

    }

    /**
     * 类别：新闻
     * 条目样式：左文字右图片
     */
    class NewOneHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for type 1 rows, built from item_news1.
         */
        public TextView name_itme1;
        public TextView minuate_item1;
        public LinearLayout lt_view1;
        public ImageView jing_icon;
        public TextView creat_time;
        public TextView descrption_item1;
        public TextView title_item1;
        public ImageView head_image_item1;
        public ImageView delete_img1;
        /**
         * Two views share the edit slot: edit_text1 for paid posts and edit_text_unpay for unpaid
         * ones, and the bind shows exactly one of them.
         */
        public TextView edit_text1,edit_text_unpay;
        public RelativeLayout edit_layout1;

        public NewOneHolder(View view) {
            super(view);

            name_itme1 = view.findViewById(R.id.name_itme1);
            minuate_item1 = view.findViewById(R.id.minuate_item1);
            lt_view1=view.findViewById(R.id.lt_view1);
            // The recommend badge is the view with id tip_image.
            jing_icon=view.findViewById(R.id.tip_image);
            creat_time= view.findViewById(R.id.creat_time);
            descrption_item1= view.findViewById(R.id.descrption_item1);
            title_item1= view.findViewById(R.id.title_item1);
            head_image_item1 = view.findViewById(R.id.head_image_item1);
            delete_img1=view.findViewById(R.id.delete_img);
            edit_text1=view.findViewById(R.id.edit_text);
            edit_text_unpay=view.findViewById(R.id.edit_text_unpay);
            edit_layout1=view.findViewById(R.id.edit_layout);
        }

    }
    /**
     * Holder for type 2 rows on item_auto. Its image id is iv_image_two, while the other holders
     * look up iv_image_item2.
     */
    class TwoAdapterHolder extends RecyclerView.ViewHolder {
        public TextView desc_item2;
        public TextView tv_time_item2;
        public LinearLayout lt_view2;
        public TextView tv_price_item2;
        public TextView goods_pro2;
        ImageView iv_listitem_icon2;
        public TextView shop_name2;
        ImageView iv_image_item2;
        public ImageView delete_img2;
        public TextView edit_text2;
        public RelativeLayout edit_layout2;
        public TextView tipText2;

        public TwoAdapterHolder(View view) {
            super(view);
            desc_item2 = view.findViewById(R.id.desc_item2);
            tv_time_item2 = view.findViewById(R.id.tv_time_item2);
            lt_view2=view.findViewById(R.id.lt_view2);
            tv_price_item2 = view.findViewById(R.id.tv_price_item2);
            goods_pro2 = view.findViewById(R.id.goods_pro);
            iv_listitem_icon2 = view.findViewById(R.id.iv_listitem_icon);
            shop_name2 = view.findViewById(R.id.shop_name);
            iv_image_item2=view.findViewById(R.id.iv_image_two);
            delete_img2=view.findViewById(R.id.delete_img);
            edit_text2=view.findViewById(R.id.edit_text);
            edit_layout2=view.findViewById(R.id.edit_layout);
            tipText2= view.findViewById(R.id.tip_text);
        }

    }

    /**
     * Holder for type 3 on item_news2. It finds its views through the same suffix-2 ids as the
     * other layouts, so the shared ids keep these layouts interchangeable.
     */
    class ThreeAdapterHolder extends RecyclerView.ViewHolder {
        public LinearLayout lt_view3;
        public TextView desc_item3;
        public TextView tv_time_item3;
        public TextView tv_price_item3;
        public ImageView iv_image_item3;
        public ImageView iv_listitem_icon3;
        public TextView tv_first_item3;
        public ImageView delete_img3;
        public TextView edit_text3;
        public RelativeLayout edit_layout3;
        public TextView tipText3;

        public ThreeAdapterHolder(View view) {
            super(view);

            lt_view3 = view.findViewById(R.id.lt_view2);
            desc_item3 = view.findViewById(R.id.desc_item2);
            tv_time_item3 = view.findViewById(R.id.tv_time_item2);
            tv_price_item3 = view.findViewById(R.id.tv_price_item2);
            iv_image_item3 = view.findViewById(R.id.iv_image_item2);
            iv_listitem_icon3 = view.findViewById(R.id.iv_listitem_icon);
            tv_first_item3 = view.findViewById(R.id.tv_first_item2);
            delete_img3 = view.findViewById(R.id.delete_img);
            edit_text3 = view.findViewById(R.id.edit_text);
            edit_layout3 = view.findViewById(R.id.edit_layout);
            tipText3= view.findViewById(R.id.tip_text);

        }

    }

    /**
     * Holder created for type 4, the header type and unknown types, so it is filled from
     * item_zuche or item_auto depending on the type.
     */
    class FourAdapterHolder extends RecyclerView.ViewHolder {
        public TextView desc_item4;
        public TextView tv_time_item4;
        public LinearLayout lt_view4;
        public TextView tv_price_item4;
        public TextView goods_pro4;
        ImageView iv_listitem_icon4;
        public TextView shop_name4;
        ImageView iv_image_item4;
        public ImageView delete_img4;
        public TextView edit_text4;
        public RelativeLayout edit_layout4;

        public FourAdapterHolder(View view) {
            super(view);
            desc_item4 = view.findViewById(R.id.desc_item2);
            tv_time_item4 = view.findViewById(R.id.tv_time_item2);
            lt_view4=view.findViewById(R.id.lt_view2);
            tv_price_item4 = view.findViewById(R.id.tv_price_item2);
            goods_pro4 = view.findViewById(R.id.goods_pro);
            iv_listitem_icon4 = view.findViewById(R.id.iv_listitem_icon);
            shop_name4 = view.findViewById(R.id.shop_name);
            iv_image_item4=view.findViewById(R.id.iv_image_item2);
            delete_img4 = view.findViewById(R.id.delete_img);
            edit_text4 = view.findViewById(R.id.edit_text);
            edit_layout4 = view.findViewById(R.id.edit_layout);

        }
    }


    /**
     * Holder for item_news5, used by types 5, 6 and 7.
     */
    class FiveAdapterHolder extends RecyclerView.ViewHolder {
        public TextView desc_item5;
        public TextView tv_time_item5;
        public LinearLayout lt_view5;
        public TextView commont;
        public TextView tv_price_item5;
        public TextView goods_pro5;
        ImageView iv_listitem_icon5;
        public TextView shop_name5;
        ImageView iv_image_item5;
        public ImageView delete_img5;
        public TextView edit_text5;
        public RelativeLayout edit_layout5;

        public FiveAdapterHolder(View view) {
            super(view);

            desc_item5 = view.findViewById(R.id.desc_item2);
            tv_time_item5 = view.findViewById(R.id.tv_time_item2);
            lt_view5=view.findViewById(R.id.lt_view2);
            // Points at the common view, which the bind uses only as the recommend badge.
            commont = view.findViewById(R.id.common);
            tv_price_item5 = view.findViewById(R.id.tv_price_item2);
            goods_pro5 = view.findViewById(R.id.goods_pro);
            iv_listitem_icon5 = view.findViewById(R.id.iv_listitem_icon);
            shop_name5 = view.findViewById(R.id.shop_name);
            iv_image_item5=view.findViewById(R.id.iv_image_item2);
            delete_img5 = view.findViewById(R.id.delete_img);
            edit_text5 = view.findViewById(R.id.edit_text);
            edit_layout5 = view.findViewById(R.id.edit_layout);



        }
    }

    /**
     * Holder for item_news8, which adds call_lay as the dial area.
     */
    class EightAdapterHolder extends RecyclerView.ViewHolder {
        public TextView desc_item8;
        public TextView tv_time_item8;
        public LinearLayout lt_view8;
        public LinearLayout call_lay;
        public TextView commont8;
        public TextView tv_price_item8;
        public TextView goods_pro8;
        ImageView iv_listitem_icon8;
        public TextView shop_name8;
        ImageView iv_image_item8;
        public ImageView delete_img8;
        public TextView edit_text8;
        public RelativeLayout edit_layout8;

        public EightAdapterHolder(View view) {
            super(view);

            desc_item8 = view.findViewById(R.id.desc_item2);
            tv_time_item8 = view.findViewById(R.id.tv_time_item2);
            lt_view8=view.findViewById(R.id.lt_view2);
            call_lay=view.findViewById(R.id.call_lay);
            commont8 = view.findViewById(R.id.common);
            tv_price_item8 = view.findViewById(R.id.tv_price_item2);
            goods_pro8 = view.findViewById(R.id.goods_pro);
            iv_listitem_icon8 = view.findViewById(R.id.iv_listitem_icon);
            shop_name8 = view.findViewById(R.id.shop_name);
            iv_image_item8=view.findViewById(R.id.iv_image_item2);
            delete_img8 = view.findViewById(R.id.delete_img);
            edit_text8 = view.findViewById(R.id.edit_text);
            edit_layout8 = view.findViewById(R.id.edit_layout);
        }
    }
    /**
     * Holder for item_shenche, used by types 9 to 11; it has its own view ids apart from the
     * shared edit bar.
     */
    class NineAdapterHolder extends RecyclerView.ViewHolder {
        public TextView shenche_name;
        public TextView shenche_yh;
        public LinearLayout lt_view9;
        public TextView shenche_price;
        public TextView shenche_add;
        public TextView shenche_time;
        public TextView shenche_zx;
        public ImageView delete_img9;
        public TextView edit_text9;
        public RelativeLayout edit_layout9;

        public NineAdapterHolder(View view) {
            super(view);

            shenche_name= view.findViewById(R.id.shenche_name);
            shenche_yh = view.findViewById(R.id.shenche_yh);
            lt_view9=view.findViewById(R.id.lt_view2);
            shenche_price = view.findViewById(R.id.shenche_price);
            shenche_add = view.findViewById(R.id.shenche_add);
            shenche_time = view.findViewById(R.id.shenche_time);
            shenche_zx = view.findViewById(R.id.shenche_zx);
            delete_img9 = view.findViewById(R.id.delete_img);
            edit_text9 = view.findViewById(R.id.edit_text);
            edit_layout9 = view.findViewById(R.id.edit_layout);

        }
    }
    /**
     * Holder for item_news12, used by types 12 and 13.
     */
    class TwelveAdapterHolder extends RecyclerView.ViewHolder {
        public TextView tv_time_item12;
        public TextView desc_item12;
        public LinearLayout lt_view12;
        public TextView commont12;
        public TextView tv_price_item12;
        public TextView distance_item;
        public TextView goods_pro12;
        /**
         * Typed as TextView because the bind uses this view as a call button, not as a collect
         * image.
         */
        public  TextView iv_listitem_icon12;
        public TextView shop_name12;
        ImageView iv_image_item12;
        public ImageView delete_img12;
        public TextView edit_text12;
        public RelativeLayout edit_layout12;

        public TwelveAdapterHolder(View view) {
            super(view);

            desc_item12 = view.findViewById(R.id.desc_item2);
            lt_view12=view.findViewById(R.id.lt_view2);
            commont12= view.findViewById(R.id.common);
            tv_price_item12 = view.findViewById(R.id.tv_price_item2);
            distance_item=view.findViewById(R.id.distance_item2);
            goods_pro12 = view.findViewById(R.id.goods_pro);
            iv_listitem_icon12=  view.findViewById(R.id.iv_listitem_icon);
            shop_name12 = view.findViewById(R.id.shop_name);
            iv_image_item12=view.findViewById(R.id.iv_image_item2);
            delete_img12 = view.findViewById(R.id.delete_img);
            edit_text12 = view.findViewById(R.id.edit_text);
            edit_layout12 = view.findViewById(R.id.edit_layout);

        }
    }

    /**
     * Holder for item_news14; list_lay is the container that gets one inflated item_song row for
     * each shown song.
     */
    class FourTeenAdapterHolder extends RecyclerView.ViewHolder {
        public TextView desc_item14;
        public LinearLayout lt_view14;
        public TextView call_btn14;
        public TextView tv_price_item14;
        ImageView iv_image_item14;
        public ImageView delete_img14;
        public TextView edit_text14;
        public RelativeLayout edit_layout14;
        public LinearLayout list_lay;

        public FourTeenAdapterHolder(View view) {
            super(view);
            desc_item14 = view.findViewById(R.id.desc_item2);
            lt_view14=view.findViewById(R.id.lt_view2);
            call_btn14 = view.findViewById(R.id.call_btn);
            tv_price_item14 = view.findViewById(R.id.tv_price_item2);
            iv_image_item14=view.findViewById(R.id.iv_image_item2);
            delete_img14 = view.findViewById(R.id.delete_img);
            edit_text14 = view.findViewById(R.id.edit_text);
            edit_layout14 = view.findViewById(R.id.edit_layout);
            list_lay= view.findViewById(R.id.list_lay);
        }
    }
    /**
     * Holder for item_news15, type 15 rows.
     */
    class FifthTeenAdapterHolder extends RecyclerView.ViewHolder {
        public TextView desc_item15;
        public TextView tv_time_item15;
        public LinearLayout lt_view15;
        public TextView tv_price_item15;
        public TextView goods_pro15;
        ImageView iv_listitem_icon15;
        public TextView shop_name15;
        ImageView iv_image_item15;
        public ImageView delete_img15;
        public TextView edit_text15;
        public RelativeLayout edit_layout15;

        public FifthTeenAdapterHolder(View view) {
            super(view);
            desc_item15 = view.findViewById(R.id.desc_item2);
            tv_time_item15 = view.findViewById(R.id.tv_time_item2);
            lt_view15=view.findViewById(R.id.lt_view2);
            tv_price_item15 = view.findViewById(R.id.tv_price_item2);
            goods_pro15 = view.findViewById(R.id.goods_pro);
            iv_listitem_icon15 = view.findViewById(R.id.iv_listitem_icon);
            shop_name15 = view.findViewById(R.id.shop_name);
            iv_image_item15=view.findViewById(R.id.iv_image_item2);
            delete_img15 = view.findViewById(R.id.delete_img);
            edit_text15 = view.findViewById(R.id.edit_text);
            edit_layout15 = view.findViewById(R.id.edit_layout);
        }

    }
    /**
     * Every row uses the same swipe view id, so every layout inflated here is expected to contain
     * a view with id swipe for the swipe library to find.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
}
