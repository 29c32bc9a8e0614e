package nsin.service.com.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.xutils.x;

/**
 * Base of the xUtils fragments: the view comes from @ContentView with its @ViewInject fields, and
 * the fragment is registered on EventBus while it lives.
 */
public class BaseFragment1 extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
            // fragment's whole life, not each view.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // the fragment subscribes to nothing
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery before teardown begins.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
