package app.theme.custom;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

import lk.bhasha.helakuru.lite.theme.custom.CropImageActivity;

/**
 * Shows the activity's bitmap in its image view on the UI thread,
 * waits for that and then runs the activity's completion task.
 */
public class CropImageRunnable implements Runnable {

    public final CropImageActivity activity;

    public CropImageRunnable (CropImageActivity CropImageActivity) {
        this.activity = CropImageActivity;
    }

    @Override
    public void run () {
        // The latch makes this thread wait until the UI-thread work has finished, so
        // completionTask runs only after the image has been swapped and centered.
        CountDownLatch latch = new CountDownLatch(1);
        final CropImageActivity c = activity;
            final Bitmap original = c.bitmap;
            c.handler.post( new Runnable() {
                @Override
                public void run() {
                    // Replace the shown bitmap and recycle the previous one
                    if (original != c.bitmap && null != original) {
                        c.imageView.loadBitmap(new BitmapHolder(original), true);
                        c.bitmap.recycle();
                        c.bitmap = original;
                    }
                    // Center the image when it is not zoomed
                    if (c.imageView.getScale() == 1f) {
                        c.imageView.center(true, true);
                    }
                    latch.countDown();
                }
            });

        try {
            latch.await();
        } catch (InterruptedException exc) {
            // An interrupt during the wait is rethrown unchecked, and completionTask does not run.
            throw new RuntimeException(exc);
        }

            this.activity.completionTask.run();
    }
}
