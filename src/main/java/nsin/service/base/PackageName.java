package nsin.service.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The app identity that shares are made under: keys "name" and "appkey". None is configured, so the
 * map is empty and shares go out as the app itself.
 */
public class PackageName {

    public static Map<String, String> getAppMap() {
        // A new empty map on every call, so callers may add to it without affecting others.
        return new HashMap<>();
    }
}
