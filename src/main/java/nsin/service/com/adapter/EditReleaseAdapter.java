/*
 * Builds the edit form for one existing listing and turns the user's changes into a request map.
 * The adapter always shows a single item. Its view type comes from the listing's menu id, which
 * picks a holder class and layout; onBindViewHolder then fills the fields from the detail bean and
 * sets up the submit button. All holders extend BaseEditHolder, which owns the picture strip, the
 * chosen address and the upload queue. It listens on EventBus while attached: a map pick updates
 * the address, and a picture pick compresses the files and uploads them one at a time. Submitting
 * checks the fields, checks that no upload is still queued, and posts an EditEvent carrying the
 * form map.
 */
package nsin.service.com.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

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
import nsin.service.com.bean.ReleaseDetailInfo;
import nsin.service.com.bean.UploadImgBean;
import nsin.service.com.event.ChooseMapEvent;
import nsin.service.com.event.EditAddImgEvent;
import nsin.service.com.event.EditChoosePicEvent;
import nsin.service.com.event.EditEvent;
import nsin.service.com.event.ShowPicsEvent;
import nsin.service.com.ui.category.ChooseMapActivity;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.ClickUtils;
import nsin.service.com.uitils.KeyBordUtil;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.CarBrandDialog;
import nsin.service.com.wiget.CustomPopupWindow;
import nsin.service.com.wiget.ImgProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Single-item adapter. It chooses a holder subclass from the menu id, seeds it from the detail
 * bean, and wires a submit handler for the types it handles. It registers each holder with
 * EventBus while the holder is attached to the window.
 */
public class EditReleaseAdapter extends RecyclerView.Adapter<EditReleaseAdapter.BaseEditHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Detail bean of the listing being edited. Its img list goes to each holder's PicturesAdapter
     * without being copied, so uploads and deletions change this list.
     */
    private ReleaseDetailInfo.DataBean data;
    private long lastClickTime;
    private final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * mContext must be an Activity for the brand popup, the progress dialog and starting
     * ChooseMapActivity, because holders cast it to Activity.
     */
    public EditReleaseAdapter(Context mContext, ReleaseDetailInfo.DataBean data) {
        this.data = data;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * viewType is the numeric menu id returned by getItemViewType. Every holder gets data.getImg()
     * as its starting picture list. Ids with their own layout get a dedicated holder. The other
     * listed ids share the footer_4s layout and differ only by holder class. Any unlisted id falls
     * back to a plain BaseCommonHolder on the same layout.
     */
    @Override
    public BaseEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Menu id 5 maps to the maintain layout and holder. The ids are compared as ints because
        // getItemViewType parses the menu id string.
        if (viewType == 5) {
            view = mInflater.inflate(R.layout.layout_publish_footer_repair, parent, false);
            return new EditMaintainHolder(view, mContext, data.getImg());
        } else if (viewType == 14) {
            view = mInflater.inflate(R.layout.layout_publish_footer_download, parent, false);
            return new EditDownloadHolder(view, mContext, data.getImg());
        } else if (viewType == 3) {
            view = mInflater.inflate(R.layout.layout_publish_footer_used, parent, false);
            return new EditUsedHolder(view, mContext, data.getImg());
        } else if (viewType == 18) {
            view = mInflater.inflate(R.layout.layout_publish_footer_offline, parent, false);
            return new EditOfflineHolder(view, mContext, data.getImg());
        } else if (viewType == 8) {
            view = mInflater.inflate(R.layout.layout_publish_footer_guarantee, parent, false);
            return new EditGuaranteeHolder(view, mContext, data.getImg());
        } else if (viewType == 17) {
            view = mInflater.inflate(R.layout.layout_publish_footer_partner, parent, false);
            return new EditPartnerHolder(view, mContext, data.getImg());
        } else if (viewType == 4) {
            view = mInflater.inflate(R.layout.layout_publish_footer_renting, parent, false);
            return new EditRentingHolder(view, mContext, data.getImg());
        } else if (viewType == 1) {
            view = mInflater.inflate(R.layout.layout_publish_footer_score, parent, false);
            return new EditScoreHolder(view, mContext, data.getImg());
        } else if (viewType == 2) {
            view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new Edit4SHolder(view, mContext, data.getImg());
        } else if (viewType == 6) {
            // Ids 6, 9, 7, 10, 11, 13 and 12 reuse the footer_4s layout with BaseCommonHolder
            // subclasses, so they are all bound by the BaseCommonHolder branch of
            // onBindViewHolder.
            view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new EditDecorationHolder(view, mContext, data.getImg());
        } else if (viewType == 9) {
            view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new EditInspectHolder(view, mContext, data.getImg());
        } else if (viewType == 7) {
            view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new EditUnlockHolder(view, mContext, data.getImg());
        } else if (viewType == 10) {
            view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new EditWashingHolder(view, mContext, data.getImg());
        } else if (viewType == 11) {
            view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new EditRescueHolder(view, mContext, data.getImg());
        } else if (viewType == 13) {
            view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new EditParkingHolder(view, mContext, data.getImg());
        } else if (viewType == 12) {
            view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new EditStationHolder(view, mContext, data.getImg());
        } else {
            // Fallback for any menu id not matched above, including 2's siblings with no dedicated
            // class.
            view = mInflater.inflate(R.layout.layout_publish_footer_4s, parent, false);
            return new BaseCommonHolder(view, mContext, data.getImg());
        }
    }

    /**
     * Shared setup runs first for every holder: a horizontal layout for the picture strip, the
     * saved address and coordinates, and the map button. Then the holder's runtime class picks one
     * branch. That branch copies bean fields into the inputs and installs a submit listener that
     * validates the inputs, builds a form map and posts it as an EditEvent. The casts inside each
     * listener rely on the holder being of the branch's type.
     */
    @Override
    public void onBindViewHolder(BaseEditHolder holder, int position) {
        // A new LinearLayoutManager is made on every bind, because a LayoutManager can belong to
        // only one RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        // address, latitude and longitude start as the listing's saved values and are replaced
        // only when a ChooseMapEvent arrives in onChooseMap. Submit sends these fields, not the
        // text of etAddress.
        holder.address = data.getAddress();
        holder.latitude = data.getLatitude();
        holder.longitude = data.getLongitude();
        // Opens the map picker. Its result does not come back through this listener:
        // ChooseMapActivity's pick reaches the holder as a ChooseMapEvent while the holder is
        // registered.
        holder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils.isFastClick decides whether this tap came too soon after the last
                // one; such taps are dropped so the picker is not opened twice.
                if(ClickUtils.isFastClick()){
                    return;
                }
                mContext.startActivity(new Intent(mContext, ChooseMapActivity.class));
            }
        });
        // Score form: title, detail, contact, phone and address. The price is sent as the fixed
        // string "0".
        if (holder instanceof EditScoreHolder) {
            ((EditScoreHolder) holder).etTitle.setText(data.getTitle());
            ((EditScoreHolder) holder).etDetail.setText(data.getMain_info());
            ((EditScoreHolder) holder).etContact.setText(data.getContacts());
            ((EditScoreHolder) holder).etPhone.setText(data.getPhone());
            ((EditScoreHolder) holder).etAddress.setText(data.getAddress());
            // Each submit listener checks fields in a fixed order and stops at the first failure,
            // showing one toast. For example, an empty title and an empty phone produce only the
            // title toast. Pictures are checked after the text fields, and the pending-upload
            // check comes last.
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    if (TextUtils.isEmpty(((EditScoreHolder) holder).etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    } else if (TextUtils.isEmpty(((EditScoreHolder) holder).etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    } else if (TextUtils.isEmpty(((EditScoreHolder) holder).etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    } else if (TextUtils.isEmpty(((EditScoreHolder) holder).etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    } else if (TextUtils.isEmpty(((EditScoreHolder) holder).etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    } else if (((EditScoreHolder) holder).pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    } else if (holder.checkUploading()) {
                        ToastUtils.show("正在上传图片，请稍后提交修改");
                        return;
                    }
                    // Keys use bracket notation, such as img[0] and extra_info[plate], so they
                    // arrive as arrays or nested fields in a form-encoded request.
                    Map<String, String> suits = new HashMap<>();
                    suits.put("id", data.getId());
                    suits.put("menu_id", data.getMenu_id());
                    suits.put("title", ((EditScoreHolder) holder).etTitle.getText().toString());
                    // One entry per picture in strip order: with three URLs this yields img[0],
                    // img[1] and img[2].
                    for (int i = 0; i < ((EditScoreHolder) holder).pictureAdapter.picUrls.size(); i++) {
                        suits.put("img[" + i + "]", ((EditScoreHolder) holder).pictureAdapter.picUrls.get(i));
                    }
                    suits.put("main_info", ((EditScoreHolder) holder).etDetail.getText().toString());
                    suits.put("contacts", ((EditScoreHolder) holder).etContact.getText().toString());
                    suits.put("phone", ((EditScoreHolder) holder).etPhone.getText().toString());
                    // The address key is written twice. HashMap.put replaces the value, so the
                    // holder.address put a few lines below is the one that is sent.
                    suits.put("address", ((EditScoreHolder) holder).etAddress.getText().toString());

                    // Province, city and district come from shared preferences rather than from
                    // this form, so they reflect whatever was last saved under those keys. The
                    // district is sent under the key town.
                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    suits.put("province", province);
                    suits.put("city", city);
                    suits.put("town", district);
                    suits.put("address", holder.address);
                    suits.put("longitude", holder.longitude);
                    suits.put("latitude", holder.latitude);
                    // Score listings send a start price of "0" because this form has no price
                    // input.
                    suits.put("start_price", "0");
                    // The request itself is not made here. The map is posted on EventBus for
                    // whatever EditEvent subscriber is registered.
                    EventBus.getDefault().post(new EditEvent(suits));
                }
            });
        } else if (holder instanceof EditMaintainHolder) {
            ((EditMaintainHolder) holder).etTitle.setText(data.getTitle());
            ((EditMaintainHolder) holder).etDetail.setText(data.getMain_info());
            ((EditMaintainHolder) holder).etContact.setText(data.getContacts());
            ((EditMaintainHolder) holder).etPhone.setText(data.getPhone());
            ((EditMaintainHolder) holder).etAddress.setText(data.getAddress());
            ((EditMaintainHolder) holder).etServiceType.setText(data.getService_info());
            // Maintain form: like the score form, plus a required service type, which is sent as
            // service_info. The price is still the fixed "0".
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    if (TextUtils.isEmpty(((EditMaintainHolder) holder).etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    } else if (TextUtils.isEmpty(((EditMaintainHolder) holder).etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    } else if (TextUtils.isEmpty(((EditMaintainHolder) holder).etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    } else if (TextUtils.isEmpty(((EditMaintainHolder) holder).etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    } else if (TextUtils.isEmpty(((EditMaintainHolder) holder).etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    } else if (TextUtils.isEmpty(((EditMaintainHolder) holder).etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    } else if (((EditMaintainHolder) holder).pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    } else if (holder.checkUploading()) {
                        ToastUtils.show("正在上传图片，请稍后提交修改");
                        return;
                    }
                    Map<String, String> suits = new HashMap<>();
                    suits.put("id", data.getId());
                    suits.put("menu_id", data.getMenu_id());
                    suits.put("title", ((EditMaintainHolder) holder).etTitle.getText().toString());
                    for (int i = 0; i < ((EditMaintainHolder) holder).pictureAdapter.picUrls.size(); i++) {
                        suits.put("img[" + i + "]", ((EditMaintainHolder) holder).pictureAdapter.picUrls.get(i));
                    }
                    suits.put("main_info", ((EditMaintainHolder) holder).etDetail.getText().toString());
                    suits.put("contacts", ((EditMaintainHolder) holder).etContact.getText().toString());
                    suits.put("phone", ((EditMaintainHolder) holder).etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    suits.put("province", province);
                    suits.put("city", city);
                    suits.put("town", district);
                    // Unlike the score branch, the address key is written only once here, from
                    // holder.address.
                    suits.put("address", holder.address);
                    suits.put("longitude", holder.longitude);
                    suits.put("latitude", holder.latitude);
                    suits.put("start_price", "0");
                    // service_info is put last. Key order does not matter in a HashMap.
                    suits.put("service_info", ((EditMaintainHolder) holder).etServiceType.getText().toString());
                    EventBus.getDefault().post(new EditEvent(suits));
                }
            });
        } else if (holder instanceof EditOfflineHolder) {

        } else if (holder instanceof EditRentingHolder) {
            ((EditRentingHolder) holder).etTitle.setText(data.getTitle());
            ((EditRentingHolder) holder).etDetail.setText(data.getMain_info());
            ((EditRentingHolder) holder).etContact.setText(data.getContacts());
            ((EditRentingHolder) holder).etPhone.setText(data.getPhone());
            ((EditRentingHolder) holder).etAddress.setText(data.getAddress());
            ((EditRentingHolder) holder).etServiceType.setText(data.getService_info());
            ((EditRentingHolder) holder).etLisense.setText(data.getExtra_info().get(0).getPlate());
            ((EditRentingHolder) holder).etSeat.setText(data.getExtra_info().get(0).getSeat());
            ((EditRentingHolder) holder).etMileage.setText(data.getExtra_info().get(0).getMileage());
            ((EditRentingHolder) holder).etGear.setText(data.getExtra_info().get(0).getGear());
            ((EditRentingHolder) holder).etRate.setText(data.getScore());
            ((EditRentingHolder) holder).etPrice.setText(data.getStart_price());
            // The renting fields above read data.getExtra_info().get(0), so binding this type
            // needs at least one extra_info entry. Submit requires twelve text fields plus
            // pictures. The rating goes out as score, the price as start_price, and the plate,
            // seat, mileage and gear go out as extra_info[...] keys.
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    // Checks run title, detail, address, contact, phone, service type, plate,
                    // mileage, seat, gear, rating and price. Mileage is checked before seat, which
                    // differs from the order the fields are filled in.
                    if (TextUtils.isEmpty(((EditRentingHolder) holder).etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etLisense.getText().toString())) {
                        ToastUtils.show("请输入牌照");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etMileage.getText().toString())) {
                        ToastUtils.show("请输入里程");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etSeat.getText().toString())) {
                        ToastUtils.show("请输入座椅");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etGear.getText().toString())) {
                        ToastUtils.show("请输入档位");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etRate.getText().toString())) {
                        ToastUtils.show("请输入好评率");
                        return;
                    } else if (TextUtils.isEmpty(((EditRentingHolder) holder).etPrice.getText().toString())) {
                        ToastUtils.show("请输入价格");
                        return;
                    } else if (((EditRentingHolder) holder).pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    } else if (holder.checkUploading()) {
                        ToastUtils.show("正在上传图片，请稍后提交修改");
                        return;
                    }
                    Map<String, String> suits = new HashMap<>();
                    suits.put("id", data.getId());
                    suits.put("menu_id", data.getMenu_id());
                    suits.put("title", ((EditRentingHolder) holder).etTitle.getText().toString());
                    for (int i = 0; i < ((EditRentingHolder) holder).pictureAdapter.picUrls.size(); i++) {
                        suits.put("img[" + i + "]", ((EditRentingHolder) holder).pictureAdapter.picUrls.get(i));
                    }
                    suits.put("main_info", ((EditRentingHolder) holder).etDetail.getText().toString());
                    suits.put("contacts", ((EditRentingHolder) holder).etContact.getText().toString());
                    suits.put("phone", ((EditRentingHolder) holder).etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    suits.put("province", province);
                    suits.put("city", city);
                    suits.put("town", district);
                    suits.put("address", holder.address);
                    suits.put("longitude", holder.longitude);
                    suits.put("latitude", holder.latitude);
                    // The price entered here replaces the fixed "0" used by the score and maintain
                    // forms.
                    suits.put("start_price", ((EditRentingHolder) holder).etPrice.getText().toString());
                    suits.put("service_info", ((EditRentingHolder) holder).etServiceType.getText().toString());
                    suits.put("score", ((EditRentingHolder) holder).etRate.getText().toString());
                    // A single extra_info object is sent as flat keys, such as extra_info[plate],
                    // not indexed rows. The download form indexes its rows instead.
                    suits.put("extra_info[plate]", ((EditRentingHolder) holder).etLisense.getText().toString());
                    suits.put("extra_info[seat]", ((EditRentingHolder) holder).etSeat.getText().toString());
                    suits.put("extra_info[mileage]", ((EditRentingHolder) holder).etMileage.getText().toString());
                    suits.put("extra_info[gear]", ((EditRentingHolder) holder).etGear.getText().toString());
                    EventBus.getDefault().post(new EditEvent(suits));
                }
            });
        } else if (holder instanceof EditUsedHolder) {
            ((EditUsedHolder) holder).etTitle.setText(data.getTitle());
            ((EditUsedHolder) holder).etDetail.setText(data.getMain_info());
            ((EditUsedHolder) holder).etXsjg.setText(data.getStart_price());
            ((EditUsedHolder) holder).etXslc.setText(data.getExtra_info().get(0).getMileage());
            ((EditUsedHolder) holder).etGmsj.setText(data.getExtra_info().get(0).getBuy_time());
            ((EditUsedHolder) holder).etContact.setText(data.getContacts());
            ((EditUsedHolder) holder).etPhone.setText(data.getPhone());
            ((EditUsedHolder) holder).etDw.setText(data.getExtra_info().get(0).getGear());
            ((EditUsedHolder) holder).etClpp.setText(data.getExtra_info().get(0).getBrand());

            ((EditUsedHolder) holder).etCsys.setText(data.getExtra_info().get(0).getColor());
            ((EditUsedHolder) holder).etCjdqsj.setText(data.getExtra_info().get(0).getAuditor_time());
            ((EditUsedHolder) holder).etPl.setText(data.getExtra_info().get(0).getVol());
            ((EditUsedHolder) holder).etAddress.setText(data.getAddress());
            ((EditUsedHolder) holder).etFqf.setText(data.getExtra_info().get(0).getFirst_pay());
            ((EditUsedHolder) holder).etYf.setText(data.getExtra_info().get(0).getMonth_pay());
            ((EditUsedHolder) holder).etQkje.setText(data.getExtra_info().get(0).getTotal_price());

            ((EditUsedHolder) holder).etClpp.setText(data.getExtra_info().get(0).getBrand());
            // The used-car fields above also read extra_info.get(0), so that entry must exist.
            // This submit listener only waits for pending uploads; it sends whatever the inputs
            // hold, empty or not, including an empty img list.
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    // Only the pending-upload check applies to this type. None of the field checks
                    // used by the other branches are made.
                    if (holder.checkUploading()) {
                        ToastUtils.show("正在上传图片，请稍后提交修改");
                        return;
                    }
                    Map<String, String> suits = new HashMap<>();
                    suits.put("id", data.getId());
                    suits.put("menu_id", data.getMenu_id());
                    suits.put("title", ((EditUsedHolder) holder).etTitle.getText().toString());
                    for (int i = 0; i < ((EditUsedHolder) holder).pictureAdapter.picUrls.size(); i++) {
                        suits.put("img[" + i + "]", ((EditUsedHolder) holder).pictureAdapter.picUrls.get(i));
                    }
                    suits.put("main_info", ((EditUsedHolder) holder).etDetail.getText().toString());
                    suits.put("contacts", ((EditUsedHolder) holder).etContact.getText().toString());
                    suits.put("phone", ((EditUsedHolder) holder).etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    suits.put("province", province);
                    suits.put("city", city);
                    suits.put("town", district);
                    suits.put("address", holder.address);
                    suits.put("longitude", holder.longitude);
                    suits.put("latitude", holder.latitude);
                    // The sale price input feeds two keys: start_price and extra_info[low_price].
                    suits.put("start_price", ((EditUsedHolder) holder).etXsjg.getText().toString() + "");
                    suits.put("extra_info[low_price]", ((EditUsedHolder) holder).etXsjg.getText().toString() + "");
                    suits.put("extra_info[mileage]", ((EditUsedHolder) holder).etXslc.getText().toString());
                    suits.put("extra_info[buy_time]", ((EditUsedHolder) holder).etGmsj.getText().toString());
                    suits.put("extra_info[color]", ((EditUsedHolder) holder).etCsys.getText().toString());
                    suits.put("extra_info[auditor_time]", ((EditUsedHolder) holder).etCjdqsj.getText().toString());
                    suits.put("extra_info[gear]", ((EditUsedHolder) holder).etDw.getText().toString());
                    suits.put("extra_info[vol]", ((EditUsedHolder) holder).etPl.getText().toString());
                    suits.put("extra_info[first_pay]", ((EditUsedHolder) holder).etFqf.getText().toString());
                    suits.put("extra_info[month_pay]", ((EditUsedHolder) holder).etYf.getText().toString());
                    suits.put("extra_info[total_price]", ((EditUsedHolder) holder).etQkje.getText().toString());
                    // etClpp is a TextView filled by the brand popup in EditUsedHolder, so the
                    // brand sent is the last item picked there or the value bound from the bean.
                    suits.put("extra_info[brand]", ((EditUsedHolder) holder).etClpp.getText().toString());
                    EventBus.getDefault().post(new EditEvent(suits));
                }
            });
        } else if (holder instanceof EditDownloadHolder) {
            ((EditDownloadHolder) holder).etTitle.setText(data.getTitle());
            ((EditDownloadHolder) holder).etDetail.setText(data.getMain_info());
            ((EditDownloadHolder) holder).etAddress.setText(data.getAddress());
            ((EditDownloadHolder) holder).etServiceType.setText(data.getService_info());
            ((EditDownloadHolder) holder).etPrice.setText(data.getStart_price());
            ((EditDownloadHolder) holder).etContact.setText(data.getContacts());
            ((EditDownloadHolder) holder).etPhone.setText(data.getPhone());
            // Each saved extra_info entry becomes a song row holding its title and singer.
            // addExistSong appends to the holder's own list, so rows follow the server's order.
            List<ReleaseDetailInfo.DataBean.ExtraInfoBean> extra_info = data.getExtra_info();
            for (int i = 0; i < extra_info.size(); i++) {
                DownloadSongBean bean = new DownloadSongBean(extra_info.get(i).getSong_title(), extra_info.get(i).getSinger());
                ((EditDownloadHolder) holder).songAdapter.addExistSong(bean);
            }

            // The download form requires price and service type as well as the common fields. The
            // song rows are optional.
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    if (TextUtils.isEmpty(((EditDownloadHolder) holder).etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    } else if (TextUtils.isEmpty(((EditDownloadHolder) holder).etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    } else if (TextUtils.isEmpty(((EditDownloadHolder) holder).etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    } else if (TextUtils.isEmpty(((EditDownloadHolder) holder).etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    } else if (TextUtils.isEmpty(((EditDownloadHolder) holder).etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    } else if (TextUtils.isEmpty(((EditDownloadHolder) holder).etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    } else if (TextUtils.isEmpty(((EditDownloadHolder) holder).etPrice.getText().toString())) {
                        ToastUtils.show("请输入价格");
                        return;
                    } else if (((EditDownloadHolder) holder).pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    } else if (holder.checkUploading()) {
                        ToastUtils.show("正在上传图片，请稍后提交修改");
                        return;
                    }
                    ((EditDownloadHolder) holder).rvSong.clearFocus();
                    // The rvSong.clearFocus() call just above takes focus from any song field
                    // still being edited. Its focus listener then copies the typed text into
                    // songAdapter.datas before the rows are read below; text is only committed on
                    // focus loss.
                    Map<String, String> suits = new HashMap<>();
                    suits.put("id", data.getId());
                    suits.put("menu_id", data.getMenu_id());
                    suits.put("title", ((EditDownloadHolder) holder).etTitle.getText().toString());
                    for (int i = 0; i < ((EditDownloadHolder) holder).pictureAdapter.picUrls.size(); i++) {
                        suits.put("img[" + i + "]", ((EditDownloadHolder) holder).pictureAdapter.picUrls.get(i));
                    }
                    suits.put("main_info", ((EditDownloadHolder) holder).etDetail.getText().toString());
                    suits.put("contacts", ((EditDownloadHolder) holder).etContact.getText().toString());
                    suits.put("phone", ((EditDownloadHolder) holder).etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    suits.put("province", province);
                    suits.put("city", city);
                    suits.put("town", district);
                    suits.put("address", holder.address);
                    suits.put("longitude", holder.longitude);
                    suits.put("latitude", holder.latitude);
                    suits.put("start_price", ((EditDownloadHolder) holder).etPrice.getText().toString());
                    suits.put("service_info", ((EditDownloadHolder) holder).etServiceType.getText().toString());
                    // datas is the same list the song adapter edits and removes from, so it
                    // already reflects added, deleted and edited rows.
                    List<DownloadSongBean> datas = ((EditDownloadHolder) holder).songAdapter.datas;
                    // k counts only the rows kept, so the sent indices stay contiguous. Rows
                    // (a,b), (empty,empty), (c,empty) become extra_info[0] = a/b and extra_info[1]
                    // = c/empty.
                    int k = 0;
                    for (int i = 0; i < datas.size(); i++) {
                        // A row is dropped only when both title and singer are empty. A row with
                        // just one of them is sent with an empty value for the other.
                        if (!TextUtils.isEmpty(datas.get(i).getName()) || !TextUtils.isEmpty(datas.get(i).getAuthor())) {
                            suits.put("extra_info[" + k + "][song_title]", datas.get(i).getName());
                            suits.put("extra_info[" + k + "][singer]", datas.get(i).getAuthor());
                            k++;
                        }
                    }
                    EventBus.getDefault().post(new EditEvent(suits));
                }
            });
        } else if (holder instanceof EditGuaranteeHolder) {
            ((EditGuaranteeHolder) holder).etTitle.setText(data.getTitle());
            ((EditGuaranteeHolder) holder).etDetail.setText(data.getMain_info());
            ((EditGuaranteeHolder) holder).etContact.setText(data.getContacts());
            ((EditGuaranteeHolder) holder).etPhone.setText(data.getPhone());
            ((EditGuaranteeHolder) holder).etAddress.setText(data.getAddress());
            ((EditGuaranteeHolder) holder).etServiceType.setText(data.getService_info());
            ((EditGuaranteeHolder) holder).etPrice.setText(data.getStart_price());

            // The guarantee form has the same checks as download, minus the songs. Its price is
            // sent as start_price and its service type as service_info.
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    if (TextUtils.isEmpty(((EditGuaranteeHolder) holder).etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    } else if (TextUtils.isEmpty(((EditGuaranteeHolder) holder).etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    } else if (TextUtils.isEmpty(((EditGuaranteeHolder) holder).etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    } else if (TextUtils.isEmpty(((EditGuaranteeHolder) holder).etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    } else if (TextUtils.isEmpty(((EditGuaranteeHolder) holder).etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    } else if (TextUtils.isEmpty(((EditGuaranteeHolder) holder).etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    } else if (TextUtils.isEmpty(((EditGuaranteeHolder) holder).etPrice.getText().toString())) {
                        ToastUtils.show("请输入价格");
                        return;
                    } else if (((EditGuaranteeHolder) holder).pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    } else if (holder.checkUploading()) {
                        ToastUtils.show("正在上传图片，请稍后提交修改");
                        return;
                    }
                    Map<String, String> suits = new HashMap<>();
                    suits.put("id", data.getId());
                    suits.put("menu_id", data.getMenu_id());
                    suits.put("title", ((EditGuaranteeHolder) holder).etTitle.getText().toString());
                    for (int i = 0; i < ((EditGuaranteeHolder) holder).pictureAdapter.picUrls.size(); i++) {
                        suits.put("img[" + i + "]", ((EditGuaranteeHolder) holder).pictureAdapter.picUrls.get(i));
                    }
                    suits.put("main_info", ((EditGuaranteeHolder) holder).etDetail.getText().toString());
                    suits.put("contacts", ((EditGuaranteeHolder) holder).etContact.getText().toString());
                    suits.put("phone", ((EditGuaranteeHolder) holder).etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    suits.put("province", province);
                    suits.put("city", city);
                    suits.put("town", district);
                    suits.put("address", holder.address);
                    suits.put("longitude", holder.longitude);
                    suits.put("latitude", holder.latitude);
                    // Appending "" leaves the string unchanged. The value is the price text as
                    // entered.
                    suits.put("start_price", ((EditGuaranteeHolder) holder).etPrice.getText().toString() + "");
                    suits.put("service_info", ((EditGuaranteeHolder) holder).etServiceType.getText().toString());
                    EventBus.getDefault().post(new EditEvent(suits));
                }
            });
        } else if (holder instanceof EditPartnerHolder) {

        } else if (holder instanceof BaseCommonHolder) {
            // Reached by BaseCommonHolder and its subclasses, since none of them is an earlier
            // branch's type. Only menu id "13" swaps the price label text. The label is set only
            // in that case, so other ids keep the layout's text. This comparison needs a non-null
            // menu id.
            if (data.getMenu_id().equals("13")) {
                ((BaseCommonHolder) holder).tvPriceLabel.setText("价格(元/小时)");
            }
            ((BaseCommonHolder) holder).tvTypeName.setText(data.getMenu_name());
            ((BaseCommonHolder) holder).etTitle.setText(data.getTitle());
            ((BaseCommonHolder) holder).etDetail.setText(data.getMain_info());
            ((BaseCommonHolder) holder).etContact.setText(data.getContacts());
            ((BaseCommonHolder) holder).etPhone.setText(data.getPhone());
            ((BaseCommonHolder) holder).etAddress.setText(data.getAddress());
            ((BaseCommonHolder) holder).etServiceType.setText(data.getService_info());
            ((BaseCommonHolder) holder).etPrice.setText(data.getStart_price());
            ((BaseCommonHolder) holder).etComment.setText(data.getScore());
            // The rating in etComment is sent as score but is not required. The other common
            // fields, the price and at least one picture are required.
            holder.tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    if (TextUtils.isEmpty(((BaseCommonHolder) holder).etTitle.getText().toString())) {
                        ToastUtils.show("请输入主标题");
                        return;
                    } else if (TextUtils.isEmpty(((BaseCommonHolder) holder).etDetail.getText().toString())) {
                        ToastUtils.show("请输入服务详细信息");
                        return;
                    } else if (TextUtils.isEmpty(((BaseCommonHolder) holder).etAddress.getText().toString())) {
                        ToastUtils.show("请输入地址");
                        return;
                    } else if (TextUtils.isEmpty(((BaseCommonHolder) holder).etContact.getText().toString())) {
                        ToastUtils.show("请输入联系人");
                        return;
                    } else if (TextUtils.isEmpty(((BaseCommonHolder) holder).etPhone.getText().toString())) {
                        ToastUtils.show("请输入电话");
                        return;
                    } else if (TextUtils.isEmpty(((BaseCommonHolder) holder).etServiceType.getText().toString())) {
                        ToastUtils.show("请输入服务类型");
                        return;
                    } else if (TextUtils.isEmpty(((BaseCommonHolder) holder).etPrice.getText().toString())) {
                        ToastUtils.show("请输入价格");
                        return;
                    } else if (((BaseCommonHolder) holder).pictureAdapter.picUrls.size() == 0) {
                        ToastUtils.show("请上传图片");
                        return;
                    } else if (holder.checkUploading()) {
                        ToastUtils.show("正在上传图片，请稍后提交修改");
                        return;
                    }
                    Map<String, String> suits = new HashMap<>();
                    suits.put("id", data.getId());
                    suits.put("menu_id", data.getMenu_id());
                    suits.put("title", ((BaseCommonHolder) holder).etTitle.getText().toString());
                    for (int i = 0; i < ((BaseCommonHolder) holder).pictureAdapter.picUrls.size(); i++) {
                        suits.put("img[" + i + "]", ((BaseCommonHolder) holder).pictureAdapter.picUrls.get(i));
                    }
                    suits.put("main_info", ((BaseCommonHolder) holder).etDetail.getText().toString());
                    suits.put("contacts", ((BaseCommonHolder) holder).etContact.getText().toString());
                    suits.put("phone", ((BaseCommonHolder) holder).etPhone.getText().toString());

                    String province = SharePreferenceUtil.getSharedStringData(mContext, "province");
                    String city = SharePreferenceUtil.getSharedStringData(mContext, "city");
                    String district = SharePreferenceUtil.getSharedStringData(mContext, "district");
                    suits.put("province", province);
                    suits.put("city", city);
                    suits.put("town", district);
                    suits.put("address", holder.address);
                    suits.put("longitude", holder.longitude);
                    suits.put("latitude", holder.latitude);
                    suits.put("start_price", ((BaseCommonHolder) holder).etPrice.getText().toString());
                    suits.put("service_info", ((BaseCommonHolder) holder).etServiceType.getText().toString());
                    // score is sent even when empty, as an empty string.
                    suits.put("score", ((BaseCommonHolder) holder).etComment.getText().toString());
                    EventBus.getDefault().post(new EditEvent(suits));
                }
            });
        }
    }

    /**
     * Inspect variant of the common form. Its fields hide BaseCommonHolder's fields of the same
     * names, but both are looked up by the same view ids, so the bind code's BaseCommonHolder
     * casts reach the same views.
     */
    static class EditInspectHolder extends BaseCommonHolder {
        public EditText etContact;
        public EditText etPhone;
        public EditText etServiceType;
        public EditText etComment;
        public LinearLayout llServiceType;
        public EditText etPrice;

        /**
         * The superclass constructor has already wired these views. Repeating the lookups and
         * listeners here sets them again on the same views, and a view keeps only its latest
         * listener.
         */
        public EditInspectHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            etServiceType = itemView.findViewById(R.id.etServiceType);
            etComment = itemView.findViewById(R.id.etComment);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            // Tapping anywhere in the service type row focuses its EditText and opens the
            // keyboard, so the whole row acts as the input.
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etServiceType.requestFocus();
                    KeyBordUtil.showSoftKeyboard(etServiceType);
                }
            });
            etPrice = itemView.findViewById(R.id.etPrice);
            // The detail field sits inside a scrolling parent. On touch down it asks the parent
            // not to intercept, so drags scroll the text instead of the page, and on touch up it
            // allows interception again.
            etDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Returning false leaves the event unconsumed, so the EditText still gets it
                    // for the cursor, selection and its own scrolling.
                    return false;
                }
            });
        }
    }

    /**
     * Used-car form. Beyond the common fields it has price, mileage, purchase and inspection
     * dates, color, gear, displacement and installment amounts, plus a brand picker instead of a
     * typed brand.
     */
    static class EditUsedHolder extends BaseEditHolder {
        public LinearLayout llClpp;
        /**
         * Declared for a brand dialog but never assigned in this class; brandWindow is what the
         * brand row uses.
         */
        CarBrandDialog dialog;
        /**
         * Created on the first tap of the brand row and kept for later taps, so the popup and its
         * listener are built only once per holder.
         */
        CustomPopupWindow brandWindow;
        public EditText etXsjg;
        public EditText etXslc;
        public EditText etGmsj;
        public EditText etContact;
        public EditText etPhone;
        public TextView etClpp;
        public EditText etCsys;
        public EditText etCjdqsj;
        public EditText etPl;
        public EditText etBs;
        public EditText etFqf;
        public EditText etYf;
        public EditText etQkje;
        public EditText etDw;

        public EditUsedHolder(View itemView, final Context context, List<String> list) {
            super(itemView, context, list);
            llClpp = itemView.findViewById(R.id.llClpp);
            // Shows the brand list beside the row. Choosing an item writes it into etClpp and
            // closes the popup.
            llClpp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (brandWindow == null) {
                        // The cast requires the context given to the holder to be an Activity; any
                        // other Context would throw ClassCastException here.
                        brandWindow = new CustomPopupWindow((Activity) context);
                        brandWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String content) {
                                etClpp.setText(content);
                                brandWindow.dismiss();
                            }
                        });
                    }
                    // Gravity.RIGHT with zero offsets places the popup against the right edge of
                    // the window that holds llClpp.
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
            // Same touch handling as in the other holders: the detail field keeps the drag while
            // the finger is down.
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
     * Score form holder: only contact and phone are added to the base fields.
     */
    static class EditScoreHolder extends BaseEditHolder {
        public EditText etContact;
        public EditText etPhone;

        public EditScoreHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            // Keeps the parent from intercepting drags inside the multi-line detail field between
            // touch down and touch up.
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
     * Guarantee form holder. It adds contact, phone, service type and price, with a tap-to-edit
     * service type row.
     */
    static class EditGuaranteeHolder extends BaseEditHolder {
        public EditText etContact;
        public EditText etPhone;
        public EditText etServiceType;
        public EditText etPrice;// 价格
        public LinearLayout llServiceType;

        public EditGuaranteeHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            etServiceType = itemView.findViewById(R.id.etServiceType);
            etPrice = itemView.findViewById(R.id.etPrice);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            // The whole row forwards taps to etServiceType and opens the soft keyboard.
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etServiceType.requestFocus();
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
     * Parking variant. It adds nothing to BaseCommonHolder; only the class differs, and that does
     * not change how it is bound.
     */
    static class EditParkingHolder extends BaseCommonHolder {
        public EditParkingHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
        }
    }

    /**
     * Editable list of title and singer rows for the download form. Edits are saved into datas
     * only when a field loses focus. A removal rebuilds every row, and the modify flag keeps the
     * resulting focus loss from writing stale text.
     */
    static class DownlaodSongAdapter extends RecyclerView.Adapter<DownlaodSongAdapter.DownloadSongViewHolder> {
        private LayoutInflater mInflater;
        private Context context;
        /**
         * Shared with EditDownloadHolder.datas. The submit code reads this same list, so every
         * change made here is what gets sent.
         */
        public List<DownloadSongBean> datas;
        // Cleared on removal so the following focus loss does not write back to a stale position
        private boolean modify = true;

        /**
         * The list is kept by reference, not copied, so callers that add to it see the change
         * after a notify.
         */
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

        /**
         * Each row's listeners capture the position it was bound at. notifyDataSetChanged after
         * every add or remove rebinds all rows, so those positions are refreshed.
         */
        @Override
        public void onBindViewHolder(DownloadSongViewHolder holder, int position) {
            holder.etName.setText(datas.get(position).getName());
            holder.etAuthor.setText(datas.get(position).getAuthor());
            // Removes the row bound at this position and rebinds everything. modify is cleared
            // first so the focus change caused by the rebind does not write into a shifted index.
            holder.llRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a field in the removed row had focus, its losing focus would otherwise
                    // save its text over the row that moves into this index.
                    modify = false;
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Regaining focus turns writes back on. Losing focus saves the name into the row while
            // modify is still true, so the text is saved only when the field is left, not on each
            // keystroke.
            holder.etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        modify = true;
                    }
                    // Example: type into row 1's name, then tap another field. The focus loss
                    // stores the text in datas[1].name.
                    if (!hasFocus) {
                        if (modify) {
                            datas.get(position).setName(holder.etName.getText().toString());
                        }
                    }
                }
            });
            // Same rule for the singer field. Both fields share one modify flag, so a focus gain
            // in either re-enables saving for both.
            holder.etAuthor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        modify = true;
                    }
                    if (!hasFocus) {
                        if (modify) {
                            datas.get(position).setAuthor(holder.etAuthor.getText().toString());
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Appends a blank row for the user to fill. Blank rows that stay empty are skipped by the
         * submit code.
         */
        public void addEmptySong() {
            datas.add(new DownloadSongBean("", ""));
            notifyDataSetChanged();
        }

        /**
         * Appends a row already holding saved values, used when the download form is bound from
         * the bean.
         */
        public void addExistSong(DownloadSongBean bean) {
            datas.add(bean);
            notifyDataSetChanged();
        }

        /**
         * Views of one song row. ivRemove is looked up, but taps are taken on the enclosing
         * llRemove.
         */
        class DownloadSongViewHolder extends RecyclerView.ViewHolder {
            public EditText etName;
            public EditText etAuthor;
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

        public void clearFocus() {}
    }

    /**
     * Decoration variant of the common form; it uses BaseCommonHolder's behavior unchanged.
     */
    static class EditDecorationHolder extends BaseCommonHolder {
        public EditDecorationHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
        }
    }

    /**
     * Washing variant of the common form; no views or listeners are added.
     */
    static class EditWashingHolder extends BaseCommonHolder {
        public EditWashingHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
        }
    }

    /**
     * Partner holder. It has only the base views, and the bind code adds nothing for it beyond the
     * shared map and picture setup.
     */
    static class EditPartnerHolder extends BaseEditHolder {
        public EditPartnerHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
        }
    }

    /**
     * Rescue variant of the common form; bound through the BaseCommonHolder branch.
     */
    static class EditRescueHolder extends BaseCommonHolder {
        public EditRescueHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
        }
    }

    /**
     * Offline holder. It has only the base views; the bind code gives it the shared setup and
     * nothing else, so no submit listener is set.
     */
    static class EditOfflineHolder extends BaseEditHolder {
        public EditOfflineHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
        }
    }

    /**
     * Holder for menu id 2 on the footer_4s layout; bound through the BaseCommonHolder branch.
     */
    static class Edit4SHolder extends BaseCommonHolder {
        public Edit4SHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
        }
    }

    /**
     * Maintain form holder. It adds contact, phone and a service type reached through a tappable
     * row.
     */
    static class EditMaintainHolder extends BaseEditHolder {
        public EditText etContact;
        public EditText etPhone;
        public EditText etServiceType;
        public LinearLayout llServiceType;

        public EditMaintainHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            etServiceType = itemView.findViewById(R.id.etServiceType);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            // Tapping the row focuses etServiceType and shows the keyboard, so the row works as
            // one input.
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etServiceType.requestFocus();
                    KeyBordUtil.showSoftKeyboard(etServiceType);
                }
            });
            // Keeps drags inside the detail field from scrolling the parent while the finger is
            // down.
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
     * Unlock variant of the common form; it adds nothing to BaseCommonHolder.
     */
    static class EditUnlockHolder extends BaseCommonHolder {
        public EditUnlockHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
        }
    }

    /**
     * Station variant of the common form; it adds nothing to BaseCommonHolder.
     */
    static class EditStationHolder extends BaseCommonHolder {
        public EditStationHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
        }
    }

    /**
     * Download form holder. Besides service type, price, contact and phone, it holds an editable
     * song list and an add button that appends blank rows.
     */
    static class EditDownloadHolder extends BaseEditHolder {
        /**
         * Created in initRecyclerView and handed to songAdapter, so this list and
         * songAdapter.datas are one object.
         */
        public List<DownloadSongBean> datas;
        public DownlaodSongAdapter songAdapter;
        public RecyclerView rvSong;
        public ImageView ivAdd;
        public EditText etServiceType;
        public EditText etPrice;
        public EditText etContact;
        public EditText etPhone;
        public LinearLayout llServiceType;

        public EditDownloadHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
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
                    etServiceType.requestFocus();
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
            // Must run after rvSong and ivAdd are looked up above, because it uses both.
            initRecyclerView();
        }

        /**
         * Sets up the vertical song list with a fresh empty list. Saved songs are added later by
         * onBindViewHolder through addExistSong.
         */
        private void initRecyclerView() {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSong.setLayoutManager(manager);
            datas = new ArrayList<>();
            songAdapter = new DownlaodSongAdapter(context, datas);
            rvSong.setAdapter(songAdapter);
            // Each tap adds one blank row. No limit on the number of rows is enforced here.
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    songAdapter.addEmptySong();
                }
            });
        }
    }

    /**
     * Renting form holder. It adds plate, contact, seat, mileage, gear, phone, service type, price
     * and rating inputs to the base views.
     */
    static class EditRentingHolder extends BaseEditHolder {
        public EditText etLisense;
        public EditText etContact;
        /**
         * Looked up but never read by this adapter's bind or submit code.
         */
        public EditText etOwner;
        public EditText etSeat;//座椅
        public EditText etMileage;
        public EditText etGear;
        public EditText etPhone;
        public LinearLayout llServiceType;
        public EditText etServiceType;
        public EditText etPrice;
        public EditText etRate;//车辆好评

        public EditRentingHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
            etLisense = itemView.findViewById(R.id.etLisense);
            etContact = itemView.findViewById(R.id.etContact);
            etOwner = itemView.findViewById(R.id.etOwner);
            etSeat = itemView.findViewById(R.id.etSeat);
            etMileage = itemView.findViewById(R.id.etMileage);
            etGear = itemView.findViewById(R.id.etGear);
            etPhone = itemView.findViewById(R.id.etPhone);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            etServiceType = itemView.findViewById(R.id.etServiceType);
            etPrice = itemView.findViewById(R.id.etPrice);
            etRate = itemView.findViewById(R.id.etRate);
            // The service type row forwards taps to its EditText and raises the keyboard.
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etServiceType.requestFocus();
                    KeyBordUtil.showSoftKeyboard(etServiceType);
                }
            });
            // Same drag handling for the detail field as in the other holders.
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
     * Common form shared by every footer_4s type. It adds contact, phone, service type, price,
     * rating and a price label that the bind code can rewrite.
     */
    static class BaseCommonHolder extends BaseEditHolder {
        public EditText etContact;
        public EditText etPhone;
        public EditText etServiceType;
        public LinearLayout llServiceType;
        public EditText etComment;// 用户评分
        public TextView tvPriceLabel;
        public EditText etPrice;// 价格

        /**
         * Looks up views by id on the footer_4s layout. A missing llServiceType id would make the
         * setOnClickListener below throw.
         */
        public BaseCommonHolder(View itemView, Context context, List<String> list) {
            super(itemView, context, list);
            etContact = itemView.findViewById(R.id.etContact);
            etPhone = itemView.findViewById(R.id.etPhone);
            etServiceType = itemView.findViewById(R.id.etServiceType);
            etComment = itemView.findViewById(R.id.etComment);
            etPrice = itemView.findViewById(R.id.etPrice);
            llServiceType = itemView.findViewById(R.id.llServiceType);
            llServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etServiceType.requestFocus();
                    KeyBordUtil.showSoftKeyboard(etServiceType);
                }
            });
            // tvPriceLabel uses the id tvLabelPrice. The bind code changes its text only for menu
            // id "13".
            tvPriceLabel = itemView.findViewById(R.id.tvLabelPrice);
            // Lets the detail field scroll its own text while the finger is down, instead of the
            // enclosing list.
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

    // public: EventBus calls its @Subscribe methods by reflection
    public static class BaseEditHolder extends RecyclerView.ViewHolder {
        /**
         * Horizontal strip showing picUrls through pictureAdapter. It is hidden when the last
         * picture is removed and shown again when pictures are picked.
         */
        public RecyclerView recyclerView;
        public PicturesAdapter pictureAdapter;
        public TextView tvTypeName;
        public EditText etTitle;
        public EditText etDetail;
        public LinearLayout llAddImg;
        public ImageView ivAddImg;
        public TextView tvAddImg;
        public TextView tvPublish;
        public TextView etAddress;
        public LinearLayout llAddress;
        /**
         * Paths of compressed files waiting to upload, in pick order. Only the head is uploaded at
         * a time, and each success removes it.
         */
        public List<String> uploadQueue;
        public Context context;
        /**
         * Address and coordinates that are sent on submit. They start from the bean and are
         * replaced by onChooseMap.
         */
        public String address;
        public ImgProgressDialog progressDialog;
        public String latitude;
        public String longitude;

        /**
         * True while any compressed file has not yet finished uploading. All submit listeners
         * refuse to send while this holds.
         */
        public boolean checkUploading() {
            if (uploadQueue.size() != 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Guarded because EventBus throws if an already registered subscriber registers again. The
         * adapter calls this each time the view is attached.
         */
        public void registerEvent() {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        /**
         * Guarded so a detach without a matching register does nothing. After this, map and
         * picture events no longer reach this holder.
         */
        public void unregisterEvent() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        /**
         * Receives the map pick that ChooseMapActivity posts, stores the coordinates as strings
         * and the address, and shows the address in the form.
         */
        @Subscribe
        public void onChooseMap(ChooseMapEvent e) {
            latitude = String.valueOf(e.latitude);
            longitude = String.valueOf(e.longitude);
            address = e.address;
            etAddress.setText(address);
        }

        /**
         * Called with new picks and with an empty event. An empty event only adjusts visibility: a
         * strip with no pictures is hidden, and a full strip of six shows the add button again. A
         * real pick shows the progress dialog, compresses the files off the main thread and then
         * starts the uploads through handler.
         */
        @Subscribe
        public void onChoosePic(EditChoosePicEvent event) {
            // removePic posts the empty form: before removing at six pictures, so the add button
            // comes back, and after removing the last one, so the strip hides.
            if (event.paths == null || event.paths.size() == 0) {
                if (pictureAdapter.picUrls != null) {
                    if (pictureAdapter.picUrls.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    } else if (pictureAdapter.picUrls.size() == 6) {
                        llAddImg.setVisibility(View.VISIBLE);//添加图片
                    }
                }
                return;
            }
            // Shown before compressing so the strip is visible when the first uploaded URL is
            // added.
            recyclerView.setVisibility(View.VISIBLE);
            if (progressDialog == null) {
                progressDialog = new ImgProgressDialog();
            }
            // The dialog's maximum equals the number of files picked. Each successful upload then
            // advances it by one, from zero.
            progressDialog.setMax(event.paths.size());
            // The cast requires an Activity context; the dialog is shown through its fragment
            // manager.
            progressDialog.show(((Activity) context).getFragmentManager(), "");
            // Decoding, rotating and writing JPEGs runs on this worker thread. The uploads start
            // back on the main thread through handler once every file is processed.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = 0; i < event.paths.size(); i++) {
                        //处理图片
                        String path = compressFile(event.paths.get(i), event.uris.get(i));
                        // uploadQueue is a FIFO queue of compressed file paths. While it is
                        // non-empty, checkUploading blocks submitting. A picture that could not be
                        // read (null from compressFile) is left out.
                        if (path != null) {
                            uploadQueue.add(path);
                        }
                    }
                    // One message after the whole loop, so uploading starts only when the queue
                    // holds every readable file. The message's value is not read by handleMessage.
                    handler.sendEmptyMessage(1);
                }
            }.start();
        }

        /**
         * Only makes the picture strip visible; the event's contents are not read.
         */
        @Subscribe
        public void onShowPics(ShowPicsEvent event) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        /**
         * picUrls is the list the adapter passes in, data.getImg(). It is handed to
         * PicturesAdapter as is, so added and removed URLs change the bean's list too.
         */
        public BaseEditHolder(View itemView, Context context, List<String> picUrls) {
            super(itemView);
            this.context = context;
            uploadQueue = new ArrayList<>();
            tvTypeName = itemView.findViewById(R.id.tvTypeName);
            etTitle = itemView.findViewById(R.id.etTitle);
            etDetail = itemView.findViewById(R.id.etDetail);
            llAddImg = itemView.findViewById(R.id.llAddImg);
            ivAddImg = itemView.findViewById(R.id.ivAddImg);
            tvAddImg = itemView.findViewById(R.id.tvAddImg);
            tvPublish = itemView.findViewById(R.id.tvPublish);
            etAddress = itemView.findViewById(R.id.etAddress);
            llAddress = itemView.findViewById(R.id.llAddress);
            // Every edit form labels its button the same way here, whatever text the layout holds.
            tvPublish.setText("确认修改");
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setVisibility(View.VISIBLE);
            pictureAdapter = new PicturesAdapter(context, picUrls);
            recyclerView.setAdapter(pictureAdapter);
            // Asks for more pictures by posting the current count. Whatever handles
            // EditAddImgEvent can then limit how many more to pick; the pick comes back as an
            // EditChoosePicEvent.
            llAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    EventBus.getDefault().post(new EditAddImgEvent(pictureAdapter.picUrls.size()));
                }
            });
        }

        /**
         * Created with no Looper while the holder is constructed in onCreateViewHolder, so it is
         * tied to the main thread. Its messages from the compression thread are therefore handled
         * on the UI thread, where views and the dialog can be touched.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // When no file could be read, the dialog is closed with a failure toast. Otherwise
                // the uploadFile call below sends the head of the queue, and each later file is
                // chained from the success callback.
                if (uploadQueue.isEmpty()) {
                    // none of the picked pictures could be read
                    ToastUtils.show("图片上传失败，请重试");
                    progressDialog.dismiss();
                    return;
                }
                //每次上传一张
                uploadFile(new File(uploadQueue.get(0)));
            }
        };

        /**
         * Sends one file as the multipart part named files, with no other parameters. The success
         * callback removes it from the queue, starts the next one and appends the returned URL.
         * Any error response or network failure clears the whole queue and closes the dialog, so
         * files not yet sent are dropped.
         */
        private void uploadFile(final File file) {
            HashMap<String, String> suits = new HashMap<>();
            //文件
            Map<String, Object> fileUpload = new HashMap<>();
            fileUpload.put("files", file);
            new HttpDataRequest(context, suits, new BaseRequestCallBack() {
                @Override
                public void successEnd(String result) {
                    // The response is parsed with the shared Gson instance. The URL of this upload
                    // is read from the first data element's src.
                    UploadImgBean bean = Tools.getInstance().getGson().fromJson(result, UploadImgBean.class);
                    if (bean.isDataNormal()) {
                        // The head leaves the queue when the server reports normal data. An
                        // error response drops the queue, as a network error does.
                        uploadQueue.remove(0);
                        progressDialog.setProgress(progressDialog.getProgress() + 1);
                        // The next upload is started before this one's URL is appended. Only one
                        // request is in flight at a time, so URLs still join picUrls in queue
                        // order.
                        if (uploadQueue.size() != 0) {
                            uploadFile(new File(uploadQueue.get(0)));
                        }
                        // Appending here changes the bean's img list too, since pictureAdapter
                        // holds that same list. Submit reads it as img[i].
                        pictureAdapter.picUrls.add(bean.getData().get(0).getSrc());
                        pictureAdapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        // The last upload in a batch resets and closes the dialog. Example: three
                        // files give progress 1, 2, 3, then a reset to 0.
                        if (uploadQueue.size() == 0) {
                            progressDialog.setProgress(0);
                            progressDialog.dismiss();
                            // With six pictures the add button is hidden; any other count shows
                            // it. A batch that passes six keeps the button visible.
                            if (pictureAdapter.picUrls.size() == 6) {
                                llAddImg.setVisibility(View.GONE);
                            } else {
                                llAddImg.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // The server's error message is shown by the bean. The remaining queue is
                        // dropped, so checkUploading returns false and submitting is allowed with
                        // the pictures uploaded so far.
                        bean.dealErrorMsg(context);
                        uploadQueue.clear();
                        progressDialog.setProgress(0);
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On a network error the dialog is reset and closed, and the queue is dropped,
                    // which also unblocks submitting through checkUploading.
                    super.onError(ex, isOnCallback);
                    // Shown in addition to the handling of the superclass onError called above.
                    ToastUtils.show("图片上传失败，请重试");
                    uploadQueue.clear();
                    progressDialog.setProgress(0);
                    progressDialog.dismiss();
                }
            }).uploadFile(NetUtils.BaseOnlineUrl + "api/v1/user/uploadImg", fileUpload);
        }


        /**
         * Makes an upload-ready JPEG at quality 50 in the cache directory, named by the current
         * time in milliseconds. The uri's media row gives the stored file path and orientation. A
         * non-zero orientation rotates the decoded bitmap; an empty orientation uses path instead.
         * A null cursor or a missing _data value returns null, and the caller then skips the
         * picture.
         */
        private String compressFile(String path, Uri uri) {
            String outPath = context.getCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
            File outputFile = new File(outPath);
            ContentResolver cr = context.getContentResolver();
            // Queried on the worker thread. The cursor is read from its first row and closed
            // before any decoding.
            Cursor cursor = cr.query(uri, null, null, null, null);
            // A null cursor, or a row with no _data path or column, makes this return null.
            if (cursor != null) {
                cursor.moveToFirst();
                // getColumnIndex returns -1 for a missing column, which the next two lines turn
                // into a null value instead of a failing read.
                int dataColumn = cursor.getColumnIndex("_data"), orientationColumn = cursor.getColumnIndex("orientation");
                String imagePath = dataColumn < 0 ? null : cursor.getString(dataColumn);
                String orientation = orientationColumn < 0 ? null : cursor.getString(orientationColumn);
                cursor.close();
                Bitmap bitmap;
                if (imagePath != null) {
                    // The file from the media row is decoded first. If no orientation is known, it
                    // is replaced below by decoding the path from the event.
                    bitmap = BitmapFactory.decodeFile(imagePath);
                    if (orientation == null || "".equals(orientation)) {
                        bitmap = BitmapFactory.decodeFile(path);
                    } else {
                        // The orientation is parsed as degrees. Example: "90" rotates a 4000x3000
                        // bitmap into a 3000x4000 one; "0" leaves it as decoded.
                        int angle = Integer.parseInt(orientation);
                        if (angle != 0) {
                            Matrix m = new Matrix();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            m.setRotate(angle); // 旋转angle度
                            // The rotated copy is built from the whole bitmap with filtering on,
                            // so the rotated pixels are smoothed.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                                    height, m, true);// 从新生成图片
                        }
                    }
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputFile));
                        // Quality 50 trades image detail for smaller files before the upload.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return outPath;
                }
            }
            // Reached when the cursor is null or the row has no _data path. onChoosePic then
            // leaves this picture out of the queue.
            return null;
        }
    }

    /**
     * Shows one thumbnail per entry in picUrls, each with a delete button. It notifies the holder
     * through EditChoosePicEvent when removing changes whether the add button or the strip should
     * show.
     */
    static class PicturesAdapter extends RecyclerView.Adapter<PicturesAdapter.PictureViewHolder> {
        private LayoutInflater mInflater;
        private Context context;
        /**
         * The holder adds to and the adapter removes from this list, and submit reads it; all
         * three use the same object, which is the bean's img list.
         */
        public List<String> picUrls;

        public PicturesAdapter(Context context, List<String> picUrls) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.picUrls = picUrls;
        }

        @Override
        public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.layout_item_publish_add_pic, parent, false);
            return new PictureViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PictureViewHolder holder, int position) {
            // Entries starting with "http" load as remote URLs; any other entry is treated as a
            // local file path and loaded from disk.
            if (picUrls.get(position).startsWith("http")) {
                Glide.with(context).load(picUrls.get(position)).into(holder.imageView);
            } else {
                File file = new File(picUrls.get(position));
                Glide.with(context).load(file).into(holder.imageView);
            }
            // The captured position is refreshed on every rebind, because removePic calls
            // notifyDataSetChanged.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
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
         * Example: at six pictures an empty event goes out first, so the add button reappears, and
         * the picture is then removed, leaving five. Removing the only picture posts the empty
         * event after the removal, so the strip hides.
         */
        public void removePic(int position) {
            // Posted before the removal so the subscriber still sees a count of six. A default
            // @Subscribe method runs on the posting thread during post.
            if (picUrls.size() == 6) {
                EventBus.getDefault().post(new EditChoosePicEvent(null, null));
            }
            picUrls.remove(position);
            notifyDataSetChanged();
            // The second empty event sees zero pictures, and onChoosePic hides the strip.
            if (picUrls.size() == 0) {
                EventBus.getDefault().post(new EditChoosePicEvent(null, null));
            }
        }

        static class PictureViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView ivDelete;

            public PictureViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ivPic);
                ivDelete = itemView.findViewById(R.id.ivDelete);
            }
        }
    }

    /**
     * The menu id string is parsed to an int, so it must be numeric. onCreateViewHolder maps that
     * int to a layout and holder.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.valueOf(data.getMenu_id());
    }

    /**
     * The whole form is one row; its type comes only from the bean's menu id.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Registering on attach lets the visible form receive map, picture and strip events from other
     * screens and from PicturesAdapter.
     */
    @Override
    public void onViewAttachedToWindow(BaseEditHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.registerEvent();
    }

    /**
     * Unregistering on detach stops events from reaching a holder that is off screen or being
     * recycled, and lets it be released.
     */
    @Override
    public void onViewDetachedFromWindow(BaseEditHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.unregisterEvent();
    }
}
