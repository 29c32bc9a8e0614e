/*
 * Loads one listing by id and shows it, with a collect toggle and a dial button. onCreate reads
 * the id and a publish flag from the launching Intent, wires three click targets and calls
 * initData. initData posts the id, parses the reply with Gson and fills the text views and the
 * image banner from the first data entry. The banner's page listener keeps a current-page number
 * beside the total written by initData, and tapping an image opens it full screen. doCollect and
 * deleCollect post the same id to two endpoints, and flip isClick and the icon only when the reply
 * is normal.
 */
package nsin.service.com.ui.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import nsin.service.com.uitils.Tools;

import org.xutils.view.annotation.ViewInject;

public class ZucheDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the 1-based index of the current banner page, next to big_num which holds "/total".
     */
    @ViewInject(R.id.saml_num)
    private TextView small_num;
    @ViewInject(R.id.slider_ads)
        Banner slider_ads;
    @ViewInject(R.id.lay_back)
    private LinearLayout lay_back;
    @ViewInject(R.id.detail_title)
    private TextView detail_title;
    @ViewInject(R.id.detail_descrption)
    private TextView detail_descrption;
    @ViewInject(R.id.detail_address)
    private TextView detail_address;
    @ViewInject(R.id.detail_contact)
    private TextView detail_contact;
    @ViewInject(R.id.detail_phone)
    private TextView detail_phone;
    @ViewInject(R.id.detail_distance)
    private TextView detail_distance;
    @ViewInject(R.id.detail_dangwei)
    private TextView detail_dangwei;
    @ViewInject(R.id.detail_startprice)
    private TextView  detail_startprice;
    @ViewInject(R.id.big_num)
    private TextView big_num;
    @ViewInject(R.id.collect_lay)
    private LinearLayout collect_lay;
    @ViewInject(R.id.call_lay)
    private LinearLayout call_lay;
    @ViewInject(R.id.ivCollect)
    private ImageView ivCollect;

    private int showType = 0;
    /**
     * Falls back to "1" when the Intent carries no "menuId"; sent as "id" by initData, doCollect
     * and deleCollect alike.
     */
    private String menuId = "1";
    /**
     * Replaced wholesale by the detail reply; the banner and its click handler both read this
     * list, so a click position indexes straight into it.
     */
    List<String> imageList = new ArrayList<>();

    /**
     * Starts false on every launch and is changed only by successful collect or uncollect replies,
     * so the first tap always calls doCollect whatever the server already holds.
     */
    private boolean isClick = false;
    /**
     * Stays empty until the detail reply arrives; dialing before then opens the dialer with a bare
     * "tel:" URI.
     */
    private String phone = "";
    private boolean isPublish;


    private List<Map<String, Object>> listData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        isShownetworkstate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuchedetail);
        ImmersionBar.with(this).transparentBar().init();
        setStatusBarDarkMode();
        if(getIntent().hasExtra("menuId")){
            menuId = getIntent().getStringExtra("menuId");
        }

        if(getIntent().hasExtra("isPublish")){
            isPublish = getIntent().getBooleanExtra("isPublish",false);
        }
        lay_back.setOnClickListener(this);
        collect_lay.setOnClickListener(this);
        call_lay.setOnClickListener(this);

        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                case R.id.lay_back:
                    // When opened from the publish flow, going back first relaunches
                    // MyPublishActivity with "type" set to true, then finishes this screen.
                    if (isPublish) {
                        Intent intent = new Intent(mcontext, MyPublishActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("type", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    finish();
                    break;
                case R.id.collect_lay:
                    // The choice rests only on the local isClick flag, not on a fresh server
                    // query.
                    if (!isClick) {
                        doCollect();
                    } else {
                        deleCollect();
                    }
                    break;
                case R.id.call_lay:
                    // startActivity throws if no app handles ACTION_DIAL; the exception is
                    // swallowed, so the tap then does nothing.
                    try {
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phone));
                        startActivity(phoneIntent);
                    } catch (Exception e) {

                    }

                    break;
            }
    }

    private void initData() {
        Map<String, Object> inmap = new HashMap<String, Object>();
        inmap.put("id", menuId);
        new HttpDataRequest(mcontext, inmap, new BaseRequestCallBack() {
            public void successEnd(String result) {
                try {
                    // Only the first data entry and its first extra_info entry are read. Views are
                    // filled in order, so an empty list or missing field throws partway, is
                    // logged, and leaves the earlier views set and the later ones unchanged.
                    DetailBean bean = Tools.getInstance().getGson().fromJson(result, DetailBean.class);
                    if (bean.isDataNormal()) {
                        imageList = bean.getData().get(0).getImg();
                        // With three images this shows "/3"; onPageSelected on the second page
                        // writes "2", giving "2/3".
                        big_num.setText("/" + imageList.size());
                        // Must run after imageList is reassigned, because initBanner hands that
                        // list to the banner and its click handler.
                        initBanner();
                        phone = bean.getData().get(0).getPhone();
                        detail_address.setText(bean.getData().get(0).getAddress());
                        detail_contact.setText(bean.getData().get(0).getContacts());
                        detail_phone.setText(phone);
                        // Adding "" forces a String, so setText receives text whatever type the
                        // getter returns.
                        detail_distance.setText(bean.getData().get(0).getExtra_info().get(0).getSeat() + "");
                        detail_title.setText(bean.getData().get(0).getTitle());
                        detail_descrption.setText(bean.getData().get(0).getMain_info() + "");
                        detail_dangwei.setText(bean.getData().get(0).getExtra_info().get(0).getGear());
                        detail_startprice.setText(bean.getData().get(0).getStart_price() + "元/月");
                    }
                } catch (Exception e) {
                    LLog.v("SDFFFFFFFFFFFFFFFFFFFFFFException " + e.toString());
                }

            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/infoDetail?");
    }

    private void initBanner() {


        slider_ads.setImages(imageList);
        slider_ads.start();
        slider_ads.setDelayTime(4000);
        // Each banner item is loaded by Glide from url.toString(), fitted inside the view, with a
        // default drawable shown if loading fails.
        slider_ads.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(final Context context, Object url, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                Glide.with(context).load(url.toString()).error(R.drawable.img_news_default_big).into(imageView);
            }
        });
        slider_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

               // position is 0-based, so the first page shows "1".
               small_num.setText(""+(position+1));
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
                // The extra key is spelled "iamgeurl"; the full-screen activity must read exactly
                // this key.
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
     * Shows the server message for any parsed reply, but marks the item collected and turns the
     * icon red only when the reply is normal; a parse failure is ignored and changes nothing.
     */
    public void doCollect() {
        Map<String, Object> inmap = new HashMap<String, Object>();
        inmap.put("id", menuId);
        new HttpDataRequest(mcontext, inmap, new BaseRequestCallBack() {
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
     * Mirror of doCollect against the delete endpoint: on a normal reply it restores the dark icon
     * and clears isClick so the next tap collects again.
     */
    public void deleCollect() {
        Map<String, Object> inmap = new HashMap<String, Object>();
        inmap.put("id", menuId);
        new HttpDataRequest(mcontext, inmap, new BaseRequestCallBack() {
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
