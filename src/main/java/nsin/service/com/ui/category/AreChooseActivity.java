/*
 * Lets the user pick a region by drilling down three list levels, one request per level. initData
 * sends the current level and parent id through DataRequest, and onAreEvent turns each AreBean
 * reply into list rows. Each row click records the picked id, updates its header label and
 * requests the next level. The third pick writes its name to NetUtils.ARE_CITY, calls
 * Tools.getLatlon with it and closes the screen. The fields level, areId and mBean carry the state
 * between a request, its reply and the next click.
 */
package nsin.service.com.ui.category;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.AreBean;
import nsin.service.com.EventMsg.IndexBean;
import nsin.service.com.R;
import nsin.service.com.data.DataRequest;
import nsin.service.com.uitils.Tools;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class AreChooseActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.provice_tv)
    private TextView proviceTv;
    @ViewInject(R.id.city_tv)
    private TextView cityTv;
    @ViewInject(R.id.coutry_tv)
    private TextView coutryTv;
    @ViewInject(R.id.lay_back)
    private LinearLayout lay_back;
    @ViewInject(R.id.drop_are)
    private LinearLayout drop_are;
    @ViewInject(R.id.loc_are)
    private TextView locAre;
    @ViewInject(R.id.bottom1)
    private View bottom1;
    @ViewInject(R.id.bottom2)
    private View bottom2;
    @ViewInject(R.id.bottom3)
    private View bottom3;
    @ViewInject(R.id.list_view)
    private ListView listView;

    /**
     * Depth of the list on screen, held as the text "1", "2" or "3"; only these three values are
     * ever assigned.
     */
    private String level = "1";
    /**
     * Id of the last picked row, sent as the parent id of the next request; it stays empty for the
     * top level.
     */
    private String areId = "";

    private List<IndexBean.DataBean.MenuBean> mList = new ArrayList<>();
    /**
     * Rows keyed "name" and "id", built in the same order as mBean.getData(), so a list position
     * indexes both.
     */
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    /**
     * Last reply that had at least one entry; clicks read their id and name from it.
     */
    private AreBean mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_are);
        // The first request asks for level "1" with an empty id; rows appear only once onAreEvent
        // receives the reply.
        initData(level, areId);
        ImmersionBar.with(this).transparentBar().init();
        setStatusBarDarkMode();


        // Shows the shared NetUtils.ARE_CITY value, which a third-level pick overwrites.
        locAre.setText("当前定位城市：" + NetUtils.ARE_CITY);
        lay_back.setOnClickListener(this);
        proviceTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        drop_are.setOnClickListener(this);

        initGrid();
    }

    private void initData(String level, String areId) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("id", areId);
        DataRequest req = new DataRequest(mcontext);
        // Nothing is returned here; the list changes only when onAreEvent receives an AreBean.
        req.getAreList(map);
    }

    @Subscribe
    public void onAreEvent(AreBean bean) {
        try {
            if (bean.isDataNormal()) {
                // An empty reply keeps the old listData and mBean, so the previous rows are bound
                // again even though level has already advanced.
                if (bean.getData().size() > 0) {
                    mBean = bean;
                    listData.clear();
                    for (int i = 0; i < bean.getData().size(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("name", bean.getData().get(i).getName());
                        map.put("id", bean.getData().get(i).getId());
                        listData.add(map);
                    }
                }
                // A new adapter and click listener are set on every reply; only the "name" key is
                // shown, in R.id.text1.
                SimpleAdapter adapter = new
                        SimpleAdapter(
                        mcontext,
                        listData,//需要绑定的数据
                        R.layout.item_are,//每一行的布局
                        //动态数组中的数据源的键对应到定义布局的View中

                        new String[]{"name"},
                        new int[]{R.id.text1}
                );
                listView.setAdapter(adapter);//为ListView绑定适配器
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // For example, picking position 2 at level "1" stores that entry's id in
                        // areId, sets level to "2" and requests its children.
                        AreBean current = AreChooseActivity.this.mBean;
                        if (current.getData().size() > 0) {
                            // areId is set before the branch so it becomes the parent id of the
                            // next request.
                            areId = "" + current.getData().get(position).getId();
                            // The third level ends the flow: the name is stored globally, passed
                            // to Tools.getLatlon and the screen closes, and the return skips any
                            // further request.
                            if (level.equals("3")) {
                                String area = current.getData().get(position).getName();
                                bottom3.setVisibility(View.VISIBLE);
                                coutryTv.setTextColor(Color.BLACK);
                                coutryTv.setText(area);
                                NetUtils.ARE_CITY = area;
                                Tools.getLatlon(area, mcontext);
                                finish();

                                return;
                            } else if (level.equals("1")) {
                                bottom1.setVisibility(View.VISIBLE);
                                proviceTv.setText(current.getData().get(position).getName());
                                proviceTv.setTextColor(Color.BLACK);
                                level = "2";
                            } else {
                                bottom2.setVisibility(View.VISIBLE);
                                cityTv.setTextColor(Color.BLACK);
                                cityTv.setText(current.getData().get(position).getName());
                                NetUtils.CITY = current.getData().get(position).getName();
                                level = "3";
                            }

                            // Reached only after a level "1" or "2" pick, with level already
                            // advanced.
                            initData(level, areId);


                        }

                    }
                });
            } else {
                bean.dealErrorMsg(mcontext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.drop_are:
                // Resets the headers and restarts at level "1"; the areId field is not cleared,
                // but the request sends an empty id.
                proviceTv.setText("选择省");
                cityTv.setText("选择市");
                coutryTv.setText("选择区县");
                level = "1";
                initData(level, "");
                break;
        }
    }

    private void initGrid() {
    }


}
