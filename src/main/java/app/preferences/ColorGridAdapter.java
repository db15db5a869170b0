/*
 * Grid adapter that shows each entry of the shared color table as a square ImageView. The cell at
 * the picker state's selected index gets a blue background and the others a light gray one. The
 * padding leaves that background visible as a border around the color.
 */
package app.preferences;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import lk.bhasha.helakuru.lite.R;

public class ColorGridAdapter extends BaseAdapter {

    public final int itemSize;
    public final int padding;
    public final Context context;
    public final ColorPickerState state;


    public ColorGridAdapter(ColorPickerState state, Context context, int itemSize, int padding) {
        this.state = state;
        this.context = context;
        this.itemSize = itemSize;
        this.padding = padding;
    }

    @Override
    public int getCount() {
        return ColorPickerState.colors.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view;
        // Only new views get layout params, and recycled views keep the square size they were
        // created with.
        if (convertView == null) {
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        } else {
            view = (ImageView) convertView;
        }
        // Drawable, background and padding are set on every call, so a recycled cell never keeps a
        // previous position's look.
        view.setImageDrawable(new ColorDrawable(ColorPickerState.colors[position]));
        if (position == state.selectedIndex) {
            view.setBackgroundColor(Color.BLUE);
        } else {
            view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.light_gray_color));
        }
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
