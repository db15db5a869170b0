/*
 * Checks which language HelakuruApplication applies when the configuration changes: a stored "si"
 * is kept, while a missing value or any other value gives "en". The default Locale must match the
 * resources' locale in both cases.
 */
package lk.bhasha.helakuru.lite.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;


import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelakuruApplicationTest {

    private String languageAfterConfigurationChange(String stored) {
        HelakuruApplication app = (HelakuruApplication) RuntimeEnvironment.getApplication();
        if (stored != null) {
            // commit writes synchronously, so the value is in place before onConfigurationChanged
            // reads it; with null nothing is written and any earlier stored value stays.
            app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                    .putString("selected_language", stored).commit();
        }
        // A copy of the current configuration is passed, so the change handler alone decides the
        // resulting locale.
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        String language = app.getResources().getConfiguration().getLocales().get(0).getLanguage();
        assertEquals(language, Locale.getDefault().getLanguage());
        return language;
    }

    @Test
    public void storedSinhalaIsApplied() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HelakuruApplication);
        assertEquals("si", languageAfterConfigurationChange("si"));
    }

    @Test
    public void anyOtherOrNoStoredLanguageGivesEnglish() {
        // The null case runs first, because the helper does not clear a stored value; after "ta"
        // it would test "ta" again.
        assertEquals("en", languageAfterConfigurationChange(null));
        assertEquals("en", languageAfterConfigurationChange("ta"));
    }
}
