/*
 * Reacts to the language spinner: item 0 maps to Language.si and any other item to Language.en.
 * When the choice differs from the stored selected_language, it saves the new value and flags
 * SettingsActivity for a restart. It then rebuilds the feature pager, applies the locale and sets
 * up the wizard UI again. Picking the already stored language does nothing.
 */
package app.wizard.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.preferences.Language;

import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;
import util.prefs.PrefsHelper;

public class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
    public final WizardActivity activity;
    public final Context context;

    public LanguageSelectListener(WizardActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        Language language = Language.en;
        if (i == 0) {
            language = Language.si;
        }
        Log.d("onItemSelected ", language.name());
        boolean isDashboard = this.context instanceof HelakuruLiteDashboard;
        // The empty default means the first selection is always saved when nothing is stored yet,
        // e.g. item 1 then stores "en".
        String prevLang = PrefsHelper.getString(this.context, "selected_language", "");
        if (!prevLang.equals(language.name())) {
            PrefsHelper.setPreference(this.context, "selected_language", language.name());
            SettingsActivity.pendingRestart = true;
            // The pager is replaced before setupWizardUi runs, so the new setup uses the new pager
            // instance.
            activity.featurePager = activity.createFeaturePager();
            PrefsHelper.setLocale(this.context, language);
            this.activity.setupWizardUi(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
