/*
 * Item-click handler for the color grid: it stores the tapped position as the selected index and
 * asks the adapter to redraw, which moves the blue highlight to the new cell.
 */
package app.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public final class SelectionChangeListener implements AdapterView.OnItemClickListener {
    public final ColorPickerState state;

    public final BaseAdapter adapter;


    public SelectionChangeListener(ColorPickerState state, BaseAdapter adapter) {
        this.state = state;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long j) {
        state.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }
}
