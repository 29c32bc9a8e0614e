/*
 * Shows a paged list of the user's own posts or saved items, chosen by the boolean "type" extra,
 * with pull-to-refresh, load-more and an optional category filter. initData posts the page number,
 * a page size of 20 and the menu id, then either replaces or extends the shared dataList that the
 * adapter displays. In own-posts mode, tapping an unpaid row opens a payment dialog and stores the
 * row index in payPosition. The EventBus handlers read that index later: onGetPayInfo starts a
 * password, Alipay or WeChat payment, and onPayResult opens the paid row's detail page.
 */
package nsin.service.com.ui.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.LoadMoreMode;
import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.alipay.sdk.app.PayTask;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.BaseBean;
import nsin.service.com.EventMsg.InfoListBean;
import nsin.service.com.EventMsg.MenuBean;
import nsin.service.com.R;
import nsin.service.com.adapter.ComonListAdapter;
import nsin.service.com.adapter.PopuChildAdapter;
import nsin.service.com.event.PayInfoEvent;
import nsin.service.com.event.PayResultEvent;
import nsin.service.com.event.PublishSuccessEvent;
import nsin.service.com.geen.table.UrlInfo;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.category.UsedCarDetailActivity;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.ClickUtils;
import nsin.service.com.uitils.KeyBordUtil;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.SharedDataUtil;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.InputUnPayPwdDialog;
import nsin.service.com.wiget.PublishPayDialog;
import nsin.service.com.wiget.TipLinkDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * The adapter calls back into this activity through OnListClick; of those callbacks, only
 * onRollClick (delete) and updateEditTextVisible do anything here.
 */
public class MyPublishActivity extends BaseActivity implements ComonListAdapter.OnListClick {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAll)
    TextView tvAll;
    @BindView(R.id.tvCatogery)
    TextView tvCatogery;
    @ViewInject(R.id.ivCatogery)
    ImageView ivCatogery;

    @ViewInject(R.id.choose_lay)
    LinearLayout choose_lay;
    @ViewInject(R.id.rv_final)
    RecyclerViewFinal rv_final;
    @ViewInject(R.id.ptr_rv_layout)
    PtrClassicFrameLayout ptr_rv_layout;
    @ViewInject(R.id.empty_view)
    private LinearLayout mFlEmptyView;
    /**
     * The adapter receives this same list instance, so initData mutates it in place and then calls
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private List<InfoListBean.DataBean> dataList = new ArrayList<InfoListBean.DataBean>();
    private ComonListAdapter madapter;
    private InfoListBean bean;
    /**
     * A page number starting at 1. Load-more raises it, and onResume, refresh, a category, "all"
     * and deletion reset it to 1 so the next response replaces the list.
     */
    private int currIndex = 1;
    /**
     * While this is true, the touch listener on rv_final consumes every touch. It is set while a
     * response is being applied and cleared on each path out of that code.
     */
    private boolean mIsRefreshing = false;
    /**
     * This value is passed to the adapter only once, at construction, so changing it later has no
     * effect on the adapter.
     */
    private int showType = 0;
    /**
     * When true, a response's rows are inserted at the front of the list instead of appended at
     * the end.
     */
    private boolean isRefreshByDown = false;
    private MenuBean menuBean;
    /**
     * An empty string means no category filter. It is sent as menu_id on every list request.
     */
    private String menuId = "";
    private PopupWindow mPopWindow;
    private PopuChildAdapter childAdapter;
    /**
     * This is a relative path that gets appended to NetUtils.BaseOnlineUrl; onCreate replaces it
     * according to the "type" extra.
     */
    private String url = "api/v1/user/myCollect?";
    /**
     * True only in own-posts mode. It is passed to the adapter and is one of the conditions for
     * opening the payment dialog on a row tap.
     */
    private Boolean isEdit = false;
    /**
     * Entry i holds the name from menuBean.getData().get(i), so a row position in the popup also
     * indexes menuBean.
     */
    private List<UrlInfo> menuNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        setStatusBarDarkMode();
        // getExtras() must be non-null here. A "type" value of true selects own posts (myInfo,
        // editable, filter bar shown); false or a missing key selects saved items (myCollect).
        if (getIntent().getExtras().getBoolean("type")) {
            choose_lay.setVisibility(View.VISIBLE);
            url = "api/v1/user/myInfo?";
            isEdit = true;
        } else {
            choose_lay.setVisibility(View.GONE);
            tvTitle.setText("我的收藏");
            url = "api/v1/user/myCollect?";
            isEdit = false;

        }
        // The menu request and the first list request run independently. The popup shows whatever
        // menuNames holds at the moment it is opened.
        initMenu();
        intRecicleview();


    }

    private void intRecicleview() {

        // This must run after onCreate has set isEdit, because the adapter keeps the value it is
        // given here.
        madapter = new ComonListAdapter(mcontext, dataList, showType, isEdit);
        madapter.setItemClick(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_final.setLayoutManager(layoutManager);
        rv_final.setEmptyView(mFlEmptyView);
        rv_final.setAdapter(madapter);
        rv_final.setNoLoadMoreHideView(false);
        // Load-more starts enabled; initData disables it once a page comes back with fewer than 20
        // rows.
        rv_final.setHasLoadMore(true);
        rv_final.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LLog.v("上滑加载000000000000000");
                // The page number is raised before the request. Because currIndex is then above 1,
                // initData appends to the list instead of clearing it.
                currIndex++;
                initData();

            }
        });
        rv_final.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The payment dialog opens only for an unpaid row (is_pay 0), in own-posts mode,
                // when a "money" value is stored. Any other tap opens the detail page instead.
                if (dataList.get(position).getIs_pay() == 0 && isEdit && StringUtils.isNotEmpty(SharedDataUtil.getSharedStringData(MyPublishActivity.this, "money"))) {
                    payPosition = position;
                    payDialog = new PublishPayDialog(MyPublishActivity.this, dataList.get(position), dataList.get(position).getMenu_id()).setUnpay(true);
                    String money = SharedDataUtil.getSharedStringData(MyPublishActivity.this, "money");
                    String payMoney = dataList.get(position).getPay_amount();
                    // Both strings go through Float.parseFloat, which throws NumberFormatException
                    // on text that is not a number.
                    float balance = Float.parseFloat(money);
                    float price = Float.parseFloat(payMoney);
                    // Example: with a balance of 50 and a price of 30, pay type 0 is chosen; with
                    // a balance of exactly 30, the comparison is not strictly greater, so type 1
                    // is chosen.
                    if (balance > price) {
                        payDialog.setPayType(0);
                    } else {
                        payDialog.setPayType(1);
                    }

                    payDialog.show();

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("menuId", "" + dataList.get(position).getId());
                    // Menu id 3 opens the used-car detail screen and every other id opens the
                    // generic page detail; onPayResult applies the same rule.
                    if (dataList.get(position).getMenu_id() == 3) {
                        intent.setClass(mcontext, UsedCarDetailActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(mcontext, PageDetailActivity.class);
                        startActivity(intent);
                    }

                }

            }
        });
        rv_final.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so taps cannot land on rows while a response
                // is being merged into the list.
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });
        ptr_rv_layout.setLastUpdateTimeRelateObject(this);
        ptr_rv_layout.disableWhenHorizontalMove(true);
        // Pull-down refresh reloads from page 1.
        ptr_rv_layout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currIndex = 1;
                initData();

            }
        });
        initData();
    }

    /**
     * This also runs right after onCreate, so the first showing sends a page-1 request here as
     * well as the one from intRecicleview.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currIndex = 1;
        initData();
    }

    private InputUnPayPwdDialog inputPwdDialog;
    private PublishPayDialog payDialog;
    /**
     * This is an index into dataList, set on a row tap. It is read when the pay events arrive,
     * against the list as it stands at that moment.
     */
    private int payPosition;


    @Subscribe
    public void onGetPayInfo(PayInfoEvent event) {
        // Events without isUnPay set are ignored by this screen.
        if (!event.isUnPay) return;
        // Pay type 0 asks for a password and shows the row's price, 1 goes through Alipay, and 2
        // goes through WeChat.
        if (event.payType == 0) {
            inputPwdDialog = new InputUnPayPwdDialog();
            inputPwdDialog.setPrice(dataList.get(payPosition).getPay_amount());

            inputPwdDialog.show(getFragmentManager(), "");
        } else if (event.payType == 1) {
            //支付宝
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    PayTask task = new PayTask(MyPublishActivity.this);
                    // payV2 blocks until the Alipay flow ends, which is why it runs on its own
                    // thread; the result is then handed back to the UI thread.
                    final Map<String, String> result = task.payV2(event.payInfo.getBody(), true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Status "6001" maps to result 2, "9000" to result 1 and "4000" to
                            // result 3, and onPayResult is called directly. Any other status
                            // produces no result call.
                            if (result.get("resultStatus").equals("6001"))
                                onPayResult(new PayResultEvent(2));
                            else if (result.get("resultStatus").equals("9000"))
                                onPayResult(new PayResultEvent(1));
                            else if (result.get("resultStatus").equals("4000"))
                                onPayResult(new PayResultEvent(3));
                        }
                    });

                }
            }.start();
        } else if (event.payType == 2) {
            //微信
            if (!isWeixinAvilible()) {
                ToastUtils.show("请先安装微信");
                return;
            }
            //获取IWXAPI实例
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            //注册appid
            iwxapi.registerApp("YOUR_WX_APP_ID");
            PayReq payReq = new PayReq();
            payReq.appId = event.payInfo.getAppid();
            payReq.partnerId = event.payInfo.getPartnerid();
            payReq.prepayId = event.payInfo.getPrepayid();
            payReq.nonceStr = event.payInfo.getNoncestr();
            payReq.packageValue = event.payInfo.getPackageX();
            // PayReq expects the timestamp as a string, while the payload carries it as a number.
            payReq.timeStamp = String.valueOf(event.payInfo.getTimestamp());
            payReq.sign = event.payInfo.getSign();
            // sendReq only hands the request over to WeChat. Its outcome does not come back here;
            // it is expected as a PayResultEvent handled by onPayResult.
            iwxapi.sendReq(payReq);
        }
    }

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        // Result 1 posts PublishSuccessEvent and opens the paid row's detail page with isPublish
        // set to true. Results 2 and 3 only show a toast, and any other value does nothing.
        if (event.result == 1) {
            EventBus.getDefault().post(new PublishSuccessEvent());
            ToastUtils.show("发布成功");
            Intent intent = new Intent();
            intent.putExtra("menuId", "" + dataList.get(payPosition).getId());
            intent.putExtra("isPublish", true);
            if (dataList.get(payPosition).getMenu_id() == 3) {
                intent.setClass(this, UsedCarDetailActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(this, PageDetailActivity.class);
                startActivity(intent);
            }
        } else if (event.result == 2) {
            ToastUtils.show("支付取消");
        } else if (event.result == 3) {
            ToastUtils.show("支付失败，请重试");
        }
    }

    /**
     * The method scans every installed package for "com.tencent.mm". It returns false when the
     * list is null or no package matches.
     */
    public boolean isWeixinAvilible() {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * GONE hides the keyboard for and_edt_comment, VISIBLE focuses it and shows the keyboard, and
     * INVISIBLE changes nothing.
     */
    @Override
    public void updateEditTextVisible(int visibility) {
        if (visibility == View.GONE) {
            KeyBordUtil.hideSoftKeyboard(and_edt_comment);
        } else if (View.VISIBLE == visibility) {
            and_edt_comment.requestFocus();
            KeyBordUtil.showSoftKeyboard(and_edt_comment);
        }
    }

    /**
     * These OnListClick callbacks have no effect on this screen.
     */
    @Override
    public void onHandClick(int thumbUp) {

    }

    @Override
    public void onFixedClick(int locationPlace) {

    }

    @Override
    public void onRollClick(int postion) {
        // The dialog title is the row's title. The row's id is read when the user confirms, not
        // when the dialog opens.
        final TipLinkDialog dialog = new TipLinkDialog(mcontext, dataList.get(postion).getTitle());
        dialog.show();
        dialog.setMitClick(new TipLinkDialog.OnSumbMitClick() {
            @Override
            public void sumbMitClick() {
                dialog.dismiss();
                initDelet("" + dataList.get(postion).getId());
            }
        });

    }

    @Override
    public void onCustomizedClick(int locationPlace) {

    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * The request is posted to BaseOnlineUrl plus url. When currIndex is 1 the response replaces
     * the list; for any higher page it is appended.
     */
    private void initData() {
        Map map = new HashMap();
        map.put("page", currIndex);
        map.put("limit", "20");
        map.put("menu_id", menuId);

        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String response) {
                try {

                    bean = Tools.getInstance().getGson().fromJson(response, InfoListBean.class);
                    try {

                        mIsRefreshing = true;
                        // On an error response, both the loading and refreshing indicators are
                        // stopped, the bean reports its own message, and dataList is left
                        // unchanged.
                        if (!bean.isDataNormal()) {
                            mIsRefreshing = false;
                            rv_final.onLoadMoreComplete();
                            ptr_rv_layout.onRefreshComplete();
                            bean.dealErrorMsg(mcontext);
                        } else {
                            // Clearing on page 1 is what makes refresh, filter, "all" and delete
                            // replace the list instead of adding duplicate rows.
                            if (currIndex == 1) {
                                dataList.clear();
                            }
                            if (isRefreshByDown) {
                                dataList.addAll(0, bean.getData());
                            } else {
                                dataList.addAll(bean.getData());
                            }
                            mIsRefreshing = false;

                            // If the list is still empty after merging, load-more is turned off,
                            // the empty view is shown, and the method returns before the page-size
                            // check below.
                            if (null == dataList || dataList.size() == 0) {
                                rv_final.setHasLoadMore(false);
                                rv_final.setNoLoadMoreHideView(true);
                                madapter.notifyDataSetChanged();
                                rv_final.onLoadMoreComplete();
                                ptr_rv_layout.onRefreshComplete();
                                mFlEmptyView.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                mFlEmptyView.setVisibility(View.GONE);
                            }
                            // This threshold matches the limit of "20" sent with the request.
                            // Example: a full page of 20 rows keeps load-more on, while a page of
                            // 7 turns it off and shows the no-data footer.
                            if (bean.getData().size() >= 20) {
                                rv_final.setHasLoadMore(true);
                            } else {
                                rv_final.setHasLoadMore(false);
                                rv_final.showNoDataUI();
                            }
                            madapter.notifyDataSetChanged();
                            rv_final.onLoadMoreComplete();
                            ptr_rv_layout.onRefreshComplete();
                        }

                    } catch (Exception e) {
                        // If applying the response throws, load-more is turned off and the failure
                        // footer is shown.
                        e.printStackTrace();
                        mIsRefreshing = false;
                        rv_final.setHasLoadMore(false);
                        rv_final.setNoLoadMoreHideView(true);
                        rv_final.showFailUI();
                        rv_final.onLoadMoreComplete();
                        ptr_rv_layout.onRefreshComplete();

                    }
                } catch (Exception ex) {
                    // JSON parse failures land here and are only logged.
                    LLog.v("SDFFFFFFFFFFFFFFFFXXXXgggggg" + ex.toString());
                }
            }

        }).doHttpPost(NetUtils.BaseOnlineUrl + url);
    }

    @OnClick({R.id.llBack, R.id.tvCatogery, R.id.tvAll, R.id.ivCatogery})
    public void onViewClicked(View view) {
        // Taps that arrive in quick succession are dropped before the switch runs.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;

            case R.id.tvCatogery://选择分类 弹出框

                showPopupWindow(tvCatogery);
                break;
            case R.id.tvAll:
                // "All" clears the category filter, reloads from page 1 and restores the label
                // text.
                currIndex = 1;
                menuId = "";
                initData();
                tvCatogery.setText("选择分类");
                break;
            default:
                break;
        }
    }

    private void showPopupWindow(View parent) {
        View contentView = LayoutInflater.from(mcontext).inflate(R.layout.popuplayout,
                null);
        // A new popup is built on every open. Passing true as the last argument makes it
        // focusable.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        RecyclerViewFinal childRv = contentView.findViewById(R.id.rv_final_child);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        childRv.setLayoutManager(layoutManager);
        childRv.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {

                mPopWindow.dismiss();
                // Picking a category filters by that menu id, from page 1.
                currIndex = 1;
                // The position indexes menuBean.getData(), which initMenu walked in the same order
                // when it built menuNames.
                menuId = "" + menuBean.getData().get(position).getMenu_id();
                tvCatogery.setText(menuBean.getData().get(position).getName());
                initData();

            }
        });
        if (null != menuNames) {
            childAdapter = new PopuChildAdapter(mcontext, menuNames);
            childRv.setAdapter(childAdapter);
            // The category list is complete in one go, so load-more is turned off and its footer
            // hidden.
            childRv.setLoadMoreMode(LoadMoreMode.CLICK);
            childRv.setNoLoadMoreHideView(true);
            childRv.setHasLoadMore(false);

        }

        mPopWindow.showAsDropDown(parent, 0, 20);

    }

    /**
     * Loads the categories once. Every entry is appended to menuNames, so each call adds another copy
     * of the names.
     */
    private void initMenu() {
        // The categories request is sent with an empty parameter map.
        HashMap map = new HashMap();
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override

            public void successEnd(String response) {
                try {

                    menuBean = Tools.getInstance().getGson().fromJson(response, MenuBean.class);
                    try {
                        if (!menuBean.isDataNormal()) {
                            menuBean.dealErrorMsg(mcontext);
                        } else {
                            int len = menuBean.getData().size();
                            if (len > 0) {
                                for (int i = 0; i < len; i++) {
                                    UrlInfo menuName = new UrlInfo();
                                    // The entry's id is set to the loop index and its url field
                                    // holds the category's display name, which is what the popup
                                    // adapter is given.
                                    menuName.set_id((long) i);
                                    menuName.setUrl(menuBean.getData().get(i).getName());
                                    menuNames.add(menuName);
                                }

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/menuList?");
    }

    //删除文章
    private void initDelet(String postId) {
        Map map = new HashMap();
        // The delete request is posted with the row's id.
        map.put("id", postId);
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String response) {
                try {
                    BaseBean baseBean = Tools.getInstance().getGson().fromJson(response, BaseBean.class);
                    if (!baseBean.isDataNormal()) {
                        baseBean.dealErrorMsg(mcontext);
                    } else {
                        // After a successful delete, the list reloads from page 1, so the removed
                        // row disappears.
                        currIndex = 1;
                        initData();
                    }
                } catch (Exception ex) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/delInfo?");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both payment dialogs are dismissed and their references cleared when the activity is
        // destroyed.
        if (inputPwdDialog != null) {
            inputPwdDialog.dismiss();
            inputPwdDialog = null;
        }
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }


    }
}
