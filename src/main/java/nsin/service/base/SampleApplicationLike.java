package nsin.service.base;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * The app's Application: keeps the application context for the static helpers and starts xUtils
 * (view injection and http).
 */
public class SampleApplicationLike extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both context holders are filled before anything else runs, because the static helpers
        // read them.
        context = this;
        NetUtils.context = this;
        // xUtils must be initialised before any view injection or http call.
        x.Ext.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
