/*
 * Shows a dialog pinned to the bottom of the screen where the user picks a share target from a
 * grid, then sends the configured title, text, link and image through either an explicit Android
 * send intent or the Umeng social library. Callers supply content through a constructor or
 * setShareInfo, which store the text fields and turn image URLs into cached local files on a
 * background thread. onCreate reads a four-digit platform mask from preferences, builds the grid
 * in init and starts a one-second orientation poll that the dismiss listener stops. A tap closes
 * the dialog and routes through shareMsg to shrarebyIntent or shrarebyYmeng, which read the fields
 * set earlier.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.BaseRequestParams;
import nsin.service.base.NetUtils;
import nsin.service.base.XHttpUtils;
import nsin.service.com.R;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.xutils.common.util.DensityUtil;

/**
 * The dialog is also its own grid click listener, so onItemClick receives each tap on a share
 * tile; every constructor stores the context as an Activity, which the share paths later use to
 * start activities and build images.
 */
public class AndroidShare extends Dialog implements OnItemClickListener {
    //1.分享通过intent
    public static final int SHAREBY_INTENT=0;
    //2.分享通过umeng
    public static final int SHAREBY_UMENG=2;
    //3.分享通过其他平台
    public static final int SHAREBY_OTHERPLAT=3;
    /**
     * Screen density captured in init; every pixel size in the layout is a dp value multiplied by
     * it, for example 10 * 3.0 gives a 30 px margin.
     */
    private float mDensity;
    private Activity mactivity = null;
    private GridView mGridView;
    private LinearLayout mLayout;
    private List<ShareItem> mListData;
    /**
     * Raw image argument from setShareInfo, kept alongside mImgPath, which may instead hold a
     * downloaded local copy.
     */
    private String mUmengurlImgPath;//系统分享图片透传
    private String intentstitle;//系统分享标题添加
    /**
     * Variant of intentstitle used for the QZONE text, where the title comes before the link with
     * only a line break and no markers.
     */
    private String intentstitleqqzone;//系统分享标题添加,qq分享到朋友圈使用，标题放到正文上边
    private boolean isBitmapImg = false;
    private String istop="0";
    /**
     * Position i of this mask enables the i-th tile in init: WEIXIN, WEIXIN_CIRCLE, QQ, QZONE. The
     * default "1100" shows only the first two; onCreate may replace it with a four-character
     * preference value.
     */
    private String shareUsePlat="1100";//分享使用哪些平台1:分享，0:不分享。共四位依次：微信好友，朋友圈，qq好友，qq空间
    /**
     * Column count of the grid, recomputed in onCreate as the number of '1' characters in
     * shareUsePlat.
     */
    private int showPlatNum=2;
    private Bitmap mshareBitmap=null;//bitmap格式的分享图标
    /**
     * shareMsg only tests for SHAREBY_INTENT, so both SHAREBY_UMENG and SHAREBY_OTHERPLAT go to
     * the library path; onItemClick may overwrite this for QQ and QZONE.
     */
    private int shreType=SHAREBY_UMENG;//分享form,0Intent分享;2友盟分享;3其他平台分享
    private String article_aid="";
    private String shreTargetUrl="http://";//分享对象
    private String msgText="分享了";//分享的文字
    private String msgTitle="分享";//分享的标题信息
    /**
     * Local file path or URL of the share image; background download threads write it once the
     * file is cached, so until then it keeps its earlier value.
     */
    private String mImgPath=null;//分享的图片地址
    /**
     * Last orientation seen, 1 for wide and 0 otherwise, compared by the polling runnable to
     * detect a rotation.
     */
    private int mScreenOrientation;
    private Handler mHandler = new Handler();
    /**
     * When true, QQ and QZONE go through the library with the app logo as thumbnail, and the
     * intent path sends images to every target except WEIXIN.
     */
    private boolean isShareStu=false;

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop=istop;
    }

    public String getIntentstitle() {
        return intentstitle;
    }

    /**
     * Wraps the title in marker characters for the normal text and keeps a separate copy with a
     * trailing newline for QZONE; "abc" gives "👇abc👇" and "abc\n". Passing null yields the literal
     * text "null" in both.
     */
    public void setIntentstitle( String intentstitle) {
        this.intentstitle ="👇"+intentstitle+"👇";
        intentstitleqqzone=intentstitle+"\n";
    }

    public String getArticle_aid() {
        return article_aid;
    }

    public void setArticle_aid(String article_aid) {
        this.article_aid=article_aid;
    }

    public boolean isShareStu() {
        return isShareStu;
    }

    public void setShareStu(boolean shareStu) {
        isShareStu=shareStu;
    }

    /**
     * Polls the window shape once a second and, when it differs from mScreenOrientation, resets
     * the column count and notifies the adapter so tiles are laid out again. Reposting itself
     * keeps the poll alive until the dismiss listener removes it.
     */
    private Runnable work = new Runnable() {

        @Override
        public void run() {
            int orientation = getScreenOrientation();
            if (orientation != mScreenOrientation) {
                if (orientation == 0) {
                    mGridView.setNumColumns(showPlatNum);
                } else {
                    mGridView.setNumColumns(showPlatNum);
                }
                mScreenOrientation = orientation;
                ((MyAdapter) mGridView.getAdapter()).notifyDataSetChanged();
            }
            // The self-repost is what makes this a repeating timer; removeCallbacks in onDismiss
            // is the only thing that ends it.
            mHandler.postDelayed(work, 1000);
        }
    };

    public AndroidShare(Context context) {
        super(context, R.style.shareDialogTheme);
        // The cast throws if the context is not an Activity; the other constructors cast it too.
        mactivity=(Activity) context;
    }
    /**
     * @param themeResId      对话框主题
     * @param moreTextmsg     多平台分享，其他平台分享，系统分享，提示文字
     * @param moreshareImg  多平台分享，其他平台分享，系统分享，分享图标
     * @param context
     */
    public AndroidShare(Context context, int themeResId, String moreTextmsg, final String moreshareImg) {
        super(context, themeResId);
        mactivity=(Activity) context;
        msgText=moreTextmsg;
        // Web URLs are downloaded off the main thread because getImagePath does blocking network
        // I/O; any other string is taken as a local path as-is. A download failure is only
        // printed, leaving mImgPath null.
        if(Patterns.WEB_URL.matcher(moreshareImg).matches()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mImgPath=getImagePath(moreshareImg,getFileCache());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }else {
            mImgPath=moreshareImg;
        }
    }

    /**
     * Same as the themed constructor but with the default share dialog theme.
     */
    public AndroidShare(Context context , String moreTextmsg, final String moreshareImg) {
        super(context, R.style.shareDialogTheme);
        mactivity=(Activity) context;
        msgText=moreTextmsg;
        if(Patterns.WEB_URL.matcher(moreshareImg).matches()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mImgPath=getImagePath(moreshareImg,getFileCache());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }else {
            mImgPath=moreshareImg;
        }
    }
    /**
     * Overwrites all share content at once; shareTyep selects the intent or library path and
     * isBitmapOrString makes the bitmap, not the path, the image source. A null shareImgUrl leaves
     * mImgPath as it was, and a URL is cached by a background thread that assigns mImgPath only
     * when the download ends.
     */
    public void  setShareInfo(String shareTitle,String shareText,String shareImgUrl,int shareTyep,String  shareTarget,Bitmap bitmap,boolean isBitmapOrString){
        msgTitle=shareTitle;
        msgText=shareText;
        shreTargetUrl=shareTarget;
        mUmengurlImgPath=shareImgUrl;
        isBitmapImg=isBitmapOrString;
        mshareBitmap=bitmap;
        shreType=shareTyep;
        if(shareImgUrl!=null){
            if(Patterns.WEB_URL.matcher(shareImgUrl).matches()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mImgPath=getImagePath(shareImgUrl,getFileCache());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else {
                mImgPath=shareImgUrl;
            }
        }
    }
    /**
     * Must run after shareUsePlat is final, since it decides which of the four tiles exist; the
     * order added matches the mask positions, so "0101" gives QZONE at position 1 after
     * WEIXIN_CIRCLE at 0. Each item carries both the explicit activity used by the intent path and
     * the SHARE_MEDIA used by the library path.
     */
    void init(Context context) {//初始化
        mDensity = context.getResources().getDisplayMetrics().density;

        mListData = new ArrayList<ShareItem>();
        // substring calls assume a mask at least four characters long, which holds for the default
        // and for any preference value onCreate accepts.
        if(shareUsePlat.substring(0,1).equals("1")) {
            mListData.add(new ShareItem("微信", R.mipmap.icon_share_wx, "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm", SHARE_MEDIA.WEIXIN));
        }
        if(shareUsePlat.substring(1,2).equals("1")) {
            mListData.add(new ShareItem("朋友圈", R.mipmap.icon_share_timeline, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mm", SHARE_MEDIA.WEIXIN_CIRCLE));
        }
        if(shareUsePlat.substring(2,3).equals("1")) {
            mListData.add(new ShareItem("QQ", R.mipmap.icon_share_qq, "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq", SHARE_MEDIA.QQ));
        }
        if(shareUsePlat.substring(3,4).equals("1")) {
            mListData.add(new ShareItem("QQ空间", R.mipmap.icon_share_qzone, "com.qzonex.module.operation.ui.QZonePublishMoodActivity", "com.qzone", SHARE_MEDIA.QZONE));
        }


        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (10 * mDensity);
        layoutParams.rightMargin = (int) (10 * mDensity);
        mLayout.setLayoutParams(layoutParams);
        mLayout.setPadding(0, 0, 0, (int) (10 * mDensity));
        mLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        mGridView = new GridView(context);
        // The grid is as wide as the screen and spreads columns uniformly, so with two 90 dp
        // columns the spare width goes into the gaps between them.
        mGridView.setLayoutParams(new LayoutParams(DensityUtil.getScreenWidth(), LayoutParams.WRAP_CONTENT));
        mGridView.setHorizontalSpacing((int) (0 * mDensity));
        mGridView.setVerticalSpacing((int) (10 * mDensity));
        mGridView.setColumnWidth((int) (90 * mDensity));
        mGridView.setSelector(mactivity.getResources().getDrawable(R.drawable.list_item_bg));
        mGridView.setNumColumns(showPlatNum);
        mGridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setHorizontalScrollBarEnabled(false);
        mGridView.setVerticalScrollBarEnabled(false);
        mLayout.addView(mGridView);
    }

    /**
     * Lists every activity that can receive ACTION_SEND with an image type, logging each package
     * and class.
     */
    public List<ComponentName> queryPackage() {
        List<ComponentName> componentNameList = new ArrayList<ComponentName>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        PackageManager packageManager = getContext().getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo ri : resolveInfos) {
            ActivityInfo ac = ri.activityInfo;
            ComponentName componentName = new ComponentName(ac.packageName, ac.name);
            LLog.v("-------ac.packageName----" + ac.packageName + "-------ac.name----" + ac.name);
            componentNameList.add(componentName);
        }
        return componentNameList;
    }
    /**
     * Linear scan over all installed packages, ignoring case; shrarebyIntent uses it to stop
     * before launching a target that is not installed.
     */
    public boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //逐一比对包名（忽略大小写），有TRUE，没有FALSE
        for(int i = 0; i < packageInfos.size(); i++){
            if(packageInfos.get(i).packageName.equalsIgnoreCase(packageName)){
                return true;
            }
        }
        return false;
    }
    /**
     * Counts enabled positions in the mask, for example "1011" gives 3.
     */
    private int getPlatNum(){
        int num=0;
        for (int i=0;i<shareUsePlat.length();i++){
            if(shareUsePlat.charAt(i)=='1'){
                num++;
            }
        }
        return num;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // The stored mask is accepted only when it is usable and exactly four characters after
        // trimming; anything else keeps the current value so the substring calls in init stay in
        // range.
        String showplatnum = SharePreferenceUtil.getSharedStringData(context.getApplicationContext(), "NAME_SHOW_SHAREPLATNUM");
        if(NetUtils.isStrCanUse(showplatnum)&&showplatnum.trim().length()==4){
            shareUsePlat=showplatnum.trim();
        }
        // Order matters here: the column count and init both read shareUsePlat, and setContentView
        // needs the layout that init creates.
        showPlatNum=getPlatNum();
        init(context);
        setContentView(mLayout);
        // Anchors the dialog window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        if (getScreenOrientation() == 0) {
            mScreenOrientation = 0;
            mGridView.setNumColumns(showPlatNum);
        } else {
            mGridView.setNumColumns(showPlatNum);
            mScreenOrientation = 1;
        }
        // The adapter is attached after the columns are set; the poll is started here and the
        // dismiss listener cancels it so the handler stops reposting once the dialog is gone.
        mGridView.setAdapter(new MyAdapter());
        mGridView.setOnItemClickListener(this);
        mHandler.postDelayed(work, 1000);
        this.setOnDismissListener(new OnDismissListener() {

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

    // 宽大于高时返回1，否则返回0
    public int getScreenOrientation() {
        Point size = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        return size.x > size.y ? 1 : 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before sharing so the target activity or library screen opens
        // over the host activity.
        cancel();
        if(mactivity!=null){
            Toast.makeText(mactivity,"正在分享...",Toast.LENGTH_SHORT).show();
        }
        // Uses position to index mListData directly because the adapter's getItem returns null.
        ShareItem msg = mListData.get(position);
        // Forces the library path for QQ and QZONE when isShareStu is set; the change stays on the
        // field, so later taps on this instance also see it.
        if(isShareStu&&(msg.youmengSharePlatform==SHARE_MEDIA.QQ||msg.youmengSharePlatform==SHARE_MEDIA.QZONE)){
            shreType=SHAREBY_UMENG;
        }
        shareMsg(getContext(), msg);

        if(!isShareStu&&shreType==SHAREBY_INTENT) {
            Map<String, String> hashMap = new HashMap<>();
            SHARE_MEDIA youmengSharePlatform = msg.youmengSharePlatform;
            if (youmengSharePlatform == SHARE_MEDIA.QQ) {
                hashMap.put("sharePath", "30");
            } else if (youmengSharePlatform == SHARE_MEDIA.QZONE) {
                hashMap.put("sharePath", "40");
            } else if (youmengSharePlatform == SHARE_MEDIA.WEIXIN) {
                hashMap.put("sharePath", "11");
            } else if (youmengSharePlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                hashMap.put("sharePath", "21");
            }
            if(NetUtils.isStrCanUse(istop)&&istop.equals("1")){
                hashMap.put("top", "1");
            }else {
                hashMap.put("top", "0");
            }
            hashMap.put("aid", article_aid);
        }

    }

    /**
     * One grid tile: its label and icon resource, the package and activity used for an explicit
     * send intent, and the SHARE_MEDIA constant used by the library path.
     */
    private class ShareItem {

        String title;
        int logo;
        String activityName;
        String packageName;
        SHARE_MEDIA youmengSharePlatform;

        public ShareItem(String name, int id, String activity, String packageName, SHARE_MEDIA youmengSharePlatform) {
            title = name;
            logo = id;
            activityName = activity;
            this.packageName = packageName;
            this.youmengSharePlatform = youmengSharePlatform;
        }
    }

    /**
     * Builds tiles in code rather than from XML; the fixed ids 0x100 and 0x200 let getView find
     * the icon and label again inside a recycled view.
     */
    private final class MyAdapter extends BaseAdapter {

        private static final int image_id = 0x100, tv_id = 0x200;

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        private View getItemView() {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (mDensity * 10);
            layout.setPadding(padding, padding, padding, padding);
            layout.setGravity(Gravity.CENTER);
            ImageView indicatorIV = new ImageView(getContext());
            indicatorIV.setScaleType(ScaleType.CENTER_INSIDE);
            layout.addView(indicatorIV);
            indicatorIV.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            indicatorIV.setId(image_id);
            TextView tv = new TextView(getContext());
            layout.addView(tv);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (2 * mDensity);
            tv.setLayoutParams(params);
            tv.setTextColor(Color.parseColor("#212121"));
            tv.setTextSize(16);
            tv.setId(tv_id);
            return layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a null convertView builds a new tile; a recycled one keeps its structure and
            // just gets new icon and text.
            if (convertView == null) {
                convertView = getItemView();
            }

            ImageView icon = convertView.findViewById(image_id);
            TextView tv = convertView.findViewById(tv_id);
            ShareItem msg = mListData.get(position);
            icon.setImageResource(msg.logo);
            tv.setText(msg.title);

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }
    /**
     * shreType equal to SHAREBY_INTENT sends a system intent; every other value uses the library
     * with the item's SHARE_MEDIA.
     */
    private void shareMsg(Context context, ShareItem msg) {
        LLog.v("-----shareMsg-------msgTitle---" + msgTitle + "-------mImgPath-----" + mImgPath+"-------msgText-----" + msgText+"-------shreTargetUrl-----" + shreTargetUrl);
        if(shreType==SHAREBY_INTENT) {//0,Intent分享
            LLog.v( "-----shareMsg-------msgTitle-aaaaaaaaaaaaaaaaaaaaaaaaaaaaa--");
            shrarebyIntent(mactivity, msgTitle, msgText, mImgPath, msg,shreTargetUrl);
        }else { //友盟分享
            LLog.v( "-----shareMsg-------msgTitle-bbbbbbbbbbbbbbbbbbbbbbbbbbbbaaaa--");
            shrarebyYmeng(mactivity,msg.youmengSharePlatform);
        }
    }
    /**
     * Picks the thumbnail in priority order: app logo for QQ/QZONE in isShareStu mode, then the
     * bitmap when isBitmapImg is set, then a remote URL, then a local file decoded from mImgPath.
     * Any exception, including a null mImgPath reaching the matcher, falls through to the splash1
     * resource.
     */
    private UMImage genYmengImge(SHARE_MEDIA sharemedis){
        try{
            if(isShareStu&&(sharemedis==SHARE_MEDIA.QQ||sharemedis==SHARE_MEDIA.QZONE)){
                return new UMImage(mactivity, BitmapFactory.decodeResource(mactivity.getResources(), R.mipmap.logo));
            }
            if(isBitmapImg){
                return new UMImage(mactivity, mshareBitmap);
            }else if(Patterns.WEB_URL.matcher(mImgPath).matches()){
                return new UMImage(mactivity, mImgPath);
            }else {
                return new UMImage(mactivity,BitmapFactory.decodeFile(mImgPath));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new UMImage(mactivity, BitmapFactory.decodeResource(mactivity.getResources(), R.mipmap.splash1));
    }

    private void shrarebyYmeng(final Activity context, SHARE_MEDIA sharemedis) {
        LLog.v( "------shrarebyYmeng-------------000000000000000000000000000001111----");
        // Maps the library's outcome callbacks to short toasts on the passed activity; onStart
        // does nothing, and each toast is wrapped so a failure there is only printed.
        UMShareListener mShareListener=new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                try {
                    WinToast.toast(context, " 分享成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

                try {
                    WinToast.toast(context, "分享失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                try{
                    WinToast.toast(context, "分享已取消");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        LLog.v( "------isShareStu---------------111111111111111111----"+isShareStu);
        if(!isShareStu) {
            if (sharemedis == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // Shares a web card: the link is shreTargetUrl, msgText is both title and
                // description, and the thumbnail comes from genYmengImge.
                UMWeb web = new UMWeb(shreTargetUrl);
                web.setTitle(msgText);
                web.setThumb(genYmengImge(sharemedis));
                web.setDescription(msgText);
                new ShareAction(context).setPlatform(sharemedis)
                        .withMedia(web)
                        .setCallback(mShareListener)
                        .share();
            } else {
                UMWeb web = new UMWeb(shreTargetUrl);
                web.setTitle(msgText);
                web.setThumb(genYmengImge(sharemedis));
                web.setDescription(msgText);
                new ShareAction(context).setPlatform(sharemedis)
                        .withMedia(web)
                        .setCallback(mShareListener)
                        .share();
            }
        }else {
            LLog.v( "----------------------isShareStu-------true--------------");
            ShareAction action = new ShareAction(context).setPlatform(sharemedis);
            UMWeb web = new UMWeb(shreTargetUrl);
            web.setTitle(msgText);
            web.setThumb(genYmengImge(sharemedis));
            web.setDescription(msgText);
            action.withMedia(web)
                    .setCallback(mShareListener)
                    .share();
        }


    }
    /**
     * Reports a share to the server with the stored access_id as uid; a missing or unusable aid is
     * sent as "-7". The post's result is ignored.
     */
    public void shareStateToHost(String aid, String url, String shareto) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharePreferenceUtil.getSharedStringData(mactivity, "access_id"));
        if (NetUtils.isStrCanUse(aid)) {
            params.put("aid", aid);
        } else {
            params.put("aid", "-7");
        }
        params.put("url", url);
        params.put("shareto", shareto);// 分享渠道
        BaseRequestParams requestParams = new BaseRequestParams(NetUtils.BaseNewUrl+ "zhuan020.do?", mactivity, params);
        XHttpUtils xHttpUtils = XHttpUtils.getInstance();
        xHttpUtils.doHttpPost(requestParams, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {

            }
        });
    }
    /**
     * Writes the bitmap as a JPEG at quality 50 under a name from the current time in
     * milliseconds. Write errors are only printed, and the File is returned either way.
     */
    private File saveImageToPhone(Context context, Bitmap bitmap) {
        File dir = NetUtils.getFileSaveDirOfFile(context, true, null);
        String filename =System.currentTimeMillis()+".jpg";
        File f =new File(dir,filename);
        try {
            FileOutputStream fOut =new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LLog.v( "------------file path---------" + f.getAbsolutePath());
        return f;
    }
    private void shrarebyIntent(Context context, String subject, String msgText, String imgPath, ShareItem msg,String shreTargetUrl) {//分享通过Intent
        // An explicit target whose package is not installed is stopped with an install prompt
        // instead of a failed launch.
        if(!msg.packageName.isEmpty()&&!isAvilible(getContext(),msg.packageName)){
            Toast.makeText(getContext(),"请先安装"+msg.title,Toast.LENGTH_SHORT).show();
            return ;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain text is sent unless the target is WEIXIN_CIRCLE, or isShareStu is set and the
        // target is anything but WEIXIN; those cases take the image branch.
        if (msg.youmengSharePlatform != SHARE_MEDIA.WEIXIN_CIRCLE&&!(isShareStu&&msg.youmengSharePlatform!= SHARE_MEDIA.WEIXIN)) {
            intent.setType("text/plain"); // 纯文本

            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // Text is message, line break, optional title, link; with msgText "hi", title "T" and
            // url "u", QZONE gets "hi\nT\nu" and the others "hi\n👇T👇\nu".
            if(isShareStu){//如果是在社区，则选择微信一种传入链接的地址
                intent.putExtra(Intent.EXTRA_TEXT, msgText+"\n"+shreTargetUrl);
            }else if(NetUtils.isStrCanUse(intentstitle)){
                if(msg.youmengSharePlatform==SHARE_MEDIA.QZONE){//qq分享到朋友圈标题要放到文章正文上
                    intent.putExtra(Intent.EXTRA_TEXT, msgText+"\n"+intentstitleqqzone+shreTargetUrl);
                }else {
                    intent.putExtra(Intent.EXTRA_TEXT, msgText+"\n"+intentstitle+"\n"+shreTargetUrl);
                }
            }else {
                intent.putExtra(Intent.EXTRA_TEXT, msgText+"\n"+shreTargetUrl);
            }

        } else {// 图片分享
            // The image comes from imgPath when it names an existing regular file, otherwise from
            // the bitmap saved to a file; if neither applies the intent goes out with no stream.
            intent.setType("image/*");
            if (imgPath != null && !imgPath.equals("")) {
                File f = new File(imgPath);
                if (f.exists() && f.isFile()) {
                    // QZONE gets the image as a one-element list under ACTION_SEND_MULTIPLE, while
                    // the other targets get a single Uri.
                    if (msg.youmengSharePlatform == SHARE_MEDIA.QZONE) {
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        ArrayList<Uri> imageUris = new ArrayList<Uri>();
                        imageUris.add(Uri.fromFile(f));
                        intent.putExtra(Intent.EXTRA_STREAM, imageUris);
                    } else {
                        Uri u = Uri.fromFile(f);
                        intent.putExtra(Intent.EXTRA_STREAM, u);
                    }
                }
            }else{
                if(isBitmapImg){
                    if (msg.youmengSharePlatform == SHARE_MEDIA.QZONE) {
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        ArrayList<Uri> imageUris = new ArrayList<Uri>();
                        imageUris.add(Uri.fromFile(saveImageToPhone(mactivity, mshareBitmap)));
                        intent.putExtra(Intent.EXTRA_STREAM, imageUris);
                    } else {
                        Uri u = Uri.fromFile(saveImageToPhone(mactivity, mshareBitmap));
                        intent.putExtra(Intent.EXTRA_STREAM, u);
                    }
                }
            }
            // The "Kdescription" extra carries the caption; the link and title are added only
            // outside isShareStu mode and when the target URL is usable.
            if (NetUtils.isStrCanUse(shreTargetUrl)&&!isShareStu) {//在社区应用的时候，传图片时不传入链接
                if(NetUtils.isStrCanUse(intentstitle)){
                    if(msg.youmengSharePlatform==SHARE_MEDIA.QZONE){//qq分享到朋友圈标题要放到文章正文上
                        intent.putExtra("Kdescription", msgText+"\n"+intentstitleqqzone+shreTargetUrl);
                    }else {
                        intent.putExtra("Kdescription", msgText+"\n"+intentstitle+"\n"+shreTargetUrl);
                    }
                }else {
                    intent.putExtra("Kdescription", msgText+"\n"+shreTargetUrl);
                }
            } else {
                intent.putExtra("Kdescription", msgText);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, msgText);
        }

        // NEW_TASK lets the intent start even if the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A named package gets an explicit component and a swallowed launch failure; an empty
        // package name falls back to the system chooser titled with the subject.
        if(!msg.packageName.isEmpty()) {
            try {
                intent.setComponent(new ComponentName(msg.packageName, msg.activityName));
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            context.startActivity(Intent.createChooser(intent, subject));
        }
    }
    /**
     * 获取文件缓存
     *
     * @return
     */
    private File getFileCache() {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(
                    Environment.getExternalStorageDirectory() + "/." + getContext().getPackageName());
        } else {
            file = new File(
                    getContext().getCacheDir().getAbsolutePath() + "/." + getContext().getPackageName());
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Caches a remote image under a name made from the URL's hashCode, with ".jpg" when the URL
     * contains "jpg" or "jpeg" and ".png" otherwise, so equal URLs reuse one file. A non-200
     * response returns null, and I/O errors propagate to the caller.
     */
    public String getImagePath(String path, File cacheDir) throws Exception {
        String fileName = "";
        if (path.contains("jpg") || path.contains("jpeg")) {
            fileName = path.hashCode() + ".jpg";
        } else {
            fileName = path.hashCode() + ".png";
        }
        LLog.v("--------------------" + path + "--------------------" + fileName);
        File file = new File(cacheDir, fileName);
        // An existing file is a finished download, since a download that fails is deleted.
        if (file.exists()) {//如果文件存在，那么证明之前的已经下载好了，直接返回文件路径就可以了
            return file.getAbsolutePath();
        } else {//如果文件不存在，那么我们就下载这个图片，下载完成以后将路径返回
            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only the connect phase has a 5 second limit; reads have no timeout set here.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);//可读入

            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                try (InputStream inputStream = connection.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(file)) {//创建写出流来保存图片

                    byte[] bytes = new byte[1024];
                    int len = -1;
                    // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len = inputStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, len);
                    }
                } catch (Exception e) {
                    // The streams are closed either way; a partial file is not left behind.
                    file.delete();
                    throw e;
                }
            } else {
                return null;
            }
        }
        return file.getAbsolutePath();
    }

}
