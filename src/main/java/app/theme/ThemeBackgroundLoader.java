/*
 * Decodes the theme background image file off the main thread, then in onPostExecute puts it into
 * the keyboard view's background ImageView. The callback must be a KeyboardViewWrapper, since it
 * is cast to one to reach the view. On success the view's own color is cleared and the image is
 * made visible. When the view's current theme path contains .gif, Glide loads that path as an
 * animated GIF in place of the decoded bitmap. On failure the view falls back to
 * applyBackground(1).
 */
package app.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Objects;

import app.keyboard.ui.KeyboardViewWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.keyboard.view.KeyboardViewGroup;

public class ThemeBackgroundLoader extends AsyncTask<Void, Void, Bitmap> {
    public BackgroundTarget callback;
    public String path;

    public ThemeBackgroundLoader(String path, BackgroundTarget KeyboardViewWrapper) {
        this.path = path;
        this.callback = KeyboardViewWrapper;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        try {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // decodeFile returns null for a missing or undecodable file rather than throwing, and
            // that null takes the fallback branch in onPostExecute.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (callback != null) {
            KeyboardViewGroup view = ((KeyboardViewWrapper) callback).view;
            if (bitmap != null) {
                // Color 0 is fully transparent, so the image view behind the keys shows through.
                view.setBackgroundColor(0);
                ImageView imageView = view.findViewById(R.id.keyboard_background);
                // This is the path of the view's theme, not the path decoded above, and the GIF
                // check goes by it.
                String path = view.theme.imagePath;
                if (path != null && path.contains(".gif")) {
                    RequestManager mGlideRequestManager = Glide.with(view.getContext());
                    Objects.requireNonNull(mGlideRequestManager);
                    mGlideRequestManager.asGif()
                            .load(path)
                            .into(imageView);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                view.applyBackground(1);
            }
        }
    }

    public interface BackgroundTarget {
    }
}
