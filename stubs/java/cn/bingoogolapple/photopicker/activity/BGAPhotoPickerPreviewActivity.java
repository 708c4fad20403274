// Stand-in for BGAPhotoPicker (cn.bingoogolapple.photopicker): reads the paths that
// BGAPhotoPickerActivity returned. No preview screen.
package cn.bingoogolapple.photopicker.activity;

import android.content.Intent;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity {

    /** Null when there is no result (e.g. the pick was cancelled). */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent == null ? null : intent.getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS);
    }
}
