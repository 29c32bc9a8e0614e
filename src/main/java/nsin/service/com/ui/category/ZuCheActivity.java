/*
 * Shows a paged list of listings for one menu category, loaded from the searchInfo endpoint, with
 * dropdowns that filter and sort it. The intent's menuId picks which dropdowns are visible and is
 * sent with every request. Clicks, popup choices, the area event, pull-down refresh, load-more and
 * onResume all change the filter or page fields and then call initData. initData posts those
 * fields and merges the response into dataList, which the list adapter reads directly. A tapped
 * row opens one of three detail screens chosen by the row's menu_id.
 */
package nsin.service.com.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.LoadMoreMode;
import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.ChooseAreMsg;
import nsin.service.com.EventMsg.InfoListBean;
import nsin.service.com.R;
import nsin.service.com.adapter.ComonListAdapter;
import nsin.service.com.adapter.PopuChildAdapter;
import nsin.service.com.geen.table.UrlInfo;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.CustomPopupWindow;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ZuCheActivity extends BaseActivity implements ComonListAdapter.OnListClick ,View.OnClickListener{

    @ViewInject(R.id.rv_final)
    public RecyclerViewFinal rv_final;
    @ViewInject(R.id.ptr_rv_layout)
    public PtrClassicFrameLayout ptr_rv_layout;
    @ViewInject(R.id.empty_view)
    private LinearLayout mFlEmptyView;
    @ViewInject(R.id.lay_back)
    private LinearLayout lay_back;
    @ViewInject(R.id.lt_serch)
    private LinearLayout ltSearch;
    private ComonListAdapter madapter;
    /**
     * Owned by this activity but shared by reference with ComonListAdapter, so every change here
     * must be followed by notifyDataSetChanged for the list to show it.
     */
    private List<InfoListBean.DataBean> dataList = new ArrayList<>();
    private InfoListBean bean;
    /**
     * One-based page number sent as "page"; reset to 1 by every filter change and refresh, and
     * incremented only by load-more.
     */
    private int currIndex = 1;
    private static int pubmsg_count;
    private int pageNum = 2;
    /**
     * Set to true only while a successful response is being merged; the touch listener in
     * intRecicleview swallows touches while it is true.
     */
    private boolean mIsRefreshing = false;
    private int showType = 0;
    /**
     * Stays "1" when the intent has no menuId extra; in that case none of the dropdown visibility
     * changes in onCreate run.
     */
    private String menuId = "1";
    /**
     * Chooses whether loaded rows are inserted at the top or appended; a pull-down sets it and
     * only load-more clears it, so filter reloads keep whichever value was set last.
     */
    private boolean isRefreshByDown = false;
    @ViewInject(R.id.drop_are)
    private LinearLayout dropAre;
    @ViewInject(R.id.drop_one)
    private LinearLayout dropOne;
    @ViewInject(R.id.drop_two)
    private LinearLayout dropTwo;
    @ViewInject(R.id.drop_three)
    private LinearLayout dropThree;
    @ViewInject(R.id.drop_four)
    private LinearLayout dropFour;
    @ViewInject(R.id.drop_five)
    private LinearLayout dropFive;
    @ViewInject(R.id.choose_lay)
    private LinearLayout choose_lay;
    @ViewInject(R.id.view_line)
    private View view_line;
    private PopupWindow mPopWindow;
    private CustomPopupWindow mPopuWindow;
    private PopuChildAdapter childAdapter;
    /**
     * search_title, range, min_price and score hold the current filter values and are sent on
     * every request, empty strings included.
     */
    private String search_title="";
    private String range="";//里程
    private String min_price="";//租价
    private String score="";//排序
    private String city="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        isShownetworkstate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuche);
        if (getIntent().hasExtra("menuId") ){
            menuId=getIntent().getStringExtra("menuId");
            LLog.v("menuId000000XXXX:" + menuId);
            // Each menuId gets its own dropdown set: "1" hides the whole filter bar, "2" swaps
            // rent for sort and adds the title filter, "3" adds the title filter, "4" adds sort
            // and title, and "5", "6", "7" and "14" drop rent. Any other value keeps the layout's
            // defaults.
            if (menuId.equals("1")){
                choose_lay.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            if (menuId.equals("2")){
                dropThree.setVisibility(View.GONE);
                dropFive.setVisibility(View.VISIBLE);
                dropTwo.setVisibility(View.VISIBLE);
            }
            if (menuId.equals("3")){
                dropTwo.setVisibility(View.VISIBLE);
            }
            if (menuId.equals("4")){
                dropFive.setVisibility(View.VISIBLE);
                dropTwo.setVisibility(View.VISIBLE);
            }
            if (menuId.equals("5")||menuId.equals("6")||menuId.equals("7")||menuId.equals("14")){
                dropThree.setVisibility(View.GONE);
            }
        }
        //设置沉浸式状态栏、底部导航栏的颜色
        ImmersionBar.with(this).transparentBar().init();
        setStatusBarDarkMode();
        // With no "type" extra showType stays 0; the fallback of 1 only applies when the extra
        // exists but cannot be read as an int.
        if (getIntent().hasExtra("type")) {
            showType = getIntent().getIntExtra("type",1);
        }
        lay_back.setOnClickListener(this);
        ltSearch.setOnClickListener(this);
        dropAre.setOnClickListener(this);
        dropOne.setOnClickListener(this);
        dropTwo.setOnClickListener(this);
        dropThree.setOnClickListener(this);
        dropFour.setOnClickListener(this);
        dropFive.setOnClickListener(this);
        // No data is requested here; the first load comes from onResume, which always runs after
        // onCreate.
        intRecicleview();
    }


    @Override
    public void onClick(View v) {
        // Built on every click but only filled by the three list-style dropdowns; each of them
        // puts both objects into the shared mlist.
        UrlInfo urlInfo=new UrlInfo();
        UrlInfo urlInfo1=new UrlInfo();
        switch (v.getId()){
            case R.id.lay_back://返回键
                finish();
                break;
            case R.id.lt_serch://搜索
                startActivity(new Intent(mcontext,SearchActivity.class));
                break;
            // Resets every filter and reloads page 1. Range becomes "0" rather than empty, so
            // after this click the request sends the same range value as choosing "由近及远".
            case R.id.drop_one://推荐分类
                score="";
                currIndex = 1;
                search_title="";
                range="0";
                min_price="";
                city="";
                initData();
                break;
            // The distance dropdown sends "0" for near to far and "1" for far to near. The chosen
            // value goes into range (filterType 1).
            case R.id.drop_four://里程
                currIndex = 1;
                mlist.clear();
                urlInfo.set_id(0L);
                urlInfo.setUrl("由近及远");
                urlInfo.setUrl_name("0");
                urlInfo1.set_id(1L);
                urlInfo1.setUrl("由远及近");
                urlInfo1.setUrl_name("1");
                mlist.add(urlInfo);
                mlist.add(urlInfo1);
                showPopupWindow(dropFour,mlist,1);
                break;
            // Both the rent and the sort dropdowns use "asc" and "desc". Rent writes into
            // min_price, which is sent as price_sort (filterType 2). Sort writes into score
            // (filterType 3).
            case R.id.drop_three://租金
                currIndex = 1;
                mlist.clear();
                urlInfo.set_id(0L);
                urlInfo.setUrl("由低到高");
                urlInfo.setUrl_name("asc");
                urlInfo1.set_id(1L);
                urlInfo1.setUrl("由高到低");
                urlInfo1.setUrl_name("desc");
                mlist.add(urlInfo);
                mlist.add(urlInfo1);
                showPopupWindow(dropThree,mlist,2);
                break;
            // A new CustomPopupWindow is created on every click and replaces the field, so
            // onDestroy can only dismiss the most recent one. The string it returns becomes
            // search_title, and page 1 is reloaded.
            case R.id.drop_two://按标题筛选
                mPopuWindow = new CustomPopupWindow(this);
                mPopuWindow.showAsDropDown(dropTwo);
                mPopuWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String url) {
                        currIndex = 1;
                        search_title=url;
                        initData();
                        mPopuWindow.dismiss();
                    }
                });
                break;
            // No reload happens here; the list is reloaded by onResume when this screen comes
            // back, and also by onAreEvent if that event is delivered.
            case R.id.drop_are://切换城市
                startActivity(new Intent(mcontext,AreChooseActivity.class));
                break;
            case R.id.drop_five://排序
                currIndex = 1;
                mlist.clear();
                urlInfo.set_id(0L);
                urlInfo.setUrl("由低到高");
                urlInfo.setUrl_name("asc");
                urlInfo1.set_id(1L);
                urlInfo1.setUrl("由高到低");
                urlInfo1.setUrl_name("desc");
                mlist.add(urlInfo);
                mlist.add(urlInfo1);
                showPopupWindow(dropFive,mlist,3);
                break;
        }
    }
    @ViewInject(R.id.are_name)
    private TextView are_name;
    /**
     * Reloads page 1 when an area is chosen. The city field is updated, but initData reads
     * NetUtils.CITY and NetUtils.ARE_CITY directly, not this field.
     */
    @Subscribe
    public void onAreEvent(ChooseAreMsg event) {
        try {
            city=NetUtils.ARE_CITY;
            currIndex = 1;
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reused by all three list dropdowns: each click clears it and refills it with two options
     * before the popup is shown.
     */
    private List<UrlInfo> mlist=new ArrayList<>();
    /**
     * 显示PopupWindow
     */
    private void showPopupWindow(View parent, List<UrlInfo> list,int filterType) {
        // Opens a focusable dropdown under the parent view that lists the options. A tap writes
        // the option's Url_name into the filter field chosen by filterType (1 → range, 2 →
        // min_price, 3 → score) and reloads page 1. For example, choosing "由高到低" under rent sets
        // min_price to "desc", which is sent as price_sort.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.popuplayout,null);
        //初始化PopupWindow
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);

        //为PopWindow的列表添加Item事件
        RecyclerViewFinal listView = view.findViewById(R.id.rv_final_child);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // The listener reads the list passed in, which is mlist itself; it stays valid because the
        // popup is dismissed before any other dropdown can clear mlist.
        listView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                mPopWindow.dismiss();
                currIndex = 1;
                if (filterType==1){
                    range=list.get(position).getUrl_name();
                }
                if (filterType==2){
                    min_price=list.get(position).getUrl_name();
                }
                if (filterType==3){
                    score=list.get(position).getUrl_name();
                }
                initData();
            }
        });
        // Load-more is switched off for the popup list, since it only ever holds the fixed
        // options.
        if(list != null) {
            childAdapter = new PopuChildAdapter(mcontext, list);
            listView.setAdapter(childAdapter);
            listView.setLoadMoreMode(LoadMoreMode.CLICK);
            listView.setNoLoadMoreHideView(true);
            listView.setHasLoadMore(false);
        }

        // Anchored below the parent with a vertical offset of 5 pixels.
        mPopWindow.showAsDropDown(parent,0,5);
    }

    /**
     * Wires the main list to dataList and registers the load-more, row tap, touch and pull-down
     * handlers. Each of these only sets the page and direction fields and then calls initData.
     */
    void intRecicleview() {
        madapter = new ComonListAdapter(mcontext, dataList, showType, false);
        madapter.setItemClick(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_final.setLayoutManager(layoutManager);
        rv_final.setAdapter(madapter);
        rv_final.setNoLoadMoreHideView(false);
        rv_final.setHasLoadMore(true);
        // Called by the list at its bottom: the page moves forward and isRefreshByDown is cleared
        // so the new rows are appended.
        rv_final.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefreshByDown = false;
                currIndex++;
                initData();

            }
        });
        rv_final.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

                Intent intent = new Intent();
                intent.putExtra("menuId", "" + dataList.get(position).getId());
                // The row's id is sent under the key "menuId". menu_id 3 opens
                // UsedCarDetailActivity, 4 opens ZucheDetailActivity, and any other value opens
                // PageDetailActivity.
                if (dataList.get(position).getMenu_id()==3){
                    intent.setClass(mcontext, UsedCarDetailActivity.class);
                    startActivity(intent);
                }else if (dataList.get(position).getMenu_id()==4){
                    intent.setClass(mcontext, ZucheDetailActivity.class);
                    startActivity(intent);
                }
                else {
                    intent.setClass(mcontext, PageDetailActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Returning true consumes the touch, so the list cannot be scrolled or tapped while
        // mIsRefreshing is set.
        rv_final.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });
        ptr_rv_layout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags are not treated as a pull-down.
        ptr_rv_layout.disableWhenHorizontalMove(true);
        // A pull-down reloads page 1, and the rows are inserted at the top of the cleared list.
        ptr_rv_layout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefreshByDown = true;
                currIndex = 1;
                initData();
            }
        });
    }

    /**
     * Posts the current page and filters and applies the JSON response to dataList and the list's
     * loading, no-more and empty states. Every caller sets currIndex beforehand.
     */
    private void initData() {
        //*************************加载列表数据
        Map<String, Object> params = new HashMap<>();
        // Page goes as an int, but limit goes as the string "20"; the page-size check below
        // compares against the same 20.
        params.put("page", currIndex);
        params.put("limit", "20");
        params.put("menu_id",menuId);
        params.put("search_title",search_title);
        params.put("range",range);
        params.put("score",score);
        params.put("city", NetUtils.CITY);
        params.put("town", NetUtils.ARE_CITY);
        params.put("price_sort", min_price);
        // Both coordinates are sent only when a non-empty Latitude is stored; Longitude is not
        // checked on its own.
        if(StringUtils.isNotEmpty(SharePreferenceUtil.getSharedStringData(mcontext,"Latitude"))){
            params.put("longitude", SharePreferenceUtil.getSharedStringData(mcontext,"Longitude"));//经度
            params.put("latitude", SharePreferenceUtil.getSharedStringData(mcontext,"Latitude"));
        }
        BaseRequestCallBack requestCallBack = new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    // If the body is the JSON literal null, bean is null and bean.isDataNormal
                    // throws; the inner catch then shows the failure UI.
                    bean = Tools.getInstance().getGson().fromJson(result, InfoListBean.class);
                    try {
                        mIsRefreshing = true;
                        // When isDataNormal is false, the spinners are stopped and the bean is
                        // handed to dealErrorMsg; dataList is left unchanged.
                        if (bean.isDataNormal()) {
                            //*******加载数据
                            // On page 1 the list is emptied first, so a new filter or a city
                            // change replaces the rows instead of adding to the previous result
                            // set.
                            if (currIndex == 1) {
                                dataList.clear();
                            }
                            // A pull-down refresh reloads page 1 (emptied above) at the top of the
                            // list, while load-more adds the next page at the bottom.
                            if (isRefreshByDown) {
                                dataList.addAll(0, bean.getData());
                            } else {
                                dataList.addAll(bean.getData());
                            }
                            mIsRefreshing = false;
                            //******未找到数据
                            if (dataList == null || dataList.size() == 0) {
                                // This branch only runs when the combined list is empty, which
                                // happens when page 1 comes back with no rows. Load-more is hidden
                                // and the empty view is shown.
                                rv_final.setHasLoadMore(false);
                                rv_final.setNoLoadMoreHideView(true);
                                madapter.notifyDataSetChanged();
                                rv_final.onLoadMoreComplete();
                                ptr_rv_layout.onRefreshComplete();
                                //显示空View
                                mFlEmptyView.setVisibility(View.VISIBLE);
                                return;
                            }
                            mFlEmptyView.setVisibility(View.GONE);
                            // The decision uses this page's size, not the list total. Page 1 with
                            // 20 rows keeps load-more on. If page 2 then returns 7, the list holds
                            // 27 rows and the no-data footer is shown. If page 2 returns 0, the 20
                            // rows stay and load-more turns off.
                            if (bean.getData().size()>=20) {
                                rv_final.setHasLoadMore(true);
                            } else {
                                rv_final.setHasLoadMore(false);
                                rv_final.showNoDataUI();
                            }
                            madapter.notifyDataSetChanged();
                            rv_final.onLoadMoreComplete();
                            ptr_rv_layout.onRefreshComplete();
                        } else {
                            // The list and the empty view keep their previous state; only the
                            // spinners are stopped.
                            mIsRefreshing = false;
                            rv_final.onLoadMoreComplete();
                            ptr_rv_layout.onRefreshComplete();
                            bean.dealErrorMsg(mcontext);
                        }
                    } catch (Exception e) {
                        // Any exception while applying the response turns load-more off and shows
                        // the failure UI, and both spinners are stopped.
                        e.printStackTrace();
                        mIsRefreshing = false;
                        rv_final.setHasLoadMore(false);
                        rv_final.setNoLoadMoreHideView(true);
                        rv_final.showFailUI();
                        rv_final.onLoadMoreComplete();
                        ptr_rv_layout.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // Gson parse errors end up here and are only logged; neither spinner is
                    // stopped on this path.
                    LLog.v("SDFFFFFFFFFFFFFFFFXXXXgggggg" + e.toString());
                }

            }
        };
        HttpDataRequest httpDataRequest = new HttpDataRequest(mcontext, params, requestCallBack);
        // The request is sent as a POST to the base URL plus the searchInfo path, and the result
        // is delivered to requestCallBack.
        httpDataRequest.doHttpPost(NetUtils.BaseOnlineUrl+"/api/v1/searchInfo?");
    }

    /**
     * These OnListClick callbacks are left empty; row taps are handled by the item listener set in
     * intRecicleview.
     */
    @Override
    public void onFixedClick(int pos) {

    }

    @Override
    public void onRollClick(int pos) {

    }

    @Override
    public void onCustomizedClick(int pos) {

    }

    @Override
    public void onHandClick(int pos) {

    }

    @Override
    public void onItemClick(int pos) {

    }

    @Override
    protected void onPause() {
        super.onPause();


    }
    @Override
    public void onStop() {
        super.onStop();

    }
    /**
     * This also runs right after onCreate, so it performs the first page load.
     */
    @Override
    protected void onResume() {
        // Each time the screen comes back, for example after choosing an area, the area label is
        // refreshed and the list is loaded again from page 1.
        are_name.setText(NetUtils.ARE_CITY);
        city=NetUtils.CITY;
        currIndex = 1;
        initData();
        super.onResume();

    }

    /**
     * Dismisses the popups that are still referenced so none stays shown after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopWindow!=null){
            mPopWindow.dismiss();
        }
        if (mPopuWindow!=null){
            mPopuWindow.dismiss();
        }
    }
}
