/*
 * Shows one used-car listing fetched from the server by the id passed in the menuId extra, and
 * lets the user dial the seller or add and remove the listing from their collection. onCreate
 * reads the extras, wires the four click targets to onClick and then calls initData. initData's
 * callback fills the text views, stores the phone number and image list, and builds the banner.
 * The image list, phone number and collect flag are fields shared between the network callbacks
 * and the click handlers, so taps made before the detail response arrives see their defaults.
 * Leaving while isPublish is set reopens the publish list.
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

import androidx.cardview.widget.CardView;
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

public class UsedCarDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.slider_ads)
    Banner slider_ads;
    @ViewInject(R.id.lay_back)
    private LinearLayout lay_back;
    /**
     * Shows the 1-based index of the banner page in view; big_num beside it shows a slash plus the
     * image count, so together they read like 3/5.
     */
    @ViewInject(R.id.saml_num)
    private TextView small_num;
    @ViewInject(R.id.big_num)
    private TextView big_num;
    @ViewInject(R.id.collect_lay)
    private LinearLayout collect_lay;
    @ViewInject(R.id.call_lay)
    private LinearLayout call_lay;
    @ViewInject(R.id.card_buy)
    private CardView card_buy;
    @ViewInject(R.id.detail_contact)
    private TextView detail_contact;
    @ViewInject(R.id.car_clor)
    private TextView car_clor;
    @ViewInject(R.id.pailiang)
    private TextView pailiang;
    @ViewInject(R.id.detail_buytime)
    private TextView detail_buytime;
    @ViewInject(R.id.detail_kilo)
    private TextView detail_kilo;
    @ViewInject(R.id.detail_distance)
    private TextView detail_distance;
    @ViewInject(R.id.detail_title)
    private TextView detail_title;
    @ViewInject(R.id.detail_descrption)
    private TextView detail_descrption;
    @ViewInject(R.id.detail_address)
    private TextView detail_address;
    @ViewInject(R.id.nianjian_time)
    private TextView nianjian_time;
    @ViewInject(R.id.fenqi)
    private TextView fenqi;
    @ViewInject(R.id.ivCollect)
    private ImageView ivCollect;
    private int showType = 0;
    /**
     * Sent as the id parameter of every request here; it stays "1" when the intent carries no
     * menuId extra.
     */
    private String menuId = "1";
    /**
     * Replaced by the server's image list in initData; banner pages and click positions index into
     * this same list, so they stay aligned.
     */
    List<String> imageList = new ArrayList<>();
    private boolean isClick=false;//用以表示收藏状态
    /**
     * Empty until the detail response arrives, so dialing before then opens the dialer with no
     * number.
     */
    private String phone="";
    private boolean isPublish;//标识从发布活动跳转而来

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any use of the flag inside the base class's onCreate
        // already sees false.
        isShownetworkstate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usedcar_pagedetail);
        ImmersionBar.with(this).transparentBar().init();
        setStatusBarDarkMode();

        if (getIntent().hasExtra("menuId")) {
            menuId = getIntent().getStringExtra("menuId");
        }

        if (getIntent().hasExtra("isPublish")) {
            isPublish = getIntent().getBooleanExtra("isPublish",false);
        }

        lay_back.setOnClickListener(this);
        collect_lay.setOnClickListener(this);
        call_lay.setOnClickListener(this);
        card_buy.setOnClickListener(this);

        initData();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.call_lay:
                //调用系统拨号功能
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;
            case R.id.card_buy:
                //调用系统拨号功能
                try {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }catch (Exception e){

                }
                break;
            case R.id.collect_lay:
                // Chooses add or remove by isClick, which changes only when a server reply reports
                // success; the detail response never sets it, so the first tap on a page always
                // tries to add.
                if (!isClick){
                    doCollect();

                }else {
                    deleCollect();
                }
                break;
            case R.id.lay_back:

                // When opened from the publish flow, back reopens MyPublishActivity with type set
                // to true before this screen finishes.
                if (isPublish){
                    Intent intent = new Intent(UsedCarDetailActivity.this, MyPublishActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("type", true);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
                finish();

                break;
            default:
                break;

        }

    }


    //按下返回键时需要结束当前activity
    @Override
    public void onBackPressed() {
        // The base behaviour runs first, then MyPublishActivity is started when isPublish is set,
        // the same as the lay_back case in onClick.
        super.onBackPressed();
        if (isPublish){
            Intent intent = new Intent(mcontext, MyPublishActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("type", true);
            intent.putExtras(mBundle);
            startActivity(intent);
        }

    }

    /**
     * Posts the listing id to the detail endpoint and, on success, fills the page from the first
     * element of the data array and the first element of its extra_info array; any further
     * elements are ignored. onLoading starts here, and the callback calls onLoadComplete on both
     * its success and failure paths.
     */
    private void initData() {
        onLoading();
        Map<String, String> params = new HashMap<>();//请求的参数
        params.put("id", menuId);
        HttpDataRequest httpDataRequest = new HttpDataRequest(mcontext, params, new BaseRequestCallBack() {

            @Override
            public void successEnd(String result) {

                try {

                    // A malformed body throws from fromJson and lands in the outer catch, which
                    // logs and still ends the loading state.
                    final DetailBean bean = Tools.getInstance().getGson().fromJson(result, DetailBean.class);

                    // Catches null or empty data and extra_info lists; views set before the
                    // failing line keep their new text and the rest keep their layout text.
                    try {
                        if (bean.isDataNormal()) {
                            imageList = bean.getData().get(0).getImg();
                            big_num.setText("/" + imageList.size());
                            // Built only after imageList holds the server list, because initBanner
                            // hands that list to the banner.
                            initBanner();
                            phone = bean.getData().get(0).getPhone();
                            detail_address.setText(bean.getData().get(0).getAddress());
                            detail_contact.setText(bean.getData().get(0).getExtra_info().get(0).getLow_price() + "元");
                            car_clor.setText(bean.getData().get(0).getExtra_info().get(0).getColor());
                            pailiang.setText(bean.getData().get(0).getExtra_info().get(0).getVol() + "/" + bean.getData().get(0).getExtra_info().get(0).getGear());
                            detail_buytime.setText(bean.getData().get(0).getExtra_info().get(0).getBuy_time());
                            detail_kilo.setText(Tools.intChange2Str(bean.getData().get(0).getExtra_info().get(0).getMileage()) + "公里");
                            // Reads as the distance from the user in kilometres, computed by
                            // Tools.distance from the listing's latitude and longitude.
                            detail_distance.setText("距离您" + Tools.distance(bean.getData().get(0).getLatitude(), bean.getData().get(0).getLongitude(), mcontext) + "千米");
                            detail_title.setText(bean.getData().get(0).getTitle());
                            detail_descrption.setText("   " + bean.getData().get(0).getMain_info());
                            nianjian_time.setText(bean.getData().get(0).getExtra_info().get(0).getAuditor_time());
                            // Reads as down payment then monthly payment; only the down payment
                            // goes through intChange2Str.
                            fenqi.setText("首付" + Tools.intChange2Str(bean.getData().get(0).getExtra_info().get(0).getFirst_pay()) + ",月供" + bean.getData().get(0).getExtra_info().get(0).getMonth_pay());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached whether or not the inner block failed, so a parsed response clears
                    // the loading state.
                    onLoadComplete();
                } catch (Exception e) {
                    LLog.v("SDFFFFFFFFFFFFFFFFXXXXgggggg" + e.toString());
                    onLoadComplete();
                }

            }
        });

        String url = NetUtils.BaseOnlineUrl + "api/v1/infoDetail?";
        httpDataRequest.doHttpPost(url);

    }

    /**
     * Sets up the banner with imageList, a 3000 ms page interval, a Glide image loader, a page
     * counter listener and a click handler, then starts it.
     */
    private void initBanner() {
        //设置图片集合
        slider_ads.setImages(imageList);

        slider_ads.start();

        //设置轮播时间
        slider_ads.setDelayTime(3000);

        //设置图片加载器
        slider_ads.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {

                //使用Glide加载图片
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each item is loaded by its toString() value, so imageList entries act as image
                // URLs; dontAnimate skips Glide's fade-in.
                Glide.with(context).load(path.toString())
                        .dontAnimate().into(imageView);

            }
        });

        //切换页面时更新当前页码
        slider_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the first page shows 1.
                small_num.setText("" + (position + 1));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置点击事件，下标是从0开始
        slider_ads.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                LLog.v("DSFFFFFFFFFFFFFFFFFFFFFFFF");
                //根据点击的位置，获取到相应的图片地址，进而浏览大图
                Intent intent = new Intent();
                // The extra key is spelled iamgeurl, and the receiving activity has to read that
                // same spelling to get the URL.
                intent.putExtra("iamgeurl", imageList.get(position));
                intent.setClass(mcontext, FullScreenImageActivity.class);
                startActivity(intent);

            }
        });

        //开启轮播
        slider_ads.start();

    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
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
     * 收藏
     */
    public void doCollect() {
        // Posts the listing id to the collect endpoint. The server message is shown as a toast
        // whatever the outcome, and only a success reply sets isClick and switches to the red
        // icon.
        Map<String, String> params = new HashMap<>();//请求的参数
        params.put("id", menuId);
        HttpDataRequest httpDataRequest = new HttpDataRequest(mcontext, params, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                // Parse errors are caught and ignored, which leaves the flag and icon unchanged.
                try {
                    BaseBean bean = Tools.getInstance().getGson().fromJson(result, BaseBean.class);
                    Toast.makeText(mcontext, bean.getMsg(), Toast.LENGTH_LONG).show();
                    if(bean.isDataNormal()){
                        isClick=true;
                        ivCollect.setImageResource(R.drawable.collect_red);
                    }
                } catch (Exception e) {

                }
            }
        });
        String url = NetUtils.BaseOnlineUrl + "api/v1/user/collectInfo?";
        httpDataRequest.doHttpPost(url);
    }

    /**
     * 取消收藏
     */
    public void deleCollect() {
        // Works like doCollect against the delete endpoint: success clears isClick and restores
        // the dark icon, and here the toast comes after the state change.
        Map<String, String> params = new HashMap<>();//请求的参数
        params.put("id", menuId);
        HttpDataRequest httpDataRequest = new HttpDataRequest(mcontext, params, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    BaseBean bean = Tools.getInstance().getGson().fromJson(result, BaseBean.class);
                    if(bean.isDataNormal()){
                        ivCollect.setImageResource(R.drawable.collect_icon_dark);
                        isClick=false;
                    }
                    Toast.makeText(mcontext, bean.getMsg(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }
            }
        });
        String url = NetUtils.BaseOnlineUrl + "api/v1/user/delCollectInfo?";
        httpDataRequest.doHttpPost(url);
    }

}
