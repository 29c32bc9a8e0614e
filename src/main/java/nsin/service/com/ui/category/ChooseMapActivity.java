/*
 * Lets the user pick a point by panning a map under a fixed centre marker, then returns that point
 * and its address. A one-shot location fix animates the camera to the device position. Every
 * camera change moves the marker to the centre, and each settled position stores latitude and
 * longitude and starts an asynchronous reverse geocode. A successful geocode saves province, city
 * and district to shared preferences and shows the formatted address. The confirm button posts a
 * ChooseMapEvent with the stored values and closes the screen.
 */
package nsin.service.com.ui.category;

import android.animation.AnimatorSet;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.gyf.immersionbar.ImmersionBar;

import nsin.service.base.BaseActivity;
import nsin.service.com.R;
import nsin.service.com.event.ChooseMapEvent;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class ChooseMapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    LocationSource.OnLocationChangedListener mListener;
    @ViewInject(R.id.btn_finsh)
    public TextView btn_finsh;
    @ViewInject(R.id.btn_sure)
    public TextView btn_sure;

    /**
     * Created on the first settled camera position and reused for later queries.
     */
    private MapView mMapView; private GeocodeSearch geocoderSearch;
    private AMap aMap = null;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private TextView tvLocation;
    /**
     * Overwritten each time the camera settles; they stay 0.0 if confirm is pressed before any
     * camera move finishes.
     */
    private double latitude;
    private double longitude;
    /**
     * One marker, created on the first camera change and then only moved.
     */
    private Marker centerMarker;

    private AnimatorSet animatorSet;

    /**
     * Changed only by a successful reverse geocode, so it can lag behind latitude and longitude
     * while a query is pending.
     */
    private String chooseAddres="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ImmersionBar.with(this).transparentBar().init();
        setStatusBarDarkMode();

        mMapView = findViewById(R.id.map);
        // The map view must receive the activity's lifecycle calls, starting here with the saved
        // state it wrote in onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        tvLocation= findViewById(R.id.tvLocation);
        tvLocation.setOnClickListener(this);

        //初始化地图
        if (aMap == null) {
            // initData uses aMap, so it has to run after this line.
            aMap = mMapView.getMap();
        }

        btn_finsh.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finsh:
                finish();
                break;
            case R.id.btn_sure:
                //传递事件以经纬度参数
                EventBus.getDefault().post(new ChooseMapEvent(latitude, longitude,chooseAddres));
                finish();
                break;
        }
    }

    protected void initData() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(5);
        // 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(2000);
        // 设置定位蓝点的Style
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的style
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);
        //设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        UiSettings settings = aMap.getUiSettings();  //设置显示定位按钮 并且可以点击 ，显示比例尺，是否显示缩放按钮
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        settings.setScaleControlsEnabled(true);//显示比例尺
        settings.setLogoPosition(0);

        goLocation();  //启动定位
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Fires for intermediate positions too, so the marker follows the centre while the
                // map is dragged.
                setMarker(cameraPosition.target);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                LLog.v(position.toString());
                animTranslate();
                // The geocode and the stored coordinates both come from the same settled target.
                getGeocodeSearch(position.target);

                latitude = position.target.latitude;
                longitude = position.target.longitude;

                LLog.v(position.target.latitude + "SFDDDDDDDDDDDDDDDDDDDDDDSSFDFFSFSD222222222" + position.target.longitude);
            }
        });

    }
    /**
     * 启动单次定位
     */
    private void goLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(-1000);
        // Only one fix is taken; onLocationChanged then stops and destroys the client.
        mLocationOption.setOnceLocation(true);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }
    private void setMarker(LatLng latLng) {
        // Only the first call creates the marker; later calls just reposition it.
        if (centerMarker == null) {
            final MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.title("").snippet("");
            centerMarker = aMap.addMarker(markerOption);
        }
        centerMarker.setPosition(latLng);
    }

    private void getGeocodeSearch(LatLng latLng) {
        //逆地理编码
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(this);
        }
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 参数依次为：经纬度、搜索范围（米）、坐标系类型
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude,latLng.longitude), 1000, GeocodeSearch.AMAP);
        //开始逆编码
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void animTranslate() {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rcode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rcode) {
        LLog.v("DSFFFFFFFFFFFFFFFFFFFFFFF"+regeocodeResult.toString());
        // Only result code 1000 is handled; any other code leaves the address, the label and the
        // preferences unchanged.
        if (rcode == 1000) {
            // Concatenating with "" stores the text "null" when a part of the address is null.
            SharePreferenceUtil.setSharedStringData(mcontext,"province",""+regeocodeResult.getRegeocodeAddress().getProvince());
            SharePreferenceUtil.setSharedStringData(mcontext,"city",""+regeocodeResult.getRegeocodeAddress().getCity());
            SharePreferenceUtil.setSharedStringData(mcontext,"district", ""+ regeocodeResult.getRegeocodeAddress().getDistrict());
            chooseAddres=regeocodeResult.getRegeocodeAddress().getFormatAddress();
            tvLocation.setText(""+regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {    //地图定位监听回调
        // Stop and destroy run after any callback, including a null or failed result, so exactly
        // one attempt is made and a failure leaves the camera where it was.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) { //表示可用的定位
                setMapCenter(aMapLocation);  //设置地图位置函数
            } else {
                LLog.v("AmapErrorlocation Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
    }
    private void setMapCenter(AMapLocation location) {
        //将地图移动到指定位置
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(location.getLatitude(), location.getLongitude()), 15, 0, 0)), 300, null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards lifecycle events so the map view releases and restores its resources along with
        // the activity; the location client too, for a screen left before its first fix.
        mMapView.onDestroy();
        mlocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded so the map view follows the activity's visible state.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view add its own state, which onCreate hands back to it.
        mMapView.onSaveInstanceState(outState);
    }
}
