/*
 * Copies the dashboard's typed text to the system clipboard and confirms with a short toast.
 */
package app.dashboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.DashboardActivity;

public class CopyTextListener implements View.OnClickListener {

    public final DashboardActivity activity;

    public CopyTextListener(DashboardActivity dashboardActivity) {
        activity = dashboardActivity;
    }

    @Override
    public void onClick(View view) {
        DashboardActivity dashboardActivity = activity;

        // Leading and trailing whitespace is trimmed first. Empty input still replaces the
        // clipboard contents with an empty string.
        String text = dashboardActivity.textInput.getText().toString().trim();
        ClipboardManager clipboard = (ClipboardManager) dashboardActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the copied content is the trimmed text alone.
        ClipData clip = ClipData.newPlainText("dash_board_text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(dashboardActivity, dashboardActivity.getString(R.string.text_copy_messge), Toast.LENGTH_SHORT).show();
    }
}
