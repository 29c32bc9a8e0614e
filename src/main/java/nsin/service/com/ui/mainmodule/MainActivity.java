/*
 * Hosts three tabs (home, publish, mine) in one container. The tab fragments sit in an array
 * indexed 0 to 2, and all switching goes through showTab. A tab fragment is created and added the
 * first time it is shown, found again by its "tab"+index tag after recreation, and afterwards only
 * shown or hidden with its maximum lifecycle capped. Publishing starts with a category dialog
 * filled from the menuList endpoint, and that result is cached. EventBus events for the chosen
 * type, a finished publish and logout move the user to the publish tab, the mine tab or the login
 * screen.
 */
package nsin.service.com.ui.mainmodule;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.HomeTabMsg;
import nsin.service.com.R;
import nsin.service.com.adapter.PublishTypeAdapter;
import nsin.service.com.bean.MenuListBean;
import nsin.service.com.event.LogoutEvent;
import nsin.service.com.event.PublishSuccessEvent;
import nsin.service.com.event.PublishTypeEvent;
import nsin.service.com.ui.login.LoginActivity;
import nsin.service.com.ui.mainmodule.first.FirstFragment;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.PublishTypeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面：首页 / 发布 / 我的 三个标签。标签页只加一次，之后只做 show/hide，
 * 隐藏的标签页停在 STARTED，显示的那个走 onResume（各标签页按 NetUtils.TAB_ID 在 onResume 里刷新）。
 */
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.tv_home)
    private TextView tv_home;
    @ViewInject(R.id.tv_publish)
    private TextView tv_publish;
    @ViewInject(R.id.tv_mine)
    private TextView tv_mine;

    /**
     * Slot i holds the fragment tagged "tab"+i, or null until that tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;
    private PublishTypeDialog publishTypeDialog;
    /**
     * Cached category list. After the first normal response, later publish taps reuse it without
     * another request.
     */
    private MenuListBean menuListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this).transparentStatusBar().init();
        tabs = new TextView[]{tv_home, tv_publish, tv_mine};
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores fragments with their tags. Looking them up
        // here stops showTab from adding a second copy of a tab.
        for (int i = 0; i < 3; i++) {
            fragments[i] = fm.findFragmentByTag("tab" + i);
        }
        // Always starts on the home tab, including after recreation.
        showTab(0);
    }

    private Fragment createTab(int index) {
        if (index == 0) {
            return FirstFragment.newInstance();
        } else if (index == 1) {
            PublishFragment fragment = new PublishFragment();
            Bundle args = new Bundle();
            args.putInt("type", 0);
            fragment.setArguments(args);
            return fragment;
        }
        return new MineFragment();
    }

    /**
     * 标签页第一次显示时才加入（未登录时不提前请求发布页/我的页的用户接口），之后只 show/hide。
     */
    private void showTab(int index) {
        // Set before the transaction is committed, so the tab that is resumed reads the new index
        // in its onResume.
        NetUtils.TAB_ID = index;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            ft.add(R.id.main_container, fragments[index], "tab" + index);
        }
        for (int i = 0; i < 3; i++) {
            if (fragments[i] == null) continue;
            if (i == index) {
                // The shown tab may reach RESUMED. Hidden tabs are capped at STARTED, so they
                // pause, and only the visible tab gets onResume on each switch.
                ft.show(fragments[i]).setMaxLifecycle(fragments[i], Lifecycle.State.RESUMED);
            } else {
                ft.hide(fragments[i]).setMaxLifecycle(fragments[i], Lifecycle.State.STARTED);
            }
        }
        // Allowing state loss lets a switch triggered by an event after onSaveInstanceState go
        // through instead of throwing. The change may then be missing from the saved state.
        ft.commitAllowingStateLoss();
        for (int i = 0; i < 3; i++) {
            // The selected tab text is #FF4081 and the others #666666. The tabs array uses the
            // same 0-2 index as fragments.
            tabs[i].setTextColor(i == index ? Color.parseColor("#FF4081") : Color.parseColor("#666666"));
        }
        HomeTabMsg msg = new HomeTabMsg();
        msg.setPos(index);
        EventBus.getDefault().post(msg);
    }

    @Event(value = {R.id.tv_home}, type = View.OnClickListener.class)
    private void onHomeClick(View view) {
        showTab(0);
    }

    @Event(value = {R.id.tv_mine}, type = View.OnClickListener.class)
    private void onMineClick(View view) {
        showTab(2);
    }

    //发布：先选分类
    @Event(value = {R.id.tv_publish}, type = View.OnClickListener.class)
    private void onPublishClick(View view) {
        // Categories are already loaded, so the dialog opens at once.
        if (menuListBean != null) {
            showPublishType();
            return;
        }
        new HttpDataRequest(mcontext, new HashMap<String, Object>(), new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    MenuListBean bean = Tools.getInstance().getGson().fromJson(result, MenuListBean.class);
                    if (bean.isDataNormal()) {
                        menuListBean = bean;
                        showPublishType();
                    } else {
                        bean.dealErrorMsg(mcontext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/menuList?");
    }

    private void showPublishType() {
        if (publishTypeDialog == null) {
            publishTypeDialog = new PublishTypeDialog(this);
        }
        publishTypeDialog.show();
        RecyclerView recyclerView = publishTypeDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // A four-column grid and a new adapter are set on every show, so the dialog always lists
        // the cached menuListBean.
        recyclerView.setAdapter(new PublishTypeAdapter(this, menuListBean.getData()));
    }

    /**
     * PublishTypeAdapter 的粘性事件同时填好发布页的表单，这里关掉选择框并显示发布页。
     */
    @Subscribe
    public void onPublishType(PublishTypeEvent event) {
        if (publishTypeDialog != null) {
            publishTypeDialog.dismiss();
        }
        showTab(1);
    }

    /**
     * 发布（或支付）结束后会打开详情页/我的发布，回来时停在"我的"，其 onResume 刷新发布数和余额。
     */
    @Subscribe
    public void onPublishSuccess(PublishSuccessEvent event) {
        showTab(2);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // The saved "authorization" value is emptied first. finish then drops this screen, so
        // going back from login does not land on the tabs.
        SharePreferenceUtil.setSharedStringData(mcontext, "authorization", "");
        startActivity(new Intent(mcontext, LoginActivity.class));
        finish();
    }

    /**
     * FirstFragment 的定位权限（请求码 0）是以 Activity 申请的。获准后重建首页的视图，
     * 它的 initLoc 会接着申请下一个权限并重新开始定位。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result for request code 0 is checked. A denial or an empty result leaves
        // the home tab untouched, and so does the case where tab 0 was never created.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && fragments[0] != null) {
            // Detaching and then attaching, each committed at once, destroys and rebuilds the home
            // fragment's view without removing the fragment, so it keeps its tag and its slot.
            getSupportFragmentManager().beginTransaction().detach(fragments[0]).commitNowAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().attach(fragments[0]).commitNowAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a showing dialog does not outlive the window it is attached to.
        if (publishTypeDialog != null) {
            publishTypeDialog.dismiss();
            publishTypeDialog = null;
        }
    }
}
