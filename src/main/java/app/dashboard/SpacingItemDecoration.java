/*
 * Adds 35 px spacing above and to the left and right of dashboard rows and menu cards, recognised
 * by the tags "2" and "3" that DashboardAdapter's holders set. Headers, tagged "1", get none.
 */
package app.dashboard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getTag() == "3" || view.getTag() == "2") {
            outRect.top = 35;
            outRect.left = 35;
            outRect.right = 35;
        }
    }
}
