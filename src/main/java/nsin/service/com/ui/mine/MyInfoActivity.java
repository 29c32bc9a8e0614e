/*
 * Edits the profile kept in shared preferences. Fields are shown from the stored values and
 * changed through EditInfoDialog, which answers with EditInfoEvent. The avatar is replaced by
 * picking one photo and uploading it. save posts the current text of every field, plus sex and
 * avatar when known, to editUserInfo. On success it posts UpdateInfoEvent and closes. The URL
 * returned by an upload lives only in the avatar field until save sends it.
 */
package nsin.service.com.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.BaseBean;
import nsin.service.com.R;
import nsin.service.com.bean.UploadImgBean;
import nsin.service.com.event.EditInfoEvent;
import nsin.service.com.event.UpdateInfoEvent;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.EditInfoDialog;
import nsin.service.com.wiget.GlideEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息：昵称、简介、性别、手机号、头像，保存后通知"我的"刷新。
 */
public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tvLabelName)
    TextView tvLabelName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.llName)
    LinearLayout llName;
    @BindView(R.id.tvLabelIntroduce)
    TextView tvLabelIntroduce;
    @BindView(R.id.tvIntroduce)
    TextView tvIntroduce;
    @BindView(R.id.llIntroduce)
    LinearLayout llIntroduce;
    @BindView(R.id.tvLabelSex)
    TextView tvLabelSex;
    @BindView(R.id.rbtnMale)
    RadioButton rbtnMale;
    @BindView(R.id.rbtnFemale)
    RadioButton rbtnFemale;
    @BindView(R.id.llSex)
    LinearLayout llSex;
    @BindView(R.id.tvLabelPhone)
    TextView tvLabelPhone;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.rbtnSex)
    RadioGroup rbtnSex;
    @BindView(R.id.tvCode)
    TextView tvCode;

    /**
     * 性别："1" 男，"2" 女。
     */
    private String sex;
    /**
     * Starts as the stored avatar URL and is replaced by the URL returned from an upload. save
     * sends whatever it holds at that moment.
     */
    private String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // bind looks the views up in the layout just set, so it must follow setContentView. Every
        // @BindView field is null before it.
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        setStatusBarDarkMode();
        initViews();
    }

    private void initViews() {
        tvTitle.setText("个人信息");
        // These labels are both display and state: save reads them back, and EditInfoEvent
        // overwrites them.
        tvName.setText(SharePreferenceUtil.getSharedStringData(this, "nickname"));
        tvIntroduce.setText(SharePreferenceUtil.getSharedStringData(this, "profile"));
        tvPhone.setText(SharePreferenceUtil.getSharedStringData(this, "phone"));
        tvCode.setText(String.valueOf(SharePreferenceUtil.getSharedIntData(this, "self_code")));
        avatar = SharePreferenceUtil.getSharedStringData(this, "avatar");
        Glide.with(this).load(avatar).placeholder(R.mipmap.mine_head_default).error(R.mipmap.mine_head_default).into(ivHead);
        // A stored value other than "1" or "2" leaves both buttons unchecked.
        sex = SharePreferenceUtil.getSharedStringData(this, "sex");
        if ("1".equals(sex)) {
            rbtnSex.check(R.id.rbtnMale);
        } else if ("2".equals(sex)) {
            rbtnSex.check(R.id.rbtnFemale);
        }
    }

    @OnClick({R.id.ivBack, R.id.tvBack, R.id.llBack, R.id.tvUpdate, R.id.llName, R.id.llIntroduce, R.id.llPhone, R.id.tvSave, R.id.llPwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.tvBack:
            case R.id.llBack:
                finish();
                break;
            case R.id.tvUpdate:
                choosePic();
                break;
            case R.id.llName:
                // Types 0, 1 and 2 stand for name, introduction and phone. The same number comes
                // back in EditInfoEvent.type and picks the label to update.
                new EditInfoDialog().setType(0).setOld(tvName.getText().toString()).show(getFragmentManager(), "");
                break;
            case R.id.llIntroduce:
                new EditInfoDialog().setType(1).setOld(tvIntroduce.getText().toString()).show(getFragmentManager(), "");
                break;
            case R.id.llPhone:
                new EditInfoDialog().setType(2).setOld(tvPhone.getText().toString()).show(getFragmentManager(), "");
                break;
            case R.id.llPwd:
                //支付密码：未设置则设置，已设置则修改
                Intent intent = new Intent(this, IdentificationActivity.class);
                Bundle bundle = new Bundle();
                // A stored is_set_pay of 1 gives type 4. Any other value, including 0, gives type
                // 2.
                bundle.putInt("type", SharePreferenceUtil.getSharedIntData(this, "is_set_pay") == 1 ? 4 : 2);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tvSave:
                save();
                break;
        }
    }

    @Subscribe
    public void onEditInfo(EditInfoEvent event) {
        // An unknown type changes nothing.
        if (event.type == 0) {
            tvName.setText(event.content);
        } else if (event.type == 1) {
            tvIntroduce.setText(event.content);
        } else if (event.type == 2) {
            tvPhone.setText(event.content);
        }
    }

    private void choosePic() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("nsin.service.com.fileProvider")
                .setCount(1)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // An empty result, when nothing was picked, skips the upload.
                        if (photos.size() > 0) {
                            uploadHead(new File(photos.get(0).path));
                        }
                    }
                });
    }

    private void uploadHead(File file) {
        Map<String, File> files = new HashMap<>();
        // The key "files" is the name the picked file is sent under, and the request carries no
        // other fields.
        files.put("files", file);
        onLoading();
        new HttpDataRequest(mcontext, new HashMap<String, String>(), new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                onLoadComplete();
                try {
                    UploadImgBean bean = Tools.getInstance().getGson().fromJson(result, UploadImgBean.class);
                    if (bean.isDataNormal()) {
                        // Only the first returned entry's src is kept. The header shows it at
                        // once, but the profile is not sent until save.
                        avatar = bean.getData().get(0).getSrc();
                        Glide.with(MyInfoActivity.this).load(avatar).error(R.mipmap.mine_head_default).into(ivHead);
                    } else {
                        bean.dealErrorMsg(mcontext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The loading view is closed on failure too, and the previous avatar stays in
                // place.
                onLoadComplete();
                ToastUtils.show("图片上传失败，请重试");
            }
        }).uploadFile(NetUtils.BaseOnlineUrl + "api/v1/user/uploadImg", files);
    }

    private void save() {
        // A checked button overrides the stored sex. With neither button checked, the stored value
        // is kept, and it is left out of the request when empty.
        if (rbtnMale.isChecked()) {
            sex = "1";
        } else if (rbtnFemale.isChecked()) {
            sex = "2";
        }
        Map<String, String> map = new HashMap<>();
        // Name, introduction and phone are always sent as the labels' current text, even when
        // empty.
        map.put("nickname", tvName.getText().toString());
        map.put("profile", tvIntroduce.getText().toString());
        map.put("phone", tvPhone.getText().toString());
        if (StringUtils.isNotEmpty(sex)) {
            map.put("sex", sex);
        }
        if (StringUtils.isNotEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    BaseBean bean = Tools.getInstance().getGson().fromJson(result, BaseBean.class);
                    if (bean.isDataNormal()) {
                        ToastUtils.show(bean.getMsg());
                        // Posted before finish, so subscribers are told of the change while this
                        // screen is closing.
                        EventBus.getDefault().post(new UpdateInfoEvent());
                        finish();
                    } else {
                        // On an abnormal answer the screen stays open with the unsaved edits.
                        bean.dealErrorMsg(mcontext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/editUserInfo?");
    }
}
