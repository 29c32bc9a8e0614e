/*
 * Wallet screen showing balance and frozen amount, first from cached prefs and then refreshed from
 * userInfo, plus a paged money log in a RecyclerViewFinal. currIndex is the shared page cursor.
 * onCreate loads page 1. Each load-more callback increments it before calling initData. The
 * response handler clears the list only when currIndex is still 1. A page shorter than 20 rows
 * switches load-more off.
 */
package nsin.service.com.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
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
import nsin.service.com.R;
import nsin.service.com.adapter.InOutDetailAdapter;
import nsin.service.com.bean.InOutBean;
import nsin.service.com.bean.UserInfoBean;
import nsin.service.com.uitils.ClickUtils;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包：余额、冻结金额和收支明细（分页）。
 */
public class WalletActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvMoney)
    private TextView tvMoney;
    @ViewInject(R.id.tvFrozenMoney)
    private TextView tvFrozenMoney;
    @ViewInject(R.id.rv_final)
    private RecyclerViewFinal rv_final;

    private List<InOutBean.DataBean> dataList = new ArrayList<>();
    private InOutDetailAdapter madapter;
    /**
     * 1-based page number, read again inside the response callback to decide whether the list is
     * replaced or appended to.
     */
    private int currIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        setStatusBarDarkMode();
        tvTitle.setText("我的钱包");
        // Cached values from the last getUserInfo appear at once and may be stale until the new
        // response lands.
        tvMoney.setText(SharePreferenceUtil.getSharedStringData(this, "money"));
        tvFrozenMoney.setText(SharePreferenceUtil.getSharedStringData(this, "frozen_money"));

        madapter = new InOutDetailAdapter(mcontext, dataList);
        rv_final.setLayoutManager(new LinearLayoutManager(mcontext));
        rv_final.setAdapter(madapter);
        rv_final.setNoLoadMoreHideView(true);
        // Load-more stays off until a first page comes back with a full 20 rows;
        // setNoLoadMoreHideView hides the footer meanwhile.
        rv_final.setHasLoadMore(false);
        rv_final.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request, so initData asks for the next page.
                currIndex++;
                initData();
            }
        });
        getUserInfo();
        initData();
    }

    @Event(value = {R.id.llBack}, type = View.OnClickListener.class)
    private void onBackClick(View view) {
        finish();
    }

    //添加银行卡：先验证支付密码
    @Event(value = {R.id.llAddCard}, type = View.OnClickListener.class)
    private void onAddCardClick(View view) {
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent(mcontext, IdentificationActivity.class);
        Bundle bundle = new Bundle();
        // Type 1 asks IdentificationActivity to check the payment password before adding a card.
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getUserInfo() {
        new HttpDataRequest(mcontext, new HashMap<String, Object>(), new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    UserInfoBean bean = Tools.getInstance().getGson().fromJson(result, UserInfoBean.class);
                    if (bean.isDataNormal()) {
                        // User info comes back as a list; only its first element is read.
                        String money = bean.getData().get(0).getMoney();
                        String frozenMoney = bean.getData().get(0).getFrozen_money();
                        // Saved so that the next onCreate can show these figures before its own
                        // request returns.
                        SharePreferenceUtil.setSharedStringData(mcontext, "money", money);
                        SharePreferenceUtil.setSharedStringData(mcontext, "frozen_money", frozenMoney);
                        tvMoney.setText(money);
                        tvFrozenMoney.setText(frozenMoney);
                    } else {
                        bean.dealErrorMsg(mcontext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/userInfo?");
    }

    //收支明细，每页 20 条
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        // page goes as an int, limit as the string "20" that matches the size test below.
        map.put("page", currIndex);
        map.put("limit", "20");
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    InOutBean bean = Tools.getInstance().getGson().fromJson(result, InOutBean.class);
                    if (bean.isDataNormal()) {
                        // A page-1 response replaces the old rows; any later page is appended.
                        if (currIndex == 1) {
                            dataList.clear();
                        }
                        madapter.addData(bean.getData());
                        // With limit 20, a page of 20 rows keeps load-more on, while 13 rows turns
                        // it off as the last page.
                        rv_final.setHasLoadMore(bean.getData().size() >= 20);
                    } else {
                        bean.dealErrorMsg(mcontext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block whether parsing worked or threw, so the footer leaves
                // its loading state for any response reaching successEnd.
                rv_final.onLoadMoreComplete();
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/moneyLog?");
    }
}
