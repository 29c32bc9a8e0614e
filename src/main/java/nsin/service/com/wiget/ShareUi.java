/*
 * Builds a share dialog anchored to the bottom of the screen. Its grid of share targets comes from
 * a stored '0'/'1' flag string, and a notice banner from shared preferences can appear above the
 * grid. onCreate reads the flags, counts the targets with getPlatNum, then lets init build the
 * list and layout, adds the cancel bar and attaches MyAdapter; a Handler runnable then checks
 * orientation every second until dismissal. A tap cancels the dialog; for QQ and QZONE items it
 * first checks that the target app is installed, unless isShoutu is set, then passes the position
 * and SHARE_MEDIA to the OnShareUiItemClick listener. setShoutu and setShowTips change the grid
 * and banner only when called before onCreate runs on the first show().
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import nsin.service.base.NetUtils;
import nsin.service.com.R;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.TimeUtils;

import org.xutils.common.util.DensityUtil;

/**
 * The dialog is its own grid item listener, so every tap lands in onItemClick below.
 */
public class ShareUi extends Dialog implements AdapterView.OnItemClickListener {
    private List<ShareItem> mListData;
    private GridView mGridView;
    private TextView tv_cancel;
    /**
     * Holds the same activity as mactivity; this one is used for preference reads and writes,
     * mactivity for toasts, the grid selector and the fragment manager.
     */
    private Activity mcontext;
    private Activity mactivity;
    /**
     * A string of '0'/'1' flags. The character at index i turns on platform i in the order built
     * by init(). Without a stored value: WeChat group, WeChat and 朋友圈.
     */
    private String shareUsePlat = "111000";
    private float mDensity;
    private static final String SHAREONEDAYNAME = "shareonedaytime";
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the dialog, and the work runnable runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Overwritten by getPlatNum in onCreate before init reads it, so the default only matters if
     * init were called on its own.
     */
    private int showPlatNum = 2;
    /**
     * Takes the same 0/1 values as getScreenOrientation: 1 when the display is wider than tall,
     * else 0.
     */
    private int mScreenOrientation;
    private OnShareUiItemClick mItemClickListener = null;
    private boolean isShoutu = false;
    private boolean isShowTips = true;
    private boolean showSetting = false;
    private String showbuy;

    public OnShareUiItemClick getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnShareUiItemClick mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setShowTips(boolean showTips) {
        isShowTips = showTips;
    }

    public void setShoutu(boolean shoutu) {
        isShoutu = shoutu;
    }


    /**
     * Calls NetUtils.verifyStoragePermissions with the activity at construction time, before the
     * dialog is ever shown.
     */
    public ShareUi(Activity context, boolean showSetting, String showBuy) {
        super(context, R.style.shareDialogTheme);
        mactivity = context;
        mcontext = context;
        NetUtils.verifyStoragePermissions(context);
        this.showSetting = showSetting;
        this.showbuy = showBuy;
    }


    /**
     * Builds mListData in flag order, then the white vertical container holding the banner and
     * grid. Index 0 is added whatever its flag says, and index 5 only when isShoutu is false. For
     * example, "101000" gives the group item (index 0) and the timeline item (index 2), so there
     * are two items in two columns.
     */
    void init(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mListData = new ArrayList<>();
        // Only indexes 0 to 5 have a branch, so characters past the sixth add nothing, and a
        // shorter string simply stops early.
        for (int i = 0; i < shareUsePlat.length(); i++) {
            if (i == 0) {
                mListData.add(new ShareItem("微信群", R.mipmap.icon_share_group, "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm", SHARE_MEDIA.WEIXIN));
            } else if (i == 1 && shareUsePlat.substring(i, i + 1).equals("1")) {
                mListData.add(new ShareItem("微信", R.mipmap.icon_share_wx, "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm", SHARE_MEDIA.WEIXIN));
            } else if (i == 2 && shareUsePlat.substring(i, i + 1).equals("1")) {
                mListData.add(new ShareItem("朋友圈", R.mipmap.icon_share_timeline, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mm", SHARE_MEDIA.WEIXIN_CIRCLE));
            } else if (i == 3 && shareUsePlat.substring(i, i + 1).equals("1")) {
                mListData.add(new ShareItem("QQ", R.mipmap.icon_share_qq, "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq", SHARE_MEDIA.QQ));
            } else if (i == 4 && shareUsePlat.substring(i, i + 1).equals("1")) {
                mListData.add(new ShareItem("QQ空间", R.mipmap.icon_share_qzone, "com.qzonex.module.operation.ui.QZonePublishMoodActivity", "com.qzone", SHARE_MEDIA.QZONE));
            } else if (i == 5 && shareUsePlat.substring(i, i + 1).equals("1") && !isShoutu) {
                mListData.add(new ShareItem("短链接", R.mipmap.icon_share_link, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mm", SHARE_MEDIA.LINE));
            }
        }

        // The settings item has empty package names and a null SHARE_MEDIA, so a tap on it reaches
        // the listener with media null.
        if (showSetting) {
            mListData.add(new ShareItem("字体设置", R.mipmap.settingcharac, "", "", null));
        }

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mLayoutp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayout.setLayoutParams(mLayoutp);
        // Padding is scaled by density: at density 2.0 this is 140 px on top and 100 px at the
        // bottom.
        mLayout.setPadding(0, (int) (70 * mDensity), 0, (int) (50 * mDensity));
        mLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Runs after mLayout exists, since InitShareInfo returns early without it, and before the
        // grid is added, so the banner sits above the grid.
        InitShareInfo();
        mGridView = new GridView(context);
        mGridView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        mGridView.setHorizontalSpacing((int) (0 * mDensity));
        mGridView.setVerticalSpacing((int) (10 * mDensity));
        mGridView.setColumnWidth((int) (90 * mDensity));
        mGridView.setSelector(mactivity.getResources().getDrawable(R.drawable.list_item_bg));
        // Above four items the grid caps at 3 columns, so 5 items fill rows of 3 and 2; otherwise
        // each item gets its own column.
        if (showPlatNum > 4) {
            mGridView.setNumColumns(3);
        } else {
            mGridView.setNumColumns(showPlatNum);
        }
        mGridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setHorizontalScrollBarEnabled(false);
        mGridView.setVerticalScrollBarEnabled(false);
        mLayout.addView(mGridView);
        this.addContentView(mLayout, mLayoutp);

    }

    private LinearLayout mLayout;

    /**
     * Shows the banner only when LISTNOTICEFLAG is "1". The tips toggle and the once-a-day close
     * state decide whether it appears.
     */
    private void InitShareInfo() {
        if (mLayout == null) {
            return;
        }
        String notice = SharePreferenceUtil.getSharedStringData(mcontext, "LISTNOTICETITLE");
        final String noticeContent = SharePreferenceUtil.getSharedStringData(mcontext, "LISTNOTICECONTENT");
        final int noticeContentOld = SharePreferenceUtil.getSharedIntData(mcontext, "LNOTICECONTENT_OLD");
        String noticeflag = SharePreferenceUtil.getSharedStringData(mcontext, "LISTNOTICEFLAG");
        if (NetUtils.isStrCanUse(noticeflag) && noticeflag.equals("1")) {
            if (NetUtils.isStrCanUse(notice)) {
                // When neither the content hash nor the title hash equals the stored value and
                // REG_FIRST_REG is false, the title's hash is stored and the close timestamp is
                // reset to 0. On the next open the title hash matches, so the reset happens once
                // per new title.
                if (noticeContent.hashCode() != noticeContentOld && notice.hashCode() != noticeContentOld && !SharePreferenceUtil.getSharedBooleanData(mcontext, "REG_FIRST_REG")) {
                    SharePreferenceUtil.setSharedIntData(mcontext.getApplicationContext(), "LNOTICECONTENT_OLD", notice.hashCode());
                    SharePreferenceUtil.setSharedlongData(mcontext, SHAREONEDAYNAME, 0L);
                }
            }
            if (!isCloseInOneDay() && isShowTips) {
                final View shareinfoview = LayoutInflater.from(getContext()).inflate(R.layout.item_shareinfo, null);
                TextView content = shareinfoview.findViewById(R.id.tv_content);
                ImageView close = shareinfoview.findViewById(R.id.iv_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the close time so isCloseInOneDay stays true for the rest of that
                        // day and the banner is not added again.
                        SharePreferenceUtil.setSharedlongData(mcontext, SHAREONEDAYNAME, TimeUtils.getCurrentTimeInLong());
                        mLayout.removeView(shareinfoview);
                    }
                });

                content.setText(noticeContent);
                mLayout.addView(shareinfoview);
            }
        }
    }


    /**
     * Compares now with the last close time through TimeUtils.isSameDayOfMillis; the banner is
     * hidden only while both fall on the same day.
     */
    private boolean isCloseInOneDay() {
        long localTime = TimeUtils.getCurrentTimeInLong();
        long shareonedaytime = SharePreferenceUtil.getSharedlongData(mcontext, SHAREONEDAYNAME);
        return TimeUtils.isSameDayOfMillis(localTime, shareonedaytime);
    }

    /**
     * getItem and getItemId return placeholders; getView reads mListData directly by position
     * instead.
     */
    private final class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Fixed view ids set on the code-built cell, so getView can find the icon and label again
         * in a recycled convertView.
         */
        private static final int image_id = 256;
        private static final int tv_id = 512;

        /**
         * Builds one grid cell in code, with the icon above a 16sp label and 10dp padding on every
         * side.
         */
        private View getItemView() {
            LinearLayout rootll = new LinearLayout(getContext());
            rootll.setOrientation(LinearLayout.VERTICAL);

            int padding = (int) (10 * mDensity);
            rootll.setPadding(padding, padding, padding, padding);
            rootll.setGravity(Gravity.CENTER);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            rootll.addView(iv);
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setId(image_id);
            TextView tv = new TextView(getContext());
            rootll.addView(tv);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (2 * mDensity);
            tv.setLayoutParams(layoutParams);
            tv.setTextColor(Color.parseColor("#212121"));
            tv.setTextSize(16);
            tv.setId(tv_id);
            return rootll;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is built only when the grid offers no view to reuse; a reused cell keeps
            // its ids and is only refilled below.
            if (convertView == null) {
                convertView = getItemView();
            }

            ImageView iv = convertView.findViewById(image_id);
            TextView tv = convertView.findViewById(tv_id);
            ShareItem item = mListData.get(position);
            iv.setImageResource(item.logo);
            tv.setText(item.title);
            return convertView;
        }
    }

    /**
     * One share target: the grid label and icon, the target app's package and activity names, and
     * the SHARE_MEDIA passed to the listener.
     */
    private class ShareItem {
        String title;
        int logo;
        String activityName;
        String packageName;
        SHARE_MEDIA youmengSharePlatform;

        public ShareItem(String title, int logo, String activityName, String packageName, SHARE_MEDIA youmengSharePlatform) {
            this.title = title;
            this.logo = logo;
            this.activityName = activityName;
            this.packageName = packageName;
            this.youmengSharePlatform = youmengSharePlatform;
        }
    }


    /**
     * Counts the items init() adds: index 0 always, the other '1' characters (skipping index 4
     * when isShoutu is set) and the settings item. For example, "111111" gives 6, or 5 with
     * isShoutu, and either way the grid uses 3 columns.
     */
    private int getPlatNum() {
        int num = 0;
        for (int i = 0; i < shareUsePlat.length(); i++) {
            if (i == 4 && isShoutu) {
                //不显示qq空间
            } else {
                if (i == 0 || shareUsePlat.charAt(i) == '1') {
                    num += 1;
                }
            }
        }
        return showSetting ? num + 1 : num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();

        // Trims the stored flags; init() builds the list from the same value.
        String storedPlats = SharePreferenceUtil.getSharedStringData(mcontext, "NAME_SHOW_SHAREPLATNUM");
        if (NetUtils.isStrCanUse(storedPlats)) {
            shareUsePlat = storedPlats.trim();
        }
        // Sets the count before init so the first column layout uses it.
        showPlatNum = getPlatNum();
        this.init(context);
        final LayoutInflater inflater = LayoutInflater.from(mcontext);
        View bottomView = inflater.inflate(R.layout.layout_sharebottom, null);
        tv_cancel = bottomView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout.LayoutParams mLayoutp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mLayoutp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // These 10 px are raw pixels, unlike the density-scaled padding used elsewhere.
        bottomView.setPadding(0, 10, 0, 0);
        addContentView(bottomView, mLayoutp);
        FrameLayout.LayoutParams mTopLayoutp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mTopLayoutp.gravity = Gravity.TOP | Gravity.CENTER;
        ImageView topview = new ImageView(context);
        topview.setScaleType(ImageView.ScaleType.FIT_XY);
        topview.setPadding(0, 0, 0, 0);
        addContentView(topview, mTopLayoutp);


        Window dialogWindow = getWindow();
        // Anchors the dialog window to the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        MyAdapter mAdapter = new MyAdapter();
        // Both branches set the same column count; they differ only in the orientation recorded as
        // the starting point for work.
        int currentscreenstate = getScreenOrientation();
        if (currentscreenstate == 0) {
            mScreenOrientation = 0;
            if (showPlatNum > 4) {
                mGridView.setNumColumns(3);
            } else {
                mGridView.setNumColumns(showPlatNum);
            }
        } else {
            if (showPlatNum > 4) {
                mGridView.setNumColumns(3);
            } else {
                mGridView.setNumColumns(showPlatNum);
            }
            mScreenOrientation = 1;
        }


        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        // Starts the orientation check one second after creation. The listener below stops it, but
        // a dismiss listener set on this dialog later replaces it and leaves work reposting
        // itself.
        mHandler.postDelayed(work, 1000);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHandler.removeCallbacks(work);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Once a second, compares the current orientation with the last one seen. On a change it
     * resets the columns and calls notifyDataSetChanged to redraw the cells. It reposts itself
     * every time, so only removeCallbacks in onDismiss ends the loop.
     */
    private Runnable work = new Runnable() {
        @Override
        public void run() {
            int orientation = getScreenOrientation();
            if (orientation != mScreenOrientation) {
                if (orientation == 0) {
                    if (showPlatNum > 4) {
                        mGridView.setNumColumns(3);
                    } else {
                        mGridView.setNumColumns(showPlatNum);
                    }
                } else {
                    if (showPlatNum > 4) {
                        mGridView.setNumColumns(3);
                    } else {
                        mGridView.setNumColumns(showPlatNum);
                    }
                }
                mScreenOrientation = orientation;
                ((MyAdapter) mGridView.getAdapter()).notifyDataSetChanged();
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Measures the display's current size: 1080x1920 gives 0 and 1920x1080 gives 1, and a square
     * display gives 0.
     */
    public int getScreenOrientation() {
        Point screenSize = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(screenSize);
        if (screenSize.x > screenSize.y) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * pos is the index into mListData, not into the flag string. With "101000" the timeline item,
     * flag index 2, arrives as pos 1.
     */
    public interface OnShareUiItemClick {
        void onShareUiClick(int pos, SHARE_MEDIA media);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes the dialog before any check, so it also closes on the early returns; cancel leads
        // to dismiss, which stops the work loop.
        cancel();
        ShareItem shareItem = mListData.get(position);
        if (shareItem.youmengSharePlatform == SHARE_MEDIA.QQ || shareItem.youmengSharePlatform == SHARE_MEDIA.QZONE) {

            // The install check runs only for QQ and QZONE items and only when isShoutu is false;
            // every other tap goes straight to the listener.
            if (!isShoutu) {

            if (mactivity != null) {
                Toast.makeText(mactivity, "正在分享...", Toast.LENGTH_SHORT).show();
            }

            // An item counts as installed when either lookup finds its package; an empty package
            // name skips the check.
            if (!shareItem.packageName.isEmpty() && !(isAvilible(getContext(), shareItem.packageName) || isAppInstalled(getContext(), shareItem.packageName))) {
                // A missing QZONE target gets a DiaFragCommon prompt with two numbered hints and
                // two buttons; a missing QQ gets a toast naming the item. Either way the listener
                // is not called.
                if (shareItem.youmengSharePlatform == SHARE_MEDIA.QZONE) {
                    DiaFragCommon mdiaFrag = DiaFragCommon.GetFragmetDiacommon(true);
                    mdiaFrag.setConetnMsg("1、需安装qq空间后分享；\n2、也可以分享到qq后，在qq里打开链接再分享到qq空间（推荐）");
                    mdiaFrag.setCancelable(true);
                    mdiaFrag.setContentGravty(Gravity.LEFT);
                    mdiaFrag.setBtnnegTitle("以后再说");
                    mdiaFrag.setBtnpositiveTitle("知道了");
                    mdiaFrag.show(mactivity.getFragmentManager(), "showupdateDialog");
                } else {
                    Toast.makeText(getContext(), "请先安装" + shareItem.title, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            }
        }
        // With no listener set, a tap only closes the dialog.
        if (mItemClickListener != null) {
            mItemClickListener.onShareUiClick(position, shareItem.youmengSharePlatform);
        }
    }


    /**
     * 查看手机是否安装了指定的软件
     */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package with a case-insensitive match; isAppInstalled adds an
        // exact-name lookup as a second test.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否安装了指定包名的应用
     */
    private boolean isAppInstalled(Context context, String packageName) {
        try {
            // A missing package throws NameNotFoundException, which is mapped to false; both
            // outcomes are also printed to standard output.
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (pi == null) {
                return false;
            }
            System.out.println("已安装" + packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("没有安装" + packageName);
            return false;
        }
    }
}
