package lk.bhasha.helakuru.lite.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.theme.color.ColorThemes;
import app.theme.ThemeManager;
import app.ui.common.AppUtils;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.TestSupport;
import lk.bhasha.helakuru.lite.api.model.ApiTheme;
import lk.bhasha.helakuru.lite.theme.custom.BrightnessChangeActivity;
import lk.bhasha.helakuru.lite.theme.custom.CropImageActivity;
import lk.bhasha.helakuru.lite.theme.pro.ActivateThemePopup;
import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

/** The themes screen, the store and photo themes, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    @Rule
    public final TestSupport.Device device = new TestSupport.Device();

    @Before
    public void setUp() {
        ThemeManager.currentTheme = null;
        ThemeManager.lastSavedTime = 0;
    }

    private static RecyclerView.ViewHolder row(Activity activity, int list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView view = activity.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
        return view.findViewHolderForAdapterPosition(position);
    }

    private static ThemesActivity themesScreen() {
        return Robolectric.buildActivity(ThemesActivity.class).setup().get();
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void colourThemeIsSavedForTheKeyboardAndATamperedOneFallsBack() {
        ThemesActivity activity = themesScreen();
        row(activity, R.id.rv_color_themes, 3).itemView.performClick();
        assertTrue(prefs.getLong("theme_saved_time", 0) > 0);
        ThemeManager.currentTheme = null;
        assertEquals(ColorThemes.themes[3].shadowColor, ThemeManager.getTheme(context).shadowColor);

        String saved = prefs.getString("theme", "");
        prefs.edit().putString("theme", saved.replaceFirst(",1,", ",3,")).commit();
        ThemeManager.currentTheme = null;
        assertEquals(ThemeManager.getDefaultTheme().shadowColor, ThemeManager.getTheme(context).shadowColor);
    }

    @Test
    public void aCategoryListsTheStoreThemesAndAStoreThemeNeedsTheSubscription() {
        ThemesActivity activity = themesScreen();
        TestSupport.await(() -> activity.categories.size() == 2 && activity.themes.size() == 2);
        row(activity, R.id.rv_theme_categories, 0).itemView.performClick();
        Intent storeIntent = next(activity, ThemeStoreActivity.class);
        ThemeStoreActivity store = Robolectric.buildActivity(ThemeStoreActivity.class, storeIntent).setup().get();
        TestSupport.await(() -> store.themeList.getData().getThemes().size() == 2);
        assertEquals("Ocean", store.themeList.getData().getThemes().get(0).getThemeName());
        assertEquals(1, store.themeList.getData().getWallpapers().size());

        // The theme chosen in the store comes back to the themes screen, which asks for the
        // subscription instead of applying it.
        ApiTheme chosen = store.themeList.getData().getThemes().get(0);
        shadowOf(activity).receiveResult(storeIntent, Activity.RESULT_OK,
                new Intent().putExtra("selected_theme", chosen));
        assertEquals(ActivateThemePopup.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.contains("theme_saved_time"));
    }

    @Test
    public void photoBecomesACustomThemeAppliedWhenSubscribedAndDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "org.example.gallery";
        gallery.activityInfo.name = "org.example.gallery.Pick";
        gallery.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        gallery.activityInfo.applicationInfo.packageName = "org.example.gallery";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemesActivity activity = themesScreen();
        row(activity, R.id.rv_custom_themes, 0).itemView.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent cropping = next(activity, CropImageActivity.class);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.crop_save).performClick();
        shadowOf(activity).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Intent brightening = next(activity, BrightnessChangeActivity.class);
        BrightnessChangeActivity brightness = Robolectric.buildActivity(BrightnessChangeActivity.class, brightening).setup().get();
        brightness.findViewById(R.id.brightness_save).performClick();
        shadowOf(activity).receiveResult(brightening, Activity.RESULT_OK, shadowOf(brightness).getResultIntent());
        TestSupport.await(() -> activity.customThemes != null && activity.customThemes.size() == 1);

        // Without a subscription the new theme waits for activation and nothing is saved.
        assertEquals(ActivateThemePopup.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.contains("theme_saved_time"));
        assertEquals("ACTIVE", TestSupport.syncSubscription(context, device.server, "+94771234567", true));
        row(activity, R.id.rv_custom_themes, 1).itemView.performClick();
        TestSupport.await(() -> prefs.contains("theme_saved_time"));
        ThemeManager.currentTheme = null;
        assertEquals(3, ThemeManager.getTheme(context).backgroundType);

        row(activity, R.id.rv_custom_themes, 1).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> ((List<?>) AppUtils.readObjectFromFile(context, ThemesActivity.CUSTOM_THEMES_FILE)).isEmpty());
        assertTrue(activity.customThemes.isEmpty());
    }
}
