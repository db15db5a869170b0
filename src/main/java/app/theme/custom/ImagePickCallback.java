/*
 * Handles the result of copying a picked image to the cache. The progress bar is shown while the
 * copy runs. A returned bitmap opens CropImageActivity on that file with a 1080:500 aspect and
 * request code 102, and a null result shows a failure toast.
 */
package app.theme.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import app.theme.ThemeImageSaver;

import lk.bhasha.helakuru.lite.theme.custom.CropImageActivity;

public class ImagePickCallback implements ThemeImageSaver.ImageSaveCallback {

    public final CustomThemeFragment fragment;
    public final String imagePath;

    public ImagePickCallback(CustomThemeFragment themeFragment, String imagePath) {
        this.fragment = themeFragment;
        this.imagePath = imagePath;
    }

    @Override
    public void onPrepare() {
        CustomThemeFragment.setProgressVisible(fragment, true);
    }

    @Override
    public void onComplete(Bitmap result) {
        CustomThemeFragment.setProgressVisible(fragment, false);
        Context context = fragment.getContext();
        // When the fragment is detached nothing more happens, though the progress bar has already
        // been hidden.
        if(context != null) {
            if (result != null) {
                Intent intent = new Intent(context, CropImageActivity.class);
                intent.putExtra("image-path", imagePath);
                intent.putExtra("scale", true);
                intent.putExtra("aspectX", 1080);
                intent.putExtra("aspectY", 500);
                fragment.startActivityForResult(intent, 102);
            } else
                Toast.makeText(context, "Image selection failed", Toast.LENGTH_SHORT).show();
        }
    }
}
