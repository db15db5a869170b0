/*
 * Offers a dialog with a seek bar for picking one of five keyboard heights, from 0 Short to 4
 * Tall, and saves the choice itself rather than through the preference framework. onBindDialogView
 * loads the stored index, and progress changes update the index and its label. Only an OK close
 * writes the index to the "prefs" file and raises the is_height_change flag.
 */
package lk.bhasha.helakuru.lite.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import util.prefs.PrefsHelper;

import lk.bhasha.helakuru.lite.R;

public class HeightPreference extends DialogPreference implements
        SeekBar.OnSeekBarChangeListener {

    public static final String[] HEIGHT_LABELS = new String[]
            {"Short", "Mid-short", "Normal", "Mid-tall", "Tall"};
    public TextView selectedHeightView;
    public int selectedHeight = 2;


    public HeightPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The value is written by hand in onDialogClosed, so the framework must not persist a
        // value of its own.
        setPersistent(false);
        setDialogLayoutResource(R.layout.preference_keyboard_height_dialog);
        SharedPreferences.Editor prefsEditor;
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // The stored value becomes an index into HEIGHT_LABELS below, so it must lie in 0 to 4.
        selectedHeight = PrefsHelper.getInt(getContext(), "keyboard_height", 2);
        SeekBar seekBar = view.findViewById(R.id.rangebar_component_keyboard_height_dialog);
        selectedHeightView = view.findViewById(R.id.selected_keyboard_height);

        if (seekBar != null) {
            // The listener is set after selectedHeightView is found and before setProgress, so any
            // callback fired by setProgress can already update the label.
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setProgress(selectedHeight);
        }

        if (selectedHeightView != null) {
            selectedHeightView.setText(HEIGHT_LABELS[selectedHeight]);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both checks guard the update: progress of 5 or more, or a missing label view, leaves
        // selectedHeight unchanged.
        if (selectedHeightView != null && progress < HEIGHT_LABELS.length) {
            selectedHeight = progress;
            selectedHeightView.setText(HEIGHT_LABELS[progress]);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);


        // On cancel nothing is stored; selectedHeight keeps the dragged value only until the next
        // bind reloads it from storage.
        if (positiveResult) {
            setSummary(HeightPreference.HEIGHT_LABELS[selectedHeight]);
            Context context = getContext();
            SharedPreferences.Editor editor = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
            editor.putInt("keyboard_height", selectedHeight);
            editor.apply();
            PrefsHelper.putBoolean(getContext(), "is_height_change", true);
        }
    }
}
