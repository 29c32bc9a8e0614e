package nsin.service.com.uitils;

public class ClickUtils {

    public static final int DELAY = 1000;
    /**
     * Starts at 0, so the first call in the process is always accepted.
     */
    private static long lastClickTime;


    /**
     * Returns true at most once per DELAY milliseconds across all callers, since lastClickTime is
     * shared and static.
     */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        // A click exactly DELAY ms after the last accepted one is still rejected.
        if (now - lastClickTime > DELAY) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when a tap comes within DELAY milliseconds of the last accepted one, so it is dropped.
     */
    public static boolean isFastClick() {
        // This also records the time of an accepted tap. Calling it twice for one tap rejects the
        // second call.
        return !isNotFastClick();
    }
}
