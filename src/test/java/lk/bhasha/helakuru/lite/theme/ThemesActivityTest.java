/*
 * Walks through the themes screen, the theme store, the keyboard preview dialog and the photo
 * theme flow, checking what each saves for the keyboard to draw. Activities are built with
 * Robolectric, and the activities they start are popped with next and rebuilt from those intents.
 * Results are handed back with receiveResult, so a flow across several screens runs inside one
 * test. Store data comes from the server in the Device rule, and whether a paid theme is applied
 * depends on the subscription synced with that server. Static theme state is reset before each
 * test.
 */
package lk.bhasha.helakuru.lite.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.theme.color.ColorThemes;
import app.themestore.ui.ThemeCategoryFragment;
import app.theme.ThemeManager;
import app.theme.ThemeSettings2;
import app.ui.common.AppUtils;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.TestSupport;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;
import lk.bhasha.helakuru.lite.theme.custom.BrightnessChangeActivity;
import lk.bhasha.helakuru.lite.theme.custom.CropImageActivity;
import lk.bhasha.helakuru.lite.theme.pro.ActivateThemePopup;
import lk.bhasha.helakuru.lite.theme.store.KeyboardPreviewDialog;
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

    /**
     * Runs posted work, then measures and lays out the list at 1080 by 2000 so its holders exist.
     * It returns null for a position that was not laid out.
     */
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

    /**
     * Pops the next started activity and fails unless it targets the given class; a second call
     * sees the one started after it.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void colourThemeIsSavedForTheKeyboardAndATamperedOneFallsBack() {
        ActivityController<ThemesActivity> controller = Robolectric.buildActivity(ThemesActivity.class).setup();
        ThemesActivity activity = controller.get();
        // The preview image is 180 density-independent pixels tall, rounded to whole pixels; at
        // density 2 that is 360.
        assertEquals(Math.round(180 * context.getResources().getDisplayMetrics().density),
                activity.previewFragment.previewImage.getLayoutParams().height);
        // Tapping colour theme 3 saves it and stamps theme_saved_time. Clearing the cache makes
        // getTheme read the saved string again.
        row(activity, R.id.rv_color_themes, 3).itemView.performClick();
        assertTrue(prefs.getLong("theme_saved_time", 0) > 0);
        ThemeManager.currentTheme = null;
        assertEquals(ColorThemes.themes[3].shadowColor, ThemeManager.getTheme(context).shadowColor);

        String saved = prefs.getString("theme", "");
        // Changing the first ",1," in the saved string to ",3," stops the stored theme from
        // loading, and getTheme falls back to the default.
        prefs.edit().putString("theme", saved.replaceFirst(",1,", ",3,")).commit();
        ThemeManager.currentTheme = null;
        assertEquals(ThemeManager.getDefaultTheme().shadowColor, ThemeManager.getTheme(context).shadowColor);

        // The key border turned on in the preview is saved on leaving and drawn by the keyboard;
        // the colour table stays as it is.
        row(activity, R.id.rv_color_themes, 3).itemView.performClick();
        activity.previewFragment.keyBorderToggle.performClick();
        // Pausing saves the border setting without touching the shared ColorThemes table entry.
        controller.pause();
        assertFalse(ColorThemes.themes[3].animated);
        ThemeManager.currentTheme = null;
        KeyboardService keyboard = Robolectric.buildService(KeyboardService.class).create().get();
        keyboard.onCreateInputView();
        assertTrue(keyboard.themeConfig.animated);
        assertEquals(ColorThemes.themes[3].shadowColor, keyboard.themeConfig.shadowColor);

        // Opening the screen over the bordered theme and leaving it saves nothing.
        int toasts = ShadowToast.shownToastCount();
        Robolectric.buildActivity(ThemesActivity.class).setup().pause();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aCategoryListsTheStoreThemesAndAStoreThemeNeedsTheSubscription() {
        ThemesActivity activity = themesScreen();
        // The server supplies two categories and two themes.
        TestSupport.await(() -> activity.categories.size() == 2 && activity.themes.size() == 2);
        row(activity, R.id.rv_theme_categories, 0).itemView.performClick();
        Intent storeIntent = next(activity, ThemeStoreActivity.class);
        ThemeStoreActivity store = Robolectric.buildActivity(ThemeStoreActivity.class, storeIntent).setup().get();
        TestSupport.await(() -> store.themeList.getData().getThemes().size() == 2);
        assertEquals("Ocean", store.themeList.getData().getThemes().get(0).getThemeName());
        assertEquals(1, store.themeList.getData().getWallpapers().size());

        // The theme previewed with black key text and a border comes back through the store to
        // the themes screen, which asks for the subscription before applying it.
        Intent preview = new Intent(store, KeyboardPreviewDialog.class)
                .putExtra("selected_theme", store.themeList.getData().getThemes().get(0)).putExtra("is_push_msg", false);
        // startActivityForResult records the preview request on the store, so the dialog's result
        // can be delivered back to it with receiveResult.
        store.startActivityForResult(preview, 100);
        KeyboardPreviewDialog dialog = Robolectric.buildActivity(KeyboardPreviewDialog.class, preview).setup().get();
        dialog.previewFragment.textColorChanger.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((GridView) picker.findViewById(R.id.color_grid)).performItemClick(null, 1, 1);
        // The colour at grid position 1 is picked; the saved theme below has black text.
        picker.findViewById(R.id.key_back_ok).performClick();
        dialog.previewFragment.keyBorderToggle.performClick();
        dialog.findViewById(R.id.btn_save_preview_dialog).performClick();
        // The dialog's result goes to the store, and the store's result code and data go on to the
        // themes screen. That screen opens the activation popup and saves nothing yet.
        shadowOf(store).receiveResult(preview, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        shadowOf(activity).receiveResult(storeIntent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        Intent activation = next(activity, ActivateThemePopup.class);
        assertFalse(prefs.contains("theme_saved_time"));

        assertEquals("ACTIVE", TestSupport.syncSubscription(context, device.server, "+94771234567", true));
        // Once subscribed, an OK from the popup saves the store theme with background type 2, the
        // picked black text and the border.
        shadowOf(activity).receiveResult(activation, Activity.RESULT_OK, null);
        ThemeManager.currentTheme = null;
        ThemeSettings2 saved = ThemeManager.getTheme(context);
        assertEquals(2, saved.backgroundType);
        assertEquals(Color.BLACK, saved.textColor);
        assertTrue(saved.animated);
    }

    @Test
    public void aModuleStoreListsItsThemesThroughRecreationAndANewLinkAndAFailedLoadOffersARetry() {
        ActivityController<ThemeStoreActivity> controller = Robolectric.buildActivity(ThemeStoreActivity.class,
                new Intent(context, ThemeStoreActivity.class).putExtra("category_id", 1).putExtra("is_module", true)).setup();
        TestSupport.await(() -> controller.get().themeList.getData().getThemes().size() == 2);
        // The page at index 0 is the first category page, and it holds the loaded themes.
        ThemeCategoryFragment page = (ThemeCategoryFragment) controller.get().pagerAdapter.getCachedFragment(0);
        assertEquals("Ocean", page.themes.get(0).getThemeName());

        // After recreation the module flag and both themes are still present.
        controller.recreate();
        ThemeStoreActivity store = controller.get();
        assertTrue(store.isModule);
        assertEquals(2, store.themeList.getData().getThemes().size());

        // A view intent whose query names category 2 makes the store reload with that category's
        // themes.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://keyboard.example/store?catId=2&themeId=21")));
        TestSupport.await(() -> store.themeList.getData().getThemes().get(0).getCatId() == 2);

        // The address is written back after stop so the store aims at a server that no longer
        // answers.
        String address = System.getProperty("app.server");
        device.server.stop();
        System.setProperty("app.server", address);
        ThemeStoreActivity offline = Robolectric.buildActivity(ThemeStoreActivity.class,
                new Intent(context, ThemeStoreActivity.class).putExtra("category_id", 3)).setup().get();
        // The failed load ends with the progress bar gone. setStep(1) loads again and ends the
        // same way, after which the first page shows its message layout.
        TestSupport.await(() -> offline.progressBar.getVisibility() == View.GONE);
        offline.setStep(1);
        TestSupport.await(() -> offline.progressBar.getVisibility() == View.GONE);
        assertNotNull(((ThemeCategoryFragment) offline.pagerAdapter.getCachedFragment(0)).parentView
                .findViewById(R.id.layout_parent_component_message));
    }

    @Test
    public void photoBecomesACustomThemeAppliedWhenSubscribedAndDeleted() throws Exception {
        // The media read permission is granted and a gallery activity is registered for
        // ACTION_PICK, so the pick intent has an activity to resolve to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "org.example.gallery";
        gallery.activityInfo.name = "org.example.gallery.Pick";
        gallery.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        gallery.activityInfo.applicationInfo.packageName = "org.example.gallery";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        // A 200 by 200 PNG in the cache directory is handed back as the picked photo.
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemesActivity activity = themesScreen();
        // Row 0 of the custom list opens the picker. The theme made from the photo later appears
        // at row 1.
        row(activity, R.id.rv_custom_themes, 0).itemView.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop screen is started some time after the picker result arrives, so the test polls
        // for it.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent cropping = next(activity, CropImageActivity.class);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The crop and brightness screens each save with their button. Each result goes back to
        // the themes screen, which then holds one custom theme.
        crop.findViewById(R.id.crop_save).performClick();
        shadowOf(activity).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Intent brightening = next(activity, BrightnessChangeActivity.class);
        BrightnessChangeActivity brightness = Robolectric.buildActivity(BrightnessChangeActivity.class, brightening).setup().get();
        brightness.findViewById(R.id.brightness_save).performClick();
        shadowOf(activity).receiveResult(brightening, Activity.RESULT_OK, shadowOf(brightness).getResultIntent());
        TestSupport.await(() -> activity.customThemes != null && activity.customThemes.size() == 1);

        // Without a subscription the new theme waits for activation and nothing is saved; the
        // tile tapped and refused can be tapped again.
        shadowOf(activity).receiveResult(next(activity, ActivateThemePopup.class), Activity.RESULT_CANCELED, null);
        // Tapping the new tile again opens the popup again, and after two cancels theme_saved_time
        // is still unset.
        row(activity, R.id.rv_custom_themes, 1).itemView.performClick();
        shadowOf(activity).receiveResult(next(activity, ActivateThemePopup.class), Activity.RESULT_CANCELED, null);
        assertFalse(prefs.contains("theme_saved_time"));
        assertEquals("ACTIVE", TestSupport.syncSubscription(context, device.server, "+94771234567", true));
        // With the subscription active, the same tap saves the photo theme, whose background type
        // is 3.
        row(activity, R.id.rv_custom_themes, 1).itemView.performClick();
        TestSupport.await(() -> prefs.contains("theme_saved_time"));
        ThemeManager.currentTheme = null;
        assertEquals(3, ThemeManager.getTheme(context).backgroundType);

        // A long press asks to delete the theme; confirming empties both the custom themes file
        // and the screen's list.
        row(activity, R.id.rv_custom_themes, 1).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> ((List<?>) AppUtils.readObjectFromFile(context, ThemesActivity.CUSTOM_THEMES_FILE)).isEmpty());
        assertTrue(activity.customThemes.isEmpty());
    }
}
