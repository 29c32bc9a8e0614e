/*
 * Loads one published item by the "id" extra from the infoDetail endpoint and hands the first data
 * element to EditReleaseAdapter, which renders the editable form. The form and this activity
 * exchange EventBus events. EditAddImgEvent asks for more pictures, and the answer goes out as
 * EditChoosePicEvent with the chosen paths and URIs. EditEvent carries the finished parameters,
 * which are posted to editInfo while a loading view is shown.
 */
package nsin.service.com.ui.mine;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.BaseBean;
import nsin.service.com.R;
import nsin.service.com.adapter.EditReleaseAdapter;
import nsin.service.com.bean.ReleaseDetailInfo;
import nsin.service.com.event.EditAddImgEvent;
import nsin.service.com.event.EditChoosePicEvent;
import nsin.service.com.event.EditEvent;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.Tools;
import nsin.service.com.wiget.GlideEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑发布：按 id 读出信息放进 EditReleaseAdapter 的表单，提交后保存。
 * 我的发布在 onResume 里重新加载，所以保存后只需关闭。
 */
public class EditPublishActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_publish);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        setStatusBarDarkMode();
        tvTitle.setText("编辑发布");
        id = getIntent().getStringExtra("id");
        // The layout manager is set before the request so the list can draw as soon as the adapter
        // arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initData();
    }

    @Event(value = {R.id.llBack}, type = View.OnClickListener.class)
    private void onBackClick(View view) {
        finish();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        new HttpDataRequest(mcontext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    ReleaseDetailInfo bean = Tools.getInstance().getGson().fromJson(result, ReleaseDetailInfo.class);
                    if (bean.isDataNormal()) {
                        // Only element 0 of the returned data is edited.
                        recyclerView.setAdapter(new EditReleaseAdapter(mcontext, bean.getData().get(0)));
                    } else {
                        bean.dealErrorMsg(mcontext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/infoDetail?");
    }

    //添加图片，最多 6 张
    @Subscribe
    public void onAddImg(EditAddImgEvent event) {
        // The album allows 6 - event.count more pictures. For example, a count of 4 leaves room
        // for 2.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("nsin.service.com.fileProvider")
                .setCount(6 - event.count)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        List<String> paths = new ArrayList<>();
                        List<Uri> uris = new ArrayList<>();
                        // paths and uris are filled in the same loop, so index i in both lists
                        // refers to the same photo.
                        for (int i = 0; i < photos.size(); i++) {
                            paths.add(photos.get(i).path);
                            uris.add(photos.get(i).uri);
                        }
                        // The selection goes back out as an event rather than a direct call.
                        EventBus.getDefault().post(new EditChoosePicEvent(paths, uris));
                    }
                });
    }

    //提交修改
    @Subscribe
    public void onEdit(EditEvent event) {
        // The loading view is shown before the request and hidden in both successEnd and onError,
        // so it does not stay up after a failed request.
        onLoading();
        new HttpDataRequest(mcontext, event.params, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                onLoadComplete();
                try {
                    BaseBean bean = Tools.getInstance().getGson().fromJson(result, BaseBean.class);
                    if (bean.isDataNormal()) {
                        ToastUtils.show(bean.getMsg());
                        finish();
                    } else {
                        // On an abnormal answer the form stays open with its edits, so the user
                        // can submit again.
                        bean.dealErrorMsg(mcontext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                onLoadComplete();
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/editInfo?");
    }
}
