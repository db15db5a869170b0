package lk.bhasha.helakuru.lite.dashboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dashboard.UpgradeResultListener;
import lk.bhasha.helakuru.lite.R;

/**
 * Offers the pro package; its button returns the package change to the caller, or opens the wizard
 * for it ("redirect_to_wizard"). "activation_type" is handed on.
 */
public class UpgradeToProDialog extends AppCompatActivity {
    public boolean redirectToWizard;
    public int activationType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_to_pro_dialog);
        // Missing extras mean no wizard redirect and activation type 1. Both are read before the
        // button gets its listener, so a click always sees them.
        redirectToWizard = getIntent().getBooleanExtra("redirect_to_wizard", false);
        activationType = getIntent().getIntExtra("activation_type", 1);
        findViewById(R.id.btn_upgrade_to_pro_dialog).setOnClickListener(new UpgradeResultListener(this));
    }
}
