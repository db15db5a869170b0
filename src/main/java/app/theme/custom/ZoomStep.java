/*
 * One frame of a linear zoom animation that reposts itself to the owner's handler until the
 * duration has elapsed. scaleDelta is a change per millisecond: with startScale 1, scaleDelta 0.01
 * and duration 100, the scale reaches 1.5 at 50 ms and ends at exactly 2.
 */
package app.theme.custom;

public class ZoomStep implements Runnable {

    public final ZoomImageView owner;
    public final float duration;
    public final long startTime;
    public final float startScale;
    public final float scaleDelta;
    public final float focusX;
    public final float focusY;

    public ZoomStep(
            final ZoomImageView owner,
            final float duration,
            final long startTime,
            final float startScale,
            final float scaleDelta,
            final float focusX,
            final float focusY) {

        this.owner = owner;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Clamping at the duration makes the last frame land exactly on the target scale and stops
        // reposting.
        float currentMs = Math.min(duration, (float) (now - startTime));
        float newScale = startScale + (scaleDelta * (currentMs));
        owner.zoomTo(newScale, focusX, focusY);
        if (currentMs < duration) {
            owner.handler.post(this);
        }
    }

}
