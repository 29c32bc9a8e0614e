/*
 * Runs a search screen: brand names read from a bundled JSON asset are filtered as the user types,
 * and choosing a brand, a history entry, a menu item or the keyboard's search action posts a query
 * to the searchInfo endpoint and fills a RecyclerViewFinal with the reply. Typed or tapped terms
 * are saved as history through DbUtil, and saved entries are shown in a grid loaded once in
 * onCreate. A menu list fetched on start feeds a popup anchored to ivAll. The lay_back click and
 * the label of canceTv work as a pair: the label set by the text watcher decides whether that
 * click closes the screen or runs the search. Reply handling swallows list touches while the
 * result list is being rebuilt.
 */
package nsin.service.com.ui.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.LoadMoreMode;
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
import nsin.service.com.EventMsg.InfoListBean;
import nsin.service.com.EventMsg.MenuBean;
import nsin.service.com.R;
import nsin.service.com.adapter.ComonListAdapter;
import nsin.service.com.adapter.PopuChildAdapter;
import nsin.service.com.geen.daoUtils.DbUtil;
import nsin.service.com.geen.table.HistoryInfo;
import nsin.service.com.geen.table.UrlInfo;
import nsin.service.com.ui.selectbrand.binding.Bind;
import nsin.service.com.ui.selectbrand.binding.ViewBinder;
import nsin.service.com.ui.selectbrand.model.BrandEntity;
import nsin.service.com.ui.selectbrand.utils.JsonReadUtil;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.ui.selectbrand.view.ScrollWithGridView;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/*搜索页面*/
public class SearchActivity extends BaseActivity implements ComonListAdapter.OnListClick, View.OnClickListener{
    /**
     * Asset read by initTotalBrandList; it must hold a top-level "Brand" array whose objects carry
     * name, key, full, first and code strings.
     */
    private static final String BrandFileName = "allCatery.json";
    @ViewInject(R.id.lay_back)
    private LinearLayout lay_back;
    @ViewInject(R.id.search_locate_content_et)
    private EditText searchContentEt;
    @ViewInject(R.id.cance_tv)
    private TextView canceTv;
    @ViewInject(R.id.empty_view)
    private LinearLayout mFlEmptyView;
    @ViewInject(R.id.rv_final)
    public RecyclerViewFinal rv_final;
    @ViewInject(R.id.history_del)
    private ImageView history_del;
    /**
     * Last parsed searchInfo reply; replaced on each successful request.
     */
    private InfoListBean bean;
    private ComonListAdapter madapter;
    /**
     * Parsed menuList reply; the popup click handler turns a popup position into this list's id
     * and name.
     */
    private MenuBean menuBean;
    private PopuChildAdapter childAdapter;
    private PopupWindow mPopWindow;
    @ViewInject(R.id.iv_all)
    private TextView ivAll;
    /**
     * Overwritten with the id of the menu entry picked in the popup.
     */
    private String menuId = "1";
    private boolean isRefreshByDown = false;
    /**
     * Shared with ComonListAdapter and the item click listener; it is cleared and refilled in
     * place so the adapter keeps the same list object.
     */
    private List<InfoListBean.DataBean> dataList = new ArrayList<>();
    /**
     * Sent as the "page" field of every searchInfo request.
     */
    private int currIndex = 1;
    private String search_title = "";
    private String range = "";
    private String min_price = "";
    private String score = "";
    private String city = "";
    /**
     * Passed to ComonListAdapter as its display type when the result list is built.
     */
    private int showType = 0;
    /**
     * Read by the result list's touch listener; true makes it consume every touch.
     */
    private boolean mIsRefreshing = false;
    /**
     * Popup entries built by initMenu, one per menu entry in reply order, so a popup position
     * equals the index in menuBean's data.
     */
    private List<UrlInfo> mlist = new ArrayList<>();
    /**
     * The OnListClick callbacks below are needed because the activity registers itself on
     * ComonListAdapter; each body is empty, so those adapter clicks do nothing here.
     */
    @Override
    public void onRollClick(int position) {

    }

    @Override
    public void onCustomizedClick(int position) {

    }

    @Override
    public void onItemClick(int tag) {

    }

    @Override
    public void onHandClick(int position) {

    }

    @Override
    public void onFixedClick(int position) {

    }
    /**
     * Hidden whenever the search box is emptied; no path in this class makes it visible.
     */
    @ViewInject(R.id.no_search_result_tv)
    private TextView noSearchDataTv;


    /**
     * 历史记录区域
     */
    @ViewInject(R.id.history_rl)
    private RelativeLayout history_rl;
    @ViewInject(R.id.recent_city_gv)
    private ScrollWithGridView historyGv;
    /**
     * Created in onCreate before the history grid and any listener that reads or writes history.
     */
    private DbUtil dbUtil;
    /**
     * Snapshot taken once in onCreate and handed to the grid adapter; inserData reads its own
     * fresh copy, so new records do not appear in the grid until the screen is created again.
     */
    private List<HistoryInfo> historyInfos = new ArrayList<>();
    /**
     * Full brand list parsed from the asset; searchBrandList is filled from it.
     */
    protected List<BrandEntity> curBrandList = new ArrayList<>();
    /**
     * Brand matches for the current text; the list adapter holds this same object, so it is
     * cleared and refilled rather than replaced.
     */
    protected List<BrandEntity> searchBrandList = new ArrayList<>();
    @ViewInject(R.id.search_city_lv)
    private ListView searchBrandLv;
    protected SearchHistoryListAdapter searchBrandListAdapter;

    /**
     * initMenu starts its request first so the popup has entries as early as possible;
     * intRecicleview must run before any initData reply touches the adapter, and initView must run
     * before initListener because the text watcher notifies searchBrandListAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initMenu();
        intRecicleview();
        //本地保存下历史浏览
        //数据库操作
        dbUtil = new DbUtil(this);
        historyInfos = dbUtil.listHistoryAll();
        historyGv.setAdapter(new HistoryListAdapter(SearchActivity.this, historyInfos));
        //点击历史访问
        historyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes historyInfos, the same list the grid adapter shows, so the
                // tapped cell and the record match.
                HistoryInfo historyInfo = historyInfos.get(position);
                //初始化列表
                initData(historyInfo.getName());
            }
        });
        // The history section is shown only when at least one record was loaded.
        if (historyInfos.size() > 0) {
            history_rl.setVisibility(View.VISIBLE);
        } else {
            history_rl.setVisibility(View.GONE);
        }
        // Makes the status bar transparent; setStatusBarDarkMode then sets its icon style.
        ImmersionBar.with(this).transparentBar().init();
        setStatusBarDarkMode();
        lay_back.setOnClickListener(this);
        history_del.setOnClickListener(this);
        ivAll.setOnClickListener(this);
        // The brand list is loaded before the listeners are attached, so the first keystroke
        // already has names to filter.
        initTotalBrandList();
        initView();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {

        ViewBinder.bind(this);
        searchBrandListAdapter = new SearchHistoryListAdapter(this, searchBrandList);
        searchBrandLv.setAdapter(searchBrandListAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Tapping a match saves it as history and then searches for it; the name used is the
        // brand's own spelling, not the lower-cased text typed.
        searchBrandLv.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String brandName = searchBrandList.get(position).getName();
                HistoryInfo historyInfo = new HistoryInfo(null, "2", Tools.getDateTime(), brandName);
                inserData(historyInfo, brandName);
                initData(brandName);
            }
        });
        searchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed and lower-cased before matching, and brand names are matched
                // in their lower-case form.
                String str = searchContentEt.getText().toString().trim().toLowerCase();
                // Filtering runs on every edit, including the clear done in the search reply
                // handler.
                setSearchBrandList(str);
                // The label chosen here is what onClick checks for lay_back: "取消" closes the
                // screen, "搜索" runs a search with the current text.
                if (StringUtils.isNotEmpty(str)) {
                    canceTv.setText("搜索");
                } else {
                    canceTv.setText("取消");
                }
            }
        });
        searchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    hideSoftInput(searchContentEt.getWindowToken());               // 隐藏键盘

                    String str = searchContentEt.getText().toString().trim().toLowerCase();

                    // initData sends the request asynchronously, so the history record below is
                    // written before any reply arrives.
                    initData(str);
                    HistoryInfo historyInfo = new HistoryInfo(null, "2", Tools.getDateTime(), str);
                    inserData(historyInfo, str);

                    return true;                                                    //返回true，表示已处理

                } else {

                    return false;
                }
            }
        });

    }

    /**
     * 隐藏系统键盘
     * @param token
     */
    public void hideSoftInput(IBinder token) {
        // A null token means the view has no window; the call is skipped then.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 初始化总的品牌列表
     */
    public void initTotalBrandList() {
        // Cleared first so calling this again replaces the list instead of adding duplicates.
        curBrandList.clear();
        String brandListJson = JsonReadUtil.getJsonStr(mcontext, BrandFileName);
        // A JSONException from any entry, such as a missing key, ends the loop; brands parsed
        // before it stay in curBrandList.
        try {
            JSONObject jsonobj = new JSONObject(brandListJson);
            JSONArray brandArray = jsonobj.getJSONArray("Brand");
            for (int i = 0; i < brandArray.length(); i++) {
                JSONObject brandObj = brandArray.getJSONObject(i);
                String brand_name = brandObj.getString("name");
                String brand_key = brandObj.getString("key");
                String brand_pinyin = brandObj.getString("full");
                String brand_first = brandObj.getString("first");
                String brand_code = brandObj.getString("code");

                BrandEntity brandEntity = new BrandEntity();
                brandEntity.setName(brand_name);
                brandEntity.setKey(brand_key);
                brandEntity.setPinyin(brand_pinyin);
                brandEntity.setFirst(brand_first);
                // The "code" field is stored through setCityCode.
                brandEntity.setCityCode(brand_code);
                curBrandList.add(brandEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据搜索内容，设置匹配的品牌列表
     *
     * @param str
     */
    private void setSearchBrandList(String str) {
        // Cleared before either branch so a hidden list and an empty list agree.
        searchBrandList.clear();
        // For empty text both the match list and the no-result text are hidden; the adapter is not
        // notified on this path because the list is not visible.
        if (TextUtils.isEmpty(str)) {
            searchBrandLv.setVisibility(View.GONE);
            noSearchDataTv.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < curBrandList.size(); i++) {
                BrandEntity brandEntity = curBrandList.get(i);
                String brandName = brandEntity.getName();
                // Case-blind substring match on the display name only; the pinyin, first-letter and
                // key fields loaded from the asset are not consulted. For example "ua" matches both
                // "Huawei" and "Quantum".
                if (brandName.toLowerCase().contains(str)) {
                    searchBrandList.add(brandEntity);
                }
            }
            // With no match the list is hidden rather than shown empty; "xyz" against brands none
            // of which contain it gives size 0 and GONE.
            if (searchBrandList.size() == 0) {
                searchBrandLv.setVisibility(View.GONE);
            } else {
                searchBrandLv.setVisibility(View.VISIBLE);
            }
            searchBrandListAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                // The label is "取消" when the box is empty, so the click finishes the activity;
                // with text it searches and records the text like the keyboard action.
                if(canceTv.getText().toString().equals("取消")){
                    this.finish();
                }else {
                    hideSoftInput(searchContentEt.getWindowToken());               // 隐藏键盘

                    String str = searchContentEt.getText().toString().trim().toLowerCase();

                    initData(str);
                    HistoryInfo historyInfo = new HistoryInfo(null, "2", Tools.getDateTime(), str);
                    inserData(historyInfo, str);
                }
                break;
            case R.id.history_del:
                // The grid and its section are hidden only when delete reports success;
                // historyInfos and the grid adapter are left as they are.
                if (dbUtil.delete(HistoryInfo.class, 5)) {
                    ToastUtils.show("删除成功");
                    historyGv.setVisibility(View.GONE);
                    history_rl.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_all:
                // The popup is built anew on each click and anchored under ivAll.
                showPopupWindow(ivAll);
                break;
        }
    }

    /**
     * Shows history names in the grid; it keeps the list reference it is given rather than copying
     * it.
     */
    private class HistoryListAdapter extends BaseAdapter {
        private List<HistoryInfo> historyList;
        private LayoutInflater inflater;

        HistoryListAdapter(Context context, List<HistoryInfo> histories) {
            historyList = histories;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            if (historyList == null) {
                return 0;
            }
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions; nothing in this class looks items up by id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused: a new row is inflated and bound once, and later calls read the
            // holder back from the view's tag.
            if (convertView == null) {     // 如果没有可复用的view
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.history_list_grid_item_layout, null);// 根据布局文件实例化view
                ViewBinder.bind(holder, convertView);
                convertView.setTag(holder);// 缓存

            } else {                       // 有可复用的view
                holder = (ViewHolder) convertView.getTag();// 从缓存中取出holder
            }

            HistoryInfo historyInfo = historyList.get(position);
            holder.nameTv.setText(historyInfo.getName());

            return convertView;
        }

        private class ViewHolder {
            @Bind(R.id.city_list_grid_item_name_tv)
            TextView nameTv;
        }
    }

    /**
     * Shows the brand matches held in searchBrandList, one name per row, using the same reuse
     * pattern as the history grid.
     */
    private class SearchHistoryListAdapter extends BaseAdapter {
        private List<BrandEntity> brandEntities;
        private LayoutInflater inflater;

        SearchHistoryListAdapter(Context context, List<BrandEntity> brands) {
            brandEntities = brands;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            if (brandEntities == null) {
                return 0;
            }
            return brandEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return brandEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {     // 如果没有可复用的view
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.history_list_item_layout, null);// 根据布局文件实例化view
                ViewBinder.bind(holder, convertView);
                convertView.setTag(holder);// 缓存

            } else {                       // 有可复用的view
                holder = (ViewHolder) convertView.getTag();// 从缓存中取出holder
            }

            BrandEntity brandEntity = brandEntities.get(position);
            holder.nameTv.setText(brandEntity.getName());

            return convertView;
        }

        private class ViewHolder {
            @Bind(R.id.city_name_tv)
            TextView nameTv;

        }
    }

    /**
     * Writes the record only when no stored history entry has exactly the same name; for stored
     * names "a" and "b", inserting "b" returns early and inserting "c" reaches dbUtil.insert.
     */
    private void inserData(HistoryInfo historyInfo, String str) {
        List<HistoryInfo> historyInfos = dbUtil.listHistoryAll();
        int size = historyInfos.size();
        if (size > 0) {       //歷史瀏覽
            for (int i = 0; i < size; i++) {
                // Each loop pass fetches the list from dbUtil again and takes entry i, bounded by
                // the size read above.
                HistoryInfo item = dbUtil.listHistoryAll().get(i);
                // The comparison is case-sensitive: typed terms are lower-cased before they get
                // here but tapped brand names keep their case, so "Huawei" and "huawei" end up as
                // two records.
                if (item.getName().equals(str)) {
                    return;
                }
            }
        }
        dbUtil.insert(historyInfo, 5);
    }

    //初始化 recycleview
    void intRecicleview() {
        madapter = new ComonListAdapter(mcontext, dataList, showType, false);
        madapter.setItemClick(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_final.setLayoutManager(linearLayoutManager);
        rv_final.setAdapter(madapter);
        rv_final.setLoadMoreMode(LoadMoreMode.CLICK);
        rv_final.setNoLoadMoreHideView(true);
        rv_final.setHasLoadMore(false);
        rv_final.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(mcontext, PageDetailActivity.class);
                // The tapped item's numeric id is turned into a string and passed to
                // PageDetailActivity as the "menuId" extra.
                intent.putExtra("menuId", dataList.get(position).getId() + "");
                startActivity(intent);
            }
        });
        rv_final.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the touch while the flag is set stops taps and scrolls from reaching
                // rows while dataList is being rebuilt.
                if (mIsRefreshing)
                    return true;
                return false;
            }
        });
    }

    /**
     * Builds the searchInfo form: page from currIndex, a limit of 40 that the reply handler
     * compares against, and empty filter fields; the request is asynchronous and only successEnd
     * is handled here.
     */
    private void initData(String search_title) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", currIndex);
        map.put("limit", "40");
        map.put("menu_id", "");
        map.put("search_title", search_title);
        map.put("range", "");
        map.put("score", "");
        map.put("city", "");
        map.put("price_sort", "");
        // Coordinates are sent only when a non-empty "Latitude" is stored; "Longitude" is read
        // separately and sent even if it is empty.
        if(StringUtils.isNotEmpty(SharePreferenceUtil.getSharedStringData(mcontext,"Latitude"))){
            map.put("longitude", SharePreferenceUtil.getSharedStringData(mcontext,"Longitude"));//经度
            map.put("latitude", SharePreferenceUtil.getSharedStringData(mcontext,"Latitude"));
        }
        HttpDataRequest httpDataRequest = new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    //使用 Gson 解析
                    bean = Tools.getInstance().getGson().fromJson(result, InfoListBean.class);
                    try {
                        // Clearing the box fires afterTextChanged, which hides the brand matches
                        // and sets the label back to "取消" before the next line sets it again.
                        searchContentEt.setText("");
                        canceTv.setText("取消");
                        // Touch events on the list are swallowed while this flag is true (see the
                        // touch listener). It is cleared on the normal-data path, on an error reply
                        // and on an exception after this line.
                        mIsRefreshing = true;
                        if (bean.isDataNormal()) {
                            // Clearing and adding in place keeps the list object the adapter and
                            // the item click listener already hold.
                            dataList.clear();
                            dataList.addAll(bean.getData());
                            mIsRefreshing = false;
                            if (dataList == null || dataList.size() == 0) {
                                rv_final.setHasLoadMore(false);
                                rv_final.setNoLoadMoreHideView(true);
                                madapter.notifyDataSetChanged();
                                rv_final.onLoadMoreComplete();
                                // An empty reply shows the empty view and a toast instead of a
                                // blank list.
                                mFlEmptyView.setVisibility(View.VISIBLE);
                                ToastUtils.show("抱歉暂时没有相关内容");
                            } else {
                                searchBrandLv.setVisibility(View.GONE);
                                mFlEmptyView.setVisibility(View.GONE);
                                // currIndex is never advanced here, so every search requests page 1.
                                if (bean.getData().size() >= 40) {      //滿足翻頁要求
                                    rv_final.setHasLoadMore(true);
                                } else {                                          //不滿足翻頁要求
                                    rv_final.setHasLoadMore(false);
                                    rv_final.showNoDataUI();
                                }
                                madapter.notifyDataSetChanged();
                                rv_final.onLoadMoreComplete();
                            }

                        } else {
                            mIsRefreshing = false;
                            //处理其他功能性的errorcode
                            bean.dealErrorMsg(mcontext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIsRefreshing = false;
                        rv_final.setHasLoadMore(false);
                        rv_final.setNoLoadMoreHideView(true);
                        rv_final.showFailUI();
                        rv_final.onLoadMoreComplete();

                    }
                } catch (Exception e) {
                    LLog.v("SDFFFFFFFFFFFFFFFFXXXXgggggg" + e.toString());
                }
            }
        });
        httpDataRequest.doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/searchInfo?");
    }

    //设置 弹出
    private void showPopupWindow(View v) {
        final View popupView = LayoutInflater.from(mcontext).inflate(R.layout.popuplayout, null);
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(popupView);
        RecyclerViewFinal rv_final_child = popupView.findViewById(R.id.rv_final_child);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_final_child.setLayoutManager(linearLayoutManager);
        rv_final_child.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                mPopWindow.dismiss();
                // The position is valid for menuBean because mlist was built from it in the same
                // order.
                menuId = menuBean.getData().get(position).getId() + "";
                //刷新列表
                LLog.v(menuBean.getData().size() + position + "SDFDSDSDSmenuId:" + menuBean.getData().get(position).getId()
                        + menuBean.getData().get(position).getName());
                // The search uses the menu entry's name as the search text; menuId is stored but
                // is not part of the request.
                initData(menuBean.getData().get(position).getName());
            }
        });
        // The adapter uses mlist as filled so far, so before the menu reply arrives the popup is
        // empty.
        if (mlist != null) {
            childAdapter = new PopuChildAdapter(mcontext, mlist);
            //设置适配器
            rv_final_child.setAdapter(childAdapter);
            rv_final_child.setLoadMoreMode(LoadMoreMode.CLICK);
            rv_final_child.setNoLoadMoreHideView(true);
            rv_final_child.setHasLoadMore(false);
        }
        //在按钮下方弹出
        mPopWindow.showAsDropDown(v, 0, 20);
    }

    /**
     * Fetches the menu with an empty form and appends one UrlInfo per entry, id set to its index
     * and url set to its name; it appends without clearing, and onCreate calls it once.
     */
    private void initMenu() {
        Map<String, Object> map = new HashMap<String, Object>();
        HttpDataRequest httpDataRequest = new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    //使用 Gson 解析
                    menuBean = Tools.getInstance().getGson().fromJson(result, MenuBean.class);
                    try {
                        if (menuBean.isDataNormal()) {
                            int size = menuBean.getData().size();
                            // An empty data list leaves mlist empty, so the popup opens with no
                            // entries.
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    UrlInfo mUrlInfo = new UrlInfo();
                                    mUrlInfo.set_id((long) i);
                                    mUrlInfo.setUrl(menuBean.getData().get(i).getName());
                                    mlist.add(mUrlInfo);
                                }
                            }
                        } else {
                            //处理其他功能性的errorcode
                            menuBean.dealErrorMsg(mcontext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } catch (Exception e) {
                }
            }
        });
        httpDataRequest.doHttpPost(NetUtils.BaseOnlineUrl + "/api/v1/menuList?");
    }
}
