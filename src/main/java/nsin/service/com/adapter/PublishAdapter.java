/*
 * Drives a single-item RecyclerView that shows one publish form for the menu entry handed to
 * addLayout, using the entry's menu_id as the view type to pick a layout and holder class. Each
 * holder keeps its own form state: typed fields, the picked map address and coordinates, and a
 * strip of uploaded picture URLs fed by a background compress step and then one upload after
 * another. Holders subscribe to EventBus only while attached, so map and picture results reach the
 * form on screen. A publish tap runs a fixed chain of checks (fast-tap guard, required fields, at
 * least one picture, no upload in flight, pay password set) and then posts a PublishEvent carrying
 * a flat key/value map built from the fields and the stored province, city and district.
 */
package nsin.service.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.R;
import nsin.service.com.bean.DownloadSongBean;
import nsin.service.com.bean.MenuListBean;
import nsin.service.com.bean.UploadImgBean;
import nsin.service.com.event.ChooseMapEvent;
import nsin.service.com.event.ChoosePicEvent;
import nsin.service.com.event.PublishAddImgEvent;
import nsin.service.com.event.PublishEvent;
import nsin.service.com.ui.category.ChooseMapActivity;
import nsin.service.com.ui.mine.IdentificationActivity;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.ClickUtils;
import nsin.service.com.uitils.KeyBordUtil;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.CarBrandDialog;
import nsin.service.com.wiget.CustomPopupWindow;
import nsin.service.com.wiget.DeletePublishDialog;
import nsin.service.com.wiget.ImgProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Adapter whose view type is the menu id; all holders it creates extend BasePublishHolder, which
 * onBindViewHolder relies on when it casts. RecyclerSwipeAdapter is the base type, but the swipe
 * layout id it asks for is 0 here.
 */
public class PublishAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Public backing list; addLayout and clearLayout keep it at zero or one entries, and the bind
     * code reads datas.get(0) and datas.get(position) from it.
     */
    public List<MenuListBean.DataBean> datas;

    /**
     * Must be an Activity in practice: showPwdPrompt casts it to Activity, and the holders receive
     * the same context and cast it again for dialogs, popups and the fragment manager.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Built on the first call to showPwdPrompt and reused afterwards, so the dialog and its
     * listener are created once per adapter.
     */
    private DeletePublishDialog pwdDialog;

    private final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    /**
     * Starts with an empty list, so the RecyclerView shows nothing until addLayout supplies a menu
     * entry.
     */
    public PublishAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
    }

    /**
     * Maps the view type, which getItemViewType takes from the entry's menu_id, to a layout and
     * holder. Several ids share layout_publish_footer_4s and differ only in holder class; any id
     * not listed falls to PublishCommonHolder on that same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Forms with their own layout come first: 5, 14, 3, 18, 8, 17, 4 and 1 each inflate a
        // distinct footer layout whose view ids the matching holder constructor looks up.
        if (viewType == 5) {// 维修保养
            View view = mInflater.inflate(R.layout.layout_publish_footer_repair, parent, false);
            return new PublishMaintainHolder(view, mContext);
        } else if (viewType == 14) {//资源下载
            View view = mInflater.inflate(R.layout.layout_publish_footer_download, parent, false);
            return new PublishDownloadHolder(view, mContext);
        } else if (viewType == 3) {//二手车
            View view = mInflater.inflate(R.layout.layout_publish_footer_used, parent, false);
            return new PublishUsedHolder(view, mContext);
        } else if (viewType == 18) {
            View view = mInflater.inflate(R.layout.layout_publish_footer_offline, parent, false);
            return new PublishOfflineHolder(view, mContext);
        } else if (viewType == 8) {//保险垫资
            View view = mInflater.inflate(R.layout.layout_publish_footer_guarantee, parent, false);
            return new PublishGuaranteeHolder(view, mContext);
        } else if (viewType == 17) {//商家合作
            View view = mInflater.inflate(R.layout.layout_publish_footer_partner, parent, false);
            return new PublishPartnerHolder(view, mContext);
        } else if (viewType == 4) {//租车
            View view = mInflater.inflate(R.layout.layout_publish_footer_renting, parent, false);
            return new PublishRentingHolder(view, mContext);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.layout_publish_footer_score, parent, false);
            return new PublishScoreHolder(view, mContext);
        } else if (viewType == 2) {//4S店
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new Publish4SHolder(view, mContext);
        } else if (viewType == 6) {//汽车装潢
            // From here on every branch inflates the same layout; the subclass only fixes the type
            // label in its constructor, and onBindViewHolder decides which publish path applies by
            // instanceof.
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new PublishDecorationHolder(view, mContext);
        } else if (viewType == 9) {//年审车
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new PublishInspectHolder(view, mContext);
        } else if (viewType == 7) {//汽车开锁
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new PublishUnlockHolder(view, mContext);
        } else if (viewType == 10) {//洗车
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new PublishWashingHolder(view, mContext);
        } else if (viewType == 11) {//救援
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new PublishRescueHolder(view, mContext);
        } else if (viewType == 13) {//附近停车场
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new PublishParkingHolder(view, mContext);
        } else if (viewType == 12) {//附近加油站
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new PublishStationHolder(view, mContext);
        } else if (viewType == 15) {
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new Publish4SHolder(view, mContext);
        } else if (viewType == 16) {
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new Publish4SHolder(view, mContext);
        } else {
            // Fallback for unknown menu ids; the generic branch of onBindViewHolder handles it, so
            // a new common-style menu works without a new holder.
            View view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new PublishCommonHolder(view, mContext);
        }
    }

    /**
     * Replaces the content with exactly one form. Clearing first keeps position 0 the only index,
     * which the bind code and publishCommon rely on when they read datas.
     */
    public void addLayout(MenuListBean.DataBean bean) {
        datas.clear();
        datas.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Empties the list so the form disappears; holders are not destroyed here, they are detached,
     * and onViewDetachedFromWindow unsubscribes them.
     */
    public void clearLayout() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Resets the shared base fields, wires the address row, then picks a branch by holder class to
     * reset the extra fields and install that form's publish listener. Each listener captures
     * position and the holder, and reads field values only at tap time, not at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Safe cast because onCreateViewHolder only creates BasePublishHolder subclasses.
        BasePublishHolder basePublishHolder = (BasePublishHolder) viewHolder;
        basePublishHolder.etTitle.setText("");
        basePublishHolder.etDetail.setText("");
        basePublishHolder.etAddress.setText("");
        // Empties the uploaded URL list, then hides the strip and shows the add button so the form
        // opens with no pictures and room for six.
        basePublishHolder.pictureAdapter.clear();
        basePublishHolder.recyclerView.setVisibility(View.GONE);
        basePublishHolder.llAddImg.setVisibility(View.VISIBLE);
        // The address row opens the map picker; the chosen place comes back later as a
        // ChooseMapEvent handled by onChooseMap on whichever holder is currently registered.
        basePublishHolder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;

                }
                mContext.startActivity(new Intent(mContext, ChooseMapActivity.class));
            }
        });
        // Branch order matters: PublishParkingHolder is tested before PublishCommonHolder because
        // it is a subclass and would otherwise be caught by the generic branch. Score, maintain,
        // renting, used, download, guarantee, partner and offline holders extend BasePublishHolder
        // directly and cannot overlap.
        if (viewHolder instanceof PublishScoreHolder) {
            final PublishScoreHolder holder = (PublishScoreHolder) viewHolder;
            holder.etContact.setText("");
            holder.etPhone.setText("");
            holder.etAddress.setText("");
            // Every publish listener runs the same gate order: fast-tap guard, required text
            // fields in screen order (first empty one shows its toast and stops), at least one
            // uploaded picture, no compressed file still waiting, then the pay-password flag. Only
            // after all pass is the map built.
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    }

                    // picUrls only grows when an upload succeeds, so this counts pictures the
                    // server accepted, not pictures merely chosen.
                    if (holder.pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    }

                    // Compressed files still in uploadQueue are not yet in picUrls; publishing now
                    // would send fewer img entries than the user picked.
                    if (checkUpload(holder)) {
                        ToastUtils.show("正在上传图片，请稍后再发布");
                        return;
                    }
                    // The password check comes last, so the prompt only appears once the form
                    // itself is complete.
                    if (!checkPwdSet()) {
                        showPwdPrompt();
                        return;
                    }

                    // Raw Map filled with String values plus the Integer menu_id; the receiver of
                    // PublishEvent gets it as is.
                    Map params = new HashMap<>();
                    // With the single entry addLayout leaves, position is 0 and this is the menu
                    // id that also chose the view type.
                    params.put("menu_id", datas.get(position).getMenu_id());
                    params.put("title", holder.etTitle.getText().toString());
                    // Indexed keys mirror upload order: three accepted pictures give img[0],
                    // img[1] and img[2], each holding the URL the upload endpoint returned.
                    for (int i = 0; i < holder.pictureAdapter.picUrls.size(); i++) {
                        params.put("img[" + i + "]", holder.pictureAdapter.picUrls.get(i));
                    }
                    params.put("main_info", holder.etDetail.getText().toString());
                    params.put("contacts", holder.etContact.getText().toString());
                    params.put("phone", holder.etPhone.getText().toString());
                    params.put("address", holder.etAddress.getText().toString());

                    // Region names come from shared preferences, not from the map pick; district
                    // is sent under the key town.
                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    params.put("province", province);
                    params.put("city", city);
                    params.put("town", district);
                    // This second put to the address key replaces the typed etAddress text put a
                    // few lines up, so the map carries holder.address from the last map pick;
                    // longitude and latitude are the strings onChooseMap stored.
                    params.put("address", holder.address);
                    params.put("longitude", holder.longitude);
                    params.put("latitude", holder.latitude);
                    // This form has no price field, so start_price is sent as the literal "0".
                    params.put("start_price", "0");

                    // Publishing itself is left to whatever subscribes to PublishEvent; the
                    // adapter does no network call here.
                    EventBus.getDefault().post(new PublishEvent(params));
                }
            });
        } else if (viewHolder instanceof PublishMaintainHolder) {//维修保养
            // Same flow as the score form plus a required service type, which is sent as
            // service_info; start_price is again fixed to "0".
            final PublishMaintainHolder holder = (PublishMaintainHolder) viewHolder;
            holder.etContact.setText("");
            holder.etPhone.setText("");
            holder.etServiceType.setText("");
            holder.etAddress.setText("");
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;

                    }
                    if (TextUtils.isEmpty(holder.etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    }

                    if (holder.pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    }

                    if (checkUpload(holder)) {
                        ToastUtils.show("正在上传图片，请稍后再发布");
                        return;
                    }
                    if (!checkPwdSet()) {
                        showPwdPrompt();
                        return;
                    }

                    Map params = new HashMap<>();
                    params.put("menu_id", datas.get(position).getMenu_id());
                    params.put("title", holder.etTitle.getText().toString());
                    for (int i = 0; i < holder.pictureAdapter.picUrls.size(); i++) {
                        params.put("img[" + i + "]", holder.pictureAdapter.picUrls.get(i));
                    }
                    params.put("main_info", holder.etDetail.getText().toString());
                    params.put("contacts", holder.etContact.getText().toString());
                    params.put("phone", holder.etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    params.put("province", province);
                    params.put("city", city);
                    params.put("town", district);
                    params.put("address", holder.address);
                    params.put("longitude", holder.longitude);
                    params.put("latitude", holder.latitude);
                    params.put("start_price", "0");
                    // The service-type field is required above, so service_info is never empty
                    // when this runs.
                    params.put("service_info", holder.etServiceType.getText().toString());

                    EventBus.getDefault().post(new PublishEvent(params));
                }
            });
        } else if (viewHolder instanceof PublishOfflineHolder) {
            // 无额外字段需要处理

        } else if (viewHolder instanceof PublishRentingHolder) {//租车
            // Renting adds plate, seat, mileage, gear, rating and price, all required; every field
            // is cleared on bind so a reused holder starts blank.
            final PublishRentingHolder holder = (PublishRentingHolder) viewHolder;
            holder.etContact.setText("");
            holder.etPhone.setText("");
            holder.etServiceType.setText("");
            holder.etAddress.setText("");
            holder.etLisense.setText("");
            holder.etSeat.setText("");
            holder.etMileage.setText("");
            holder.etGear.setText("");
            holder.etRate.setText("");
            holder.etPrice.setText("");
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;

                    }
                    if (TextUtils.isEmpty(holder.etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etLisense.getText().toString())) {
                        ToastUtils.show("请输入牌照");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etMileage.getText().toString())) {
                        ToastUtils.show("请输入里程");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etSeat.getText().toString())) {
                        ToastUtils.show("请输入座椅");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etGear.getText().toString())) {
                        ToastUtils.show("请输入档位");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etRate.getText().toString())) {
                        ToastUtils.show("请输入好评率");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPrice.getText().toString())) {
                        ToastUtils.show("请输入价格");
                        return;
                    }

                    if (holder.pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    }

                    if (checkUpload(holder)) {
                        ToastUtils.show("正在上传图片，请稍后再发布");
                        return;
                    }
                    if (!checkPwdSet()) {
                        showPwdPrompt();
                        return;
                    }

                    Map params = new HashMap<>();
                    params.put("menu_id", datas.get(position).getMenu_id());
                    params.put("title", holder.etTitle.getText().toString());
                    for (int i = 0; i < holder.pictureAdapter.picUrls.size(); i++) {
                        params.put("img[" + i + "]", holder.pictureAdapter.picUrls.get(i));
                    }
                    params.put("main_info", holder.etDetail.getText().toString());
                    params.put("contacts", holder.etContact.getText().toString());
                    params.put("phone", holder.etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    params.put("province", province);
                    params.put("city", city);
                    params.put("town", district);
                    params.put("address", holder.address);
                    params.put("longitude", holder.longitude);
                    params.put("latitude", holder.latitude);
                    // The typed price becomes start_price and the rating goes out as score, both
                    // as the raw text the user entered.
                    params.put("start_price", holder.etPrice.getText().toString());
                    params.put("service_info", holder.etServiceType.getText().toString());
                    params.put("score", holder.etRate.getText().toString());
                    // Renting-specific values go under nested extra_info[...] keys, which the
                    // request encoder is expected to send as form fields with those literal names.
                    params.put("extra_info[plate]", holder.etLisense.getText().toString());
                    params.put("extra_info[seat]", holder.etSeat.getText().toString());
                    params.put("extra_info[mileage]", holder.etMileage.getText().toString());
                    params.put("extra_info[gear]", holder.etGear.getText().toString());

                    EventBus.getDefault().post(new PublishEvent(params));
                }
            });
        } else if (viewHolder instanceof PublishUsedHolder) {//二手车
            // Used-car form: clears its fields on bind; etClpp is a TextView filled by the brand
            // popup rather than typed.
            final PublishUsedHolder holder = (PublishUsedHolder) viewHolder;
            holder.etXsjg.setText("");
            holder.etXslc.setText("");
            holder.etGmsj.setText("");
            holder.etContact.setText("");
            holder.etPhone.setText("");
            holder.etDw.setText("");
            holder.etClpp.setText("");
            holder.etCsys.setText("");
            holder.etCjdqsj.setText("");
            holder.etPl.setText("");
            holder.etBs.setText("");
            holder.etAddress.setText("");
            holder.etFqf.setText("");
            holder.etYf.setText("");
            holder.etQkje.setText("");
            holder.etClpp.setText("");
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etXsjg.getText().toString())) {
                        ToastUtils.show("请输入限时价格");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etXslc.getText().toString())) {
                        ToastUtils.show("请输入行驶里程");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etGmsj.getText().toString())) {
                        ToastUtils.show("请输入购买时间");
                        return;
                    }

                    if (TextUtils.isEmpty(holder.etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPhone.getText().toString())) {
                        ToastUtils.show("联系请输入电话");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etClpp.getText().toString())) {
                        ToastUtils.show("请选择车辆品牌");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etCsys.getText().toString())) {
                        ToastUtils.show("请输入车身颜色");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etCjdqsj.getText().toString())) {
                        ToastUtils.show("请输入车检到期时间");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPl.getText().toString())) {
                        ToastUtils.show("请输入排量");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    }

                    if (TextUtils.isEmpty(holder.etFqf.getText().toString())) {
                        ToastUtils.show("请输入分期付");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etYf.getText().toString())) {
                        ToastUtils.show("请输入月付");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etQkje.getText().toString())) {
                        ToastUtils.show("请输入全款金额");
                        return;
                    }

                    if (holder.pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    }

                    if (checkUpload(holder)) {
                        ToastUtils.show("正在上传图片，请稍后再发布");
                        return;
                    }

                    if (!checkPwdSet()) {
                        showPwdPrompt();
                        return;
                    }

                    Map params = new HashMap<>();
                    params.put("menu_id", datas.get(position).getMenu_id());
                    params.put("title", holder.etTitle.getText().toString());
                    for (int i = 0; i < holder.pictureAdapter.picUrls.size(); i++) {
                        params.put("img[" + i + "]", holder.pictureAdapter.picUrls.get(i));
                    }
                    params.put("main_info", holder.etDetail.getText().toString());
                    params.put("contacts", holder.etContact.getText().toString());
                    params.put("phone", holder.etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    params.put("province", province);
                    params.put("city", city);
                    params.put("town", district);
                    params.put("address", holder.address);
                    params.put("longitude", holder.longitude);
                    params.put("latitude", holder.latitude);

                    // The limited-time price feeds two keys, the common start_price and
                    // extra_info[low_price], so both carry the same text.
                    params.put("start_price", holder.etXsjg.getText().toString());
                    params.put("extra_info[low_price]", holder.etXsjg.getText().toString());
                    params.put("extra_info[mileage]", holder.etXslc.getText().toString());
                    params.put("extra_info[buy_time]", holder.etGmsj.getText().toString());
                    params.put("extra_info[color]", holder.etCsys.getText().toString());
                    params.put("extra_info[auditor_time]", holder.etCjdqsj.getText().toString());
                    // Gear comes from etDw, which is cleared on bind and sent as typed.
                    params.put("extra_info[gear]", holder.etDw.getText().toString());
                    params.put("extra_info[vol]", holder.etPl.getText().toString());
                    params.put("extra_info[first_pay]", holder.etFqf.getText().toString());
                    params.put("extra_info[month_pay]", holder.etYf.getText().toString());
                    params.put("extra_info[total_price]", holder.etQkje.getText().toString());
                    // Brand text is whatever the brand popup wrote into etClpp; the earlier check
                    // refuses an empty one.
                    params.put("extra_info[brand]", holder.etClpp.getText().toString());

                    EventBus.getDefault().post(new PublishEvent(params));
                }
            });
        } else if (viewHolder instanceof PublishDownloadHolder) {//资源下载
            // Download form: besides the common fields it resets the song list to two empty rows
            // through clearAll.
            final PublishDownloadHolder holder = (PublishDownloadHolder) viewHolder;
            holder.etTitle.setText("");
            holder.etDetail.setText("");
            holder.etAddress.setText("");
            holder.etServiceType.setText("");
            holder.etPrice.setText("");
            holder.etContact.setText("");
            holder.etPhone.setText("");
            // clearAll reseeds two blank rows, matching what initRecyclerView creates for a fresh
            // holder.
            holder.songAdapter.clearAll();
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;

                    }
                    if (TextUtils.isEmpty(holder.etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPrice.getText().toString())) {
                        ToastUtils.show("请输入价格");
                        return;
                    }

                    if (holder.pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    }

                    if (checkUpload(holder)) {
                        ToastUtils.show("正在上传图片，请稍后再发布");
                        return;
                    }
                    if (!checkPwdSet()) {
                        showPwdPrompt();
                        return;
                    }

                    // Song rows copy their text into songAdapter.datas only when an EditText loses
                    // focus; clearing focus here makes the row being edited commit its text before
                    // the loop below reads datas.
                    holder.rvSong.clearFocus();
                    Map params = new HashMap<>();
                    params.put("menu_id", datas.get(position).getMenu_id());
                    params.put("title", holder.etTitle.getText().toString());
                    for (int i = 0; i < holder.pictureAdapter.picUrls.size(); i++) {
                        params.put("img[" + i + "]", holder.pictureAdapter.picUrls.get(i));
                    }
                    params.put("main_info", holder.etDetail.getText().toString());
                    params.put("contacts", holder.etContact.getText().toString());
                    params.put("phone", holder.etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    params.put("province", province);
                    params.put("city", city);
                    params.put("town", district);
                    params.put("address", holder.address);
                    params.put("longitude", holder.longitude);
                    params.put("latitude", holder.latitude);
                    params.put("start_price", holder.etPrice.getText().toString());
                    params.put("service_info", holder.etServiceType.getText().toString());

                    // 只提交填写了歌名或歌手的条目，序号连续
                    int j = 0;
                    // For rows ("A",""), ("",""), ("","B") the middle row is skipped and the keys
                    // become extra_info[0][song_title]=A, extra_info[0][singer]="",
                    // extra_info[1][song_title]="", extra_info[1][singer]=B.
                    for (int i = 0; i < holder.songAdapter.datas.size(); i++) {
                        if (!TextUtils.isEmpty(holder.songAdapter.datas.get(i).getName())
                                || !TextUtils.isEmpty(holder.songAdapter.datas.get(i).getAuthor())) {
                            params.put("extra_info[" + j + "][song_title]", holder.songAdapter.datas.get(i).getName());
                            params.put("extra_info[" + j + "][singer]", holder.songAdapter.datas.get(i).getAuthor());
                            j++;
                        }
                    }
                    // Rows with both fields empty are absent from the map, so a form with no songs
                    // publishes without any extra_info keys.
                    EventBus.getDefault().post(new PublishEvent(params));
                }
            });
        } else if (viewHolder instanceof PublishGuaranteeHolder) {//保险垫资
            // Guarantee form: common fields plus required service type and price, sent as
            // service_info and start_price.
            final PublishGuaranteeHolder holder = (PublishGuaranteeHolder) viewHolder;
            holder.etTitle.setText("");
            holder.etDetail.setText("");
            holder.etContact.setText("");
            holder.etPhone.setText("");
            holder.etAddress.setText("");
            holder.etServiceType.setText("");
            holder.etPrice.setText("");
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;

                    }
                    if (TextUtils.isEmpty(holder.etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPrice.getText().toString())) {
                        ToastUtils.show("请输入价格");
                        return;
                    }

                    if (holder.pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    }

                    if (checkUpload(holder)) {
                        ToastUtils.show("正在上传图片，请稍后再发布");
                        return;
                    }

                    if (!checkPwdSet()) {
                        showPwdPrompt();
                        return;
                    }

                    Map params = new HashMap<>();
                    params.put("menu_id", datas.get(position).getMenu_id());
                    params.put("title", holder.etTitle.getText().toString());
                    for (int i = 0; i < holder.pictureAdapter.picUrls.size(); i++) {
                        params.put("img[" + i + "]", holder.pictureAdapter.picUrls.get(i));
                    }
                    params.put("main_info", holder.etDetail.getText().toString());
                    params.put("contacts", holder.etContact.getText().toString());
                    params.put("phone", holder.etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    params.put("province", province);
                    params.put("city", city);
                    params.put("town", district);
                    params.put("address", holder.address);
                    params.put("longitude", holder.longitude);
                    params.put("latitude", holder.latitude);
                    // No score key here, unlike publishCommon, even though the field set is
                    // otherwise the same.
                    params.put("start_price", holder.etPrice.getText().toString());
                    params.put("service_info", holder.etServiceType.getText().toString());


                    EventBus.getDefault().post(new PublishEvent(params));
                }
            });
        } else if (viewHolder instanceof PublishPartnerHolder) {//商家合作
            // 无额外字段需要处理

        } else if (viewHolder instanceof PublishParkingHolder) {//停车场
            // Parking is the one common-layout form with special handling: it relabels the price
            // row, then shares the generic reset and publishCommon path.
            final PublishParkingHolder holder = (PublishParkingHolder) viewHolder;
            // Sets the price caption on each bind; other common-layout forms leave the layout's
            // own caption.
            holder.tvPriceLabel.setText("价格(元/小时)");

            // holder1 is the same object viewed as its superclass; validation below reads through
            // holder and the map is built through holder1, both reaching the same views.
            final PublishCommonHolder holder1 = (PublishCommonHolder) viewHolder;
            holder1.tvTypeName.setText("");
            holder1.etTitle.setText("");
            holder1.etDetail.setText("");
            holder1.etContact.setText("");
            holder1.etPhone.setText("");
            holder1.etAddress.setText("");
            holder1.etServiceType.setText("");
            holder1.etPrice.setText("");
            holder1.etComment.setText("");
            // Overwrites the label the PublishParkingHolder constructor set with the menu entry's
            // name, so the shown title follows the server data.
            holder1.tvTypeName.setText(datas.get(0).getName());

            holder1.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;

                    }
                    if (TextUtils.isEmpty(holder.etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPrice.getText().toString())) {
                        ToastUtils.show("请输入价格");
                        return;
                    }

                    if (holder.pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    }

                    if (checkUpload(holder)) {
                        ToastUtils.show("正在上传图片，请稍后再发布");
                        return;
                    }

                    if (!checkPwdSet()) {
                        showPwdPrompt();
                        return;
                    }

                    // Same gate chain as the generic branch, then the shared map builder, so
                    // parking posts exactly the keys publishCommon writes.
                    publishCommon(holder1, position);
                }
            });
        } else if (viewHolder instanceof PublishCommonHolder) {//其他通用类型
            // Handles every other PublishCommonHolder subclass (4S, decoration, inspect, unlock,
            // washing, rescue, station) and the fallback holder.
            final PublishCommonHolder holder = (PublishCommonHolder) viewHolder;
            holder.tvTypeName.setText("");
            holder.etTitle.setText("");
            holder.etDetail.setText("");
            holder.etContact.setText("");
            holder.etPhone.setText("");
            holder.etAddress.setText("");
            holder.etServiceType.setText("");
            holder.etPrice.setText("");
            holder.etComment.setText("");
            // The type label is reset to the menu entry name on each bind, replacing any label
            // fixed in the subclass constructor.
            holder.tvTypeName.setText(datas.get(0).getName());
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    }
                    if (TextUtils.isEmpty(holder.etPrice.getText().toString())) {
                        ToastUtils.show("请输入价格");
                        return;
                    }

                    if (holder.pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    }

                    if (checkUpload(holder)) {
                        ToastUtils.show("正在上传图片，请稍后再发布");
                        return;
                    }

                    if (!checkPwdSet()) {
                        showPwdPrompt();
                        return;
                    }

                    // All common-layout forms reach publishCommon only after the full gate chain
                    // has passed.
                    publishCommon(holder, position);
                }
            });
        }
    }

    /**
     * Prompts the user to set a payment password; reached from every publish listener when
     * checkPwdSet fails, after all field checks have passed.
     */
    private void showPwdPrompt() {
        if (pwdDialog == null) {
            // Casts the context to Activity, so the adapter must be created with an Activity or
            // this throws ClassCastException on first use.
            pwdDialog = new DeletePublishDialog((Activity) mContext).setLabel("支付提醒")
                    .setContent("您还未设置支付密码，请先设置支付密码")
                    .setCancel("取消")
                    .setConfirm("去设置").setOnClickListener(new DeletePublishDialog.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            // Confirm opens IdentificationActivity with type 2 in the extras;
                            // cancel only closes the dialog, and the form keeps its contents.
                            Intent intent = new Intent(mContext, IdentificationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        // The dialog is shown again on every failed check, reusing the instance built above.
        pwdDialog.show();
    }

    /**
     * uploadQueue holds the compressed files not yet uploaded. While it is non-empty, publishing
     * would send an incomplete img[] list, so callers refuse to publish.
     */
    private boolean checkUpload(BasePublishHolder holder) {
        // Two files picked with one uploaded gives size 1, so publish is refused until the second
        // upload finishes or a failure clears the queue.
        return holder.uploadQueue.size() > 0;
    }

    /**
     * Only the stored value 1 counts as set; any other stored value leads the caller to show the
     * prompt.
     */
    private boolean checkPwdSet() {
        return SharePreferenceUtil.getSharedIntData(mContext, "is_set_pay") == 1;
    }

    /**
     * Shared map builder for common-layout forms; assumes the gate checks already passed. Keys
     * match the guarantee form plus score, taken from etComment.
     */
    private void publishCommon(PublishCommonHolder holder, int position) {
        Map params = new HashMap<>();
        params.put("menu_id", datas.get(position).getMenu_id());
        params.put("title", holder.etTitle.getText().toString());
        for (int i = 0; i < holder.pictureAdapter.picUrls.size(); i++) {
            params.put("img[" + i + "]", holder.pictureAdapter.picUrls.get(i));
        }
        params.put("main_info", holder.etDetail.getText().toString());
        params.put("contacts", holder.etContact.getText().toString());
        params.put("phone", holder.etPhone.getText().toString());

        String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
        String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
        String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
        params.put("province", province);
        params.put("city", city);
        params.put("town", district);
        params.put("address", holder.address);
        params.put("longitude", holder.longitude);
        params.put("latitude", holder.latitude);
        params.put("start_price", holder.etPrice.getText().toString());
        params.put("service_info", holder.etServiceType.getText().toString());
        // score comes from the free-text comment field and is sent as typed, possibly empty, since
        // no check requires it.
        params.put("score", holder.etComment.getText().toString());

        EventBus.getDefault().post(new PublishEvent(params));
    }

    /**
     * Base holder with the fields every publish form has: title, detail, address picker and a
     * horizontal picture strip (at most 6, see onChoosePic and uploadFile). It subscribes to
     * EventBus itself (so it is public: the bus calls its methods by reflection), and only while
     * attached to the window, so map and picture results reach only the form on screen.
     */
    public static class BasePublishHolder extends RecyclerView.ViewHolder {

        /**
         * Needed for the Activity casts in onChoosePic, for the cache directory and content
         * resolver in compressFile, and for the upload request.
         */
        private Context context;

        /**
         * etAddress is a TextView, not an EditText: it is filled by onChooseMap, and the
         * required-address checks read its text.
         */
        public TextView tvTypeName, tvAddImg, etAddress, tvPublish;
        public EditText etTitle, etDetail;
        public ImageView ivAddImg;

        public LinearLayout llAddImg, llAddress;

        public RecyclerView recyclerView;

        /**
         * Created on the first pick and reused; its max is reset per pick, and its progress is
         * reset to 0 when a batch finishes or fails.
         */
        public ImgProgressDialog progressDialog;

        /**
         * Set only by onChooseMap; the publish maps read these directly, so before any map pick
         * they are sent as null.
         */
        public String address;
        public String latitude, longitude;

        /**
         * Owns the list of accepted picture URLs; the publish listeners read picUrls as the img[]
         * payload.
         */
        public PicturesAdapter pictureAdapter;

        /**
         * Head of the list is the file being uploaded; entries are removed one by one on success,
         * and the list is cleared on any failure.
         */
        public List<String> uploadQueue = new ArrayList<>();

        public BasePublishHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            tvTypeName = itemView.findViewById(R.id.tvTypeName);
            etTitle = itemView.findViewById(R.id.etTitle);
            etDetail = itemView.findViewById(R.id.etDetail);
            llAddImg = itemView.findViewById(R.id.llAddImg);
            tvAddImg = itemView.findViewById(R.id.tvAddImg);
            ivAddImg = itemView.findViewById(R.id.ivAddImg);
            tvPublish = itemView.findViewById(R.id.tvPublish);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            etAddress = itemView.findViewById(R.id.etAddress);
            llAddress = itemView.findViewById(R.id.llAddress);
            // Tapping the add area asks, through EventBus, for more pictures; it does not open a
            // picker itself.
            llAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Sends the count already attached, such as 4, so the subscriber can tell how
                    // many more fit under the six shown.
                    EventBus.getDefault().post(new PublishAddImgEvent(pictureAdapter.picUrls.size()));
                }
            });

            // Horizontal strip, so the thumbnails line up beside each other inside the form.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            pictureAdapter = new PicturesAdapter(context);
            recyclerView.setAdapter(pictureAdapter);
        }

        /**
         * EventBus throws if the same subscriber registers twice, so the check lets the attach
         * callback run more than once without failing.
         */
        public void registerEvent() {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        /**
         * Guarded the same way, so a detach without a prior register is harmless.
         */
        public void unregisterEvent() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        /**
         * 接收事件
         */
        @Subscribe
        public void onChooseMap(ChooseMapEvent event) {
            // Coordinates are stored as strings because they go straight into the String-valued
            // publish map.
            latitude = String.valueOf(event.latitude);
            longitude = String.valueOf(event.longitude);
            address = event.address;
            etAddress.setText(address);
        }

        /**
         * Two roles: a real pick with paths and uris starts compression and upload; a
         * ChoosePicEvent with null paths comes from removePic and only adjusts the add button and
         * strip visibility.
         */
        @Subscribe
        public void onChoosePic(final ChoosePicEvent event) {
            // EventBus delivers on the posting thread by default, so when removePic posts before
            // removing, this sees the old count: 6 shows the add button again; after the last
            // removal it sees 0 and hides the strip.
            if (event.paths == null) {
                if (pictureAdapter.picUrls.size() == 6) {
                    llAddImg.setVisibility(View.VISIBLE);
                } else if (pictureAdapter.picUrls.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                }
                return;
            }
            // Lazy creation keeps one progress dialog per holder across picks.
            if (progressDialog == null)
                progressDialog = new ImgProgressDialog();
            // Max is the number chosen this time; uploadFile adds one per accepted file, so
            // picking 3 runs the bar from 0 to 3.
            progressDialog.setMax(event.paths.size());
            // Uses the platform fragment manager of the hosting Activity, so the context must be
            // an Activity.
            progressDialog.show(((Activity) context).getFragmentManager(), "");
            // Decoding, rotating and writing JPEGs happen off the main thread; only the finished
            // queue is handed back through the handler.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = 0; i < event.paths.size(); i++) {
                        // paths and uris are read as parallel lists: entry i of each must describe
                        // the same picture.
                        String imagePath = compressFile(event.paths.get(i), event.uris.get(i));
                        // a picture that could not be read (null) is left out
                        if (imagePath != null) {
                            uploadQueue.add(imagePath);
                        }
                    }
                    // Message 1 is sent whether or not any file made it into the queue; the
                    // handler treats an empty queue as a failed pick.
                    handler.sendEmptyMessage(1);
                }
            }.start();
        }

        /**
         * 压缩图片
         */
        private String compressFile(String filePath, Uri uri) {
            // Output goes to the app cache directory, named by the current time in milliseconds
            // plus .jpg.
            String outPath = context.getCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
            File outFile = new File(outPath);
            // Looks up the picture row for the uri to get its file path and stored rotation; a
            // null cursor means the picture is skipped and null is returned.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);//使用ContentProvider通过URI获取原始图片
            if (cursor != null) {
                cursor.moveToFirst();
                // getColumnIndex returns -1 when the provider lacks a column, which the next lines
                // turn into null.
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                // a provider other than the media store may have neither column
                String path = dataColumn < 0 ? null : cursor.getString(dataColumn);
                String orientation = orientationColumn < 0 ? null : cursor.getString(orientationColumn);
                cursor.close();
                if (path != null) {
                    // The bitmap is decoded from the DATA path first, and that result is kept only
                    // when an orientation value is present.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // A present, non-empty orientation is parsed as degrees; "0" keeps the decoded
                    // bitmap as is, while a missing or empty value switches to decoding filePath
                    // instead.
                    if (orientation != null && !"".equals(orientation)) {
                        int angle = Integer.parseInt(orientation);
                        if (angle != 0) {
                            Matrix m = new Matrix();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            m.setRotate(angle);
                            // Rotating a 4000x3000 bitmap by 90 gives a new 3000x4000 bitmap, so
                            // the uploaded image stands the way the gallery shows it.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                        }

                    } else {
                        // Without orientation data the caller-supplied filePath is decoded,
                        // replacing the bitmap decoded from the DATA path.
                        bitmap = BitmapFactory.decodeFile(filePath);
                    }
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile));
                        // JPEG at quality 50, so the uploaded file is usually much smaller than
                        // the original.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The path is returned even when writing threw IOException, so the queue can
                    // hold a file that was only partly written.
                    return outPath;
                }
            }
            return null;
        }

        /**
         * The Handler is bound to the thread that built the holder, so handleMessage runs there
         * rather than on the compression thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (uploadQueue.isEmpty()) {
                    // none of the picked pictures could be read
                    ToastUtils.show("图片上传失败，请重试");
                    progressDialog.dismiss();
                    return;
                }
                // Starts the chain with the head of the queue; each success in uploadFile starts
                // the next one.
                uploadFile(new File(uploadQueue.get(0)));
            }
        };

        /**
         * Uploads one file; the success callback starts the next queued file, so files go one
         * after another, each after the previous one is accepted.
         */
        private void uploadFile(File file) {
            Map<String, String> params = new HashMap<>();
            Map<String, File> fileUpload = new HashMap<>();
            // Multipart part name is files; params stays empty, so the request carries only the
            // file.
            fileUpload.put("files", file);

            new HttpDataRequest(context, params, new BaseRequestCallBack() {
                @Override
                public void successEnd(String result) {
                    // The response is parsed with the shared Gson instance; isDataNormal decides
                    // between the accept and refuse paths below.
                    UploadImgBean uploadImgBean = Tools.getInstance().getGson().fromJson(result, UploadImgBean.class);
                    if (uploadImgBean.isDataNormal()) {
                        // Removing the head before anything else keeps checkUpload's count equal
                        // to files still pending.
                        uploadQueue.remove(0);
                        progressDialog.setProgress(progressDialog.getProgress() + 1);
                        // The next upload is started before this URL is added to the strip; its
                        // callback comes later, so URLs still land in queue order.
                        if (uploadQueue.size() != 0) {
                            uploadFile(new File(uploadQueue.get(0)));
                        }
                        // Only the first entry of the returned list is used, one URL per file
                        // sent.
                        UploadImgBean.DataBean data = uploadImgBean.getData().get(0);
                        pictureAdapter.picUrls.add(data.getSrc());

                        recyclerView.setVisibility(View.VISIBLE);
                        pictureAdapter.notifyDataSetChanged();
                        // Six is the cap the strip shows: reaching it hides the add button, any
                        // lower count shows it.
                        if (pictureAdapter.picUrls.size() == 6) {
                            llAddImg.setVisibility(View.GONE);
                        } else {
                            llAddImg.setVisibility(View.VISIBLE);
                        }

                        // Queue empty means the batch is done: the bar is reset for the next pick
                        // and closed.
                        if (uploadQueue.size() == 0) {
                            progressDialog.setProgress(0);
                            progressDialog.dismiss();
                        }
                    } else {
                        // A refused upload drops the queue, as a failed one does.
                        uploadImgBean.dealErrorMsg(context);
                        // Dropping the rest of the queue lets checkUpload pass again, so the user
                        // can publish with the pictures already accepted.
                        uploadQueue.clear();
                        progressDialog.setProgress(0);
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Transport failure behaves like a refused upload: toast, drop the remaining
                    // files, reset and close the progress.
                    super.onError(ex, isOnCallback);
                    ToastUtils.show("图片上传失败，请重试");
                    uploadQueue.clear();
                    progressDialog.setProgress(0);
                    progressDialog.dismiss();
                }
            }).uploadFile(NetUtils.BaseOnlineUrl + "api/v1/user/uploadImg", fileUpload);
        }
    }


    /**
     * Holder for the shared layout_publish_footer_4s forms; its fields are the ones publishCommon
     * reads.
     */
    static class PublishCommonHolder extends BasePublishHolder {
        public EditText etContact, etPhone, etServiceType, etPrice, etComment;
        public LinearLayout llServiceType;
        public TextView tvPriceLabel;

        public PublishCommonHolder(View itemView, Context context) {
            super(itemView, context);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            etServiceType = itemView.findViewById(R.id.etServiceType);
            etComment = itemView.findViewById(R.id.etComment);

            etPrice = itemView.findViewById(R.id.etPrice);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            // Tapping anywhere on the service-type row focuses the EditText and raises the
            // keyboard, so the whole row acts as the input target.
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取焦点
                    etServiceType.requestFocus();
                    // 弹出软键盘
                    KeyBordUtil.showSoftKeyboard(etServiceType);
                }
            });
            // Only the parking branch writes to this label; other forms keep the layout's own
            // text.
            tvPriceLabel = itemView.findViewById(R.id.tvLabelPrice);

            // While a finger is down on the detail box, the list is told not to intercept the
            // touch, so dragging scrolls the box's own text; lifting the finger hands scrolling
            // back.
            etDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Returning false leaves the touch to the EditText, so cursor placement and
                    // selection still work.
                    return false;
                }
            });
        }
    }

    /**
     * The label set here lasts only until bind, where it is replaced by the menu entry's name.
     */
    static class PublishParkingHolder extends PublishCommonHolder {

        public PublishParkingHolder(View itemView, Context context) {
            super(itemView, context);
            tvTypeName.setText("附近停车场");
        }
    }

    static class PublishStationHolder extends PublishCommonHolder {

        public PublishStationHolder(View itemView, Context context) {
            super(itemView, context);
            tvTypeName.setText("附近加油站");
        }
    }

    static class PublishRescueHolder extends PublishCommonHolder {

        public PublishRescueHolder(View itemView, Context context) {
            super(itemView, context);
            tvTypeName.setText("救援");
        }
    }

    static class PublishWashingHolder extends PublishCommonHolder {

        public PublishWashingHolder(View itemView, Context context) {
            super(itemView, context);
            tvTypeName.setText("洗车");
        }
    }

    static class PublishUnlockHolder extends PublishCommonHolder {

        public PublishUnlockHolder(View itemView, Context context) {
            super(itemView, context);
            tvTypeName.setText("汽车开锁");
        }
    }

    static class PublishInspectHolder extends PublishCommonHolder {

        public PublishInspectHolder(View itemView, Context context) {
            super(itemView, context);
            tvTypeName.setText("年审车");
        }
    }

    static class PublishDecorationHolder extends PublishCommonHolder {

        public PublishDecorationHolder(View itemView, Context context) {
            super(itemView, context);

            tvTypeName.setText("汽车装潢");
        }
    }

    /**
     * Carries nothing beyond PublishCommonHolder; used for menu ids 2, 15 and 16.
     */
    static class Publish4SHolder extends PublishCommonHolder {

        public Publish4SHolder(View itemView, Context context) {
            super(itemView, context);
        }
    }

    /**
     * Used-car holder: many typed fields plus a brand picker; its publish keys are mostly
     * extra_info entries.
     */
    static class PublishUsedHolder extends BasePublishHolder {
        public EditText etXsjg, etXslc, etGmsj, etContact, etPhone, etCsys, etCjdqsj,
                etPl, etBs, etFqf, etYf, etQkje, etDw;

        public TextView etClpp;

        public LinearLayout llClpp;

        CustomPopupWindow brandWindow;
        CarBrandDialog dialog;

        public PublishUsedHolder(View itemView, final Context context) {
            super(itemView, context);
            llClpp = itemView.findViewById(R.id.llClpp);
            // The brand popup is created on the first tap and reused; it casts the context to
            // Activity.
            llClpp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (brandWindow == null) {
                        brandWindow = new CustomPopupWindow((Activity) context);
                        brandWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String content) {
                                // The chosen brand text goes straight into etClpp, the value the
                                // publish check and extra_info[brand] read.
                                etClpp.setText(content);
                                brandWindow.dismiss();
                            }
                        });
                    }
                    // Shown with right gravity at offset 0,0; llClpp serves only as the anchor
                    // view the popup needs.
                    brandWindow.showAtLocation(llClpp, Gravity.RIGHT, 0, 0);
                }
            });

            etXsjg = itemView.findViewById(R.id.etXsjg);
            etXslc = itemView.findViewById(R.id.etXslc);
            etGmsj = itemView.findViewById(R.id.etGmsj);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            etClpp = itemView.findViewById(R.id.etClpp);
            etCsys = itemView.findViewById(R.id.etCsys);
            etCjdqsj = itemView.findViewById(R.id.etCjdqsj);
            etPl = itemView.findViewById(R.id.etPl);
            etBs = itemView.findViewById(R.id.etBs);

            etFqf = itemView.findViewById(R.id.etFqf);
            etYf = itemView.findViewById(R.id.etYf);
            etQkje = itemView.findViewById(R.id.etQkje);
            etDw = itemView.findViewById(R.id.etDw);

            // Same scroll hand-off as in PublishCommonHolder, so the long detail field scrolls
            // inside the form.
            etDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Download form holder: common fields plus an editable list of song title and singer rows in
     * rvSong.
     */
    static class PublishDownloadHolder extends BasePublishHolder {
        /**
         * Kept here because the base class keeps its context private and initRecyclerView needs
         * one.
         */
        private Context context;

        public EditText etServiceType, etPrice, etContact, etPhone;

        public LinearLayout llServiceType;
        public ImageView ivAdd;

        public DownlaodSongAdapter songAdapter;
        public RecyclerView rvSong;

        public PublishDownloadHolder(View itemView, Context context) {
            super(itemView, context);
            this.context = context;
            rvSong = itemView.findViewById(R.id.rvSong);
            ivAdd = itemView.findViewById(R.id.ivAdd);

            etServiceType = itemView.findViewById(R.id.etServiceType);
            etPrice = itemView.findViewById(R.id.etPrice);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取焦点
                    etServiceType.requestFocus();
                    // 弹出软键盘
                    KeyBordUtil.showSoftKeyboard(etServiceType);
                }
            });

            etDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });

            // Runs last in the constructor, after rvSong and ivAdd are found, because it uses
            // both.
            initRecyclerView();
        }

        /**
         * Vertical list of song rows; the adapter's datas list is the same list the publish
         * listener reads.
         */
        private void initRecyclerView() {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSong.setLayoutManager(linearLayoutManager);

            // A fresh form starts with two blank rows, the same state clearAll restores on bind.
            List<DownloadSongBean> datas = new ArrayList<>();
            datas.add(new DownloadSongBean("", ""));
            datas.add(new DownloadSongBean("", ""));
            songAdapter = new DownlaodSongAdapter(context, datas);
            rvSong.setAdapter(songAdapter);

            // The plus button only appends a blank row; there is no upper limit on rows.
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    songAdapter.addEmptySong();
                }
            });
        }
    }

    /**
     * Edits song rows in place: each row writes its text back into the shared datas list when one
     * of its fields loses focus, not on every keystroke.
     */
    static class DownlaodSongAdapter extends RecyclerView.Adapter<DownlaodSongAdapter.DownloadSongViewHolder> {

        private Context context;
        private LayoutInflater mInflater;

        /**
         * Publicly read by the download publish listener; blank rows stay in the list and are
         * filtered there.
         */
        public List<DownloadSongBean> datas;

        /**
         * Set false by a remove, so focus loss caused by the removal and the rebind that follows
         * does not write old text into datas; gaining focus sets it back to true.
         */
        private boolean modify = true;

        public DownlaodSongAdapter(Context context, List<DownloadSongBean> datas) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public DownloadSongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.layout_item_download_music, parent, false);
            return new DownloadSongViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DownloadSongViewHolder holder, final int position) {
            // Fields are filled from datas on each bind, so the list, not the views, holds the
            // committed text.
            holder.etName.setText(datas.get(position).getName());
            holder.etAuthor.setText(datas.get(position).getAuthor());
            holder.llRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag before removing stops the focus listeners from writing the
                    // removed row's text into whichever entry now sits at that index.
                    modify = false;
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Text typed into a row reaches datas only when focus leaves it, which is why the
            // publish listener clears focus on rvSong first.
            holder.etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        modify = true;
                    if (!hasFocus && modify) {
                        datas.get(position).setName(holder.etName.getText().toString());
                    }
                }
            });
            holder.etAuthor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        modify = true;
                    if (!hasFocus && modify) {
                        datas.get(position).setAuthor(holder.etAuthor.getText().toString());
                    }
                }
            });
        }

        /**
         * Rebuilds to two blank rows; addEmptySong notifies each time and the last notify repeats
         * it once more.
         */
        public void clearAll() {
            datas.clear();
            addEmptySong();
            addEmptySong();
            notifyDataSetChanged();
        }

        /**
         * Appends one blank row, the same shape the publish filter skips when both fields stay
         * empty.
         */
        public void addEmptySong() {
            datas.add(new DownloadSongBean("", ""));
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * 自定义ViewHolder
         */
        class DownloadSongViewHolder extends RecyclerView.ViewHolder {

            public EditText etName, etAuthor;
            public ImageView ivRemove;
            public LinearLayout llRemove;

            public DownloadSongViewHolder(View itemView) {
                super(itemView);
                etName = itemView.findViewById(R.id.etName);
                etAuthor = itemView.findViewById(R.id.etAuthor);
                ivRemove = itemView.findViewById(R.id.ivRemove);
                llRemove = itemView.findViewById(R.id.llRemove);
            }
        }
    }

    /**
     * Renting holder: common contact, phone and service type plus vehicle fields and a price that
     * feeds start_price.
     */
    static class PublishRentingHolder extends BasePublishHolder {
        public EditText etContact, etPhone, etServiceType, etPrice, etOwner,
                etLisense, etMileage, etSeat, etGear, etRate;

        public LinearLayout llServiceType;

        public PublishRentingHolder(View itemView, Context context) {
            super(itemView, context);
            etLisense = itemView.findViewById(R.id.etLisense);
            etContact = itemView.findViewById(R.id.etContact);
            etOwner = itemView.findViewById(R.id.etOwner);
            etSeat = itemView.findViewById(R.id.etSeat);
            etMileage = itemView.findViewById(R.id.etMileage);
            etGear = itemView.findViewById(R.id.etGear);
            etPhone = itemView.findViewById(R.id.etPhone);
            etServiceType = itemView.findViewById(R.id.etServiceType);
            etPrice = itemView.findViewById(R.id.etPrice);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取焦点
                    etServiceType.requestFocus();
                    // 弹出软键盘
                    KeyBordUtil.showSoftKeyboard(etServiceType);
                }
            });
            etRate = itemView.findViewById(R.id.etRate);

            etDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Base fields only; the partner branch of onBindViewHolder installs no publish listener for
     * it.
     */
    static class PublishPartnerHolder extends BasePublishHolder {
        public PublishPartnerHolder(View itemView, Context context) {
            super(itemView, context);
        }
    }

    /**
     * Base fields only, like the partner holder; bound by the offline branch, which sets nothing
     * extra.
     */
    static class PublishOfflineHolder extends BasePublishHolder {
        public PublishOfflineHolder(View itemView, Context context) {
            super(itemView, context);
        }
    }

    /**
     * Guarantee holder: contact, phone, service type and price, with the same row-focus and scroll
     * helpers as the other forms.
     */
    static class PublishGuaranteeHolder extends BasePublishHolder {
        public EditText etContact, etPhone, etServiceType, etPrice;
        public LinearLayout llServiceType;

        public PublishGuaranteeHolder(View itemView, Context context) {
            super(itemView, context);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            etServiceType = itemView.findViewById(R.id.etServiceType);
            etPrice = itemView.findViewById(R.id.etPrice);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取焦点
                    etServiceType.requestFocus();
                    // 弹出软键盘
                    KeyBordUtil.showSoftKeyboard(etServiceType);
                }
            });

            etDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Maintenance holder: contact, phone and service type; no price field, which is why its
     * publish sends start_price "0".
     */
    static class PublishMaintainHolder extends BasePublishHolder {

        public EditText etContact, etPhone, etServiceType;
        public LinearLayout llServiceType;

        public PublishMaintainHolder(View itemView, Context context) {
            super(itemView, context);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            etServiceType = itemView.findViewById(R.id.etServiceType);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取焦点
                    etServiceType.requestFocus();
                    // 弹出软键盘
                    KeyBordUtil.showSoftKeyboard(etServiceType);
                }
            });

            etDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Holder for menu id 1; the only form whose phone field filters input.
     */
    static class PublishScoreHolder extends BasePublishHolder {

        public EditText etContact, etPhone;

        public PublishScoreHolder(View itemView, Context context) {
            super(itemView, context);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);

            etDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });

            // The filter field is already set here because instance field initializers run after
            // super() and before the rest of the constructor; setFilters replaces any filters set
            // earlier, including ones from the layout.
            etPhone.setFilters(new InputFilter[]{filter});
        }


        /**
         * 只允许输入数字和"-"
         */
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // Checks every inserted character: typing or pasting 138-0000 passes; pasting 138
                // 0000 hits the space and the whole chunk is refused.
                for (int i = start; i < end; i++) {
                    if (!Character.isDigit(source.charAt(i))
                            && !Character.toString(source.charAt(i)).equals("-")) {
                        // Returning an empty string drops the entire inserted chunk, not only the
                        // bad character.
                        return "";
                    }
                }

                // null tells the framework to accept the source text unchanged.
                return null;
            }
        };
    }

    /**
     * Shows the uploaded picture URLs as thumbnails with a delete button each; the publish maps
     * read its picUrls.
     */
    static class PicturesAdapter extends RecyclerView.Adapter<PicturesAdapter.PictureViewHolder> {

        private Context context;
        private LayoutInflater mInflater;

        /**
         * Holds server URLs in upload order, never local files; publish turns index i into the
         * img[i] key.
         */
        public List<String> picUrls;

        public PicturesAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            picUrls = new ArrayList<>();
        }

        @Override
        public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.layout_item_publish_add_pic, parent, false);
            return new PictureViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PictureViewHolder holder, final int position) {

            // Loads each thumbnail from its remote URL with Glide into the item's image view.
            Glide.with(context).load(picUrls.get(position)).into(holder.imageView);
            holder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePic(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return picUrls.size();
        }

        /**
         * Removes a picture and uses ChoosePicEvent(null, null) to tell the holder to fix the add
         * button and strip visibility around the removal.
         */
        public void removePic(int pos) {
            // Posted before removing: with the default posting-thread delivery the holder still
            // sees 6 and shows the add button again.
            if (picUrls.size() == 6) {
                EventBus.getDefault().post(new ChoosePicEvent(null, null));
            }

            picUrls.remove(pos);
            notifyDataSetChanged();

            // Posted after removing: the holder sees 0 and hides the strip; counts from 1 to 5
            // post nothing.
            if (picUrls.size() == 0) {
                EventBus.getDefault().post(new ChoosePicEvent(null, null));
            }
        }

        /**
         * Used on bind to start the form with no pictures; it posts no event, so the bind code
         * sets the strip and add-button visibility itself.
         */
        public void clear() {
            picUrls.clear();
            notifyDataSetChanged();
        }

        /**
         * 自定义ViewHolder
         */
        static class PictureViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView, ivDelete;
            /**
             * The delete tap target is this layout around the delete icon, not the icon view
             * itself.
             */
            public RelativeLayout llDelete;

            public PictureViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ivPic);
                ivDelete = itemView.findViewById(R.id.ivDelete);
                llDelete = itemView.findViewById(R.id.llDelete);
            }
        }
    }

    /**
     * Registering on attach and unregistering on detach limits map and picture events to the form
     * being shown.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BasePublishHolder)
            ((BasePublishHolder) holder).registerEvent();
    }

    /**
     * Unsubscribes when the form leaves the window, for example after clearLayout, so a detached
     * holder no longer reacts to picks.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BasePublishHolder)
            ((BasePublishHolder) holder).unregisterEvent();
    }

    /**
     * The menu id doubles as view type, so onCreateViewHolder maps ids to layouts and RecyclerView
     * only reuses a holder for the same menu id.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getMenu_id();
    }

    /**
     * Zero or one item under addLayout and clearLayout, so at most one form is on screen.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns 0 for every position; no item here names a swipe layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }
}
