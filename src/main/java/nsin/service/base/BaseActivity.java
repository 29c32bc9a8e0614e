/*
 * Sets up each screen in onCreate. It keeps the activity and the input method service in fields,
 * toasts once if no network is connected, and registers with EventBus, ignoring the error EventBus
 * throws for a screen with no subscriber methods. setContentView injects views right after the
 * layout is set. onLoading and onLoadComplete share one dialog that is made on first use, and
 * onDestroy dismisses that dialog before unregistering.
 */
package nsin.service.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.wiget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.xutils.x;

/**
 * Base of the screens: xUtils view injection after setContentView, EventBus registration for the
 * screens that subscribe, a loading dialog and the status bar mode.
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity mcontext;
    protected InputMethodManager manager;
    protected EditText and_edt_comment;
    //进入页面时是否提示网络状态
    protected boolean isShownetworkstate = true;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read only once here, so a subclass must set it false before super.onCreate runs to skip
        // the toast.
        if (isShownetworkstate && !isNetworkConnected()) {
            ToastUtils.show("网络不可用，请检查网络设置");
        }
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // the screen subscribes to nothing
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so the layout's views already exist when xUtils looks them up.
        x.view().inject(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a dialog that is still showing from outliving the window of the
        // destroyed screen.
        onLoadComplete();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void onLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "BallSpinFadeLoaderIndicator");
        }
        // isFinishing keeps a dialog from being shown for a screen that is closing; a repeat call
        // while the dialog shows does nothing.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void onLoadComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //状态栏深色字体
    protected void setStatusBarDarkMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Sets these flags instead of adding to the current ones, so any other system UI flags
            // are cleared; below API 23 nothing changes.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void updateEditTextVisible(int visible) {
    }
}
