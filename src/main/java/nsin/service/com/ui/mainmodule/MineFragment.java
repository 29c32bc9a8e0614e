/*
 * Android fragment for the user's own profile page. It first fills the header from values cached
 * in shared preferences, then refreshes them with a POST to the user-info endpoint and writes the
 * new fields back under the same keys. A second POST, sent when the view is created, loads the
 * service phone list into phones, which the customer-service dialog reads when it is tapped. Taps
 * open other activities; the wallet entry checks the cached is_set_pay flag first. EventBus is
 * registered in onStart and unregistered in onDestroy, so an UpdateInfoEvent can trigger a refresh
 * while the fragment exists.
 */
package nsin.service.com.ui.mainmodule;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.R;
import nsin.service.com.bean.NumberBean;
import nsin.service.com.bean.UserInfoBean;
import nsin.service.com.event.UpdateInfoEvent;
import nsin.service.com.ui.mine.IdentificationActivity;
import nsin.service.com.ui.mine.InviteActivity;
import nsin.service.com.ui.mine.MyInfoActivity;
import nsin.service.com.ui.mine.MyPublishActivity;
import nsin.service.com.ui.mine.SettingActivity;
import nsin.service.com.ui.mine.WalletActivity;
import nsin.service.com.uitils.ClickUtils;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.CustomServiceDialog;
import nsin.service.com.wiget.DeletePublishDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment {
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.cvHead)
    CardView cvHead;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.ivInfo)
    ImageView ivInfo;
    @BindView(R.id.llToolInfo)
    LinearLayout llToolInfo;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.llToolCollect)
    LinearLayout llToolCollect;
    @BindView(R.id.tvInvite)
    TextView tvInvite;
    @BindView(R.id.ivInvite)
    ImageView ivInvite;
    @BindView(R.id.llToolInvite)
    LinearLayout llToolInvite;
    @BindView(R.id.tvCustom)
    TextView tvCustom;
    @BindView(R.id.ivCustom)
    ImageView ivCustom;
    @BindView(R.id.llToolCustom)
    LinearLayout llToolCustom;
    @BindView(R.id.tvSet)
    TextView tvSet;
    @BindView(R.id.ivSet)
    ImageView ivSet;
    @BindView(R.id.llToolSet)
    LinearLayout llToolSet;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.tvLabelAmount)
    TextView tvLabelAmount;
    @BindView(R.id.tvLabelCount)
    TextView tvLabelCount;
    @BindView(R.id.llAmount)
    LinearLayout llAmount;
    @BindView(R.id.llCount)
    LinearLayout llCount;
    @BindView(R.id.tvLabelCommon)
    TextView tvLabelCommon;
    @BindView(R.id.lineCommon)
    View lineCommon;
    @BindView(R.id.cvCommon)
    CardView cvCommon;
    @BindView(R.id.tvLabelPlatform)
    TextView tvLabelPlatform;
    @BindView(R.id.linePlatform)
    View linePlatform;
    @BindView(R.id.cvPlatform)
    CardView cvPlatform;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    /**
     * The three dialogs are built lazily on first use and then reused; onDestroy dismisses each
     * non-null one and clears the reference.
     */
    private CustomServiceDialog customDialog;
    private DeletePublishDialog pwdDialog;
    private AlertDialog progressDialog;
    private View rootView;
    private Unbinder unbinder;

    public MineFragment() {
    }
    /**
     * Starts empty and is replaced as a whole by getCustom's response, so a tap on customer
     * service before that response arrives, or after it failed, hands the dialog this empty list.
     */
    private List<NumberBean.DataBean> phones = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initViews, because initViews writes straight into the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // Fires an asynchronous request; the view is returned before phones is filled.
        getCustom();
        return rootView;
    }

    private void initViews() {
        tvName.setText(SharePreferenceUtil.getSharedStringData(getActivity(),"nickname"));
        tvDescription.setText(SharePreferenceUtil.getSharedStringData(getActivity(),"profile"));
        Glide.with(getActivity()).load(SharePreferenceUtil.getSharedStringData(getActivity(), "avatar")).placeholder(R.mipmap.mine_head_default).error(R.mipmap.mine_head_default).into(ivHead);
        // Level and info_count are stored as ints, so they go through String.valueOf:
        // TextView.setText(int) would treat the number as a string resource id.
        tvLevel.setText(String.valueOf(SharePreferenceUtil.getSharedIntData(getActivity(),"level")));
        tvAmount.setText(SharePreferenceUtil.getSharedStringData(getActivity(),"money"));
        tvCount.setText(String.valueOf(SharePreferenceUtil.getSharedIntData(getActivity(),"info_count")));
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. The wallet is started
     * right away and does not wait for the refresh that initData has just started.
     */
    @Subscribe
    public void onUpdateInfo(UpdateInfoEvent event){
        initData();
        if (event.isSetPwdSuccess)
            startActivity(new Intent(getActivity(), WalletActivity.class));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while NetUtils.TAB_ID equals 2. With any other value, resuming keeps
        // whatever text is already shown.
        if (NetUtils.TAB_ID==2) {
            initData();
        }
    }

    private void initData() {
        // The map stays empty, so the request carries no parameters of its own.
        HashMap<String, Object> mMap = new HashMap<>();
        HttpDataRequest httpRequest = new HttpDataRequest(getActivity(), mMap, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    // Parse errors and any exception thrown inside onGetUserInfo land in the catch
                    // below and are only printed, leaving the views as they were.
                    UserInfoBean userInfoBean = Tools.getInstance().getGson().fromJson(result, UserInfoBean.class);
                    if (userInfoBean.isDataNormal())
                        onGetUserInfo(userInfoBean);
                    else
                        userInfoBean.dealErrorMsg(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
        // The base URL is joined with the path, and the trailing "?" is kept as written.
        httpRequest.doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/userInfo?");
    }

    private void getCustom() {
        HashMap<String, Object> mMap = new HashMap<>();
        HttpDataRequest httpRequest = new HttpDataRequest(getActivity(), mMap, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    NumberBean bean = Tools.getInstance().getGson().fromJson(result, NumberBean.class);
                    if (bean.isDataNormal())
                        phones=bean.getData();
                    else
                        bean.dealErrorMsg(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
        httpRequest.doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/getServiceList?");
    }

    private void onGetUserInfo(UserInfoBean userInfoBean) {
        // Only the first element of data is used. An empty list throws here, before any view
        // changes, and the exception is caught in successEnd.
        tvName.setText(userInfoBean.getData().get(0).getNickname());
        tvDescription.setText(userInfoBean.getData().get(0).getProfile());
        tvAmount.setText(userInfoBean.getData().get(0).getMoney());
        // Concatenating with "" turns the int into text, avoiding the resource-id overload of
        // setText.
        tvCount.setText(""+userInfoBean.getData().get(0).getInfo_count());
        tvLevel.setText(""+userInfoBean.getData().get(0).getLevel());

        //缓存用户信息
        SharePreferenceUtil.setSharedIntData(getActivity(), "id", userInfoBean.getData().get(0).getId());
        // The cache is written after the views, so the next initViews call starts from these
        // values even if a later refresh fails.
        SharePreferenceUtil.setSharedStringData(getActivity(), "nickname", userInfoBean.getData().get(0).getNickname());
        SharePreferenceUtil.setSharedStringData(getActivity(), "avatar", userInfoBean.getData().get(0).getAvatar());
        SharePreferenceUtil.setSharedStringData(getActivity(), "phone", userInfoBean.getData().get(0).getPhone());
        SharePreferenceUtil.setSharedIntData(getActivity(), "self_code", userInfoBean.getData().get(0).getSelf_code());
        SharePreferenceUtil.setSharedStringData(getActivity(), "sex", userInfoBean.getData().get(0).getSex());
        SharePreferenceUtil.setSharedIntData(getActivity(), "level", userInfoBean.getData().get(0).getLevel());
        SharePreferenceUtil.setSharedStringData(getActivity(), "money", userInfoBean.getData().get(0).getMoney());
        SharePreferenceUtil.setSharedStringData(getActivity(), "frozen_money", userInfoBean.getData().get(0).getFrozen_money());
        SharePreferenceUtil.setSharedStringData(getActivity(), "profile", userInfoBean.getData().get(0).getProfile());
        SharePreferenceUtil.setSharedIntData(getActivity(), "is_set_pay", userInfoBean.getData().get(0).getIs_set_pay());
        SharePreferenceUtil.setSharedIntData(getActivity(), "info_count",userInfoBean.getData().get(0).getInfo_count());

        // The avatar is reloaded from the preference just written, with the logo as the error
        // image and no placeholder, unlike initViews.
        Glide.with(getActivity()).load(SharePreferenceUtil.getSharedStringData(getActivity(), "avatar")).error(R.mipmap.logo).into(ivHead);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, but unregistering happens only in onDestroy. Without this
        // check a second register call would make EventBus throw for an already-registered
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (customDialog!=null){
            customDialog.dismiss();
            customDialog=null;
        }
        if (pwdDialog != null) {
            pwdDialog.dismiss();
            pwdDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound views are released here; the dialogs and the EventBus registration live
        // on until onDestroy.
        unbinder.unbind();
    }

    @OnClick({R.id.ivHead, R.id.tvName,  R.id.llToolInfo, R.id.llToolCollect, R.id.llToolInvite, R.id.llToolCustom, R.id.llToolSet,R.id.ivSetting,R.id.llAmount,R.id.llCount})
    public void onViewClicked(View view) {
        // Returns before any navigation when ClickUtils.isFastClick reports true.
        if (ClickUtils.isFastClick())
            return;
        // A single bundle serves both MyPublishActivity branches, and each branch writes its own
        // "type" value before attaching it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ivSetting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ivHead:
            case R.id.tvName:
            case R.id.llToolInfo:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.llAmount:
                // A flag of 0 shows the password prompt and 1 opens the wallet. Any other value,
                // for example 2, matches neither branch and the tap does nothing.
                int isSetPay = SharePreferenceUtil.getSharedIntData(getActivity(), "is_set_pay");
                if (isSetPay == 0) {
                    showPwdPrompt();
                    return;
                } else if (isSetPay == 1) {
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                }
                break;
            case R.id.llCount:
                Intent publishedIntent = new Intent(getActivity(), MyPublishActivity.class);
                // The published list and the collect list open the same activity: true here and
                // false in the collect branch tell it which one to show.
                bundle.putBoolean("type",true);
                publishedIntent.putExtras(bundle);
                startActivity(publishedIntent);
                break;
            case R.id.llToolCollect:
                Intent collectIntent = new Intent(getActivity(), MyPublishActivity.class);
                bundle.putBoolean("type",false);
                collectIntent.putExtras(bundle);
                startActivity(collectIntent);
                break;
            case R.id.llToolInvite:
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.llToolSet:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.llToolCustom://在线客服
                // The dialog is created once, but every entry's checked flag is cleared on each
                // opening, so a choice made earlier is not preselected.
                if (customDialog == null)
                    customDialog = new CustomServiceDialog(getActivity(),true);
                for (NumberBean.DataBean bean:
                phones) {
                    bean.setChecked(false);
                }
                customDialog.setPhones(phones);
                customDialog.show();
                break;
        }
    }

    /**
     * Subscribing to Object means every posted event is delivered here on the main thread, and the
     * method ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {

    }

    private void showPwdPrompt() {
        // The dialog and its listener are built only once; later calls just show the same instance
        // again.
        if (pwdDialog == null) {
            pwdDialog = new DeletePublishDialog(getActivity())
                    .setLabel("支付提醒")
                    .setContent("您还未设置支付密码，请先设置支付密码")
                    .setCancel("取消")
                    .setConfirm("去设置")
                    .setOnClickListener(new DeletePublishDialog.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming opens IdentificationActivity with type 2 in its extras;
                            // cancelling only closes the dialog.
                            Intent intent = new Intent(getActivity(), IdentificationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        pwdDialog.show();
    }

    /**
     * Public wrappers around changeDialogState. The no-argument onLoading supplies a default
     * message.
     */
    public void onLoadComplete() {
        changeDialogState(null, false);
    }
    public void onLoading(String msg) {
        changeDialogState(msg, true);
    }
    public void onLoading() {
        changeDialogState("加载中...", true);
    }

    /**
     * Builds one cancelable ProgressDialog on first use. A null or empty msg keeps the previous
     * message.
     */
    protected void changeDialogState(String msg, boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(),
                    ProgressDialog.THEME_TRADITIONAL);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
        }
        if (msg != null && !"".equals(msg)) {
            progressDialog.setMessage(msg);
        }
        // When show is true but the dialog is already showing, control falls to the else branch.
        // Two onLoading calls in a row therefore end with the dialog dismissed.
        if (show && !progressDialog.isShowing()) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
