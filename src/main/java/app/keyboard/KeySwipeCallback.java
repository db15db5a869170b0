/*
 * Drives swipe-to-delete on the clipboard list: a swiped row's clip is removed from the keyboard
 * service's clipItems, the clip adapter is told, and the list is saved. While a row is swiped,
 * only its inner foreground view moves over its wrapper background, which shows during a leftward
 * swipe; the row is raised above its neighbours for the gesture, and clearView restores its
 * elevation and position. Only ClipboardAdapter.ClipViewHolder rows get this drawing.
 */
package app.keyboard;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public class KeySwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final KeyboardService service;

    public KeySwipeCallback(KeyboardService service, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.service = service;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows are only swiped away, never dragged to another place.
        return false;
    }

    /**
     * A clip swiped away is removed from the list, and the list is saved.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is negative when the row is no longer bound to a position, so it
        // and any index past the list end are ignored.
        int position = viewHolder.getAdapterPosition();
        if (position < 0 || position >= service.clipItems.size()) {
            return;
        }
        // The item leaves the list before notifyItemRemoved, so the adapter's count already
        // matches when the RecyclerView animates the removal.
        service.clipItems.remove(position);
        service.clipAdapter.notifyItemRemoved(position);
        service.saveClipboard();
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null) {
            if (viewHolder instanceof ClipboardAdapter.ClipViewHolder) {
                ClipboardAdapter.ClipViewHolder holder = (ClipboardAdapter.ClipViewHolder) viewHolder;
                final View foreground = holder.innerParent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The elevation saved in the tag when the gesture began is restored, and the
                    // tag is cleared so the next gesture saves afresh.
                    Object tag = foreground.getTag(R.id.item_touch_helper_previous_elevation);
                    if (tag != null && tag instanceof Float) {
                        ViewCompat.setElevation(foreground, (Float) tag);
                    }
                    foreground.setTag(R.id.item_touch_helper_previous_elevation, null);
                }
                // The holder is reused, so its foreground must go back to its rest position.
                foreground.setTranslationX(0f);
                foreground.setTranslationY(0f);
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder != null) {
            if (viewHolder instanceof ClipboardAdapter.ClipViewHolder) {
                ClipboardAdapter.ClipViewHolder clipHolder = (ClipboardAdapter.ClipViewHolder) viewHolder;
                View foreground = clipHolder.innerParent;
                View background = clipHolder.wrapper;
                // The foreground's background must be a GradientDrawable for this cast and the
                // color changes below.
                GradientDrawable drawable = (GradientDrawable) foreground.getBackground();
                if (dX < 0f) {
                    if (KeyboardService.themeType == 1) {
                        drawable.setColor(service.themeConfig.shadowColor);
                    } else {
                        // OR-ing 0xff into the top byte makes the color fully opaque: 0x40112233
                        // becomes 0xff112233.
                        drawable.setColor(KeyboardService.pressedColor | (0xff << 24));
                    }
                    background.setVisibility(View.VISIBLE);
                } else {
                    if (KeyboardService.themeType == 1) {
                        drawable.setColor(KeyboardService.pressedColor);
                    } else {
                        drawable.setColor(KeyboardService.pressedColor);
                    }
                    background.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isCurrentlyActive) {
                        // The tag is null only at the first draw of a gesture, so the original
                        // elevation is saved once and never overwritten by the raised value.
                        if (foreground.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                            Float originalElevation = ViewCompat.getElevation(foreground);
                            float newElevation = 0.0F;
                            int childCount = recyclerView.getChildCount();
                            for (int z = 0; z < childCount; z++) {
                                View childView = recyclerView.getChildAt(z);
                                if (childView != foreground) {
                                    float elevation = ViewCompat.getElevation(childView);
                                    if (elevation > newElevation) {
                                        newElevation = elevation;
                                    }
                                }
                            }

                            // One above the highest sibling draws the swiped row on top; siblings
                            // at 0 and 2 give 3.
                            ViewCompat.setElevation(foreground, newElevation + 1f);
                            foreground.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                        }
                    }
                }
                // The default drawing is not called, so only the foreground moves while the
                // wrapper background stays in place beneath it.
                foreground.setTranslationX(dX);
                foreground.setTranslationY(dY);
            }
        }
    }
}
