/*
 * Adapter item handler that opens the tapped module in WebViewActivity with a slide-in animation.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.Module;
import lk.bhasha.helakuru.lite.dashboard.DashboardActivity;
import lk.bhasha.helakuru.lite.dashboard.WebViewActivity;

public final class ModuleItemClickListener implements AdapterView.OnItemClickListener {
    public final DashboardActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        DashboardActivity dashboardActivity = activity;
        // The position indexes the activity's modules list directly, so that list must keep the
        // same order as the adapter's items.
        Module module = dashboardActivity.modules.get(position);
        Intent intent = new Intent(dashboardActivity, WebViewActivity.class);
        // The Module object is passed whole as an extra, so it has to be Serializable or
        // Parcelable.
        intent.putExtra("module", module);
        // The result comes back to the dashboard's onActivityResult under request code 300.
        dashboardActivity.startActivityForResult(intent, 300);
        dashboardActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    public ModuleItemClickListener(DashboardActivity dashboardActivity) {
        activity = dashboardActivity;
    }
}
