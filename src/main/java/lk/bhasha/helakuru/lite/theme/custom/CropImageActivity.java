/*
 * Decodes the image from the "image-path" extra, shows it in a zoomable view, and starts a
 * CropImageRunnable on a thread under a ProgressDialogRunner with an indeterminate wait dialog.
 * completionTask posts showCropArea to the main handler, which builds a CropOverlay with a centred
 * rectangle of the requested aspect ratio and attaches it to the view. From then on the view
 * shades everything outside the rectangle and lets the user drag it within the image. Save cuts
 * the overlay's base rectangle out of the bitmap, or the whole image while no overlay exists,
 * writes it as PNG to the cache and returns its path.
 */
package lk.bhasha.helakuru.lite.theme.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.theme.ProgressDialogRunner;
import app.theme.custom.BitmapHolder;
import app.theme.custom.CropImageRunnable;
import app.theme.custom.CropOverlay;
import app.theme.custom.LifecycleActivity;
import app.theme.custom.ZoomImageView;
import lk.bhasha.helakuru.lite.R;

/**
 * Crops a picked image to the keyboard's shape: extras "image-path" (the image), "aspectX" and
 * "aspectY" (the crop's shape). The crop area can be dragged over the image; Save returns
 * RESULT_OK with the cropped image's "image-path".
 */
public class CropImageActivity extends LifecycleActivity {
    /**
     * These fields are public, so the runnables handed this activity can reach them. bitmap holds
     * the full decoded image, and the crop rectangles are in its pixel coordinates.
     */
    public Bitmap bitmap;
    public final Handler handler = new Handler();
    public Runnable completionTask;
    public CropImageView imageView;
    private int aspectX;
    private int aspectY;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_crop_image);
        imageView = findViewById(R.id.crop_image);
        // Both extras default to 1, giving a square crop when they are absent.
        aspectX = getIntent().getIntExtra("aspectX", 1);
        aspectY = getIntent().getIntExtra("aspectY", 1);
        // If decoding fails, the activity ends before any listener, dialog or thread is set up.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView.loadBitmap(new BitmapHolder(bitmap), true);
        // Posting through the handler makes showCropArea run on the main thread, whatever thread
        // runs completionTask.
        completionTask = () -> handler.post(this::showCropArea);
        findViewById(R.id.crop_cancel).setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.crop_save).setOnClickListener(view -> save());
        // The dialog is indeterminate and cannot be cancelled by the user. It goes to
        // ProgressDialogRunner together with the handler.
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.progress_msg_wait), true, false);
        new Thread(new ProgressDialogRunner(this, new CropImageRunnable(this), dialog, handler)).start();
    }

    /** The largest area of the wanted shape, centred on the image. */
    private void showCropArea() {
        // Width is tried first and height is derived from the ratio; if that is too tall, full
        // height is used instead. For a 1000x800 image, aspect 2:1 gives 1000x500 at top 150.
        // Aspect 1:2 would need height 2000, so it becomes 400x800 at left 300.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float cropWidth = width;
        float cropHeight = width * (float) aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * (float) aspectX / aspectY;
        }
        RectF cropRect = new RectF((width - cropWidth) / 2, (height - cropHeight) / 2,
                (width + cropWidth) / 2, (height + cropHeight) / 2);
        CropOverlay overlay = new CropOverlay(imageView);
        // The overlay gets the view's current image matrix and two rectangles in bitmap pixels:
        // the whole image and the centred crop area.
        overlay.setup(imageView.getImageViewMatrix(), new Rect(0, 0, width, height), cropRect, false, true);
        imageView.overlay = overlay;
        imageView.invalidate();
    }

    private void save() {
        CropOverlay overlay = imageView.overlay;
        // Before showCropArea has run there is no overlay, so the whole image is saved. intersect
        // trims the area to the bitmap's bounds before createBitmap reads those pixels.
        Rect area = overlay == null ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : overlay.getBaseRect();
        area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        File file = new File(getCacheDir(), "cropped_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The result key is "image-path" with a hyphen, the same as the input extra.
        setResult(RESULT_OK, new Intent().putExtra("image-path", file.getPath()));
        finish();
    }

    /**
     * The image under its crop area: the image zooms and pans like ZoomImageView, and the crop
     * area moves with a drag inside it.
     */
    public static class CropImageView extends ZoomImageView {
        /**
         * Null until showCropArea runs. While it is null, drawing and touch fall through to
         * ZoomImageView.
         */
        public CropOverlay overlay;
        private float lastX;
        private float lastY;
        private boolean dragging;

        public CropImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void postTranslate(float dx, float dy) {
            // Panning changes only the supplementary matrix. The overlay's copy of the view matrix
            // is refreshed so the displayed crop rectangle moves with the image.
            suppMatrix.postTranslate(dx, dy);
            if (overlay != null) {
                overlay.matrix.set(getImageViewMatrix());
                overlay.updateCropRect();
            }
        }

        @Override
        public void zoomTo(float scale, float centerX, float centerY) {
            // maxScale caps the target scale, and dividing by the current scale turns it into a
            // relative step. For example, a current scale of 2 and a target of 3 give delta 1.5.
            float delta = Math.min(scale, maxScale) / getScale();
            suppMatrix.postScale(delta, delta, centerX, centerY);
            setImageMatrix(getImageViewMatrix());
            center(true, true);
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Layout can change the view matrix, so the overlay's matrix and its screen rectangle
            // are refreshed afterwards.
            super.onLayout(changed, left, top, right, bottom);
            if (overlay != null) {
                overlay.matrix.set(getImageViewMatrix());
                overlay.updateCropRect();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (overlay == null) {
                return;
            }
            // Clipping with DIFFERENCE cuts the crop rectangle out, so the shade covers only the
            // area around it. restore drops the clip before the border is drawn on top.
            Rect rect = overlay.getDisplayRect();
            canvas.save();
            Path path = new Path();
            path.addRect(new RectF(rect), Path.Direction.CW);
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlay.shadePaint);
            canvas.restore();
            overlay.borderPaint.setColor(0xFFFF8A00);
            canvas.drawRect(rect, overlay.borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (overlay == null) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a touch-down for which hitTest returns 0x20 arms a drag. Any other
                    // result, or any event other than down or move, leaves dragging false.
                    dragging = overlay.hitTest(event.getX(), event.getY()) == 0x20;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        // This is screen pixels per bitmap pixel; Math.max keeps an empty base
                        // rectangle from causing division by zero. For example, a 300 px display
                        // rectangle over a 600 px base gives 0.5, so a 10 px finger move shifts
                        // the base by 20 px.
                        float scale = overlay.getDisplayRect().width() / Math.max(1f, overlay.baseRect.width());
                        RectF base = overlay.baseRect;
                        float dx = (event.getX() - lastX) / scale;
                        float dy = (event.getY() - lastY) / scale;
                        // The move is clamped so the base rectangle stays inside originalRect. For
                        // example, with base.left at 50 and originalRect.left at 0, dx can go no
                        // lower than -50.
                        dx = Math.max(overlay.originalRect.left - base.left, Math.min(dx, overlay.originalRect.right - base.right));
                        dy = Math.max(overlay.originalRect.top - base.top, Math.min(dy, overlay.originalRect.bottom - base.bottom));
                        base.offset(dx, dy);
                        overlay.updateCropRect();
                        invalidate();
                    }
                    break;
                default:
                    dragging = false;
            }
            // These are recorded on every event, including down, so the first move is measured
            // from the touch-down point.
            lastX = event.getX();
            lastY = event.getY();
            // While an overlay exists every event is consumed here, and the superclass's touch
            // handling is skipped.
            return true;
        }
    }
}
