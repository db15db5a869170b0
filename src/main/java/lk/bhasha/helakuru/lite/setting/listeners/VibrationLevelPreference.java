/*
 * A dialog preference for vibration length in milliseconds. The level is read from the prefs file
 * on construction and edited with a 0 to 100 seek bar whose moves update the level and its label.
 * It is written back on OK or by the Default button, and Cancel reloads the stored value. The seek
 * bar callbacks, the dialog buttons and the reset handler all work through the one level field.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.content.Context;
import android.util.AttributeSet;
import android.app.AlertDialog;
import android.preference.DialogPreference;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import lk.bhasha.helakuru.lite.R;

public class VibrationLevelPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener{
    /**
     * Current level in ms, shared by the seek bar callbacks, the reset handler and save.
     */
    public long vibrationLevel;
    /**
     * Bound in onBindDialogView; updateLabel needs it set first.
     */
    private TextView valueView;

    @SuppressWarnings("unused")
    protected VibrationLevelPreference() {
        super(null);
    }

    public VibrationLevelPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The level is written by hand to the "prefs" file, where the settings sync reads it.
        setPersistent(false);
        // Defaults to 30 when nothing is stored.
        vibrationLevel = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getLong("vibration_level", 30);
    }

    /**
     * apply writes in the background; the in-memory level is already current.
     */
    void save() {
        getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putLong("vibration_level", vibrationLevel).apply();
    }

    private void updateLabel() {
        // A level of 45 shows as "45 ms".
        this.valueView.setText(String.valueOf(vibrationLevel) + " ms");
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        SeekBar seekBar = view.findViewById(R.id.seek_bar_vibration_level);
        valueView = view.findViewById(R.id.selected_vibration_level);
        // The range is 0 to 100 ms; a stored level above 100, say 150, is clamped to 100 by
        // setProgress, and the change callback then sets the level to 100.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        // Labelled before setProgress because when the progress does not change, no change
        // callback fires to set the label.
        updateLabel();
        seekBar.setProgress((int) vibrationLevel);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // OK keeps whatever level the seek bar last set.
            save();
        } else {
            // Cancel keeps the stored value, and the dialog opens on it next time.
            vibrationLevel = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getLong("vibration_level", 30);
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setNeutralButton("Default", new ResetVibrationClickListener(this));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and the programmatic setProgress, so the label follows either.
        vibrationLevel = progress;
        updateLabel();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Not used
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads the final position again after a drag; it matches what onProgressChanged already
        // stored.
        vibrationLevel = seekBar.getProgress();
        updateLabel();
    }
}
