/*
 * Runs the main dashboard screen. On creation it applies the stored UI language before inflating
 * the layout, wires a side drawer holding a navigation list, and sets up a vertical dashboard
 * list. It then fills both lists from KeyboardMenuViewModel and loads the signed-in user's avatar
 * and a banner ad. Each resume re-reads the view model through refreshData, and onActivityResult
 * re-reads it after the wizard returns or after a language index arrives. The click handlers are
 * built with this activity, so its public fields and methods are open to them.
 */
package lk.bhasha.helakuru.lite.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import util.prefs.PrefsHelper;
import com.google.firebase.auth.FirebaseUser;

import app.dashboard.DashboardAction;
import app.dashboard.DashboardAdapter;
import app.dashboard.DashboardItem;
import app.dashboard.DashboardMenuActionHandler;
import app.dashboard.DrawerOpenListener;
import app.dashboard.ItemClickHandler;
import app.dashboard.KeyboardMenuViewModel;
import app.dashboard.MenuItem;
import app.dashboard.NavigationActionHandler;
import app.dashboard.NavigationAdapter;
import app.dashboard.ProfileOpenListener;
import app.dashboard.SpacingItemDecoration;
import app.preferences.Language;
import app.ui.common.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.auth.LoginActivity;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public class HelakuruLiteDashboard extends AppCompatActivity {

    /**
     * The leading zero makes this an octal literal, but its value is still zero.
     */
    public static final int NO_REQUEST = 000;

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    public RecyclerView dashboardList;
    public DashboardAdapter dashboardAdapter;
    /**
     * Built when the field is initialised, so it already exists when onCreate assigns it to the
     * adapter; the handler receives this activity.
     */
    public final ItemClickHandler<DashboardItem<?>> dashboardClickListener = new DashboardMenuActionHandler(this);

    public RecyclerView menuList;
    public NavigationAdapter menuAdapter;
    public final ItemClickHandler<MenuItem> menuClickListener = new NavigationActionHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale has to be applied before super.onCreate and setContentView so the layout
        // inflates with the chosen language's resources. Only a stored value of "si" selects
        // Sinhala; anything else, including the empty default, stays English.
        Language language = Language.en;

        String selectedLanguage = getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("selected_language", "");

        // Check the value of "selected_language"
        if (!selectedLanguage.equals("") && selectedLanguage.equals("si")) {
            language = Language.si;
        }
        // Set the default language for the activity
        PrefsHelper.setLocale(this, language);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helakuru_lite_dashboard);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // system's default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // dark status bar icons on a light background
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // status bar color
            getWindow().setStatusBarColor(getResources().getColor(R.color.card_background));
        }

        // A ViewModelProvider scoped to this activity hands back the same KeyboardMenuViewModel
        // when the activity is recreated after a configuration change.
        viewModel = new ViewModelProvider(this).get(KeyboardMenuViewModel.class);

        dashboardList = findViewById(R.id.dashboard_list_view);
        menuList = findViewById(R.id.menu_list);
        drawerLayout = findViewById(R.id.drawer_layout);
        profileImage = findViewById(R.id.img_profile);
        navigationIcon = findViewById(R.id.img_navigation);
        adView = findViewById(R.id.ad_view);

        // The two string resources are the accessibility descriptions for opening and closing the
        // drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.nav_open, R.string.nav_close);

        // register the toggle as a drawer listener and sync its indicator with the start drawer
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationIcon.setOnClickListener(new DrawerOpenListener(this));

        // vertical, not reversed
        LinearLayoutManager dashboardItemLayoutManager = new LinearLayoutManager(this, 1, false);
        dashboardList.setLayoutManager(dashboardItemLayoutManager);
        dashboardList.addItemDecoration(new SpacingItemDecoration());

        // The adapter holds the activity only through a WeakReference, so the adapter alone does
        // not keep a finished activity alive.
        dashboardAdapter = new DashboardAdapter(new WeakReference<>(this));

        dashboardList.setAdapter(dashboardAdapter);
        if (dashboardClickListener == null) {
            throw new IllegalArgumentException("ItemClickListener cannot be null");
        }
        // The handler is set before any items are supplied, so rows bound from the first batch
        // already have it.
        dashboardAdapter.itemClickHandler = dashboardClickListener;

        menuAdapter = new NavigationAdapter(this);

        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(this, 1, false);
        menuList.setLayoutManager(menuLayoutManager);
        menuList.setAdapter(menuAdapter);
        if (menuClickListener == null) {
            throw new IllegalArgumentException("ItemClickLsteener must not be null");
        }
        menuAdapter.itemClickHandler = menuClickListener;

        // The font flag is set before the items arrive, so the first bind already uses the right
        // script.
        dashboardAdapter.sinhalaFont = viewModel.isSinhalaSelected();

        List<DashboardItem<?>> dashboardItems = viewModel.getOptions();
        dashboardAdapter.items = dashboardItems;
        // Reports positions 0 through size-1 as newly inserted; with five options this is
        // notifyItemRangeInserted(0, 5). The view model's list object itself becomes the adapter's
        // data.
        dashboardAdapter.notifyItemRangeInserted(0, dashboardItems.size());

        List<MenuItem> menuItems = viewModel.getNavigationItems();
        menuAdapter.items = menuItems;
        menuAdapter.notifyItemRangeInserted(0, menuItems.size());

        loadProfileImage();
        loadAd();
    }

    @Override
    public void onResume() {
        // refreshData runs before super.onResume, so the lists and the ad reflect changes made in
        // activities that just returned, such as a new language or pro status. On the first resume
        // it repeats the fill done in onCreate.
        refreshData();
        super.onResume();
    }

    /**
     * Unlike onCreate, it swaps whole lists and calls notifyDataSetChanged, because both the item
     * count and the content may have changed. It also calls loadAd again, which hides the banner
     * once isProUser becomes true.
     */
    public final void refreshData() {
        dashboardAdapter.sinhalaFont = viewModel.isSinhalaSelected();

        List<DashboardItem<?>> dashboardItems = viewModel.getOptions();
        dashboardAdapter.items = dashboardItems;
        dashboardAdapter.notifyDataSetChanged();

        List<MenuItem> menuItems = viewModel.getNavigationItems();
        menuAdapter.items = menuItems;
        menuAdapter.notifyDataSetChanged();

        loadAd();
    }

    /**
     * The avatar listener is attached here, so the avatar is clickable even if the image never
     * loads.
     */
    public final void loadProfileImage() {
        profileImage.setOnClickListener(new ProfileOpenListener(this));

        RequestManager requestManager = Glide.with(this);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = firebaseAuth.getCurrentUser();
        String imageUrl = "";
        // Falls back to an empty string when nobody is signed in or the user has no photo URL. The
        // default profile drawable fills the view while loading, and the result is cropped to a
        // circle.
        if (user != null && (user.getPhotoUrl() != null)) imageUrl = user.getPhotoUrl().toString();

        requestManager
                .load(imageUrl)
                .placeholder(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.icon_default_profile))
                .apply(RequestOptions.circleCropTransform()).into(profileImage);
    }

    /**
     * Request codes let onActivityResult tell apart the activities it started.
     */
    private static final int LOGIN_REQUEST_CODE = 101;
    private static final int PRO_SUBSCRIPTION_REQUEST_CODE = 1000;
    private static final int REQUEST_SELECT_LANG = 1001;

    public final void openLoginIfOnline() {
        // The connectivity check comes first, so login, which is told a phone number is required,
        // opens only when a network is available; otherwise a long toast is shown.
        if (AppUtils.isNetworkConnected(this)) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("is_phone_no_required", true);
            startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
        } else {
            Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_LONG).show();
        }
    }

    public KeyboardMenuViewModel viewModel;

    /**
     * For pro users the banner is hidden and no request is sent. Otherwise a new AdRequest goes
     * out, and the listener shows the banner on success or hides it on failure, so a failed load
     * leaves no blank strip. Exceptions thrown while building or loading are swallowed so the
     * dashboard still works without ads.
     */
    public final void loadAd() {
        if (viewModel.isProUser()) {
            adView.setVisibility(View.GONE);
        } else {
            try {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                // ad loading failures are ignored
            }
        }
    }

    public final void startWizard(DashboardAction action) {
        Intent wizardIntent = new Intent(this, WizardActivity.class);
        // Only ACTION_UPGRADE_PRO sets the pro-activation prompt to true; every other action opens
        // the wizard without it.
        wizardIntent.putExtra("prompt_pro_activation", action == DashboardAction.ACTION_UPGRADE_PRO);
        startActivityForResult(wizardIntent, PRO_SUBSCRIPTION_REQUEST_CODE);
    }

    public ImageView profileImage;
    public ImageView navigationIcon;
    public AdView adView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PRO_SUBSCRIPTION_REQUEST_CODE) {
            // The wizard result refreshes the lists whatever the result code is. For the
            // dashboard, only positions 0 and 1 are rebound; the menu is rebound in full.
            List<DashboardItem<?>> dashboardItems = viewModel.getOptions();
            dashboardAdapter.items = dashboardItems;
            dashboardAdapter.notifyItemRangeChanged(0, 2, null);

            List<MenuItem> menuItems = viewModel.getNavigationItems();
            menuAdapter.items = menuItems;
            menuAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_SELECT_LANG) {
            // If data is not null and has an extra with the key "index"
            if (data != null && data.hasExtra("index")) {
                // Get the integer value of the "index" extra from the data
                int index = data.getIntExtra("index", -1);

                // If the index is -1, return
                if (index == -1) return;

                // Default to English
                Language language = Language.en;

                // If the index is 0, set the language to Sinhala
                if (index == 0) {
                    // Any index other than 0 (and other than -1, which returned above), for
                    // example 1, keeps English.
                    language = Language.si;
                }

                // Log the language name
                Log.d("onItemSelected ", language.name());

                // Get the SharedPreferences object for the app
                SharedPreferences sharedPreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);

                // If the selected language has changed
                if (!sharedPreferences.getString("selected_language", "").equals(language.name())) {

                    // Set the selected language in the SharedPreferences object
                    PrefsHelper.setPreference(this, "selected_language", language.name());

                    // Set the flag so the dashboard gets restarted
                    SettingsActivity.pendingRestart = true;

                    // Apply the language
                    PrefsHelper.setLocale(this, language);

                    // Create a new locale with the selected language
                    Locale newLocale = new Locale(language.name());

                    // Get the resources of the app
                    Resources resources = getResources();

                    // Get the configuration of the app
                    Configuration configuration = resources.getConfiguration();

                    // Set the locale of the configuration to the new locale
                    configuration.locale = newLocale;
                    // Besides PrefsHelper.setLocale, the locale and layout direction are written
                    // straight into this activity's resource configuration, so strings resolved
                    // through getResources afterwards use the new language without recreating the
                    // activity.
                    configuration.setLayoutDirection(newLocale);

                    // Update the configuration of the app
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());

                    refreshData();
                }
            }
        }
        // This check is separate from the if/else chain above. It opens the wizard with the pro
        // prompt only when the "data" extra equals 1; a missing extra or any other value does
        // nothing.
        if (requestCode == 10001) {
            if (data != null && data.hasExtra("data")) {
                int dataValue = data.getIntExtra("data", 0);
                if (dataValue == 1) {
                    startWizard(DashboardAction.ACTION_UPGRADE_PRO);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
