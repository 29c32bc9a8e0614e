/*
 * Event carrying a list of path strings and a list of URIs, both stored by reference.
 */
package nsin.service.com.event;

import android.net.Uri;

import java.util.List;

/**
 * Description : 选图的配置
 */
public class ChoosePicEvent {

    public List<String> paths;
    public List<Uri> uris;

    public ChoosePicEvent(List<String> path, List<Uri> uri) {
        paths = path;
        uris = uri;
    }
}
