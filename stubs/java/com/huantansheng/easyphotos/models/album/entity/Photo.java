// Replacement for the EasyPhotos library, written from its callers: one picked picture, its
// content uri and, where the media store knows it, its file path.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

/**
 * The library's Photo carries more, such as name, size and time; here only uri and path.
 */
public class Photo {
    public Uri uri;
    public String path;

    public Photo(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }
}
