/*
 * Passes messages to a Handler.Callback on the given Looper, or on the current thread's Looper for
 * the one-argument constructor.
 */
package nsin.service.com.wiget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its callback only weakly
 *
 */
public class WeakRefHandler extends Handler {

    private WeakReference<Callback> mWeakReference;

    public WeakRefHandler(Callback callback) {
        super();
        mWeakReference = new WeakReference<Callback>(callback);
    }

    public WeakRefHandler(Callback callback, Looper looper) {
        super(looper);
        mWeakReference = new WeakReference<Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the callback is collected, messages are dropped silently, so the owner must hold a
        // strong reference for as long as it needs them.
        if (mWeakReference == null || mWeakReference.get() == null) return;
        mWeakReference.get().handleMessage(msg);
    }
}
