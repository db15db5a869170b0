/*
 * Serves as an invisible activity that, depending on its launching intent, either relays an int
 * permission-check value to receivers in the same process through a local broadcast or asks the
 * user for microphone access. It finishes right after relaying, at once when the permission is
 * already held, or when the system returns the answer to request 123.
 */
package lk.bhasha.helakuru.lite.keyboard.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DummyDialog extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set; with no title bar and the fully transparent
        // background below, the activity itself stays invisible.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // forward a permission check result to the keyboard,
        // otherwise ask for the microphone permission
        if (getIntent().hasExtra("extra_check_permission")) {

            // The 0 default applies only if the extra exists but is not an int, since hasExtra
            // already passed.
            int check = getIntent().getIntExtra("extra_check_permission", 0);
            Intent bubbleIntent = new Intent("permission_check");
            bubbleIntent.putExtra("message", check);
            // Reaches only receivers registered in this process for the action "permission_check",
            // which read the value under "message".
            LocalBroadcastManager.getInstance(this).sendBroadcast(bubbleIntent);
            finish();

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
                if (permission == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 123);
                } else {
                    finish();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Closes on either answer; grantResults is not read here.
            case 123:
                finish();
                break;
            default:
        }
    }
}
