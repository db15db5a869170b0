/*
 * Shows the keyboard settings screen built from the ime_preferences XML and links its entries to
 * the app's stored settings. onCreate runs in a fixed order: it loads the XML, attaches click
 * listeners and adapts the account and upgrade entries. It then looks up the switches and lists,
 * sets their shown state from the private "prefs" file, and only after that attaches change
 * listeners, each given this activity. The back key closes the screen with its own animation, and
 * the permission callback checks request codes 102 and 105.
 */
package lk.bhasha.helakuru.lite.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.SwitchPreference;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.google.firebase.auth.FirebaseAuth;

import lk.bhasha.helakuru.lite.setting.listeners.AboutClickListener;
import lk.bhasha.helakuru.lite.setting.listeners.AdditionalRowChangeListener;
import lk.bhasha.helakuru.lite.setting.listeners.ClipboardChangeListener;
import lk.bhasha.helakuru.lite.setting.listeners.ClipboardPredictionChangeListener;
import lk.bhasha.helakuru.lite.setting.listeners.EnglishVoiceTypingChangeListener;
import lk.bhasha.helakuru.lite.setting.listeners.HelpClickListener;
import lk.bhasha.helakuru.lite.setting.listeners.InputMethodChangeListener;
import lk.bhasha.helakuru.lite.setting.listeners.LanguageChangeListener;
import lk.bhasha.helakuru.lite.setting.listeners.PopupChangeListener;
import lk.bhasha.helakuru.lite.setting.listeners.SignOutClickListener;
import lk.bhasha.helakuru.lite.setting.listeners.SuggestionsChangeListener;
import lk.bhasha.helakuru.lite.setting.listeners.ThemesClickListener;
import lk.bhasha.helakuru.lite.setting.listeners.VibrationLevelPreference;
import lk.bhasha.helakuru.lite.setting.listeners.VoiceTypingChangeListener;
import lk.bhasha.helakuru.lite.setting.listeners.WizardLaunchClickListener;

import java.lang.ref.WeakReference;

import lk.bhasha.helakuru.lite.R;

public class SettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean pendingRestart;
    public Context context;
    /**
     * Both are bound to the private "prefs" file in onCreate and are null before that;
     * HeightPreference writes keyboard_height to the same file.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public SwitchPreference suggestionsPreference;
    public SwitchPreference voiceTypePreference;
    public SwitchPreference englishVoiceTypingPreference;
    public SwitchPreference clipboardPreference;
    public SwitchPreference clipboardPredictionPreference;
    public SwitchPreference popupPreference;
    public SwitchPreference numRowPreference;
    public ListPreference sinhalaInputPreference;
    public ListPreference languagePreference;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful result for request 103 needs nothing more here.
            case (103):
                if (resultCode == Activity.RESULT_OK) {
                    break;
                }
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every findPreference call below returns null until the XML is
        // loaded and the later method calls on those results would then throw.
        addPreferencesFromResource(R.xml.ime_preferences);

        context = SettingsActivity.this;

        @SuppressLint("HandlerLeak") Handler weakActivityHandler = new WeakActivityHandler(this);


        final Preference help = findPreference("help");
        final Preference about = findPreference("about");
        // The theme entry's key comes from a string resource, while help, about and sign_out use
        // literal keys; each gets a click listener built with this activity.
        final Preference theme = findPreference(getString(R.string.preference_theme_activation));

        final Preference signOut = findPreference("sign_out");

        PreferenceCategory category = (PreferenceCategory) findPreference("version");
        // With no signed-in Firebase user, the sign-out entry is dropped from the "version"
        // category; signOut still holds the object, so its listener below can be set either way.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            category.removePreference(signOut);
        }

        signOut.setOnPreferenceClickListener(new SignOutClickListener(this));

        help.setOnPreferenceClickListener(new HelpClickListener(this));
        about.setOnPreferenceClickListener(new AboutClickListener(this));

        theme.setOnPreferenceClickListener(new ThemesClickListener(this));

        Preference upgradePreference = findPreference("upgrade");
        String versionType;

        // Only a result equal to "ACTIVE", matched case-sensitively, selects the PRO wording; any
        // other string gives BASIC.
        if (e.c.b.c.a.M(this).equals("ACTIVE")) {
            upgradePreference.setTitle("Downgrade to BASIC");
            versionType = "PRO";
        } else {
            if (upgradePreference == null) {
                upgradePreference = findPreference("upgrade");
            }
            upgradePreference.setTitle("Upgrade to PRO");
            versionType = "BASIC";
        }

        // versionType feeds both the summary and WizardLaunchClickListener, so the two name the
        // same tier.
        upgradePreference.setSummary("Current version: Helakuru Lite " + versionType + " 3.0.1");
        upgradePreference.setOnPreferenceClickListener(new WizardLaunchClickListener(this, versionType));

        // Every key looked up here must exist in ime_preferences with the cast type; a missing key
        // gives null, and a different type throws ClassCastException.
        voiceTypePreference = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.voice_type_enable));
        englishVoiceTypingPreference = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.english_voice_typing));
        clipboardPreference = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.clipboard));
        clipboardPredictionPreference = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.clipboard_prediction));
        suggestionsPreference = (SwitchPreference) getPreferenceManager().findPreference("suggestions");
        popupPreference = (SwitchPreference) getPreferenceManager().findPreference("popup");
        numRowPreference = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.num_row));
        sinhalaInputPreference = (ListPreference) getPreferenceManager().findPreference("sinhala_input");
        languagePreference = (ListPreference) getPreferenceManager()
                .findPreference("language");
        ListPreference additionalRowPreference = (ListPreference) getPreferenceManager().findPreference("additional_row");

        HeightPreference heightPreference = (HeightPreference) getPreferenceManager().findPreference("keyboard_height");

        VibrationLevelPreference vibrationLevelPreference = (VibrationLevelPreference) getPreferenceManager().findPreference(getString(R.string.vibrate_strength));

        // Read straight from "prefs" rather than the default preference store, so the switches
        // reflect what the keyboard stores there.
        preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        editor = preferences.edit();

        // The shown state comes from "suggestions_enabled", a different key from the switch's own
        // key "suggestions".
        suggestionsPreference.setChecked(preferences.getBoolean("suggestions_enabled", true));
        // The switches show what the keyboard reads, with the keyboard's defaults.
        popupPreference.setChecked(preferences.getBoolean("popup", true));
        numRowPreference.setChecked(preferences.getBoolean("num_row", false));
        voiceTypePreference.setChecked(preferences.getBoolean("enabled_voice_typing", true));
        englishVoiceTypingPreference.setChecked(preferences.getBoolean("english_voice_typing", false));
        clipboardPreference.setChecked(preferences.getBoolean("key_clipboard", true));
        clipboardPredictionPreference.setChecked(preferences.getBoolean("key_clipboard_prediction", false));
        // A stored phonetic value of true selects entry 0 and false selects entry 1, so the
        // entries in the XML list must stay in that order.
        sinhalaInputPreference.setValueIndex(preferences.getBoolean("phonetic", true) ? 0 : 1);

        // Runs after setValueIndex so getEntry returns the label of the entry just chosen.
        sinhalaInputPreference.setSummary(sinhalaInputPreference.getEntry());

        String language = "si";

        // Falls back to "si" when no language was saved.
        language = getSharedPreferences("prefs", MODE_PRIVATE).getString("selected_language", language);

        // Only "en" counts as English, shown at index 1; "si" or any other stored code shows as
        // Sinhala at index 0.
        languagePreference.setSummary(language.equals("en") ? "English" : "Sinhala");
        languagePreference.setValueIndex(language.equals("en") ? 1 : 0);

        // Attached after the initial values are set; setChecked and setValueIndex do not pass
        // through OnPreferenceChangeListener, so only user changes reach these listeners.
        languagePreference.setOnPreferenceChangeListener(new LanguageChangeListener(this));
        suggestionsPreference.setOnPreferenceChangeListener(new SuggestionsChangeListener(this));
        popupPreference.setOnPreferenceChangeListener(new PopupChangeListener(this));
        sinhalaInputPreference.setOnPreferenceChangeListener(new InputMethodChangeListener(this));
        numRowPreference.setOnPreferenceChangeListener(new AdditionalRowChangeListener(this));
        englishVoiceTypingPreference.setOnPreferenceChangeListener(new EnglishVoiceTypingChangeListener(this));
        voiceTypePreference.setOnPreferenceChangeListener(new VoiceTypingChangeListener(this));
        clipboardPreference.setOnPreferenceChangeListener(new ClipboardChangeListener(this));
        clipboardPredictionPreference.setOnPreferenceChangeListener(new ClipboardPredictionChangeListener(this));

    }


    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            try {
                finish();
                // Called right after finish so the custom exit animation replaces the default
                // transition; any exception is printed and the key is still consumed.
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    /*
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#
     * onSharedPreferenceChanged(android.content.SharedPreferences,
     * java.lang.String)
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes other than 102 and 105 fall through and are ignored.
        switch (requestCode) {
            case 102: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (granted) {
                        onPermissionGranted();

                    }
                }
                return;
            }
            case 105: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1) {
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                return;
            }
        }

    }

    public final void onPermissionGranted() {

    }

    /**
     * Static, so it holds no hidden reference to the outer activity. The WeakReference lets the
     * activity be collected while messages are still queued, and handleMessage skips work once get
     * returns null.
     */
    public static class WeakActivityHandler extends Handler {
        public WeakReference<SettingsActivity> activityRef;

        public WeakActivityHandler(SettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingsActivity activity = activityRef.get();

            if (activity != null) {
                // Only messages with what 2 are read, and they must carry a non-null Boolean in
                // obj, because the cast and unboxing would throw otherwise.
                if (msg.what == 2) {
                    boolean processed = ((Boolean) msg.obj);
                }
            }
        }
    }
}
