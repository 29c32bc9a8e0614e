/*
 * Calls the home data request directly and catches its result on the default EventBus, with the
 * test instance as the subscriber. It checks that banner, menu and car lists come back, and that a
 * city name limits the cars to that city.
 */
package nsin.service.com;

import static org.junit.Assert.*;

import nsin.service.com.EventMsg.IndexBean;
import nsin.service.com.data.DataRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeDataTest extends AppTestBase {
    /**
     * Set when the bus delivers the result, and polled by waitFor; it stays null until the
     * response arrives.
     */
    private IndexBean received;

    @Subscribe
    public void onIndex(IndexBean bean) {
        received = bean;
    }

    @Test
    public void homeDataArrivesAsIndexBean() {
        String token = register("13800000002", "pass123");
        paidInfo(token, "13800000002", "3", "二手宝马", "extra_info[total_price]", "150000");
        EventBus.getDefault().register(this);
        try {
            // An empty city applies no city limit, so the posted car appears.
            new DataRequest(RuntimeEnvironment.getApplication()).doHomeData("");
            waitFor(() -> received != null);
        } finally {
            // Unregistering in finally keeps a failed wait from leaving this instance on the
            // shared default bus.
            EventBus.getDefault().unregister(this);
        }
        assertTrue(received.isDataNormal());
        assertFalse(received.getData().getBanner().isEmpty());
        assertFalse(received.getData().getMenu().isEmpty());
        assertEquals("二手宝马", received.getData().getCar().get(0).getTitle());
    }

    @Test
    public void homeDataKeepsToTheCity() {
        String token = register("13800000003", "pass123");
        paidInfo(token, "13800000003", "3", "上海的车", "city", "上海市", "extra_info[total_price]", "1");
        paidInfo(token, "13800000003", "3", "北京的车", "city", "北京市", "extra_info[total_price]", "1");
        EventBus.getDefault().register(this);
        try {
            new DataRequest(RuntimeEnvironment.getApplication()).doHomeData("上海市");
            waitFor(() -> received != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, received.getData().getCar().size());
        assertEquals("上海的车", received.getData().getCar().get(0).getTitle());
    }
}
