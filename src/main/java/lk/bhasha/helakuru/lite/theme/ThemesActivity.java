/*
 * Runs the themes screen. onCreate connects the colour, photo, category and featured lists to
 * their adapters, binds the current keyboard theme to the preview fragment, starts the two store
 * requests and then reads the launch extras. Each loadStore sets pendingRequests to two;
 * onLoadFinished counts it down and hides the progress bar at zero, while onLoadFailed hides the
 * bar at once. applyTheme either saves a theme through ThemeManager and refreshes the preview, or
 * holds it in pendingTheme and opens ActivateThemePopup. onActivityResult finishes that choice or
 * applies a theme picked in the store, and onPause saves any edits made in the preview.
 */
package lk.bhasha.helakuru.lite.theme;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callbacks.ErrorListener;
import app.callbacks.ProgressListener;
import app.callbacks.ResultListener;
import app.theme.ThemeManager;
import app.theme.ThemeSavedNotifier;
import app.theme.ThemeSettings2;
import app.theme.adapter.CategoriesErrorListener;
import app.theme.adapter.CategoriesResponseListener;
import app.theme.adapter.CategoryAdapter;
import app.theme.adapter.ThemeAdapter;
import app.theme.adapter.ThemesErrorListener;
import app.theme.adapter.ThemesResponseListener;
import app.theme.adapter.ThemesView;
import app.theme.color.ColorAdapter;
import app.theme.custom.CustomThemeAdapter;
import app.theme.custom.CustomThemeFragment;
import app.ui.common.AppUtils;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.ApiTheme;
import lk.bhasha.helakuru.lite.api.model.ThemeCategory;
import lk.bhasha.helakuru.lite.api.model.ThemeCategoryList;
import lk.bhasha.helakuru.lite.api.model.ThemeList;
import lk.bhasha.helakuru.lite.common.network.AppRequestQueue;
import lk.bhasha.helakuru.lite.common.network.GsonPostRequest;
import lk.bhasha.helakuru.lite.common.network.RequestHeaders;
import lk.bhasha.helakuru.lite.theme.fragment.ThemeCustomizeFragment;
import lk.bhasha.helakuru.lite.theme.pro.ActivateThemePopup;
import lk.bhasha.helakuru.lite.theme.pro.SubscriptionDetailActivity;
import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

/**
 * The themes screen: colour themes, the store's categories and featured themes, and photo themes
 * of one's own. A chosen theme is previewed and saved where the keyboard reads it; store and photo
 * themes need an active subscription, and without one the activation popup opens instead.
 */
public class ThemesActivity extends AppCompatActivity
        implements ThemesView, ErrorListener, ProgressListener, ResultListener {

    /**
     * Name of the file holding the serialized list of photo themes. onCreate reads it and
     * SaveThemesTask writes it.
     */
    public static final String CUSTOM_THEMES_FILE = "custom_themes";
    public static final String CATEGORIES_URL = "https://keyboard.example/api/1.0/themes/categories";
    public static final String FEATURED_URL = "https://keyboard.example/api/1.0/themes/featured";
    /**
     * onActivityResult uses these request codes to tell a store pick from an activation result, so
     * the two must differ.
     */
    public static final int REQUEST_STORE = 213;
    public static final int REQUEST_ACTIVATION = 214;

    /**
     * Passed to CategoryAdapter and ThemeAdapter in onCreate; the field objects themselves are
     * never replaced in this class.
     */
    public ArrayList<ThemeCategory> categories = new ArrayList<>();
    public CategoryAdapter categoryAdapter;
    public ArrayList<ApiTheme> themes = new ArrayList<>();
    public ThemeAdapter themeAdapter;
    public List<ThemeSettings2> customThemes;
    public CustomThemeAdapter customThemeAdapter;
    public ColorAdapter colorAdapter;
    public CustomThemeFragment customThemeFragment;
    public ThemeCustomizeFragment previewFragment;
    /** A store or photo theme waiting for the subscription to be activated. */
    public ThemeSettings2 pendingTheme;
    /**
     * Number of store requests still in flight. loadStore sets it to 2, onLoadFinished decrements
     * it and onLoadFailed forces it to 0.
     */
    private int pendingRequests;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        // Looked up by id, so the layout must contain a ThemeCustomizeFragment at
        // R.id.theme_preview. onCreate and onPause use it without a null check.
        previewFragment = (ThemeCustomizeFragment) getSupportFragmentManager().findFragmentById(R.id.theme_preview);

        // A fragment without a view, kept under the tag "custom_theme". After recreation the
        // existing instance is reused, so one is added only on a fresh start.
        customThemeFragment = (CustomThemeFragment) getSupportFragmentManager().findFragmentByTag("custom_theme");
        if (customThemeFragment == null) {
            customThemeFragment = new CustomThemeFragment();
            // commitNow runs the transaction synchronously, so the fragment is already added when
            // host and currentTheme are set below.
            getSupportFragmentManager().beginTransaction().add(customThemeFragment, "custom_theme").commitNow();
        }
        // Reassigned on every onCreate, because a reused fragment would otherwise still hold the
        // previous activity instance.
        customThemeFragment.host = this;
        customThemeFragment.currentTheme = ThemeManager.getTheme(this);

        int padding = getResources().getDimensionPixelSize(R.dimen.themes_grid_padding);
        colorAdapter = new ColorAdapter(this);
        colorAdapter.listener = this;
        // Colour swatches are laid out five to a row.
        setUpList(R.id.rv_color_themes, colorAdapter, new GridLayoutManager(this, 5));

        // Only the List part of this cast is checked at run time; the element type ThemeSettings2
        // is not checked here.
        customThemes = (List<ThemeSettings2>) AppUtils.readObjectFromFile(this, CUSTOM_THEMES_FILE);
        customThemeAdapter = new CustomThemeAdapter(this, padding, false);
        customThemeAdapter.customThemes = customThemes;
        customThemeAdapter.listener = this;
        customThemeAdapter.activityRef = this;
        setUpList(R.id.rv_custom_themes, customThemeAdapter,
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        categoryAdapter = new CategoryAdapter(this, categories, padding, this);
        setUpList(R.id.rv_theme_categories, categoryAdapter, new GridLayoutManager(this, 2));

        themeAdapter = new ThemeAdapter(themes, this, 2, padding, this);
        setUpList(R.id.rv_featured_themes, themeAdapter, new GridLayoutManager(this, 2));

        findViewById(R.id.btn_subscription_themes).setOnClickListener(view -> openSubscription());
        ThemeSettings2 current = ThemeManager.getTheme(this);
        previewFragment.bindStyle(current);
        // The store load starts before the launch extras are read, so a theme passed in the intent
        // is applied while the lists are still loading.
        loadStore();
        readIntent(getIntent());
    }

    private void setUpList(int id, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(layoutManager);
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    /** The store's categories and featured themes. */
    public void loadStore() {
        // When offline, no request is queued. The failure toast shows and pendingRequests is left
        // as it was.
        if (!AppUtils.isNetworkConnected(this)) {
            onLoadFailed(getString(R.string.title_theme_store), getString(R.string.msg_no_internet));
            return;
        }
        // Set before either request is queued, so a fast reply always decrements the fresh count.
        pendingRequests = 2;
        findViewById(R.id.progressbar_activity_themes).setVisibility(View.VISIBLE);
        String title = getString(R.string.title_theme_store);
        AppRequestQueue queue = AppRequestQueue.getInstance(this);
        // Both requests are POSTs with empty parameters. GsonPostRequest appends the sorted
        // parameters to the cache key, which here adds "{}" after the URL key.
        queue.addToRequestQueue(new GsonPostRequest<>(CATEGORIES_URL, ThemeCategoryList.class,
                RequestHeaders.securedHeaders(this), new HashMap<>(),
                new CategoriesResponseListener(this, title), new CategoriesErrorListener(this, title)));
        queue.addToRequestQueue(new GsonPostRequest<>(FEATURED_URL, ThemeList.class,
                RequestHeaders.securedHeaders(this), new HashMap<>(),
                new ThemesResponseListener(this, title), new ThemesErrorListener(this, title)));
    }

    /** Launch extras: a theme chosen in the store, or the section to show first. */
    private void readIntent(Intent intent) {
        // Goes through applyStoreTheme with type 2, so a non-subscriber gets the activation popup
        // instead.
        if (intent.hasExtra("selected_theme")) {
            applyStoreTheme((ApiTheme) intent.getSerializableExtra("selected_theme"),
                    intent.getBooleanExtra("is_key_boarder_enabled", false));
        }
        // The flags are checked in the order custom, image, colour, and the first true one wins.
        // For example, with both custom_theme and is_color_theme set, the screen scrolls to the
        // photo list. image_theme maps to the categories list.
        int section = intent.getBooleanExtra("custom_theme", false) ? R.id.rv_custom_themes
                : intent.getBooleanExtra("image_theme", false) ? R.id.rv_theme_categories
                : intent.getBooleanExtra("is_color_theme", false) ? R.id.rv_color_themes : 0;
        if (section != 0) {
            final View target = findViewById(section);
            final ScrollView scroll = findViewById(R.id.scroll_themes);
            // Posted so the scroll runs after layout; target.getTop() is only meaningful once the
            // views are measured.
            scroll.post(() -> scroll.smoothScrollTo(0, target.getTop()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A text colour or key border changed in the preview is saved for the keyboard on leaving.
        if (previewFragment.dirty) {
            // Cleared before saving, so a later pause does not save the same edits again.
            previewFragment.dirty = false;
            ThemeManager.saveTheme(this, previewFragment.style, new ThemeSavedNotifier(this));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch while this activity is open goes through the same extras handling but does
        // not reload the store.
        readIntent(intent);
    }

    public void onLoadFinished() {
        // Using <= 0 also keeps the bar hidden when a late reply arrives after onLoadFailed has
        // zeroed the count; 0 simply becomes -1.
        if (--pendingRequests <= 0) {
            findViewById(R.id.progressbar_activity_themes).setVisibility(View.GONE);
        }
    }

    public void onLoadFailed(String title, String msg) {
        pendingRequests = 0;
        findViewById(R.id.progressbar_activity_themes).setVisibility(View.GONE);
        // Shows "title: message", using the no-internet text when the message is null.
        Toast.makeText(this, title + ": " + (msg == null ? getString(R.string.msg_no_internet) : msg),
                Toast.LENGTH_SHORT).show();
    }

    /** Opens the store at one category. */
    public void openCategory(ThemeCategory category, boolean isModule) {
        Intent intent = new Intent(this, ThemeStoreActivity.class);
        intent.putExtra("category_name", category.getThemeName());
        intent.putExtra("category_id", category.getCatId());
        intent.putExtra("is_module", isModule);
        // The store's RESULT_OK with a "selected_theme" extra is handled in onActivityResult under
        // REQUEST_STORE.
        startActivityForResult(intent, REQUEST_STORE);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Previews and saves the theme where the keyboard reads it. Colour themes (type 1) are free;
     * store (2) and photo (3) themes need an active subscription, else the activation popup opens.
     */
    public void applyTheme(int type, int index, ThemeSettings2 theme) {
        // The string comparison is exact, so only "ACTIVE" from M counts as subscribed. Colour
        // themes (type 1) skip this check entirely.
        if (type != 1 && !e.c.b.c.a.M(this).equals("ACTIVE")) {
            // Kept so onActivityResult can apply the theme after activation. The index is not kept
            // and is passed as 0 on that path.
            pendingTheme = theme;
            Intent intent = new Intent(this, ActivateThemePopup.class);
            intent.putExtra("activation_type", 1);
            // The trial extra is added only when the stored "trial_availability" flag is true;
            // otherwise it is absent.
            if (getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("trial_availability", false)) {
                intent.putExtra("trial_availability", true);
            }
            startActivityForResult(intent, REQUEST_ACTIVATION);
            return;
        }
        // Only colour themes move the swatch selection. notifyDataSetChanged redraws every swatch,
        // which clears the old highlight.
        if (type == 1) {
            colorAdapter.selectedIndex = index;
            colorAdapter.notifyDataSetChanged();
        }
        // The photo-theme fragment, the preview and the saved keyboard theme all receive the same
        // object.
        customThemeFragment.currentTheme = theme;
        previewFragment.bindStyle(theme);
        ThemeManager.saveTheme(this, theme, new ThemeSavedNotifier(this));
    }

    private void applyStoreTheme(ApiTheme theme, boolean border) {
        // The store theme's id serves as both the ThemeSettings2 id and the applyTheme index. The
        // border flag comes from the launch or result extra.
        applyTheme(2, theme.getThemeId(), new ThemeSettings2(2, theme.getThemeId(), theme.getKeyTextColor_(),
                0x66000000, theme.getKeyBackgroundColor_(), theme.getKeyboardBackgroundColor(),
                theme.getBackgroundUrl(), border));
    }

    /** Asks for the photo permission when needed, then opens the picker. */
    public void requestImagePick() {
        // API 33 and above ask for READ_MEDIA_IMAGES; earlier versions ask for
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Requested through the fragment, so the permission result goes to that fragment's
            // callback under code 1001.
            customThemeFragment.requestPermissions(new String[]{permission}, 1001);
        } else {
            customThemeFragment.pickImage();
        }
    }

    /** Subscribers see their subscription; others can activate one. */
    public void openSubscription() {
        if (e.c.b.c.a.M(this).equals("ACTIVE")) {
            startActivity(new Intent(this, SubscriptionDetailActivity.class));
        } else {
            Intent intent = new Intent(this, ActivateThemePopup.class);
            intent.putExtra("activation_type", 1);
            startActivityForResult(intent, REQUEST_ACTIVATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold; a cancelled store visit or a result without the extra
        // changes nothing.
        if (requestCode == REQUEST_STORE && resultCode == RESULT_OK && data != null && data.hasExtra("selected_theme")) {
            applyStoreTheme((ApiTheme) data.getSerializableExtra("selected_theme"),
                    data.getBooleanExtra("is_key_boarder_enabled", false));
        } else if (requestCode == REQUEST_ACTIVATION) {
            // pendingTheme is cleared whatever the result, so a cancelled activation drops the
            // choice.
            ThemeSettings2 theme = pendingTheme;
            pendingTheme = null;
            if (resultCode == RESULT_OK && theme != null) {
                // Re-enters applyTheme with the theme's own type. If M still does not return
                // "ACTIVE", the popup opens again.
                applyTheme(theme.backgroundType, 0, theme);
            }
        }
    }

    /** Saves the list of photo themes. */
    public static class SaveThemesTask extends AsyncTask<List, Void, Void> {
        private final ThemesActivity activity;

        public SaveThemesTask(ThemesActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(List... lists) {
            // Runs on AsyncTask's background thread and writes only the first list passed to
            // execute, copied into a new ArrayList.
            AppUtils.writeObjectToFile(activity.getApplicationContext(), CUSTOM_THEMES_FILE, new ArrayList<>(lists[0]));
            return null;
        }
    }
}
