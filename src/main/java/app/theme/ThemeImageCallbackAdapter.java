/*
 * Adapts ThemeImageSaver's callback to ThemeManager's save listener: onSaved fires when saving
 * completes, whether or not a bitmap came back, and the prepare step does nothing.
 */
package app.theme;

import android.graphics.Bitmap;

public class ThemeImageCallbackAdapter implements ThemeImageSaver.ImageSaveCallback {
    public final ThemeManager.ThemeSaveListener callback;

    public ThemeImageCallbackAdapter(ThemeManager.ThemeSaveListener callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Bitmap bitmap) {
        callback.onSaved();
    }

    @Override
    public void onPrepare() {
    }
}
