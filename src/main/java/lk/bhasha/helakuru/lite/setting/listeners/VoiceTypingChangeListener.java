/*
 * Writes the voice typing switch to enabled_voice_typing through the activity's shared editor and
 * commits it.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.preference.Preference;
import android.util.Log;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class VoiceTypingChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity activity;

    public VoiceTypingChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Compared as text, so only a value printing as "true" enables voice typing; any other
        // value stores false.
        if(newValue.toString().equals("true")){
            Log.d("tg", "message_pref" + newValue.toString());
            activity.editor.putBoolean("enabled_voice_typing", true);

        }else{
            activity.editor.putBoolean("enabled_voice_typing", false);
        }
        // A single commit covers both branches and writes synchronously.
        activity.editor.commit();
        // True lets the preference accept the new value.
        return true;
    }
}
