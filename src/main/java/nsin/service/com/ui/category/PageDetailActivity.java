/*
 * Shows the detail page of one listing. It reads "menuId" and "isPublish" from the launching
 * intent and posts the id to the infoDetail endpoint. From the first element of the response it
 * fills the image banner, the contact, distance and description texts, an optional start price and
 * an optional song list. The collect button alternates between the collect and delete endpoints
 * according to isClick, which starts false each time the screen opens. When opened with isPublish,
 * leaving by the back button or system back reopens MyPublishActivity.
 */
package nsin.service.com.ui.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.BaseBean;
import nsin.service.com.EventMsg.DetailBean;
import nsin.service.com.R;
import nsin.service.com.ui.mine.MyPublishActivity;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.MyListView;

import org.xutils.view.annotation.ViewInject;

/**
 * 详情界面
 */
public class PageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pages through imageList; a page position doubles as an index into imageList when a page is
     * clicked.
     */
    @ViewInject(R.id.slider_ads)
    Banner slider_ads;
    @ViewInject(R.id.lay_back)
    private LinearLayout lay_back;
    private int showType = 0;
    /**
     * Used when the intent carries no "menuId"; sent as "id" to the detail, collect and
     * delete-collect requests alike.
     */
    private String menuId = "1";
    /**
     * big_num holds the total as "/N" and small_num the 1-based current page, so together they
     * read e.g. "2" and "/5".
     */
    @ViewInject(R.id.big_num)
    private TextView big_num;
    @ViewInject(R.id.saml_num)
    private TextView small_num;
    /**
     * Replaced by the response's image list in initData; it stays empty until the detail arrives.
     */
    List<String> imageList = new ArrayList<>();
    @ViewInject(R.id.detail_address)
    private TextView detail_address;
    @ViewInject(R.id.detail_contact)
    private TextView detail_contact;
    @ViewInject(R.id.detail_phone)
    private TextView detail_phone;
    @ViewInject(R.id.detail_distance)
    private TextView detail_distance;
    @ViewInject(R.id.detail_title)
    private TextView detail_title;
    @ViewInject(R.id.detail_descrption)
    private TextView detail_descrption;
    @ViewInject(R.id.ivCollect)
    private ImageView ivCollect;
    @ViewInject(R.id.call_lay)
    private LinearLayout call_lay;
    @ViewInject(R.id.collect_lay)
    private LinearLayout collect_lay;
    /**
     * True after a successful collect and false after a successful delete; it only changes when
     * the server reports normal data, so a failed request leaves the next click choosing the same
     * endpoint.
     */
    private boolean isClick = false;
    /**
     * Empty until the detail loads, so tapping call earlier opens the dialer with no number.
     */
    private String phone = "";
    @ViewInject(R.id.start_price)
    private TextView star_price;
    @ViewInject(R.id.price_lay)
    private LinearLayout price_lay;
    @ViewInject(R.id.song_lay)
    private LinearLayout song_lay;
    /**
     * When true, both ways of leaving the screen start MyPublishActivity with the extra "type" set
     * to true.
     */
    private boolean isPublish = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        isShownetworkstate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagedetail);
        ImmersionBar.with(this).transparentBar().init();
        setStatusBarDarkMode();

        // hasExtra checks keep the field defaults when the launcher omits an extra.
        if (getIntent().hasExtra("menuId")) {
            menuId = getIntent().getStringExtra("menuId");
        }
        if (getIntent().hasExtra("isPublish")) {
            isPublish = getIntent().getBooleanExtra("isPublish", false);
        }
        lay_back.setOnClickListener(this);
        collect_lay.setOnClickListener(this);
        call_lay.setOnClickListener(this);
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_lay:
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, without placing
                    // a call; the catch swallows a failure to start it, such as no app handling
                    // the intent.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case R.id.collect_lay:
                // The current isClick value picks which request is sent; the icon and flag only
                // change in that request's callback.
                if (!isClick) {
                    doCollect();
                } else {
                    deleCollect();
                }
                break;
            case R.id.lay_back:
                // Same navigation as onBackPressed, so the on-screen back button and system back
                // leave to the same place.
                if(isPublish){
                    Intent intent = new Intent(mcontext, MyPublishActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("type", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                this.finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity first; starting MyPublishActivity afterwards
        // still works from the finishing activity.
        super.onBackPressed();
        if (isPublish) {
            Intent intent = new Intent(mcontext, MyPublishActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("type", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Shared with the song adapter; cleared before each refill so entries from an earlier load are
     * not repeated.
     */
    private List<Map<String, Object>> listData = new ArrayList<>();
    @ViewInject(R.id.list_view)
    private MyListView list_view;

    private void initData() {
        // The keys in from must match the keys put into each listData row below ("name",
        // "sginer"); they map onto text1 and text2 of item_song.
        String[] from = new String[]{"name", "sginer"};
        int[] to = new int[]{R.id.text1, R.id.text2};
        Map<String, String> map = new HashMap<>();
        map.put("id", menuId);
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    // Only element 0 of data is used; an empty data list throws here and is caught
                    // below, leaving the views unfilled.
                    DetailBean bean = Tools.getInstance().getGson().fromJson(result, DetailBean.class);
                    if (bean.isDataNormal()) {
                        imageList = bean.getData().get(0).getImg();
                        // With 5 images this shows "/5"; initBanner must come after imageList is
                        // assigned because the banner and its click handler read that list.
                        big_num.setText("/" + imageList.size());
                        initBanner();
                        phone = bean.getData().get(0).getPhone();
                        detail_address.setText("地址  " + bean.getData().get(0).getAddress());
                        detail_contact.setText("联系人  " + bean.getData().get(0).getContacts());
                        detail_phone.setText("电话  " + phone);
                        // Tools.distance gets the listing's latitude and longitude plus the
                        // context, and its result is placed between the fixed text pieces.
                        detail_distance.setText("距离您小于" +
                                Tools.distance(bean.getData().get(0).getLatitude(), bean.getData().get(0).getLongitude(),mcontext) + "千米");
                        detail_title.setText(bean.getData().get(0).getTitle());
                        detail_descrption.setText("   " + bean.getData().get(0).getMain_info());
                        // Only menu id "15" shows the price row, e.g. a start price of 30 gives
                        // "30元/起"; every other id hides it.
                        if(bean.getData().get(0).getMenu_id().equals("15")) {
                            price_lay.setVisibility(View.VISIBLE);
                            star_price.setText(bean.getData().get(0).getStart_price() + "元/起");
                        }else{
                            price_lay.setVisibility(View.GONE);
                        }
                        // Rows are added only for entries whose song title is not empty, and
                        // song_lay is shown only if such a row exists; the adapter is still set
                        // when every entry was skipped.
                        if (bean.getData().get(0).getExtra_info().size() > 0) {
                            listData.clear();
                            for(int i=0;i<bean.getData().get(0).getExtra_info().size();i++){
                                if(StringUtils.isNotEmpty(bean.getData().get(0).getExtra_info().get(i).getSong_title())) {
                                    song_lay.setVisibility(View.VISIBLE);
                                    Map map = new HashMap<>();
                                    map.put("name", bean.getData().get(0).getExtra_info().get(i).getSong_title());
                                    map.put("sginer", bean.getData().get(0).getExtra_info().get(i).getSinger());
                                    listData.add(map);
                                }
                            }

                            SimpleAdapter songAdapter = new SimpleAdapter(mcontext, listData, R.layout.item_song, from, to);
                            list_view.setAdapter(songAdapter);
                        }
                    }
                } catch (Exception e) {
                    // Any parse error or missing field stops filling at that point, and the views
                    // set before the failure keep their values.
                    LLog.v("SDFFFFFFFFFFFFFFFFFFFFFFException " + e.toString());
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/infoDetail?");
    }

    private void initBanner() {
        slider_ads.setImages(imageList);
        slider_ads.start();
        // Pages turn every 4000 ms.
        slider_ads.setDelayTime(4000);
        //加载
        slider_ads.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);//保持图片长宽比例，以最长边充满控件
                // If Glide fails to load the URL, the default news image is shown instead.
                Glide.with(context).load(path.toString()).error(R.drawable.img_news_default_big).into(imageView);
            }
        });
        slider_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the first page displays "1".
                small_num.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slider_ads.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                LLog.v("DSFFFFFFFFFFFFFFFFFFFFFFFF");
                Intent intent = new Intent();
                // Passes the URL at the clicked position in imageList to the full-screen viewer
                // under the key "iamgeurl".
                intent.putExtra("iamgeurl", imageList.get(position));
                intent.setClass(mcontext, FullScreenImageActivity.class);
                startActivity(intent);
            }
        });
        slider_ads.start();

    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The server message is toasted whether or not the request worked; only a normal response
     * turns the icon red and sets isClick.
     */
    public void doCollect() {
        Map<String, String> map = new HashMap<>();
        map.put("id", menuId);
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    BaseBean bean = Tools.getInstance().getGson().fromJson(result, BaseBean.class);
                    Toast.makeText(mcontext, bean.getMsg(), Toast.LENGTH_LONG).show();
                    if (bean.isDataNormal()) {
                        isClick = true;
                        ivCollect.setImageResource(R.drawable.collect_red);
                    }
                } catch (Exception e) {

                }

            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/collectInfo?");

    }

    /**
     * On a normal response the icon goes back to the dark version and isClick is cleared; the
     * server message is toasted in either case.
     */
    public void deleCollect() {
        Map<String, String> map = new HashMap<>();
        map.put("id", menuId);
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    BaseBean bean = Tools.getInstance().getGson().fromJson(result, BaseBean.class);
                    if (bean.isDataNormal()) {
                        ivCollect.setImageResource(R.drawable.collect_icon_dark);
                        isClick = false;
                    }
                    Toast.makeText(mcontext, bean.getMsg(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {

                }

            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/delCollectInfo?");

    }
}
