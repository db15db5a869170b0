/*
 * Builds a dashboard screen that draws behind a transparent status bar. It shows theme tiles, a
 * promo image and font chosen by language, and one bulletin card picked from JSON string
 * resources. Pro state is the string returned by e.c.b.c.a.M: the value ACTIVE hides the ad views
 * and shows the pro badge, and any other value requests a banner. onCreate also starts settings
 * and preference syncing, loads a saved dashboard cover, and requests the profile at most once
 * every five seconds. Restart, resume and a successful wizard result rerun updateProStatus and
 * showRandomBulletin, and a pending language change relaunches the activity.
 */
package lk.bhasha.helakuru.lite.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import util.prefs.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.dashboard.BulletinLinkListener;
import app.dashboard.DashboardActionListener;
import app.dashboard.DashboardToggleOffListener;
import app.dashboard.DashboardToggleOnListener;
import app.dashboard.FactWebViewListener;
import app.dashboard.NewDashboardRefreshListener;
import app.dashboard.PlayStoreClickListener;
import app.dashboard.SettingsClickListener;
import app.dashboard.ThemeButtonListener;
import app.dashboard.ThemesClickListener;
import app.preferences.Language;
import app.preferences.PreferenceSyncTask;
import app.preferences.SettingsSyncer;
import app.theme.ThemeManager;
import app.ui.common.AppUtils;
import app.ui.common.GenericCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.Bulletin;
import lk.bhasha.helakuru.lite.api.model.DashboardData;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NewDashboardActivity extends app.ui.common.BaseActivity {

    /**
     * Handled in onActivityResult only when paired with RESULT_OK.
     */
    private static final int PRO_SUBSCRIPTION_REQUEST_CODE = 212;
    public static final int NO_VALUE = 0;

    public View basicBackground;
    public View themeBackground;
    public View helpBackground;
    public View settingsBackground;

    public LinearLayout addLayoutParent;

    public ImageView colorThemeView;
    public ImageView imageThemeView;
    public ImageView customThemeView;

    public ImageView superAppImage;

    public AdView adView;

    /**
     * Replaced each time showRandomBulletin fills the card, so it always matches the text and
     * image on screen.
     */
    public Bulletin currentBulletin;

    public TextView removeAdsTitle;

    public SharedPreferences prefs;

    /**
     * This is the raw stored value and is empty when no language was ever chosen. onCreate
     * compares it with "en" to pick assets, so the empty value takes the Sinhala branch.
     */
    public String selectedLanguage;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Get the selected language from SharedPreferences
        Language language = Language.en;
        // Read before super.onCreate so that setLocale affects inflation. Only "si" selects
        // Sinhala; anything else, including empty, stays English.
        selectedLanguage = getSharedPreferences("prefs", MODE_PRIVATE).getString("selected_language", "");

        // Check the value of "selected_language"
        if (!selectedLanguage.equals("") && selectedLanguage.equals("si")) {
            language = Language.si;
        }
        // Set the default language for the activity
        PrefsHelper.setLocale(this, language);

        super.onCreate(savedInstanceState);

        // lay out behind a transparent status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_new_dashboard);

        // Kept in a field because showRandomBulletin reads the "phonetic" flag from it.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        addLayoutParent = findViewById(R.id.dash_board_add_layout_parent);
        adView = findViewById(R.id.adView_dashboard);

        basicBackground = findViewById(R.id.view_bg_basic_dashboard_top);
        themeBackground = findViewById(R.id.view_bg_theme_dashboard_top);
        helpBackground = findViewById(R.id.view_bg_help_dashboard_top);
        settingsBackground = findViewById(R.id.view_bg_settings_dashboard_top);

        colorThemeView = findViewById(R.id.color_theme_view);
        imageThemeView = findViewById(R.id.image_theme_view);
        customThemeView = findViewById(R.id.custom_theme_view);
        removeAdsTitle = findViewById(R.id.add_tv_remove_ads_component_category_title);
        superAppImage = findViewById(R.id.super_app_image);

        // Each builder starts loading a bundled drawable only when into is called on it below.
        RequestBuilder imageThemes = Glide.with(this).load(R.drawable.image_themes_image);
        RequestBuilder colorThemes = Glide.with(this).load(R.drawable.color_themes_image);
        RequestBuilder customThemes = Glide.with(this).load(R.drawable.custom_themes_image);

        imageThemes.into(imageThemeView);
        colorThemes.into(colorThemeView);
        customThemes.into(customThemeView);

        TextView superAppDescription = findViewById(R.id.tv_supper_app_description);

        RequestBuilder superAppImageRequest = null;
        Typeface superAppDescriptionFont = null;

        // Any value other than exactly "en" uses bindumathi.ttf and the super_services image,
        // including the empty default that left the locale English.
        if (!selectedLanguage.equals("en")) {
            superAppDescriptionFont = Typeface.createFromAsset(getAssets(), "bindumathi.ttf");
            superAppImageRequest = Glide.with(this).load(R.drawable.super_services);
        } else {
            superAppDescriptionFont = Typeface.createFromAsset(getAssets(), "product_sans_regular.ttf");
            superAppImageRequest = Glide.with(this).load(R.drawable.super_services_eng);
        }

        superAppImageRequest.into(superAppImage);

        superAppDescription.setTypeface(superAppDescriptionFont);

        loadAd();

        findViewById(R.id.layout_dynamic_content_dashboard_top).setOnClickListener(new BulletinLinkListener(this));
        removeAdsTitle.setOnClickListener(new DashboardActionListener(this));
        superAppImage.setOnClickListener(new PlayStoreClickListener(this));

        // Create a new instance of SettingsSyncer
        SettingsSyncer syncer = new SettingsSyncer();
        syncer.syncSettings(this);

        Intent intent = getIntent();
        if (intent.hasExtra("from_wizard")) {
            // Check the value of the extra
            if (intent.getBooleanExtra("from_wizard", true)) {
                // A pool containing the keyboard-setup bulletin is used only when "from_wizard" is
                // present and true. Because of the hasExtra guard, the getBooleanExtra default of
                // true never applies to a missing extra.
                showRandomBulletin(true);
            } else {
                // You're here, and the value is false.
                showRandomBulletin(false);
            }
        } else {
            showRandomBulletin(false);
        }

        updateProStatus();

        // Each background is cast to GradientDrawable, so these views must use shape drawables;
        // any other drawable type makes the cast throw ClassCastException.
        int color = Color.parseColor("#e8f7fe");

        ((GradientDrawable) basicBackground.getBackground()).setColor(Color.parseColor("#faf4d5"));
        ((GradientDrawable) themeBackground.getBackground()).setColor(color);
        ((GradientDrawable) helpBackground.getBackground()).setColor(color);
        ((GradientDrawable) settingsBackground.getBackground()).setColor(color);

        basicBackground.setOnClickListener(new NewDashboardRefreshListener(this));

        themeBackground.setOnClickListener(new DashboardToggleOffListener(this));

        helpBackground.setOnClickListener(new FactWebViewListener(this));

        settingsBackground.setOnClickListener(new SettingsClickListener(this));
        colorThemeView.setOnClickListener(new DashboardToggleOnListener(this));
        imageThemeView.setOnClickListener(new ThemeButtonListener(this));
        customThemeView.setOnClickListener(new ThemesClickListener(this));

        PreferenceSyncTask preferenceSyncTask = new PreferenceSyncTask(new WeakReference<>(this));
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor. The task holds the activity only weakly.
        preferenceSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // Holds a JSON-serialised DashboardTheme; an empty string means none is saved.
        String dashboardThemeString = prefs.getString("dashboard_theme", "");

        Integer defaultDashboardTheme = R.drawable.sample_1;

        if (dashboardThemeString != null && !dashboardThemeString.equals("")) {
            DashboardData.DashboardTheme dashboardTheme = new Gson().fromJson(dashboardThemeString, DashboardData.DashboardTheme.class);

            // The remote cover is used only when the cover data has at least one entry and the
            // first entry's URL is non-empty. Otherwise the bundled sample_1 is shown; for
            // example, a first URL of "" shows sample_1.
            if (dashboardTheme != null && dashboardTheme.getDashboardCover() != null
                    && (dashboardTheme.getDashboardCover().getData().size() > 0)
                    && (!((DashboardData.BackgroundCover) dashboardTheme.getDashboardCover().getData().get(0)).getUrl().equals(""))) {

                RequestOptions requestOption = RequestOptions
                        .diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(defaultDashboardTheme);

                // Adds a 30000 ms (30 s) HTTP timeout to the disk-cache and placeholder options.
                // These become the manager's default options, and the load below also falls back
                // to sample_1 on error.
                RequestOptions fullRequestOption = requestOption
                        .set(HttpGlideUrlLoader.TIMEOUT, 30000);

                RequestManager requestManager = Glide.with(this);

                requestManager.setDefaultRequestOptions(fullRequestOption);

                requestManager
                        .load(((DashboardData.BackgroundCover) dashboardTheme.getDashboardCover().getData().get(0)).getUrl())
                        .error(defaultDashboardTheme)
                        .into(((ImageView) findViewById(R.id.iv_top_dashboard_top)));
            } else {
                Glide.with(this).load(defaultDashboardTheme).into(((ImageView) findViewById(R.id.iv_top_dashboard_top)));
            }

        } else {
            Glide.with(this).load(defaultDashboardTheme).into(((ImageView) findViewById(R.id.iv_top_dashboard_top)));
        }

        // onSuccess reruns updateProStatus so the badge and ads follow the fetched profile;
        // onEvent treats its payload as a String.
        GenericCallback getProProfileCallback = new GenericCallback() {
            @Override
            public void onSuccess(Object data) {
                updateProStatus();
            }

            @Override
            public void onEvent(String action, Object object) {
                String error = (String) object;
            }
        };

        long lastProfileSync = getSharedPreferences("prefs", MODE_PRIVATE).getLong("last_profile_sync", 0);
        boolean shouldSync = true;

        // A stored value of 0 means the profile was never synced, so a sync runs. Otherwise a sync
        // runs only if more than 5000 ms have passed: a last sync at 10000 with the clock at 14000
        // gives 4000, so no request is made.
        if (lastProfileSync != 0) {
            shouldSync = System.currentTimeMillis() - lastProfileSync > 5000;
        }

        if (shouldSync) {
            e.c.b.c.a.k1(this, "get", false, getProProfileCallback);
            // The timestamp is recorded as soon as the request starts, not when it succeeds.
            getSharedPreferences("prefs", MODE_PRIVATE).edit().putLong("last_profile_sync", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Everything depends on a single string. ACTIVE gives the pro label and icon and hides both
     * the ad container and the banner; any other value calls loadAd and keeps the basic label and
     * icon. Nothing is made visible here, because loadAd's listener shows the container once an ad
     * loads.
     */
    public final void updateProStatus() {
        String proStatus = e.c.b.c.a.M(this);

        if (!proStatus.equals("ACTIVE")) {
            loadAd();
        }
        String basicText = this.getResources().getString(R.string.helakuru_status_basic);

        if (proStatus.equals("ACTIVE")) basicText = this.getResources().getString(R.string.helakuru_status_pro);

        int basicIcon = R.drawable.basic;
        if (proStatus.equals("ACTIVE")) basicIcon = R.drawable.pro;

        if (proStatus.equals("ACTIVE")) {
            addLayoutParent.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }

        ((ImageView) findViewById(R.id.iv_basic_icon_dashboard_top)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, basicIcon));
        ((TextView) findViewById(R.id.tv_pro_status_dashboard_top)).setText(basicText);
    }

    /**
     * The bulletin JSON lives in a string resource, and Gson maps one object to a Bulletin.
     */
    public final Bulletin loadBulletin(NewDashboardActivity activity, int resId) {
        String json_string = activity.getString(resId);
        Gson gson = new Gson();
        return gson.fromJson(json_string, Bulletin.class);
    }

    /**
     * Expects an object with a "local_bulletins" array; for example, two objects in that array
     * give a two-item list. Malformed JSON or a missing key prints the stack trace and returns
     * null, and both callers check for null before addAll.
     */
    public final ArrayList<Bulletin> loadBulletinList(NewDashboardActivity activity, int resId) {
        String json_string = activity.getString(resId);

        try {
            JSONObject jsonObject = new JSONObject(json_string);
            Type listOfBulletinObject = new TypeToken<List<Bulletin>>() {
            }.getType();

            Gson gson = new Gson();
            return (ArrayList<Bulletin>) gson.fromJson(jsonObject.getJSONArray("local_bulletins").toString(), listOfBulletinObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param showKeyboardSetupBulletin also put the keyboard setup bulletin into the random pool
     */
    public final void showRandomBulletin(boolean showKeyboardSetupBulletin) {
        boolean keyboardEnabled = AppUtils.isKeyboardEnabled(this);

        String preferredLanguage = PrefsHelper.getLanguage(this);

        // If keyboard Input method is not enabled show the bulletin on top to go to setting
        if (!keyboardEnabled) {
            // When the input method is disabled, this bulletin is always shown, whatever the flag
            // says.
            Bulletin bulletin = loadBulletin(this, R.string.bulletin_keyboard_deactivated);
            currentBulletin = bulletin;
            ((TextView) findViewById(R.id.tv_component_dynamic_content))
                    .setText(preferredLanguage.equals("en") ? bulletin.getTitleEn() : bulletin.getTitle());
            ((TextView) findViewById(R.id.tv_bottom_component_dynamic_content))
                    .setText(preferredLanguage.equals("en") ? currentBulletin.getButtonTitleEn() : currentBulletin.getBtnTitle());
            Glide.with(this).load(bulletin.getCover()).into(((ImageView) findViewById(R.id.iv_component_dynamic_content)));
        } else { // Otherwise pick a random bulletin from the pool
            int rand;
            // The pool always gets either the phonetic or the Wijesekara bulletin plus the
            // no-theme bulletin, so it holds at least two entries.
            ArrayList<Bulletin> allBulletins = new ArrayList<>();

            if (showKeyboardSetupBulletin) {
                allBulletins.add(loadBulletin(this, R.string.bulletin_keyboard_deactivated));
            }

            // Pro-theme bulletins are added only for users whose M value is ACTIVE and whose theme
            // backgroundType is 1.
            if (e.c.b.c.a.M(this).equals("ACTIVE") && ThemeManager.getTheme(this).backgroundType == 1) {
                ArrayList<Bulletin> proThemeBulletinList = loadBulletinList(this, R.string.bulletin_pro_themes_not_selected);
                if (proThemeBulletinList != null) {
                    allBulletins.addAll(proThemeBulletinList);
                }
            }

            if (!e.c.b.c.a.M(this).equals("ACTIVE"))
                allBulletins.add(loadBulletin(this, R.string.bulletin_pro_feature));

            // Defaults to true, so an unset preference counts as phonetic.
            boolean isPhoneticSelected = prefs.getBoolean("phonetic", true);

            if (isPhoneticSelected) {
                allBulletins.add(loadBulletin(this, R.string.bulletin_phonetic_selected));
            } else {
                allBulletins.add(loadBulletin(this, R.string.bulletin_wijesekara_selected));
            }

            ArrayList<Bulletin> localBulletinList = loadBulletinList(this, R.string.local_bulletins);
            if (localBulletinList != null) {
                allBulletins.addAll(localBulletinList);
            }

            allBulletins.add(loadBulletin(this, R.string.bulletin_no_theme_selected));

            Random generator = new Random(); // Random number generator
            // Each entry is equally likely. For example, a non-pro phonetic user with the flag off
            // and no local list has a pool of three (pro feature, phonetic, no theme), and
            // nextInt(3) returns 0, 1 or 2.
            rand = generator.nextInt(allBulletins.size());

            currentBulletin = allBulletins.get(rand);
            ((TextView) findViewById(R.id.tv_component_dynamic_content))
                    .setText(preferredLanguage.equals("en") ? currentBulletin.getTitleEn() : currentBulletin.getTitle());
            ((TextView) findViewById(R.id.tv_bottom_component_dynamic_content))
                    .setText(preferredLanguage.equals("en") ? currentBulletin.getButtonTitleEn() : currentBulletin.getBtnTitle());
            Glide.with(this).load(currentBulletin.getCover()).into(((ImageView) findViewById(R.id.iv_component_dynamic_content)));
        }
    }

    /**
     * Unlike updateProStatus, this shows or hides the container rather than the banner. ACTIVE
     * hides both; otherwise a banner is requested, and the container appears only when onAdLoaded
     * fires and is hidden when loading fails.
     */
    public final void loadAd() {
        if (e.c.b.c.a.M(this).equals("ACTIVE")) {
            addLayoutParent.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        } else {
            AdRequest.Builder builder = new AdRequest.Builder();

            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    addLayoutParent.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    addLayoutParent.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Open profile view if user has Pro account, otherwise open subscription page or Wizard
     */
    public final void openProfileOrWizard() {
        // The profile opens without expecting a result, while the wizard uses
        // PRO_SUBSCRIPTION_REQUEST_CODE so that an OK result refreshes the badge and the bulletin.
        if (e.c.b.c.a.M(this).equals("ACTIVE")) {
            Intent intent = new Intent(this, ProfileDialogActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WizardActivity.class);
            intent.putExtra("prompt_pro_activation", true);
            startActivityForResult(intent, PRO_SUBSCRIPTION_REQUEST_CODE);
        }
    }

    /**
     * Both paths open ThemesActivity with the first-time popup off. Only the colour path adds
     * is_color_theme as true; the other path leaves that extra absent.
     */
    public void openThemes(boolean colorTheme) {
        if (colorTheme) {
            Intent intent = new Intent(NewDashboardActivity.this, ThemesActivity.class);
            intent.putExtra("show_popup_first_time", false);
            intent.putExtra("is_color_theme", true);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }else {
            Intent intent = new Intent(NewDashboardActivity.this, ThemesActivity.class);
            intent.putExtra("show_popup_first_time", false);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled wizard leaves the badge and the bulletin as they were.
        if (requestCode == PRO_SUBSCRIPTION_REQUEST_CODE && resultCode == RESULT_OK) {
            updateProStatus();
            showRandomBulletin(false);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        updateProStatus();
        showRandomBulletin(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingRestart is a static flag on SettingsActivity, which the other dashboard sets
        // after a language change. It is cleared before relaunching so the new instance does not
        // restart again. Transition 0,0 hides the swap, and finish drops the old instance so the
        // screen is rebuilt under the new locale.
        if (SettingsActivity.pendingRestart) {
            SettingsActivity.pendingRestart = false;
            Intent intent = new Intent(NewDashboardActivity.this, NewDashboardActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            updateProStatus();
            showRandomBulletin(false);
        }
    }
}
