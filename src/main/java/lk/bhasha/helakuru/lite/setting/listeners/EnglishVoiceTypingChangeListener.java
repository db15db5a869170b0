/*
 * Writes the English voice typing switch to english_voice_typing through the activity's shared
 * editor and commits it.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.preference.Preference;
import android.util.Log;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class EnglishVoiceTypingChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity activity;

    public EnglishVoiceTypingChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is compared as text, so only a value printing as "true" enables it; anything
        // else, including "false", stores false.
        if(newValue.toString().equals("true")){
            Log.d("tg", "message_pref" + newValue.toString());
            activity.editor.putBoolean("english_voice_typing", true);

        }else{
            activity.editor.putBoolean("english_voice_typing", false);
        }
        // One commit covers whichever branch ran.
        activity.editor.commit();
        return true;
    }
}
