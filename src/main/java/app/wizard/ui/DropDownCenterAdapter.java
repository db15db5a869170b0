/*
 * String array adapter that centres the text of each drop-down row by setting the gravity of the
 * row view.
 */
package app.wizard.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public class DropDownCenterAdapter extends ArrayAdapter<String> {
    /**
     * The resource id becomes ArrayAdapter's row layout for both the closed spinner and the
     * drop-down rows.
     */
    public DropDownCenterAdapter(WizardActivity context, Context context2, int resId, String[] objects) {
        super(context2, resId, objects);
    }
    @Override
    public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
        View view = super.getDropDownView(pos, cnvtView, prnt);
        // The cast needs the row layout's root to be a TextView, because this ArrayAdapter
        // constructor inflates and returns that layout as the row.
        TextView textView=(TextView) view;
        textView.setGravity(Gravity.CENTER);
        return view;
    }
}
