// Replacement for the EasyPhotos library, written from its callers (PublishFragment, and the edit
// screens that pick from an Activity): the album is
// Android's own image picker (ACTION_PICK on the media store's images, several allowed), offered
// together with the camera when asked for and the FileProvider authority is usable. A headless
// Fragment added to the caller's fragment starts it and answers the SelectCallback with at most
// setCount() Photo entries (uri, and the file path that the media store gives), or onCancel().
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * AlbumBuilder collects the settings, and start() hands them with the callback to a
 * PickerFragment, which carries them to the system picker and back. The library opens its own
 * album screen and loads thumbnails through the ImageEngine. Here the engine argument is ignored,
 * and the selection limit is applied only as a trim after the system picker returns.
 */
public final class EasyPhotos {

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(fragment.getChildFragmentManager(), isShowCamera);
    }

    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity.getSupportFragmentManager(), isShowCamera);
    }

    public static final class AlbumBuilder {
        private final FragmentManager manager;
        private final boolean showCamera;
        private String authority;
        private int count = 1;

        AlbumBuilder(FragmentManager manager, boolean showCamera) {
            this.manager = manager;
            this.showCamera = showCamera;
        }

        public AlbumBuilder setFileProviderAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public void start(SelectCallback callback) {
            PickerFragment picker = new PickerFragment();
            picker.callback = callback;
            picker.count = count;
            picker.showCamera = showCamera;
            picker.authority = authority;
            manager.beginTransaction()
                    .add(picker, "easyphotos_picker").commitNowAllowingStateLoss();
        }
    }

    /** Starts the picker once and hands its answer to the callback, then removes itself. */
    public static class PickerFragment extends Fragment {
        private static final int REQUEST_PICK = 0x1e5;
        SelectCallback callback;
        int count;
        boolean showCamera;
        String authority;
        private File cameraFile;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system: the caller's callback is gone.
                remove();
                return;
            }
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            Intent intent = pick;
            Uri cameraUri = showCamera ? cameraOutput() : null;
            if (cameraUri != null) {
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(pick, "选择图片");
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
            startActivityForResult(intent, REQUEST_PICK);
        }

        private Uri cameraOutput() {
            try {
                File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                return FileProvider.getUriForFile(requireContext(), authority, cameraFile);
            } catch (Exception e) {
                // No usable FileProvider for this authority: the picker is offered alone.
                cameraFile = null;
                return null;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data != null && data.getData() != null) {
                    uris.add(data.getData());
                } else if (cameraFile != null && cameraFile.length() > 0) {
                    uris.add(cameraPhoto());
                }
            }
            ArrayList<Photo> photos = new ArrayList<>();
            Context context = requireContext();
            // The system picker knows nothing of setCount(), so extra images are dropped here and
            // the first count are kept. The library's album stops the user at the limit instead.
            for (int i = 0; i < uris.size() && photos.size() < count; i++) {
                photos.add(new Photo(uris.get(i), pathOf(context, uris.get(i))));
            }
            SelectCallback answer = callback;
            remove();
            if (photos.isEmpty()) {
                answer.onCancel();
            } else {
                answer.onResult(photos, false);
            }
        }

        /** The camera's picture, entered in the media store so that it is read like a picked one. */
        private Uri cameraPhoto() {
            try {
                String uri = MediaStore.Images.Media.insertImage(requireContext().getContentResolver(),
                        cameraFile.getAbsolutePath(), cameraFile.getName(), null);
                if (uri != null) {
                    return Uri.parse(uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Uri.fromFile(cameraFile);
        }

        private static String pathOf(Context context, Uri uri) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
