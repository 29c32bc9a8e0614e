/*
 * Checks that the main screen, opened with a session, fills the home grid and that the static
 * NetUtils.TAB_ID follows the tabs: 0 on home, 1 after a category is picked, 2 on the mine tab,
 * where tvPublish stays hidden.
 */
package nsin.service.com;

import static org.junit.Assert.*;

import android.widget.GridView;

import nsin.service.base.NetUtils;
import nsin.service.com.ui.mainmodule.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherShowsHomeAndTabsSwitch() {
        loggedIn("13800000001");
        MainActivity a = start(MainActivity.class, null);
        waitFor(() -> ((GridView) a.findViewById(R.id.gv_grid)).getCount() > 0);
        assertEquals(0, NetUtils.TAB_ID);

        pickCategory(a, 0);
        assertEquals(1, NetUtils.TAB_ID);
        assertFalse(a.findViewById(R.id.gv_grid).isShown());

        tap(a.findViewById(R.id.tv_mine));
        waitFor(() -> a.findViewById(R.id.tvName) != null && a.findViewById(R.id.tvName).isShown());
        assertEquals(2, NetUtils.TAB_ID);
        assertFalse(a.findViewById(R.id.tvPublish).isShown());
    }
}
