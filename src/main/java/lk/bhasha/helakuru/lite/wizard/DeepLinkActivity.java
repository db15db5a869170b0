/*
 * Forwards the incoming intent, with its data and extras, to WizardActivity, adds
 * isFromDeepLink=true, and finishes at once so this activity leaves nothing on the back stack.
 */
package lk.bhasha.helakuru.lite.wizard;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeepLinkActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intent.setClass(this, WizardActivity.class);
        intent.putExtra("isFromDeepLink", true);
        startActivity(intent);
        finish();
    }
}
