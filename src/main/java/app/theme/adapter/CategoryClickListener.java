/*
 * Opens the tapped category on the themes screen: it looks up the holder's current position in its
 * adapter's list and passes that category to openCategory with false.
 */
package app.theme.adapter;

import android.view.View;

import lk.bhasha.helakuru.lite.api.model.ThemeCategory;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;

    public CategoryClickListener(CategoryAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // -1 means the row has no position, so the tap is ignored.
        if (this.holder.getAdapterPosition() != -1) {
            int i = this.holder.getAdapterPosition();
            if (this.holder.adapter.listener != null) {
                ThemeCategory themeCategory = this.holder.adapter.categories.get(i);
                ((ThemesActivity) this.holder.adapter.listener).openCategory(themeCategory, false);
            }
        }
    }
}
