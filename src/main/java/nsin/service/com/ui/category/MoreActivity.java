/*
 * Lists every menu category from the menuList endpoint and opens ZuCheActivity for the tapped one,
 * passing its menu_id as a string extra. The request runs once from onCreate. On a normal response
 * the rows and menuBean are replaced together, so a row position is also an index into menuBean's
 * data.
 */
package nsin.service.com.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.MenuBean;
import nsin.service.com.R;
import nsin.service.com.uitils.Tools;

import org.xutils.view.annotation.ViewInject;

/**
 * 全部分类：点一个分类进入该分类的列表（ZuCheActivity）。
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.lay_back)
    private LinearLayout lay_back;
    @ViewInject(R.id.list_view)
    private ListView listView;

    private MenuBean menuBean;
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        setStatusBarDarkMode();
        lay_back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mcontext, ZuCheActivity.class);
                // Clicks can only arrive after the adapter is set, and that happens after menuBean
                // is assigned, so it is not null here. The empty-string concatenation turns the id
                // into text, e.g. 12 becomes "12".
                intent.putExtra("menuId", "" + menuBean.getData().get(position).getMenu_id());
                startActivity(intent);
            }
        });
        initData();
    }

    private void initData() {
        new HttpDataRequest(mcontext, new HashMap<String, Object>(), new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    MenuBean bean = Tools.getInstance().getGson().fromJson(result, MenuBean.class);
                    if (bean.isDataNormal()) {
                        // Stored before the rows are built so the click handler reads the same
                        // data the list shows.
                        menuBean = bean;
                        listData.clear();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("name", bean.getData().get(i).getName());
                            listData.add(map);
                        }
                        // SimpleAdapter copies each map's "name" value into text1 of an item_are
                        // row, in the same order as the data list.
                        listView.setAdapter(new SimpleAdapter(mcontext, listData, R.layout.item_are,
                                new String[]{"name"}, new int[]{R.id.text1}));
                    } else {
                        // On an abnormal response the previous list and menuBean are kept, and the
                        // bean reports the error.
                        bean.dealErrorMsg(mcontext);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, and the list stays as it was.
                    e.printStackTrace();
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/menuList?");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_back) {
            finish();
        }
    }
}
