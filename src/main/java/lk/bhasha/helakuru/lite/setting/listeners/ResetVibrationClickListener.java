/*
 * Neutral-button handler that puts the vibration level back to 30 ms and stores it at once.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.content.DialogInterface;

public class ResetVibrationClickListener implements DialogInterface.OnClickListener {
    private final VibrationLevelPreference preference;

    public ResetVibrationClickListener(VibrationLevelPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 30 matches the fallback the preference reads when nothing is stored.
        preference.vibrationLevel = 30L;
        preference.save();
    }
}
