/*
 * ImageView drawn through two matrices: baseMatrix fits, rotates and centres the bitmap for the
 * view size, and suppMatrix holds the user's zoom and pan, which subclasses change through
 * postTranslate and zoomTo. getImageViewMatrix combines them, base first, into the matrix that is
 * applied. loadBitmap defers itself while the view has no width, storing a runnable that onLayout
 * runs once. onLayout then recomputes the fit for the current bitmap.
 */
package app.theme.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public abstract class ZoomImageView extends ImageView {
    /**
     * Current bitmap and rotation, replaced by setBitmap.
     */
    public final BitmapHolder bitmapHolder = new BitmapHolder(null);
    public final Matrix imageMatrix = new Matrix();
    /**
     * Scratch buffer that getScale reuses on every call.
     */
    public final float[] matrixValues = new float[9];
    public int right;
    public int left;
    public int top;
    public int bottom;
    /**
     * Fit transform rebuilt by getProperMatrix on load and on every layout.
     */
    public Matrix baseMatrix = new Matrix();
    /**
     * Applied after baseMatrix. loadBitmap resets it to identity only when asked to.
     */
    public Matrix suppMatrix = new Matrix();
    /**
     * ZoomStep posts its animation frames to this handler.
     */
    public Handler handler = new Handler();
    /**
     * Stay -1 until the first onLayout, and loadBitmap divides by them when computing maxScale.
     */
    public int viewWidth = -1;
    public int viewHeight = -1;
    public Runnable pendingLayout = null;
    /**
     * Four times the ratio of the displayed bitmap to the view on the larger axis. A 4000x3000
     * bitmap in a 1000x1000 view gives 4*max(4,3) = 16.
     */
    public float maxScale;

    public ZoomImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Centres the mapped image if it is smaller than the view, otherwise closes any gap at an
     * edge. In an 800-high view, a 400-high image with top 100 gets deltaY = 400/2 - 100 = 100. A
     * wider image with left 20 gets deltaX = -20.
     */
    public void center(final boolean horizontal, final boolean vertical) {
        if (bitmapHolder.bitmap == null) {
            return;
        }

        final Matrix m = getImageViewMatrix();

        float deltaX = 0;
        float deltaY = 0;

        // Uses unrotated bitmap bounds. The combined matrix includes the rotation, so the mapped
        // rect is the displayed bounds.
        final RectF rect = new RectF(0, 0, bitmapHolder.bitmap.getWidth(), bitmapHolder.bitmap.getHeight());

        m.mapRect(rect);

        final float height = rect.height();
        final float width = rect.width();

        if (vertical) {
            final int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            final int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        // The shift goes through the subclass's postTranslate, then the combined matrix is rebuilt
        // and applied.
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    public abstract void postTranslate(final float dx, final float dy);

    /**
     * Returns the shared imageMatrix, overwritten by each call, so callers must not hold on to it.
     */
    public Matrix getImageViewMatrix() {
        imageMatrix.set(baseMatrix);
        imageMatrix.postConcat(suppMatrix);
        return imageMatrix;
    }

    public final void getProperMatrix(final BitmapHolder bitmapHolder, final Matrix matrix) {
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        float displayWidth = bitmapHolder.getDisplayWidth();
        float displayHeight = bitmapHolder.getDisplayHeight();

        matrix.reset();

        // Fits the rotated size into the view but never enlarges beyond 2x. A 4000x3000 image in a
        // 1000x1000 view gets min(0.25, 0.333) = 0.25.
        final float scale = Math.min(
                Math.min(2.0f, viewWidth / displayWidth),
                Math.min(2.0f, viewHeight / displayHeight)
        );

        Matrix rotate = new Matrix();
        if (bitmapHolder.rotation != 0) {
            // Rotates about the bitmap centre, then shifts so the rotated image starts at the
            // origin. Integer halving drops half a pixel for odd sizes, so 101 becomes 50.
            rotate.preTranslate(-(bitmapHolder.bitmap.getWidth() / 2), -(bitmapHolder.bitmap.getHeight() / 2));
            rotate.postRotate(bitmapHolder.rotation);
            rotate.postTranslate(bitmapHolder.getDisplayWidth() / 2, bitmapHolder.getDisplayHeight() / 2);
        }
        matrix.postConcat(rotate);

        // Scale to fit the view, at most to twice the bitmap size
        matrix.postScale(scale, scale);

        // Center in view
        matrix.postTranslate((viewWidth - displayWidth * scale) / 2F, (viewHeight - displayHeight * scale) / 2F);
    }

    /**
     * Reads only suppMatrix, so 1.0 means no user zoom on top of the base fit.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public abstract void zoomTo(final float scale, final float centerX, final float centerY);

    public final void setBitmap(final Bitmap bitmap, final int rotation) {
        // Calls the superclass method directly, because this class's own setImageBitmap routes
        // back into setBitmap.
        super.setImageBitmap(bitmap);

        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }

        Bitmap old = bitmapHolder.bitmap;

        bitmapHolder.bitmap = bitmap;
        bitmapHolder.rotation = rotation;
    }

    /**
     * Call it after the view size is known, or it defers itself. A later deferred call replaces an
     * earlier pending one.
     */
    public void loadBitmap(final BitmapHolder holder, final boolean resetSuppMatrix) {

        if (getWidth() <= 0) {
            pendingLayout = new Runnable() {
                @Override
                public void run() {
                    loadBitmap(holder, resetSuppMatrix);
                }
            };
            return;
        }

        if (holder.bitmap != null) {
            getProperMatrix(holder, baseMatrix);
            setBitmap(holder.bitmap, holder.rotation);
        } else {
            // With no bitmap, setImageBitmap below clears the holder and sets its rotation to 0.
            baseMatrix.reset();
            setImageBitmap(null);
        }

        if (resetSuppMatrix) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // Divides by the viewWidth and viewHeight fields recorded in onLayout, not by getWidth.
        maxScale = bitmapHolder.bitmap == null ? 1 : 4 * Math.max(
                (float) bitmapHolder.getDisplayWidth() / (float) viewWidth,
                (float) bitmapHolder.getDisplayHeight() / (float) viewHeight
        );
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // When zoomed in, Back zooms back to 1 around the view centre and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
            zoomTo(1.0f, getWidth() / 2F, getHeight() / 2F);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        viewWidth = right - left;
        viewHeight = bottom - top;
        if (pendingLayout != null) {
            // Clears the field before running, so a pending load that defers again can store a new
            // runnable.
            Runnable r = pendingLayout;
            pendingLayout = null;
            r.run();
        }
        // Runs after any pending load, so the base fit always matches the latest size.
        if (bitmapHolder.bitmap != null) {
            getProperMatrix(bitmapHolder, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        // Any outside call goes through setBitmap with rotation 0, which clears an earlier
        // rotation.
        setBitmap(bitmap, 0);
    }
}
