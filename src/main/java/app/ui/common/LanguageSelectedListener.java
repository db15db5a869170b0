/*
 * Maps the spinner position to a Language. When it differs from the stored selected_language
 * preference, the listener saves it, applies the locale and recreates the activity. Comparing with
 * the stored value first stops a recreate when the spinner reports the language already stored,
 * for example after the recreated activity sets up its spinner again.
 */
package app.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.preferences.Language;

import util.prefs.PrefsHelper;

import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;

public class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {

    public final Context context;
    public final Activity activity;

    public LanguageSelectedListener(final Context context, final Activity activty) {
        this.context = context;
        this.activity = activty;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // Positions follow the languages array: Sinhala, English, Tamil.
        Language selectedLanguage = Language.si;
        // Any position other than 0, 1 or 2 keeps the si default.
        switch (position) {
            case 0:
                selectedLanguage = Language.si;
                break;
            case 1:
                selectedLanguage = Language.en;
                break;
            case 2:
                selectedLanguage = Language.ta;
                break;
        }
        final boolean isDev = this.context instanceof HelakuruLiteDashboard;
        final String selectedLang = PrefsHelper.getString(context, "selected_language", "");
        // On first run the stored value is the empty default, so any selection, even si, is saved
        // and causes one recreate.
        if (!selectedLang.equals(selectedLanguage.name())) {
            PrefsHelper.setPreference(context, "selected_language", selectedLanguage.name());
            PrefsHelper.setLocale(context, selectedLanguage);
            activity.recreate();
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) { }
}
