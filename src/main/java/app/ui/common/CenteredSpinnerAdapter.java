/*
 * Array adapter for strings that centers the text in each spinner drop-down row.
 */
package app.ui.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CenteredSpinnerAdapter extends ArrayAdapter<String> {

    public CenteredSpinnerAdapter(final Context context, final int resource,
            final String[] objects) {
        super(context, resource, objects);
    }

    /**
     * The row view from the constructor's resource must be a TextView. Any other view type makes
     * this cast throw ClassCastException.
     */
    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view).setGravity(Gravity.CENTER);
        return view;
    }
}
