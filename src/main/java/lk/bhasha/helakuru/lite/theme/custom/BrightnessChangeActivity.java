/*
 * Loads the image named by the "image_path" extra and shows it with a live colour-scale filter
 * driven by the seek bar. On Save, the image is drawn through the same filter into a new bitmap
 * and written as PNG to the cache directory. The seek bar's progress is the only state the preview
 * and the save share, and both build their filter from it with the same method, so the saved image
 * matches the preview. A failed decode or write ends the activity with RESULT_CANCELED.
 */
package lk.bhasha.helakuru.lite.theme.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lk.bhasha.helakuru.lite.R;

/**
 * Sets the brightness of a cropped photo ("image_path") before it becomes a keyboard background;
 * Save returns RESULT_OK with the adjusted image's "image_path".
 */
public class BrightnessChangeActivity extends AppCompatActivity {
    /** The seek bar's middle: the image as it is. */
    public static final int NEUTRAL = 100;
    /**
     * Decoded once and never changed. The preview only filters it in the view, and save redraws it
     * from scratch, so repeated slider moves never compound.
     */
    private Bitmap original;
    private ImageView preview;
    private SeekBar seekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brightness_change);
        // A missing extra or an unreadable file leaves original null. The early finish below
        // returns before any listener that uses it is set.
        original = BitmapFactory.decodeFile(getIntent().getStringExtra("image_path"));
        if (original == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        preview = findViewById(R.id.brightness_image);
        preview.setImageBitmap(original);
        seekBar = findViewById(R.id.brightness_seek);
        // The range is 0 to 200 with the thumb at 100, so progress / NEUTRAL spans scale 0 to 2.
        // For example, progress 150 gives scale 1.5.
        seekBar.setMax(2 * NEUTRAL);
        seekBar.setProgress(NEUTRAL);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                preview.setColorFilter(filter(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        findViewById(R.id.brightness_save).setOnClickListener(view -> save());
    }

    /** Scales each colour channel: 0 is black, NEUTRAL unchanged, 2 * NEUTRAL twice as bright. */
    private static ColorMatrixColorFilter filter(int progress) {
        // The float cast keeps the fraction: progress 50 gives 0.5 rather than integer division's
        // 0.
        float scale = progress / (float) NEUTRAL;
        ColorMatrix matrix = new ColorMatrix();
        // Alpha keeps scale 1, so transparency is left as it was.
        matrix.setScale(scale, scale, scale, 1f);
        return new ColorMatrixColorFilter(matrix);
    }

    private void save() {
        // This is an ARGB_8888 target of the same size. Drawing through the paint bakes the filter
        // into the pixels instead of only tinting the view.
        Bitmap adjusted = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(filter(seekBar.getProgress()));
        new Canvas(adjusted).drawBitmap(original, 0, 0, paint);
        // The file name is fixed, so each save overwrites the previous one.
        File file = new File(getCacheDir(), "brightness_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            adjusted.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image_path", file.getPath()));
        finish();
    }
}
