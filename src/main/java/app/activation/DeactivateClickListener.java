/*
 * Positive-button handler for the deactivation dialog. When online, it shows progress, disables
 * the deactivate button and posts the saved msisdn to the deactivation endpoint. The reply passes
 * through ThemeDataListener or DeactivationErrorListener into a DeactivateResponseHandler, which
 * drives a ThemeDeactivator that reports back to the activity. When offline, it only shows a
 * toast.
 */
package app.activation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.common.network.AppRequestQueue;
import lk.bhasha.helakuru.lite.common.network.RequestHeaders;
import lk.bhasha.helakuru.lite.common.network.VolleyPostRequest;
import lk.bhasha.helakuru.lite.theme.pro.SubscriptionDetailActivity;

import app.ui.common.AppUtils;
import util.text.TextBuilder;

/**
 * Dialog button listener that requests theme deactivation from the subscription detail screen.
 */
public final class DeactivateClickListener implements DialogInterface.OnClickListener {

    public final SubscriptionDetailActivity activity;

    public DeactivateClickListener(SubscriptionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubscriptionDetailActivity activity = this.activity;
        if (AppUtils.isNetworkConnected(activity)) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.deactivateButton.setEnabled(false);
            // The activity is both the deactivator's context and its handler, so result messages
            // tagged 300 arrive at the screen that started the request.
            ThemeDeactivator dialog = new ThemeDeactivator(activity, 300);
            dialog.handler = activity;
            SharedPreferences sharedPreferences = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // Falls back to an empty msisdn when none was saved; the request is still sent in that
            // case.
            String phoneNumber = sharedPreferences.getString("msisdn", "");

            HashMap<String, String> params = TextBuilder.mapOf("msisdn", phoneNumber);
            Context context = dialog.context;
            DeactivateResponseHandler listener = new DeactivateResponseHandler(dialog);
            VolleyPostRequest request = new VolleyPostRequest("https://api.example/api/1.0/deactivateThemes/",
                    RequestHeaders.securedHeaders(context), params,
                    new ThemeDataListener(listener), new DeactivationErrorListener(listener));
            // Caching is turned off for this request before it is queued on the pinned request
            // queue.
            request.disableCache();
            AppRequestQueue.getInstance(context).getPinnedRequestQueue().add(request);
        } else
            Toast.makeText(activity, R.string.msg_no_internet, Toast.LENGTH_LONG).show();
        // Runs after either branch, so the dialog also closes when there is no connection.
        dialogInterface.dismiss();
    }
}
