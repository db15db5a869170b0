/*
 * Checks that the settings screen writes the shared prefs the keyboard reads, that its dialogs
 * store their values, and that settings round-trip through the server. Plain preferences are
 * changed by calling their change listeners directly. Dialog preferences are opened and a button
 * is pressed. A fresh screen, a fresh keyboard service or the prefs themselves then confirm what
 * was stored.
 */
package lk.bhasha.helakuru.lite.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.widget.SeekBar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.preferences.SettingsSyncer;
import app.theme.ThemeManager;
import app.theme.ThemeSettings2;
import app.theme.color.ColorThemes;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.TestSupport;
import lk.bhasha.helakuru.lite.api.model.KeyboardSettings;
import lk.bhasha.helakuru.lite.api.model.ThemeSettings;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;
import lk.bhasha.helakuru.lite.setting.listeners.VibrationLevelPreference;

/** The settings screen writes what the keyboard reads, and settings sync with the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    @Rule
    public final TestSupport.Device device = new TestSupport.Device();

    /**
     * Builds a new screen through Robolectric's full setup lifecycle, so each call reads the
     * preference state stored so far.
     */
    private static SettingsActivity screen() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Calls the listener as a user change would and fails unless it accepts the value. The
     * preference's own checked state or value is left to whatever the listener does.
     */
    private static void change(Preference preference, Object value) {
        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
    }

    @Test
    public void eachSwitchWritesWhatTheKeyboardReadsAndShowsIt() {
        SettingsActivity settings = screen();
        // The result for request code 103 leaves the popup switch checked before the test turns it
        // off.
        settings.onActivityResult(103, Activity.RESULT_OK, new Intent());
        assertTrue(settings.popupPreference.isChecked());
        change(settings.popupPreference, false);
        change(settings.numRowPreference, true);
        change(settings.voiceTypePreference, false);
        change(settings.englishVoiceTypingPreference, true);
        change(settings.clipboardPreference, false);
        change(settings.clipboardPredictionPreference, false);
        change(settings.suggestionsPreference, false);
        // Choosing Sinhala input "2" turns phonetic off, as the assertions below show.
        change(settings.sinhalaInputPreference, "2");
        // setValueIndex(0) sets the list value first. The listener then stores "si", and the
        // summary shows that entry.
        settings.languagePreference.setValueIndex(0);
        change(settings.languagePreference, settings.languagePreference.getValue());
        assertEquals("si", prefs.getString("selected_language", ""));
        assertEquals("Sinhala", settings.languagePreference.getSummary().toString());
        assertFalse(prefs.getBoolean("popup", true));
        assertTrue(prefs.getBoolean("num_row", false));
        assertFalse(prefs.getBoolean("enabled_voice_typing", true));
        assertTrue(prefs.getBoolean("english_voice_typing", false));
        assertFalse(prefs.getBoolean("key_clipboard", true));
        assertFalse(prefs.getBoolean("key_clipboard_prediction", true));
        assertFalse(prefs.getBoolean("suggestions_enabled", true));
        assertFalse(prefs.getBoolean("phonetic", true));

        // A new screen reads the stored values back into its switches and list.
        SettingsActivity again = screen();
        assertFalse(again.popupPreference.isChecked());
        assertTrue(again.numRowPreference.isChecked());
        assertEquals("2", again.sinhalaInputPreference.getValue());
    }

    /** Opens a dialog preference as a tap does, moves its seek bar and presses a button. */
    private static void dialog(SettingsActivity settings, String key, int seekBar, int progress, int button) {
        DialogPreference preference = (DialogPreference) settings.findPreference(key);
        // onClick is the protected method a tap calls; it builds and shows the preference's
        // dialog.
        ReflectionHelpers.callInstanceMethod(preference, "onClick");
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        SeekBar bar = dialog.findViewById(seekBar);
        bar.setProgress(progress);
        ((SeekBar.OnSeekBarChangeListener) preference).onStopTrackingTouch(bar);
        dialog.getButton(button).performClick();
        // Runs work posted by the button before the test reads the values.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heightAndVibrationDialogsSaveTheirValues() {
        SettingsActivity settings = screen();
        dialog(settings, "keyboard_height", R.id.rangebar_component_keyboard_height_dialog, 4, AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, prefs.getInt("keyboard_height", 2));
        dialog(settings, "vibrate_strength", R.id.seek_bar_vibration_level, 45, AlertDialog.BUTTON_POSITIVE);
        // The height is stored as an int and the vibration level as a long.
        assertEquals(45L, prefs.getLong("vibration_level", 30));
        dialog(settings, "vibrate_strength", R.id.seek_bar_vibration_level, 88, AlertDialog.BUTTON_NEGATIVE);
        // The negative button on 88 leaves both the pref and the preference's own field at 45.
        assertEquals(45L, prefs.getLong("vibration_level", 30));
        assertEquals(45L, ((VibrationLevelPreference) settings.findPreference("vibrate_strength")).vibrationLevel);
        dialog(settings, "vibrate_strength", R.id.seek_bar_vibration_level, 80, AlertDialog.BUTTON_NEUTRAL);
        // The neutral button writes the default 30. It is checked against a fallback of 0 so that
        // a missing value would fail.
        assertEquals(30L, prefs.getLong("vibration_level", 0));
    }

    @Test
    public void upgradeOpensTheWizardAndSignOutLeavesNoUser() {
        assertEquals("ACTIVE", TestSupport.syncSubscription(context, device.server, "+94771234567", true));
        SettingsActivity settings = screen();
        Preference upgrade = settings.findPreference("upgrade");
        // With an active subscription, the upgrade click starts the wizard with
        // prompt_package_change set to PRO.
        upgrade.getOnPreferenceClickListener().onPreferenceClick(upgrade);
        Intent wizard = shadowOf(settings).getNextStartedActivity();
        assertEquals("PRO", wizard.getStringExtra("prompt_package_change"));

        Preference signOut = settings.findPreference("sign_out");
        // Sign out asks first; confirming leaves Firebase with no current user.
        signOut.getOnPreferenceClickListener().onPreferenceClick(signOut);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", e.c.b.c.a.M(context));
    }

    @Test
    public void laterSyncUploadsLocalSettingsAndAFirstSyncAppliesThem() {
        e.c.b.c.a.N0(context, "ACTIVE");
        // A non-zero last synced time marks the device as synced before, so this sync uploads the
        // local settings and the bordered, animated theme.
        prefs.edit().putLong("settings_last_synced_time", 1000L).putBoolean("suggestions_enabled", false)
                .putInt("keyboard_height", 4).putBoolean("num_row", true).commit();
        ThemeSettings2 bordered = new ThemeSettings2(ColorThemes.themes[3]);
        bordered.animated = true;
        ThemeManager.saveTheme(context, bordered, null);
        new SettingsSyncer().syncSettings(context);
        TestSupport.await(() -> prefs.getLong("settings_last_synced_time", 0) > 1000L);

        // The same device after a reinstall: nothing local, and the first sync brings it back.
        prefs.edit().clear().commit();
        new SettingsSyncer().syncSettings(context);
        TestSupport.await(() -> prefs.getLong("settings_last_synced_time", 0) > 0);
        assertFalse(prefs.getBoolean("suggestions_enabled", true));
        assertEquals(4, prefs.getInt("keyboard_height", 2));
        assertTrue(prefs.getBoolean("num_row", false));
        // Models parsed from an empty JSON object print as empty strings.
        assertEquals("", new Gson().fromJson("{}", KeyboardSettings.class).toString());
        assertEquals("", new Gson().fromJson("{}", ThemeSettings.class).toString());
        // Clearing the cached theme makes the new service load the downloaded theme instead of an
        // earlier one.
        ThemeManager.currentTheme = null;
        KeyboardService keyboard = Robolectric.buildService(KeyboardService.class).create().get();
        keyboard.onCreateInputView();
        assertEquals(ColorThemes.themes[3].shadowColor, keyboard.themeConfig.shadowColor);
        assertTrue(keyboard.themeConfig.animated);
    }
}
