package app.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Objects;

import app.keyboard.CandidateItems;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.keyboard.view.KeyboardViewGroup;

/**
 * Decodes the theme background file off the main thread and applies it to the keyboard view.
 */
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
            // The target must be a KeyboardViewWrapper; its view provides the image slot and
            // theme.
            KeyboardViewGroup view = ((CandidateItems.KeyboardViewWrapper) callback).view;
            if (bitmap != null) {
                // Clearing the colour lets the image show through.
                view.setBackgroundColor(0);
                ImageView imageView = (ImageView) view.findViewById(R.id.keyboard_background);
                String path = view.theme.imagePath;
                // GIF paths are loaded again through Glide so they animate; the decoded bitmap is
                // used only as a success check.
                if (path != null && path.contains(".gif")) {
                    e.b.a.h_2 mGlideRequestManager = e.b.a.b.e(view.getContext());
                    Objects.requireNonNull(mGlideRequestManager);
                    mGlideRequestManager.e(e.b.a.l.x.g.c_2.class)
                            .a(e.b.a.h_2.z)
                            .F(path)
                            .E(imageView)
                            .h();
                } else {
                    imageView.setImageBitmap(bitmap);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                // On a failed decode the view falls back to background mode 1.
                view.applyBackground(1);
            }
        }
    }

    public interface BackgroundTarget {
    }
}
