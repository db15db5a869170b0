/*
 * Feeds the navigation drawer's RecyclerView from a list of MenuItem, where each item's viewType
 * picks one of four layouts: 0 is the header, 1 a tappable child entry, 2 a category title and 3 a
 * separator. Only child entries get an icon, a tint and a click listener built from the adapter,
 * the position and the item. Categories get only their title, and header and separator rows bind
 * nothing. items must be set before the list asks for its count.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lk.bhasha.helakuru.lite.R;

public class NavigationAdapter extends RecyclerView.Adapter {
    /**
     * The header holder casts this to Activity, so it must be an Activity whenever a header row is
     * created.
     */
    public final Context context;
    public List<MenuItem> items;
    public ItemClickHandler<MenuItem> itemClickHandler;

    public class SeparatorHolder extends RecyclerView.ViewHolder {
        public SeparatorHolder(View view) {
            super(view);
        }
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public CategoryHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_layout_navigation_header);
        }
    }

    public class ChildItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public ChildItemHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_layout_navigation_child);
            iconView = view.findViewById(R.id.iv_layout_navigation_child);
        }
    }

    public class NavigationHeaderHolder extends RecyclerView.ViewHolder {
        /**
         * The header's height is overwritten with one fifth of the value returned for argument 2,
         * replacing the height from the layout file.
         */
        public NavigationHeaderHolder(View view) {
            super(view);
            ((RecyclerView.LayoutParams) view.getLayoutParams()).height = e.c.b.c.a.getScreenSize((Activity) context, 2) / 5;
        }
    }

    public NavigationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Values outside 0 to 3 make onCreateViewHolder return null.
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        switch (viewType) {
            case 0:
                return new NavigationHeaderHolder(LayoutInflater.from(context).inflate(R.layout.component_navigation_header, container, false));
            case 1:
                return new ChildItemHolder(LayoutInflater.from(context).inflate(R.layout.component_drawer_item, container, false));
            case 2:
                return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.component_menu_category, container, false));
            case 3:
                return new SeparatorHolder(LayoutInflater.from(context).inflate(R.layout.component_menu_separator, container, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        MenuItem menuItem = items.get(index);
        boolean isHeader = holder instanceof NavigationHeaderHolder;
        if (holder instanceof ChildItemHolder) {
            ChildItemHolder childHolder = (ChildItemHolder) holder;
            childHolder.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, menuItem.iconRes));
            childHolder.titleView.setText(menuItem.title);
            // the language entry keeps its own icon colours
            if (!menuItem.title.equalsIgnoreCase("language")) {
                // Every other child icon gets the shared navigation tint. The match is on the
                // displayed title, ignoring case, so changing that title changes which entry stays
                // untinted.
                childHolder.iconView.setColorFilter(androidx.core.content.ContextCompat.getColor(this.context, R.color.navigation_item_tint_color));
            } else {
                // A transparent filter is set rather than nothing, so a recycled holder does not
                // keep the tint left by another entry.
                childHolder.iconView.setColorFilter(androidx.core.content.ContextCompat.getColor(this.context, R.color.transparent));
            }
            // The listener keeps the index and item from this bind.
            childHolder.itemView.setOnClickListener(new ThemeItemClickListener(this, index, menuItem));
        } else if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).titleView.setText(menuItem.title);
        }
    }
}
