/*
 * Hosts the publish form: a RecyclerView whose adapter builds the form, linked to the rest of the
 * app through EventBus. A PublishEvent sends the form params to the release endpoint, the reply is
 * kept in releaseBean and opens a PublishPayDialog, and a later PayInfoEvent starts
 * balance-password, Alipay or WeChat payment by payType. Each result ends in onPayResult, which
 * opens a detail page or the user's publish list. The user profile is fetched when the view is
 * created and after each UpdateInfoEvent, and cached in shared preferences, where publish reads
 * the balance back.
 */
package nsin.service.com.ui.mainmodule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.R;
import nsin.service.com.adapter.PublishAdapter;
import nsin.service.com.bean.MenuListBean;
import nsin.service.com.bean.PayPwdBean;
import nsin.service.com.bean.ReleaseResult;
import nsin.service.com.bean.UserInfoBean;
import nsin.service.com.event.ChoosePicEvent;
import nsin.service.com.event.PayInfoEvent;
import nsin.service.com.event.PayResultEvent;
import nsin.service.com.event.PublishAddImgEvent;
import nsin.service.com.event.PublishEvent;
import nsin.service.com.event.PublishSuccessEvent;
import nsin.service.com.event.PublishTypeEvent;
import nsin.service.com.event.UpdateInfoEvent;
import nsin.service.com.ui.category.PageDetailActivity;
import nsin.service.com.ui.category.UsedCarDetailActivity;
import nsin.service.com.ui.mine.MyPublishActivity;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.AppUtil;
import nsin.service.com.uitils.SharedDataUtil;
import nsin.service.com.uitils.StatusBarUtils;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.ChoosePicDialog;
import nsin.service.com.wiget.GlideEngine;
import nsin.service.com.wiget.InputPwdDialog;
import nsin.service.com.wiget.PublishPayDialog;
import nsin.service.com.wiget.WinToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布主页
 */

public class PublishFragment extends Fragment {

    /**
     * Assigned by ButterKnife in onCreateView and set to null again by unbind in onDestroyView, so
     * it is only valid while the view exists.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private View rootView;
    private PublishAdapter publishAdapter;

    private InputPwdDialog inputPwdDialog;
private PublishPayDialog payDialog;
    /**
     * Number of images the form already holds, taken from PublishAddImgEvent; choosePic lets the
     * user pick only the rest of a total of 6.
     */
    private int picCount;
    private ChoosePicDialog choosePicDialog;
    /**
     * First entry of the last successful release response. It is set in publish and read by the
     * payment handlers, so pay info or a pay result arriving before a successful publish would
     * dereference null.
     */
    private ReleaseResult.DataBean releaseBean;
    private boolean hasInit =false;
    @BindView(R.id.statusbar)
    View statusbar;

    /**
     * Read from the fragment arguments, so the fragment must be created with a Bundle;
     * getArguments() returning null would throw here.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_publish, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar sizing and the list must be set up before getUserInfo. The profile request is
        // asynchronous and only writes shared preferences.
        type = getArguments().getInt("type");
        initStatusbar();
        intRecicleview();
    getUserInfo();
    }
    private void initStatusbar() {
        // The spacer view is stretched to the real status bar height so the content starts below
        // it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        statusbar.getLayoutParams().height = statusBarHeight;
    }

    private void intRecicleview() {
// Builds the adapter only once; hasInit lives on the fragment, so it outlasts the view, and a
// recreated view gets the same adapter.
if (!hasInit){
        publishAdapter = new PublishAdapter(getActivity());
}
hasInit=true;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(publishAdapter);
        MenuListBean.DataBean dataBean = new MenuListBean.DataBean();
        dataBean.setId(1);
    }

    /**
     * Sticky, so the last PublishTypeEvent posted is delivered as soon as this fragment registers
     * in onStart, even if it was posted earlier. publishAdapter already exists then, because
     * onViewCreated runs before onStart.
     */
    @Subscribe(sticky = true)
    public void onSelectPublishType(PublishTypeEvent publishTypeEvent) {
        publishAdapter.addLayout(publishTypeEvent.bean);
    }

    @Subscribe
    public void onGetPayInfo(PayInfoEvent event) {
        if (event.isUnPay) {
            return;
        }
        // payType 0 pays from the balance and only opens the password dialog priced from
        // releaseBean; 1 runs Alipay and 2 runs WeChat; any other value does nothing.
        if (event.payType == 0) {
            inputPwdDialog = new InputPwdDialog();
            inputPwdDialog.setPrice(releaseBean.getPay_amount());
            inputPwdDialog.show(getFragmentManager(), "");
        } else if (event.payType == 1) {
            // payV2 blocks until the Alipay flow returns, so it runs on its own thread and the
            // result is passed back to the UI thread. If the activity is gone by then, the result
            // is dropped.
            Thread thread=new Thread(){
                @Override
                public void run() {
                    super.run();
                    PayTask alipay = new PayTask(getActivity());
                    Map<String, String> result = alipay.payV2(event.payInfo.getBody(), true);
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The code maps status "6001" to result 2, "9000" to result 1 and
                            // "4000" to result 3 and calls onPayResult directly. Any other status
                            // leaves the form as it is and shows no message.
                            if ("6001".equals(result.get("resultStatus"))) {
                                onPayResult(new PayResultEvent(2));
                                return;
                            }
                            //判断resultStatus 为9000则代表支付成功
                            if ("9000".equals(result.get("resultStatus"))) {
                                onPayResult(new PayResultEvent(1));
                            } else {
                                if ("4000".equals(result.get("resultStatus"))) {
                                    onPayResult(new PayResultEvent(3));

                                }
                            }
                        }
                    });

                }
            };
            thread.start();


        } else if (event.payType == 2) {
            // Without the app installed, the user gets a toast and no request is sent.
            if (!isWeixinAvilible()) {
                ToastUtils.show("请先安装微信");
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
            // Every field comes from the server's pay info; only the timestamp needs converting,
            // because PayReq holds it as a String.
            PayReq req = new PayReq();
            req.appId = event.payInfo.getAppid();
            req.partnerId = event.payInfo.getPartnerid();
            req.prepayId = event.payInfo.getPrepayid();
            req.nonceStr = event.payInfo.getNoncestr();
            req.packageValue = event.payInfo.getPackageX();
            req.timeStamp = String.valueOf(event.payInfo.getTimestamp());
            req.sign = event.payInfo.getSign();
            api.sendReq(req);
        }

    }

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        // Posted first for every result, including values other than 1, 2 or 3, which do nothing
        // else.
        EventBus.getDefault().post(new PublishSuccessEvent());

        if (event.result == 1) {
            ToastUtils.show("发布成功");
            Intent intent = new Intent();
            intent.putExtra("menuId", releaseBean.getInfo_id());
            intent.putExtra("isPublish", true);
            // Menu id 3 opens the used-car detail page, and every other id opens the generic
            // detail page. This reads item 0 of the adapter data, so the list must not be empty.
            if (publishAdapter.datas.get(0).getMenu_id() == 3) {
                intent.setClass(getActivity(), UsedCarDetailActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(getActivity(), PageDetailActivity.class);
                startActivity(intent);
            }
            // The adapter gets a new bean carrying only the current menu id, the same step used on
            // cancel and failure below.
            MenuListBean.DataBean dataBean = new MenuListBean.DataBean();
            dataBean.setMenu_id(publishAdapter.datas.get(0).getMenu_id());
            publishAdapter.addLayout(dataBean);

        } else if (event.result == 2) {
            ToastUtils.show("支付取消");
            MenuListBean.DataBean dataBean = new MenuListBean.DataBean();
            dataBean.setMenu_id(publishAdapter.datas.get(0).getMenu_id());
            publishAdapter.addLayout(dataBean);
            // On cancel and on failure the user lands on the publish list with the boolean extra
            // "type" set to true.
            Intent intent = new Intent(getActivity(), MyPublishActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("type", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (event.result == 3) {
            ToastUtils.show("支付失败，请重试");
            MenuListBean.DataBean dataBean = new MenuListBean.DataBean();
            dataBean.setMenu_id(publishAdapter.datas.get(0).getMenu_id());
            publishAdapter.addLayout(dataBean);
            Intent intent = new Intent(getActivity(), MyPublishActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("type", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 判断手机中是否安装微信
     */
    public boolean isWeixinAvilible() {
        // Scans every installed package for the WeChat package name. A null list counts as not
        // installed.
        final PackageManager packageManager = getActivity().getPackageManager();// 获取packagemanager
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
     * 查询支付结果
     */
    public void queryPayResult(String attach, String tradeNo) {
        // The callback below opens the same detail page as a successful payment when the server
        // reports a normal state; otherwise the bean handles the error message. Parse errors are
        // caught and only printed.
        Map params = new HashMap();
        params.put("attach", attach);
        params.put("trade_no", tradeNo);
        BaseRequestCallBack requestCallBack = new BaseRequestCallBack() {
            @Override
            public void successEnd(String responseInfo) {
                try {
                    PayPwdBean payStateBean = Tools.getInstance().getGson().fromJson(responseInfo, PayPwdBean.class);
                    if (payStateBean.isDataNormal()) {
                        Intent intent = new Intent();
                        intent.putExtra("menuId", releaseBean.getInfo_id());
                        intent.putExtra("isPublish", true);
                        if (publishAdapter.datas.get(0).getMenu_id() == 3) {
                            intent.setClass(getActivity(), UsedCarDetailActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), PageDetailActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        payStateBean.dealErrorMsg(getActivity());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        HttpDataRequest dataRequest = new HttpDataRequest(getActivity(), params, requestCallBack);
        dataRequest.doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/queryPayState?");
    }

    @Subscribe
    public void onUpdateEvent(UpdateInfoEvent updateInfoEvent){getUserInfo();}

    private void getUserInfo() {
        Map params = new HashMap();
        BaseRequestCallBack requestCallBack = new BaseRequestCallBack() {
            @Override
            public void successEnd(String responseInfo) {
                try {
                    UserInfoBean userInfoBean = Tools.getInstance().getGson().fromJson(responseInfo, UserInfoBean.class);
                    // Only the first entry of data is cached. An empty list throws
                    // IndexOutOfBounds, which the catch below swallows, so the stored profile
                    // stays as it was. The "money" string written here is what publish compares
                    // with the price.
                    if (userInfoBean.isDataNormal()) {
                        SharedDataUtil.setSharedIntData(getActivity(), "id", userInfoBean.getData().get(0).getId());
                        SharedDataUtil.setSharedStringData(getActivity(), "nickname", userInfoBean.getData().get(0).getNickname());
                        SharedDataUtil.setSharedStringData(getActivity(), "avatar", userInfoBean.getData().get(0).getAvatar());
                        SharedDataUtil.setSharedStringData(getActivity(), "phone", userInfoBean.getData().get(0).getPhone());
                        SharedDataUtil.setSharedIntData(getActivity(), "self_code", userInfoBean.getData().get(0).getSelf_code());
                        SharedDataUtil.setSharedStringData(getActivity(), "sex", userInfoBean.getData().get(0).getSex());
                        SharedDataUtil.setSharedIntData(getActivity(), "level", userInfoBean.getData().get(0).getLevel());
                        SharedDataUtil.setSharedStringData(getActivity(), "money", userInfoBean.getData().get(0).getMoney());
                        SharedDataUtil.setSharedStringData(getActivity(), "frozen_money", userInfoBean.getData().get(0).getFrozen_money());
                        SharedDataUtil.setSharedStringData(getActivity(), "profile", userInfoBean.getData().get(0).getProfile());
                        SharedDataUtil.setSharedIntData(getActivity(), "is_set_pay", userInfoBean.getData().get(0).getIs_set_pay());
                        SharedDataUtil.setSharedIntData(getActivity(), "info_count", userInfoBean.getData().get(0).getInfo_count());
                    } else {
                        userInfoBean.dealErrorMsg(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        };

        HttpDataRequest dataRequest = new HttpDataRequest(getActivity(), params, requestCallBack);
        dataRequest.doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/userInfo?");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while unregistering only happens in onDestroy, and EventBus
        // throws when an already registered subscriber registers again, hence the check.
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
        // Each dialog is dismissed and set to null so none outlives the fragment.
        if (inputPwdDialog != null) {
            inputPwdDialog.dismiss();
            inputPwdDialog = null;
        }
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }

        if (choosePicDialog != null) {
            choosePicDialog.dismiss();
            choosePicDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; a second unbind on the same Unbinder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    private void publish(Map<String, Object> params) {
        BaseRequestCallBack requestCallBack = new BaseRequestCallBack() {

            @Override
            public void successEnd(String res) {

            }

            // The result is handled in onSuccess with the raw response; successEnd is left empty.
            @Override
            public void onSuccess(String responseInfo) {
                // Posted before the response is parsed. The profile refresh it triggers is
                // asynchronous, so the balance check below still reads the value cached earlier.
                EventBus.getDefault().post(new UpdateInfoEvent());
                ReleaseResult publishSuccessBean = Tools.getInstance().getGson().fromJson(responseInfo, ReleaseResult.class);
                if (publishSuccessBean.isDataNormal()) {
                    releaseBean = publishSuccessBean.getData().get(0);
                    payDialog = new PublishPayDialog(getActivity(), publishSuccessBean.getData().get(0),publishAdapter.datas.get(0).getMenu_id()).setUnpay(false);
                    // Closing the pay dialog counts as a cancel: it takes the same steps as result
                    // 2 in onPayResult, plus PublishSuccessEvent.
                    payDialog.setCloseListener(new PublishPayDialog.CloseListener() {
                        @Override
                        public void onClose() {
                            Intent intent = new Intent(getActivity(), MyPublishActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("type", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            EventBus.getDefault().post(new PublishSuccessEvent());
                            ToastUtils.show("支付取消");
                            MenuListBean.DataBean dataBean = new MenuListBean.DataBean();
                            dataBean.setMenu_id(publishAdapter.datas.get(0).getMenu_id());
                            publishAdapter.addLayout(dataBean);
                        }
                    });
                    // Balance pay (type 0) is the default when the cached balance covers the
                    // price, 10.00 for 10.00 included; otherwise the card option (type 1) is chosen.
                    // A balance or price that is null or not numeric makes parseFloat throw.
                    String balance = SharedDataUtil.getSharedStringData(getActivity(), "money");
                    String price = publishSuccessBean.getData().get(0).getPay_amount();
                    if (Float.parseFloat(balance) >= Float.parseFloat(price)) {
                        payDialog.setPayType(0);
                    } else {
                        payDialog.setPayType(1);
                    }
                    payDialog.show();
                } else {
                    ToastUtils.show(publishSuccessBean.getMsg());
                    publishSuccessBean.dealErrorMsg(getActivity());
                }

            }
        };

        HttpDataRequest dataRequest = new HttpDataRequest(getActivity(), params, requestCallBack);
        dataRequest.doHttpPost(NetUtils.BaseOnlineUrl + "/api/v1/user/releaseInfo?");
    }

    /**
     * These wrappers show and hide the one progress dialog; onLoading() without a message shows
     * the default loading text.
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
     * Created lazily on first use by changeDialogState and dismissed and cleared in onDestroy.
     */
    private AlertDialog progressDialog;

    /**
     * One dialog is reused for every show and hide. An empty or null msg keeps the previous text.
     * A show request while the dialog is already showing keeps it showing.
     */
    protected void changeDialogState(String msg, boolean isShow) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_TRADITIONAL);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
        }

        if (msg != null && !"".equals(msg)) {
            progressDialog.setMessage(msg);
        }

        if (isShow && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (!isShow) {
            // Dismiss runs on every hide request, even when the dialog is not showing.
            progressDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof PublishEvent) {
            publish(((PublishEvent) event).params);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PublishAddImgEvent publishAddImgEvent) {
        Log.e("", "选择图片4");
        // The count must be stored before the permission check, because choosePic may run later,
        // from onRequestPermissionsResult.
        this.picCount = publishAddImgEvent.count;
        checkAndRequestPermission();
    }

    private void choosePic() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("nsin.service.com.fileProvider")
                .setCount(6 - picCount)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        List<String> paths = new ArrayList<>();
                        List<Uri> uris = new ArrayList<>();
                        // paths and uris are filled in the same order, so index i in both refers
                        // to the same photo.
                        for (int i = 0; i < photos.size(); i++) {
                            paths.add(photos.get(i).path);
                            uris.add(photos.get(i).uri);
                        }
                        EventBus.getDefault().post(new ChoosePicEvent(paths,uris));
                    }
                });
    }

    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        // Only the camera permission is checked; when it is missing the result comes back to
        // onRequestPermissionsResult with request code 1024.
        if (!(getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA);
        }
        if (lackedPermission.size() == 0) {
            choosePic();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty results array counts as all granted, so an interrupted request with code 1024 still
     * opens the picker.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, takes the else branch. On API 23 and up that
        // shows a toast and opens the permission settings.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            choosePic();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WinToast.toast(getActivity(), "为了您更好的体验请重新打开，并同意相关权限");
                AppUtil.jumpPermissionSetting(getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
