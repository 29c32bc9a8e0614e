/*
 * Runs the home tab: a banner carousel, a menu grid and a sectioned item list, all filled from an
 * IndexBean response event, plus continuous location tracking that sets the current district.
 * onResume and pull-to-refresh request home data for NetUtils.CITY. onIndexEvent stores the
 * banner, menu and three section lists, rebuilds the grid and carousel, and flattens the sections
 * into dataList through initData. A scroll listener fades the title bar in across the banner
 * height and pauses carousel autoplay. The location client started from onViewCreated writes
 * district and city into NetUtils static fields and shared preferences, and later home requests
 * read NetUtils.CITY.
 */
package nsin.service.com.ui.mainmodule.first;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nsin.service.base.MyGridView;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.HomeTabMsg;
import nsin.service.com.EventMsg.IndexBean;
import nsin.service.com.R;
import nsin.service.com.adapter.GridAdapter;
import nsin.service.com.adapter.NewsListAdapter;
import nsin.service.com.bean.HomeListBean;
import nsin.service.com.data.DataRequest;
import nsin.service.com.fragments.BaseFragment1;
import nsin.service.com.ui.category.AreChooseActivity;
import nsin.service.com.ui.category.MoreActivity;
import nsin.service.com.ui.category.SearchActivity;
import nsin.service.com.ui.category.WebPageActivity;
import nsin.service.com.ui.category.ZuCheActivity;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.wiget.ShareDialog;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound through the xUtils ContentView annotation, and the ViewInject fields are
 * filled from it. This fragment also acts as the list adapter's share-click callback and as the
 * AMap location listener and location source.
 */
@ContentView(R.layout.pull_recyclelist)
public class FirstFragment extends BaseFragment1 implements NewsListAdapter.OnShareClick,AMapLocationListener, LocationSource  {

    @ViewInject(R.id.rv_final)
    public RecyclerViewFinal rv_final;
    @ViewInject(R.id.slider_ads)
    Banner slider_ads;
    @ViewInject(R.id.are_name)
    private TextView are_name;
    @ViewInject(R.id.lt_serch)
    private LinearLayout lt_serch;
    private View view;
@ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mMainRefresh;
    /**
     * bannerList and imageList are kept in the same order, so a carousel click position also
     * indexes bannerList for the link URL.
     */
    List<IndexBean.DataBean.BannerBean> bannerList = new ArrayList<>();
    List<String> imageList = new ArrayList<>();
    /**
     * This list instance is handed to NewsListAdapter once and is never replaced, so initData
     * refills it in place and then notifies the adapter.
     */
    private List<HomeListBean.ListBean> dataList = new ArrayList<>();
    private NewsListAdapter madapter;

    private GridAdapter gadapter;

    /**
     * Tracks whether autoplay is currently stopped, so the scroll listener calls startAutoPlay or
     * stopAutoPlay only when the state flips, not on every scroll event.
     */
    private boolean isSliderStop = false;
    @ViewInject(R.id.ntscollview)
    private NestedScrollView ntscollview;

    @ViewInject(R.id.title_bg)
    private LinearLayout title_bg;
    @ViewInject(R.id.gv_grid)
    private MyGridView gridView;
    private List<IndexBean.DataBean.MenuBean> menuList = new ArrayList<>();
    private HomeListBean.ListBean headbean;
    private HomeListBean.ListBean bean;


    @ViewInject(R.id.choose_are)
    private LinearLayout choose_are;

    @ViewInject(R.id.share_lay)
    private LinearLayout share_lay;

    /**
     * Request code passed with both permission requests in initLoc.
     */
    private static final int LOCATION_REQUEST_CODE = 0;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    //位置坐标回调
    private LocationSource.OnLocationChangedListener mListener =null;
    private boolean isFirstLoc = true;

    /**
     * The three section lists start empty, so initData can run before any response arrives and
     * produce an empty list. A response that lacks a section keeps the previous contents.
     */
    private List<IndexBean.DataBean.EliminateBean> eliminateList=new ArrayList<>();
    private List<IndexBean.DataBean.CarBean> carList=new ArrayList<>();
    private List<IndexBean.DataBean.CarRepairBean> carRepairList=new ArrayList<>();

    @ViewInject(R.id.tv_yhxyi)
    private TextView tv_yhxyi;


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static FirstFragment newInstance() {
        Bundle args = new Bundle();
        FirstFragment fragment = new FirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each time the tab resumes, the area label shows the last stored district. Home data is
     * re-requested only when NetUtils.TAB_ID is 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        are_name.setText(NetUtils.ARE_CITY);
        if (NetUtils.TAB_ID == 0) {
            new DataRequest(getActivity()).doHomeData(NetUtils.CITY);
        }
    }

    /**
     * EventBus subscriber for home data. Both the normal and the error branch stop the
     * pull-to-refresh spinner that onViewCreated and onRefresh turn on.
     */
    @Subscribe
    public void onIndexEvent(IndexBean indexBean) {
        try {
            if (indexBean.isDataNormal()) {
                // The refresh spinner is turned off for normal data here and for an error response
                // below.
                mMainRefresh.setRefreshing(false);
                // Banner and menu are replaced unconditionally, while the three section lists
                // below are replaced only when the response carries them.
                bannerList = indexBean.getData().getBanner();
                menuList=indexBean.getData().getMenu();
                if (indexBean.getData().getCar()!= null){
                    carList=indexBean.getData().getCar();
                }
                if (indexBean.getData().getEliminate()!= null){
                    eliminateList=indexBean.getData().getEliminate();
                }
                if (indexBean.getData().getCar_repair()!= null){
                    carRepairList=indexBean.getData().getCar_repair();
                }

                // The grid gets a new adapter on every response, so menu click positions always
                // index the latest menuList.
                initGrid();
                // Clearing first stops repeated responses from appending duplicate URLs. For
                // example, three banners always yield exactly three images.
                imageList.clear();

                if (bannerList.size() > 0) {
                    for (int i = 0; i < bannerList.size(); i++) {
                        imageList.add(bannerList.get(i).getImg_url());
                    }
                }

                // setImages followed by start reloads the carousel with the new URL list.
                slider_ads.setImages(imageList);
                slider_ads.start();

                // Runs after the section lists are updated, so the flattened list reflects this
                // response.
                initData();


            } else {
                mMainRefresh.setRefreshing(false);
                indexBean.dealErrorMsg(getActivity());
            }
        } catch (Exception e) {
            // Any exception while applying the data is printed, and the remaining steps are
            // skipped, so the views keep what they showed before.
            e.printStackTrace();
        }
    }


    /**
     * Order matters here. The carousel and list are configured, and initLoc is called from
     * intRecicleview, before the listeners are attached. The spinner is shown until the first
     * IndexBean event turns it off.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        initBanner();
        intRecicleview();
          mMainRefresh.setRefreshing(true);
        mMainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new DataRequest(getActivity()).doHomeData(NetUtils.CITY);
            }
        });

        ntscollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //监听widget滚动改变透明度
                if (scrollY < 20) {
                    // At scrollY below 20 autoplay resumes, and at 20 or more it stops.
                    if (isSliderStop) {
                        isSliderStop = false;
                        slider_ads.startAutoPlay();
                    }
                } else {
                    if (!isSliderStop) {
                        isSliderStop = true;
                        slider_ads.stopAutoPlay();
                    }
                }

                // The title alpha grows linearly with scroll over the banner height. For example,
                // with a banner 400 px tall and scrollY 100, scale is 0.25 and alpha is 63.75,
                // which is cast to 63. If the measured height is 0, this branch cannot match, so
                // there is no division by zero.
                if (scrollY > 0 && scrollY <= slider_ads.getMeasuredHeight()) {
                    float scale = (float) scrollY / slider_ads.getMeasuredHeight();
                    float alpha = (255 * scale);
                    // 监听widget滚动改变背景颜色透明度
                    title_bg.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else if (scrollY == 0) {
                    // Fully transparent at the top of the scroll.
                    title_bg.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else {
                    // Scrolled past the banner, the title bar is fully opaque white.
                    title_bg.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }

            }


        });
        // Opens the area chooser. onResume then shows whatever NetUtils.ARE_CITY holds on return.
        choose_are.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AreChooseActivity.class));

            }
        });

        // Opens the search screen.
        lt_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));

            }
        });

        share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares with the app name as both text arguments, the base online URL and type 1.
                ShareDialog dialog = new ShareDialog(getActivity(),1,getString(R.string.app_name),getString(R.string.app_name),NetUtils.BaseOnlineUrl);
                dialog.show();




            }
        });

    }


    /**
     * Binds the current menuList to a fresh GridAdapter and routes item taps to other screens.
     */
    private void initGrid() {
        gadapter = new GridAdapter(getActivity(), menuList);
        gridView.setAdapter(gadapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent();
                // Both targets receive the tapped menu id as a string extra under menuId.
                intent.putExtra("menuId",""+menuList.get(position).getId());
                // The last grid cell opens MoreActivity, and every other cell opens ZuCheActivity.
                // For example, with 8 menu entries, position 7 goes to MoreActivity.
                if (position==menuList.size()-1){
                    intent.setClass(getActivity(), MoreActivity.class);
                    startActivity(intent);
                }else{
                    intent.setClass(getActivity(), ZuCheActivity.class);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * Sets up the vertical news list over dataList with load-more turned off, then starts location
     * tracking.
     */
    private void intRecicleview() {
        madapter = new NewsListAdapter(getActivity(), dataList);
        madapter.setMshareClick(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_final.setLayoutManager(linearLayoutManager);
        rv_final.setAdapter(madapter);

        // No more pages are loaded, so everything shown comes from one initData pass.
        rv_final.setNoLoadMoreHideView(false);
        rv_final.setHasLoadMore(false);

        // Location setup is tied to view creation, and onDestroyView releases the client.
        initLoc();
    }


    /**
     * Asks for fine location first and asks for coarse only when fine is already granted, so at
     * most one prompt is shown per call. The permission request is asynchronous, and the client
     * below is created and started without waiting for the answer.
     */
    private void initLoc() {

        // 判断权限
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        } else if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
        }

        // The fragment itself receives location results through onLocationChanged.
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位参数
        mLocationOption.setNeedAddress(true);//返回地址信息
        mLocationOption.setOnceLocation(false);//持续定位
        mLocationOption.setWifiActiveScan(true);//强制刷新WIFI
        mLocationOption.setMockEnable(false);//不允许模拟位置
        // 1500000 ms is a 25-minute gap between continuous fixes.
        mLocationOption.setInterval(1500000);//设置定位间隔，单位毫秒
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();//启动定位

    }

    /**
     * Destroys the client created in initLoc, so a recreated view starts a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLocationClient.onDestroy();
    }


    /**
     * Flattens the eliminate, car and car-repair lists into dataList. Each non-empty section
     * contributes one header row followed by one row per item. The header's id is 0, 3 or 5 by
     * section, its menu_id is 0, and it takes its name from the section's first item. For example,
     * 2 eliminate items, no cars and 1 repair item give 5 rows: header 0, two items, header 5, one
     * item.
     */
    private void initData() {

        // Clearing makes the rebuild idempotent, so repeated events do not duplicate rows.
        dataList.clear();

        // Eliminate rows copy profile and service_info in addition to the common fields.
        if (eliminateList.size()>0){
            headbean = new HomeListBean.ListBean();
            headbean.setId(0);
            headbean.setMenu_name(eliminateList.get(0).getMenu_name());
            headbean.setMenu_id(0);

            dataList.add(headbean);


       

            // headbean and bean are fields reused as scratch, and each iteration assigns a new
            // object before adding it.
            for (int i = 0; i < eliminateList.size(); i++) {

                LLog.v("222222SDFFFFFFFFFFFISCOLLECTTRUE"+eliminateList.get(i).getIs_recommend());
                bean = new HomeListBean.ListBean();
                bean.setId(eliminateList.get(i).getId());
                bean.setMenu_id(eliminateList.get(i).getMenu_id());
                bean.setNickname(eliminateList.get(i).getNickname());
                bean.setIs_recommend(eliminateList.get(i).getIs_recommend());
                bean.setIs_collect(eliminateList.get(i).getIs_collect());
                bean.setC_time(eliminateList.get(i).getC_time());
                bean.setAvatar(eliminateList.get(i).getAvatar());
                bean.setImg(eliminateList.get(i).getImg());
                bean.setTitle(eliminateList.get(i).getTitle());
                bean.setProfile(eliminateList.get(i).getProfile());
                bean.setService_info(eliminateList.get(i).getService_info());

                dataList.add(bean);

            }
        }




        // Car rows carry only the first extra_info entry. Each car therefore needs at least one
        // entry, otherwise get(0) throws and the rebuild stops partway.
        if(carList.size()>0){

            headbean = new HomeListBean.ListBean();
            headbean.setId(3);
            headbean.setMenu_name(carList.get(0).getMenu_name());
            headbean.setMenu_id(0);

            dataList.add(headbean);
            for (int i = 0; i < carList.size(); i++) {

                bean = new HomeListBean.ListBean();
                bean.setId(carList.get(i).getId());
                bean.setMenu_id(carList.get(i).getMenu_id());
                bean.setExtra_info(carList.get(i).getExtra_info().get(0));
                bean.setTitle(carList.get(i).getTitle());
                bean.setAvatar(carList.get(i).getAvatar());
                bean.setImg(carList.get(i).getImg());

                bean.setIs_recommend(carList.get(i).getIs_recommend());
                bean.setC_time(carList.get(i).getC_time());
                bean.setIs_collect(carList.get(i).getIs_collect());
                bean.setNickname(carList.get(i).getNickname());

                dataList.add(bean);
            }

         

        }

        // Repair rows additionally copy address and service_info.
        if (carRepairList.size()>0){


            headbean = new HomeListBean.ListBean();
            headbean.setId(5);
            headbean.setMenu_id(0);
            headbean.setMenu_name(carRepairList.get(0).getMenu_name());
            dataList.add(headbean);

            for (int i = 0; i < carRepairList.size(); i++) {

                 bean = new HomeListBean.ListBean();
                bean.setId(carRepairList.get(i).getId());
                bean.setMenu_id(carRepairList.get(i).getMenu_id());
                bean.setTitle(carRepairList.get(i).getTitle());
                bean.setAvatar(carRepairList.get(i).getAvatar());
                bean.setImg(carRepairList.get(i).getImg());

                bean.setIs_recommend(carRepairList.get(i).getIs_recommend());
                bean.setC_time(carRepairList.get(i).getC_time());
                bean.setNickname(carRepairList.get(i).getNickname());
                bean.setAddress(carRepairList.get(i).getAddress());
                bean.setIs_collect(carRepairList.get(i).getIs_collect());
                bean.setService_info(carRepairList.get(i).getService_info());


                dataList.add(bean);
            }
           
            
        }

        // Ends any load-more state, then redraws the adapter bound to dataList.
        if (dataList != null) {
            rv_final.onLoadMoreComplete();
            madapter.notifyDataSetChanged();

        }
    }

    //轮播图
    private void initBanner() {
        // Autoplay advances every 3000 ms.
        slider_ads.setDelayTime(3000);//3秒加载下一个
        slider_ads.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each carousel path is loaded with Glide as a string. On a load error the default
                // news image is shown.
                Glide.with(context).load(path.toString()).error(R.drawable.img_news_default_big).into(imageView);
            }
        });
        slider_ads.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                Intent intent = new Intent();
                // The clicked banner's link URL is passed to the web page screen under the key
                // url.
                intent.putExtra("url", bannerList.get(position).getLink_url());
                    intent.setClass(getActivity(), WebPageActivity.class);
                startActivity(intent);

            }
        });

        // Starts the carousel with the images it holds at this point. onIndexEvent supplies the
        // real ones.
        slider_ads.start();


    }



    /**
     * Rebuilds the list from the lists already held, without a network request, when the tab
     * message reports position 0.
     */
    @Subscribe
    public void onRefreshEvent(HomeTabMsg msg) {
        try {
            if (msg.getPos()==0) {
              initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The adapter's item, item-one and read callbacks need no handling on this screen.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemOneClick(int position) {

    }

    @Override
    public void onItemReadClick(int position) {

    }



    /**
     * Only results with error code 0 are used. Others are logged with their code and info.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress();//地址
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码

                // The district becomes the visible area label and NetUtils.ARE_CITY, and the city
                // becomes NetUtils.CITY. Home requests made later use that city.
                are_name.setText(aMapLocation.getDistrict()  );
                NetUtils.ARE_CITY = aMapLocation.getDistrict();
                NetUtils.CITY = aMapLocation.getCity();

                // Values are stored as strings built with concatenation, so a null field is saved
                // as the text null.
                SharePreferenceUtil.setSharedStringData(getActivity(), "Latitude", aMapLocation.getLatitude() + "");
                SharePreferenceUtil.setSharedStringData(getActivity(), "Longitude", aMapLocation.getLongitude() + "");
                SharePreferenceUtil.setSharedStringData(getActivity(), "province", aMapLocation.getProvince() + "");
                SharePreferenceUtil.setSharedStringData(getActivity(), "city", aMapLocation.getCity() + "");
                SharePreferenceUtil.setSharedStringData(getActivity(), "district", aMapLocation.getDistrict() + "");
                SharePreferenceUtil.setSharedStringData(getActivity(), "street", aMapLocation.getStreet() + "");
                SharePreferenceUtil.setSharedStringData(getActivity(), "address", aMapLocation.getAddress() + "");

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }

    }

    /**
     * Keeps the listener passed in until deactivate clears it.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;

    }

    /**
     * Drops the listener kept by activate.
     */
    @Override
    public void deactivate() {
        mListener = null;

    }

}
