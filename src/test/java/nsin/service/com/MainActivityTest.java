package nsin.service.com;

import static org.junit.Assert.*;

import android.widget.TextView;

import nsin.service.com.ui.mainmodule.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {
    @Test
    public void homeTabShows() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        waitFor(() -> ((TextView) a.findViewById(R.id.are_name)).getText().length() > 0);
    }
}
