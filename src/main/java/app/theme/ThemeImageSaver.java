/*
 * Copies a chosen image into a PNG file at path on a background thread, then reports to the
 * callback on the main thread. The source is one of three things: a content Uri read through
 * MediaStore, a local file path decoded with BitmapFactory, or a URL starting with http that Glide
 * fetches while this thread waits. The context is held weakly, so if it has been collected nothing
 * is written and null is reported. onPrepare runs before the work, and onComplete receives the
 * saved bitmap or null.
 */
package app.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

public class ThemeImageSaver extends AsyncTask<Void, Void, Bitmap> {
    public WeakReference<Context> contextRef;
    public String path;
    public String url;
    public Uri uri;
    public ImageSaveCallback callback;

    public ThemeImageSaver(Context context, Uri uri, String path, ImageSaveCallback callback) {
        super();
        this.uri = uri;
        this.path = path;
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    /**
     * In this constructor the first String is the source, a file path or URL, and the second is
     * the destination file.
     */
    public ThemeImageSaver(Context context, String path, String picturePath, ImageSaveCallback callback) {
        this.url = path;
        this.path = picturePath;
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = null;
        try {
            Context context = contextRef.get();
            if (context != null) {
                File file = new File(path);
                // Opened without append before the source is loaded, so any earlier contents are
                // replaced even when no image loads.
                FileOutputStream outputStream = new FileOutputStream(file, false);
                Bitmap loaded = null;
                if (uri != null) {
                    loaded = MediaStore.Images.Media.getBitmap(
                            context.getContentResolver(), uri);
                } else if (url != null) {
                    if (!url.startsWith("http")) {
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        loaded = BitmapFactory.decodeFile(url, o);
                    } else {
                        com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(
                                context.getApplicationContext())
                                .asBitmap()
                                .load(url);
                        // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, which
                        // requests the image at full size; get then blocks this worker thread
                        // until it arrives.
                        com.bumptech.glide.request.FutureTarget<Bitmap> futureTarget = requestBuilder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        try {
                            loaded = (Bitmap) futureTarget.get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // PNG is lossless, so the quality value 80 does not change the output.
                if (loaded != null)
                    loaded.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                outputStream.close();
                bitmap = loaded;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outofmemory) {
            outofmemory.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (callback != null) callback.onComplete(bitmap);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) callback.onPrepare();
    }

    public interface ImageSaveCallback {
        void onPrepare();

        void onComplete(Bitmap bitmap);
    }
}
