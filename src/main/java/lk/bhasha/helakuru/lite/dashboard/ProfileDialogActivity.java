package lk.bhasha.helakuru.lite.dashboard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.dashboard.ProActivationListener;
import app.dashboard.ProfileDialogDismissListener;
import app.dashboard.ProfileDialogListener;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;

/**
 * The signed-in user's profile, as a dialog: name, email and phone, with the pro upgrade for basic
 * users. The profile is looked up again on the server when the user has a phone.
 */
public class ProfileDialogActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_dialog);
        // user may be null, and it is still passed on to showUser.
        HelakuruUser user = e.c.b.c.a.getUser(this);
        e.c.b.c.a.showUser(this, (ViewGroup) findViewById(R.id.container_profile), user);
        findViewById(R.id.btn_close_profile_dialog).setOnClickListener(new ProfileDialogDismissListener(this));
        View upgrade = findViewById(R.id.btn_upgrade_profile_dialog);
        upgrade.setOnClickListener(new ProActivationListener(this));
        // Hidden when M(this) equals "ACTIVE" in any letter case, so only other users see the
        // upgrade button.
        upgrade.setVisibility(e.c.b.c.a.M(this).equalsIgnoreCase("ACTIVE") ? View.GONE : View.VISIBLE);
        // There is no server lookup without a user or when the phone is empty; the details shown
        // above then stay as they are.
        if (user != null && user.getPhone() != null && !user.getPhone().isEmpty()) {
            e.c.b.c.a.lookUpUser(this, user, new ProfileDialogListener(this));
        }
    }
}
