/*
 * Lists the fixed color themes as swatches, each tinted from its theme's shadowColor, with a mark
 * shown only on the row at selectedIndex. Every view holder gets a ColorClickListener that moves
 * selectedIndex and asks rows to redraw with a ThemeSettings2 payload. The three-argument bind
 * turns that payload into a mark-only refresh, and any other bind repaints the swatch as well.
 */
package app.theme.color;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeSettings2;
import app.callbacks.ProgressListener;

import java.util.List;

import lk.bhasha.helakuru.lite.R;

public class ColorAdapter extends RecyclerView.Adapter {

    /**
     * Adapter position of the chosen swatch; the constructor sets -1, which no position equals, so
     * no mark is shown at first.
     */
    public int selectedIndex;

    public static final int NONE = 0;

    public LayoutInflater inflater;

    public Context context;

    /**
     * Null unless set from outside; when set, a click applies the chosen theme through it, cast to
     * ThemesActivity.
     */
    public ProgressListener listener;

    public ColorAdapter(Context context) {
        this.selectedIndex = -1;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One row per entry of ColorThemes.themes, so an adapter position is also an index into
        // that array.
        return ColorThemes.themes.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        // SRC_IN keeps the background drawable's shape and alpha but replaces its color with the
        // theme's shadowColor.
        holder.swatch.getBackground().setColorFilter(ColorThemes.themes[holder.getAdapterPosition()].shadowColor, PorterDuff.Mode.SRC_IN);
        int v = holder.getAdapterPosition() == selectedIndex ? View.VISIBLE : View.GONE;
        holder.selectedMark.setVisibility(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // if the payload is a theme, only update the selection mark
        if (!payloads.isEmpty() && payloads.get(0) instanceof ThemeSettings2) {
            ColorViewHolder holder = (ColorViewHolder) viewHolder;
            int v = holder.getAdapterPosition() == selectedIndex ? View.VISIBLE : View.GONE;
            holder.selectedMark.setVisibility(v);
        } else { // if not specific payload, update the view normally
            onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.component_color_item, parent, false);
        return new ColorViewHolder(view);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public TextView swatch;
        public ImageView selectedMark;
        /**
         * Gives click listeners a path from a holder to the adapter's selection state, context and
         * listener.
         */
        final ColorAdapter adapter = ColorAdapter.this;

        public ColorViewHolder(View v) {
            super(v);
            swatch = v.findViewById(R.id.tv_component_color_item);
            selectedMark = v.findViewById(R.id.iv_selected_component_color_item);
            // Each holder gets its own listener, and that listener reads the holder's position
            // only when the tap happens.
            v.setOnClickListener(new ColorClickListener(this));
        }

    }

}
