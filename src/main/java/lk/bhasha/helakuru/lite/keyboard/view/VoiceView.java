/*
 * Draws a pulsing microphone ripple and acts as a tap toggle for recording. RADIUS_PROPERTY lets
 * an animator drive the radius, and each new value triggers a redraw. onDraw then paints up to
 * three translucent red circles centred on a point derived from the view height and three layout
 * flags. A completed tap flips the recording flag and tells the registered RecordListener to start
 * or stop.
 */
package lk.bhasha.helakuru.lite.keyboard.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatProperty;
import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

public class VoiceView extends View {

    public static final String TAG = VoiceView.class.getName();
    /**
     * The ripple radius, so animators can drive the circles.
     */
    public static final Property<VoiceView, Float> RADIUS_PROPERTY =
            new FloatProperty<VoiceView>("radius") {

                @Override
                public Float get(VoiceView object) {
                    return object.getCurrentRadius();
                }

                @Override
                public void setValue(VoiceView v, float r) {
                    v.setCurrentRadius(r);
                }
            };

    public final AnimatorSet animatorSet;
    public Paint paint;
    public boolean recording;
    public boolean extraOffset;
    public boolean large;
    public boolean trailing;
    public float currentRadius;
    public float maxRadius;
    public RecordListener recordListener;

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recording = false;
        extraOffset = true;
        large = true;
        trailing = true;
        animatorSet = new AnimatorSet();

        paint = new Paint();
        paint.setAntiAlias(true);
        // Alpha 50 of 255 keeps each circle faint, so where rings overlap the red builds up toward
        // the centre.
        paint.setColor(Color.argb(50, 219, 0, 0));

        currentRadius = 0;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);


    }

    private float getXPosition() {
        // Multiplier of the view height: 3.45 for the large layout and 2.45 otherwise, plus 1 for
        // each of extraOffset and trailing. With the constructor's defaults that is 5.45.
        float x = 3.45f;

        if (!large) {
            x = 2.45f;
        }

        if (extraOffset) {
            x += 1;
        }

        if (trailing) {
            x += 1;
        }

        return x;
    }

    public float getCurrentRadius() {
        return currentRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = canvas.getHeight();

        // Radius of a circle covering 80% of the height, the area treated as the microphone; for
        // height 100 it is 40.
        float mic80 = ((height * 0.80f) / 2);

        float radius = mic80 > currentRadius ? 0 : currentRadius; // prevent drawing inside mic

        float x = getXPosition();
        // Centre x is height times the multiplier, e.g. 100 × 5.45 = 545; centre y is height / 2
        // in integer arithmetic, so height 101 gives 50.
        float xx = height * x;

        // Each ring appears only once it clears mic80. With height 100, the full ring shows above
        // radius 40, the 0.6 ring above about 66.7 and the 0.3 ring above about 133.3.
        if (mic80 < currentRadius)
            canvas.drawCircle(xx, height / 2, radius, paint);

        if (mic80 < currentRadius * 0.6f)
            canvas.drawCircle(xx, height / 2, radius * 0.60f, paint);

        if (mic80 < currentRadius * 0.3f)
            canvas.drawCircle(xx, height / 2, radius * 0.30f, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float conversion, so w 201 and h 101 give 50, not
        // 50.5.
        maxRadius = Math.min(w, h) / 2;
        Log.d(TAG, "MaxRadius: " + maxRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "ACTION_DOWN");
                invalidate();
                return true; // return true so system will give us further events
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "ACTION_UP");

                // A tap starts recording when it is off and stops it when it is on, then the flag
                // flips.
                if (!recording) {
                    if (recordListener != null)
                        recordListener.onRecordStart();
                } else {
                    if (recordListener != null)
                        recordListener.onRecordStop();
                }

                // The flag flips even when no listener is set; ACTION_CANCEL falls through to
                // super and leaves it unchanged.
                recording = !recording;

                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setCurrentRadius(float radius) {
        currentRadius = radius;
        invalidate();
    }

    public void setOnRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    public interface RecordListener {
        void onRecordStart();

        void onRecordStop();
    }
}
