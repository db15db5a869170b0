/*
 * Feeds the dashboard RecyclerView from the items list. Each item's viewType picks one of three
 * layouts: 0 is a header, 1 is a row with an action button, and 2 is a tappable menu card. Binding
 * fills each holder from its DashboardItem and attaches click listeners built from the adapter,
 * the position and the item. Holders tag their root views "1", "2" or "3", and
 * SpacingItemDecoration reads those tags to space the rows and cards. items has no initial value,
 * so it must be assigned before the list asks for its count or view types.
 */
package app.dashboard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import lk.bhasha.helakuru.lite.R;

public class DashboardAdapter extends RecyclerView.Adapter {
    /**
     * Held weakly so the adapter does not keep the context alive; every inflate and drawable
     * lookup calls get() on it.
     */
    public final WeakReference<Context> contextRef;
    public List<DashboardItem<?>> items;
    public ItemClickHandler<DashboardItem<?>> itemClickHandler;
    /**
     * Read on every row bind, so a change affects only rows bound afterwards.
     */
    public boolean sinhalaFont;

    public DashboardAdapter(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own viewType picks the layout, so it must be 0, 1 or 2; any other value makes
        // onCreateViewHolder return null.
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.component_dashboard_header, parent, false));
            case 1:
                return new RowItemHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.component_dashboard_row_item, parent, false));
            case 2:
                return new MenuItemHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.component_dashboard_menu_item, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DashboardItem<?> dashboardItem = items.get(position);
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            // The header treats iconRes as a flag: zero hides the pro badge, and any other value
            // shows it.
            if (dashboardItem.iconRes == 0) {
                header.proIcon.setVisibility(View.GONE);
            } else {
                header.proIcon.setVisibility(View.VISIBLE);
            }
            header.descriptionView.setText(dashboardItem.title);
        } else if (holder instanceof RowItemHolder) {
            RowItemHolder item = (RowItemHolder) holder;
            item.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(contextRef.get(), dashboardItem.iconRes));
            Typeface typeface;
            // The typeface is created from assets again on each row bind rather than kept between
            // binds.
            if (sinhalaFont) {
                typeface = Typeface.createFromAsset(contextRef.get().getAssets(), "bindumathi.ttf");
            } else {
                typeface = Typeface.createFromAsset(contextRef.get().getAssets(), "product_sans_regular.ttf");
            }
            item.titleView.setTypeface(typeface);
            item.titleView.setText(dashboardItem.title);
            item.actionView.setText(dashboardItem.actionText);
            // The listener keeps the position and item from this bind, so a row must be rebound
            // for a click to see changed values.
            item.actionView.setOnClickListener(new OptionClickListener(this, position, dashboardItem));
        } else if (holder instanceof MenuItemHolder) {
            MenuItemHolder menuItem = (MenuItemHolder) holder;
            menuItem.titleView.setText(dashboardItem.title);
            menuItem.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(contextRef.get(), dashboardItem.iconRes));
            // Menu cards respond to taps anywhere on the card and use a different listener type
            // from the row's action button.
            menuItem.itemView.setOnClickListener(new SecondaryOptionClickListener(this, position, dashboardItem));
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public ImageView proIcon;

        public HeaderHolder(View view) {
            super(view);
            // Tag "1" marks a header, which gets no margins because SpacingItemDecoration only
            // acts on "2" and "3".
            view.setTag("1");
            proIcon = view.findViewById(R.id.pro_icon);
            view.findViewById(R.id.img_logo);
            view.findViewById(R.id.tv_app_name);
            descriptionView = view.findViewById(R.id.tv_app_description);
        }
    }

    public static class RowItemHolder extends RecyclerView.ViewHolder {
        public TextView actionView;
        public ImageView iconView;
        public TextView titleView;

        public RowItemHolder(View view) {
            super(view);
            // Tag "2" makes SpacingItemDecoration give this row 35 px offsets at the top, left and
            // right.
            view.setTag("2");
            titleView = view.findViewById(R.id.tv_menu_title);
            actionView = view.findViewById(R.id.tv_action);
            iconView = view.findViewById(R.id.img_menu);
        }
    }

    public static class MenuItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public MenuItemHolder(View view) {
            super(view);
            // Tag "3" gets the same 35 px offsets as row items.
            view.setTag("3");
            titleView = view.findViewById(R.id.tv_menu_title);
            iconView = view.findViewById(R.id.img_menu);
        }
    }
}
