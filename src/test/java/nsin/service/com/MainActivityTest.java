package nsin.service.com;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import nsin.service.base.NetUtils;
import nsin.service.com.ui.mainmodule.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherShowsHomeAndTabsSwitch() {
        loggedIn("13800000001");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((GridView) a.findViewById(R.id.gv_grid)).getCount() > 0);
        assertEquals(0, NetUtils.TAB_ID);

        a.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitFor(() -> types.getChildCount() > 0);
        types.getChildAt(0).findViewById(R.id.container).performClick();
        waitFor(() -> a.findViewById(R.id.tvPublish) != null && a.findViewById(R.id.tvPublish).isShown());
        assertEquals(1, NetUtils.TAB_ID);
        assertFalse(a.findViewById(R.id.gv_grid).isShown());

        a.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> a.findViewById(R.id.tvName) != null && a.findViewById(R.id.tvName).isShown());
        assertEquals(2, NetUtils.TAB_ID);
        assertFalse(a.findViewById(R.id.tvPublish).isShown());
    }
}
