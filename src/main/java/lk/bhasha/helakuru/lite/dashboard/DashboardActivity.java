/*
 * Builds the main dashboard screen. onCreate shows a profile only when the activity is opened from
 * the wizard and this keyboard is the default one. It then wires the buttons, loads the module
 * grid from a saved file, restores the language spinner from the "prefs" store, and shows or hides
 * the banner ad depending on a subscription string. After that it syncs settings, logs the app's
 * signature hashes, and opens the wizard on a first run. onResume can send the user back to the
 * wizard when the keyboard is not enabled, using the static lastWizardOpenTime as a two-second
 * guard against reopening. It also refreshes the activation title and button.
 */
package lk.bhasha.helakuru.lite.dashboard;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;

import e.c.b.c.a;
import com.google.firebase.auth.FirebaseUser;

import app.ui.common.AppUtils;
import app.ui.common.BaseActivity;
import app.dashboard.DashboardClickListener;
import app.dashboard.ThemesOpenListener;
import app.dashboard.CopyTextListener;
import app.dashboard.NoOpUserListener;
import app.dashboard.ModuleGridAdapter;
import app.dashboard.ModuleItemClickListener;
import app.dashboard.HelpOpenListener;
import app.dashboard.SettingsOpenListener;
import app.ui.common.CenteredSpinnerAdapter;
import app.ui.common.LanguageSelectedListener;
import app.preferences.PackageHashContext;
import app.preferences.SettingsSyncer;
import app.preferences.Language;

import java.util.ArrayList;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;
import lk.bhasha.helakuru.lite.api.model.Module;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public class DashboardActivity extends BaseActivity {

    /**
     * Static, so every dashboard instance shares one timestamp; it starts at 0, so the first
     * onResume check always sees an elapsed time far above 2000.
     */
    public static long lastWizardOpenTime;

    /**
     * Public so the copy listener and other helpers built with this activity can reach the text
     * field and module list.
     */
    public EditText textInput;
    public ArrayList<Module> modules;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Log.wtf(DashboardActivity.class.getSimpleName(), "helakuru - Dashboard activity onCreate");

        if (getIntent().hasExtra("from_wizard")) {
            boolean fromWizard = getIntent().hasExtra("from_wizard");
            boolean defaultKeyboard = AppUtils.isDefaultKeyboard(this);
            if (fromWizard && defaultKeyboard) {
                HelakuruUser dbUser = a.getUser(this);
                // A stored user is shown as it is; otherwise a user is built from the signed-in
                // account.
                if (dbUser != null) {
                    a.showUser(this, (ViewGroup) findViewById(R.id.container_profile), dbUser);

                } else {
                    // No stored user yet, build one from the signed-in account
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                    if(firebaseUser != null) {
                        dbUser = a.toHelakuruUser(firebaseUser);

                        if (!"".equals(dbUser.getPhone())) {
                            // Load the subscription status for users with a phone number
                            a.lookUpUser(this, dbUser, new NoOpUserListener(this));
                        }
                    }

                    // Runs whether or not an account was found, so the profile container is always
                    // handed to showUser on this path.
                    a.showUser(this, (ViewGroup) findViewById(R.id.container_profile), dbUser);
                }
            }
        }

        findViewById(R.id.btn_activate_kb).setOnClickListener(new DashboardClickListener(this));
        findViewById(R.id.btn_settings).setOnClickListener(new SettingsOpenListener(this));
        findViewById(R.id.btn_help).setOnClickListener(new HelpOpenListener(this));
        findViewById(R.id.btn_themes).setOnClickListener(new ThemesOpenListener(this));

        textInput = findViewById(R.id.edt_text);
        View imgCopy = findViewById(R.id.img_copy);

        imgCopy.setOnClickListener(new CopyTextListener(this));

        getSharedPreferences("prefs", Context.MODE_PRIVATE);

        GridView gvModules = findViewById(R.id.grid_view_modules);

        Object obj = AppUtils.readObjectFromFile(this, "modules");
        // A missing read or a non-list result gives an empty list, so the adapter always gets a
        // non-null list; the list's elements are not type-checked by this cast.
        if (obj != null && obj instanceof ArrayList) {
            modules = (ArrayList<Module>) obj;
        } else {
            modules = new ArrayList<>();
        }
        gvModules.setAdapter(new ModuleGridAdapter(DashboardActivity.this, modules));

        gvModules.setOnItemClickListener(new ModuleItemClickListener(this));


        Spinner spinner = findViewById(R.id.spinner_dashboard);
        // The extra is removed here, so the onResume that directly follows creation sees
        // fromWizard as false.
        getIntent().removeExtra("from_wizard");
        String[] itemList = this.getResources().getStringArray(R.array.languages);
        CenteredSpinnerAdapter adapter = new CenteredSpinnerAdapter(
                this, // Context.
                R.layout.component_spinner_item,      // Layout for the row.
                itemList                    // Array of data for the row.
        );
        spinner.setAdapter(adapter);

        SharedPreferences pres = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        String selectedLanguage = pres.getString("selected_language", "");
        // The index maps to the order of R.array.languages: a stored "en" selects 1, a stored "ta"
        // selects 2, and anything else, including the empty default when nothing is stored,
        // selects 0.
        int selectedIndex = 0;

        if (selectedLanguage.equals(Language.en.name())) {
            selectedIndex = 1;
        } else if (selectedLanguage.equals(Language.ta.name())) {
            selectedIndex = 2;
        }

        // The listener is attached before setSelection, so restoring the saved index also reaches
        // the listener.
        spinner.setOnItemSelectedListener(new LanguageSelectedListener(this, this));
        spinner.setSelection(selectedIndex);

        AdView ad = findViewById(R.id.adView_dashboard);
        String sub = a.M(this);
        // Any value other than exactly "ACTIVE" shows and loads the banner; only "ACTIVE" hides
        // it.
        if (!sub.equals("ACTIVE")) {

            ad.setVisibility(View.VISIBLE);
            // Load a banner ad
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            ad.loadAd(adRequest);

        } else {
            ad.setVisibility(View.GONE);
        }

        SettingsSyncer handler = new SettingsSyncer();
        handler.syncSettings(this);

        // Collects one hash per signing signature of this package and logs each one; hashes that
        // come back null are skipped.
        ContextWrapper hashContext = new PackageHashContext(this);
        ArrayList<String> appHashList = new ArrayList<>();
        try {
            String packageName = hashContext.getPackageName();
            Signature[] signatures = hashContext.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = PackageHashContext.buildPackageHash(packageName, signature.toCharsString());
                if (hash != null) {
                    appHashList.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(PackageHashContext.TAG, "Unable to find package to obtain hash.", e);
        }
        for (String appsHash : appHashList) {
            Log.d(DashboardActivity.class.getSimpleName(), "helakuru - AppHash: " + appsHash);
        }

        // The default of true means a fresh install, with no "firstTime" key stored yet, opens the
        // wizard.
        boolean isFirstTime = getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("firstTime", true);

        if (isFirstTime) {
            // openWizard calls finish inside onCreate, so Android moves straight to destroying
            // this instance and onResume does not run for it.
            openWizard();
        }
    }

    /**
     * Records the launch time first, so onResume's two-second check sees it, then finishes the
     * dashboard so it leaves the back stack.
     */
    public final void openWizard() {
        lastWizardOpenTime = System.currentTimeMillis();
        Intent wizardIntent = new Intent(this, WizardActivity.class);
        startActivity(wizardIntent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.wtf(DashboardActivity.class.getSimpleName(), "helakuru - Dashboard activity onResume");


        boolean fromWizard = getIntent().hasExtra("from_wizard");
        boolean keyboardEnabled = AppUtils.isKeyboardEnabled(this);
        Log.wtf(DashboardActivity.class.getSimpleName(), "helakuru - fromWizard = " + fromWizard);
        Log.wtf(DashboardActivity.class.getSimpleName(), "helakuru - keyboardEnabled = " + keyboardEnabled);
        Log.wtf(DashboardActivity.class.getSimpleName(), "helakuru - WIZARD_LAST_OPENED = " + lastWizardOpenTime);

        // The wizard is reopened only when the keyboard is not enabled, the intent has no
        // from_wizard extra, and more than 2000 ms have passed since the last opening. For
        // example, a wizard opened at 10,000 with a resume at 11,500 gives 1,500, so it is not
        // reopened.
        if (!keyboardEnabled && !fromWizard) {
            if (System.currentTimeMillis() - lastWizardOpenTime > 2000) {
                Log.wtf(DashboardActivity.class.getSimpleName(), "helakuru - from if logic");
                openWizard();
            }
        }

        // Checked on every resume, so the title and activate button follow a keyboard change made
        // in system settings while the app was in the background.
        boolean isKbActive = AppUtils.isDefaultKeyboard(this);
        TextView txtTitle = findViewById(R.id.txt_confirmation_title);
        if (isKbActive) {
            txtTitle.setText(R.string.stepFinishSuccess);
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ok_circle, 0);
            // INVISIBLE keeps the button's layout space, so the screen does not shift when the
            // state changes.
            findViewById(R.id.btn_activate_kb).setVisibility(View.INVISIBLE);
        } else {
            txtTitle.setText(R.string.keyboardDisabled);
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            findViewById(R.id.btn_activate_kb).setVisibility(View.VISIBLE);
        }
    }
}
