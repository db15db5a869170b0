/*
 * Keeps a crop rectangle in image coordinates and the matrix that maps it onto the screen, and
 * classifies touches against the mapped shape. setup must run before any other method, because
 * getDisplayRect and hitTest read the matrix and baseRect it assigns. cropRect is a cached screen
 * copy that setup and updateCropRect refresh; hitTest takes the circle radius from that cache, so
 * it must be refreshed after baseRect or the matrix changes.
 */
package app.theme.custom;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import lk.bhasha.helakuru.lite.R;

public class CropOverlay {
    /**
     * Tolerance in screen pixels around an edge or the circle's rim within which a touch counts as
     * hitting it.
     */
    private static final int SNAP_DISTANCE = 20;
    /**
     * Bit values from the mask described on hitTest. Left (0x02), bottom (0x10) and inside (0x20)
     * appear as literals in the code.
     */
    private static final int HIT_TOP = 0x08;
    private static final int NO_HIT = 0x01;
    private static final int HIT_RIGHT = 0x04;
    public final Paint overlayPaint = new Paint();
    public final Paint shadePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public boolean hasFocus;
    public boolean hasMoved;
    /**
     * Screen-space copy of baseRect. In circular mode hitTest uses its width as the diameter.
     */
    public Rect cropRect;
    public View host;
    public RectF originalRect;
    /**
     * Stores the RectF passed to setup itself, not a copy, so the caller's later edits to that
     * object show up here.
     */
    public RectF baseRect;
    public Matrix matrix;
    public DragMode mode = DragMode.None;
    public boolean keepAspect = false;
    public boolean circular = false;
    /**
     * Width over height at setup time, for example 300x200 gives 1.5.
     */
    public float aspectRatio;
    public Drawable widthHandle;
    public Drawable heightHandle;
    public Drawable autoCropIndicator;

    public final Rect getDisplayRect()
    {
        // Works on a copy so that mapRect leaves baseRect in image coordinates. Edges are rounded
        // to the nearest pixel, so 10.6 becomes 11.
        RectF displayRect = new RectF(baseRect.left, baseRect.top, baseRect.right, baseRect.bottom);
        matrix.mapRect(displayRect);
        return new Rect((int) Math.round(displayRect.left),
                (int) Math.round(displayRect.top),
                (int) Math.round(displayRect.right),
                (int) Math.round(displayRect.bottom));
    }

    public Rect getBaseRect()
    {
        // Casting truncates toward zero, so 10.6 becomes 10, unlike the rounding in
        // getDisplayRect.
        return new Rect((int) baseRect.left, (int) baseRect.top, (int) baseRect.right, (int) baseRect.bottom);
    }

    public CropOverlay(View host) {
        this.host = host;
    }

    // Returns a bit mask: 1 = outside, 2 = left, 4 = right, 8 = top, 16 = bottom, 32 = inside.
    public int hitTest(float x, float y) {
        // Rectangle hits are ORed onto this starting bit, so an edge result keeps bit 1 set. A
        // touch near only the left edge returns 3.
        int hit = NO_HIT;
        Rect displayRect = getDisplayRect();
        if (circular) {
            // The distance is truncated to whole pixels before it is compared.
            int distFromCenter = (int) Math.sqrt((x - displayRect.centerX()) * (x - displayRect.centerX()) +
                    (y - displayRect.centerY()) * (y - displayRect.centerY()));

            int radius = cropRect.width() / 2;
            // Near the rim, the dominant axis picks the edge. With the centre at (100,100), a
            // radius of 60 and a touch at (100,40), dy is -60 and dx is 0, so the result is top
            // (8).
            if (Math.abs(distFromCenter - radius) <= SNAP_DISTANCE) {
                if (Math.abs(y - displayRect.centerY()) > Math.abs(x - displayRect.centerX())) {
                    if (y - displayRect.centerY() < 0) {
                        hit = HIT_TOP;
                    } else {
                        hit = 0x10;
                    }
                } else {
                    if (x - displayRect.centerX() < 0) {
                        hit = 0x02;
                    } else {
                        hit = HIT_RIGHT;
                    }
                }
            } else if (distFromCenter >= radius) {
                hit = NO_HIT;
            } else {
                hit = 0x20;
            }
        } else {
            // Edge tests count only when the touch lies along the rectangle's span, widened by
            // SNAP_DISTANCE. With left=100 and top=100, a touch at (110,105) sets left and top,
            // giving 1|2|8 = 11.
            boolean verticalCenter = y >= displayRect.top - SNAP_DISTANCE && y < displayRect.bottom + SNAP_DISTANCE;
            boolean horizontalCenter = x >= displayRect.left - SNAP_DISTANCE && x < displayRect.right + SNAP_DISTANCE;
            if (Math.abs(displayRect.left - x) < SNAP_DISTANCE && verticalCenter) {
                hit |= 0x02;
            }
            if (Math.abs(displayRect.right - x) < SNAP_DISTANCE && verticalCenter) {
                hit |= HIT_RIGHT;
            }
            if (Math.abs(displayRect.top - y) < SNAP_DISTANCE && horizontalCenter) {
                hit |= HIT_TOP;
            }
            if (Math.abs(displayRect.bottom - y) < SNAP_DISTANCE && horizontalCenter) {
                hit |= 0x10;
            }
            // Inside is reported only when no edge bit was set. contains takes the coordinates
            // truncated to ints.
            if (hit == NO_HIT && displayRect.contains((int) x, (int) y)) {
                hit = 0x20;
            }
        }
        return hit;
    }

    public void updateCropRect()
    {
        cropRect = getDisplayRect();
    }

    public void setup(Matrix displayMatrix, Rect imageRect, RectF cropRect, boolean circle, boolean fixedAspect) {
        // A circle always keeps a fixed aspect ratio.
        if (circle) fixedAspect = true;

        // Copies the matrix, so later changes to the caller's matrix do not move the overlay.
        matrix = new Matrix(displayMatrix);

        baseRect = cropRect;
        originalRect = new RectF(imageRect);

        keepAspect = fixedAspect;
        circular = circle;

        // Float division, so a zero-height rectangle gives Infinity or NaN rather than throwing.
        aspectRatio = baseRect.width() / baseRect.height();
        // Must come after matrix and baseRect are assigned, because getDisplayRect reads both.
        this.cropRect = getDisplayRect();

        // Semi-transparent dark grey, with alpha 125 out of 255.
        overlayPaint.setARGB(125, 50, 50, 50);
        shadePaint.setARGB(125, 50, 50, 50);
        borderPaint.setStrokeWidth(3.0F);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        mode = DragMode.None;

        // The handle and indicator drawables are loaded again on every setup call.
        Resources resources = host.getResources();
        widthHandle = resources.getDrawable(R.drawable.camera_crop_width);
        heightHandle = resources.getDrawable(R.drawable.camera_crop_height);
        autoCropIndicator = resources.getDrawable(R.drawable.indicator_autocrop);
    }

    public enum DragMode {
        None,
        Move,
        Grow
    }
}
