/*
 * Shows the store's themes and wallpapers for one category in a paged view with pull-to-refresh.
 * onCreate takes the category from saved state or, on a fresh start, from readIntent, which
 * accepts named extras, a deep-link URI or string extras; onNewIntent reads a new intent the same
 * way. loadThemes posts a category request unless the list is already marked updated, and the
 * StoreResponseListener and StoreErrorListener built in requestThemes receive the reply. A theme
 * picked in a child screen comes back through onActivityResult, and up or back opens
 * ThemesActivity when this activity is the task's root.
 */
package lk.bhasha.helakuru.lite.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.common.AppUtils;
import app.ui.common.FragmentCommunicator;
import app.theme.adapter.StoreErrorListener;
import app.theme.adapter.StoreResponseListener;
import app.theme.adapter.StoreView;
import app.themestore.ui.ThemeCategoryFragment;
import app.themestore.ui.TabClickListener;
import app.themestore.ui.TabPageChangeListener;
import app.themestore.ui.ThemePagerAdapter;
import app.themestore.ui.PreDrawListener;
import app.themestore.ui.RefreshListener;
import app.themestore.ui.NoInternetRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.ThemeList;
import lk.bhasha.helakuru.lite.common.network.AppRequestQueue;
import lk.bhasha.helakuru.lite.common.network.GsonPostRequest;
import lk.bhasha.helakuru.lite.common.network.RequestHeaders;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public class ThemeStoreActivity extends AppCompatActivity implements FragmentCommunicator, StoreView {

    public String categoryName;
    /**
     * -1001 is the category id used when none is given, both here and as the default in
     * readIntent.
     */
    public int categoryId = -1001;
    public SwipeRefreshLayout swipeRefresh;
    public boolean isModule;
    public ProgressBar progressBar;
    public Toolbar toolbar;
    public TextView titleView;
    /**
     * While true, loadThemes requests again even if isUpdated is set.
     */
    public boolean refreshing;
    /**
     * When true loadThemes sends nothing unless refreshing; it survives recreation through the
     * saved state, and onNewIntent clears it.
     */
    public boolean isUpdated;
    public ThemeList themeList;
    public ThemePagerAdapter pagerAdapter;
    /**
     * Filled only from a deep link or string extras and not saved with the instance state, so a
     * recreated activity has 0 again.
     */
    public int themeId = 0;
    public boolean fromDeepLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_store);

        // Saved state wins over the intent, so a recreated activity keeps the category it had
        // instead of re-reading the intent.
        if (savedInstanceState != null) {
            categoryName = savedInstanceState.getString("category_name");
            categoryId = savedInstanceState.getInt("category_id");
            isUpdated = savedInstanceState.getBoolean("is_updated");
            isModule = savedInstanceState.getBoolean("is_module");
            themeList = (ThemeList) savedInstanceState.getSerializable("data_list");
        } else {
            readIntent();
        }

        // A list restored above is kept, since an updated store does not load it again.
        if (themeList == null) {
            themeList = new ThemeList();
        }

        toolbar = findViewById(R.id.theme_store_toolbar);
        titleView = findViewById(R.id.toolbar_title_activity_theme_store);

        // When started from a deep-link URI, categoryName is never set and the title reads "Themes".
        String title = categoryName == null ? "Themes" : categoryName + " Themes";

        titleView.setText(title);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull fails fast when there is no support action bar; the bar's own title is
        // blanked because titleView shows the title.
        Objects.requireNonNull(actionBar).setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

        progressBar = findViewById(R.id.progressbar_activity_theme_store);

        /*load theme of category*/
        final ViewGroup tabLayout = findViewById(R.id.tab_layout_activity_theme_store);
        final ViewPager viewPager = findViewById(R.id.view_pager_activity_theme_store);

        pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager(), 1, isModule);
        viewPager.setAdapter(pagerAdapter);

        // In module mode the tab row is hidden and no tab or page listener is attached.
        if (isModule) {
            tabLayout.setVisibility(View.GONE);
        } else {

            final TextView tabThemes = tabLayout.findViewById(R.id.tab_themes);
            final TextView tabWallpapers = tabLayout.findViewById(R.id.tab_wallpapers);

            tabThemes.setOnClickListener(new TabClickListener(this, tabThemes, tabWallpapers, viewPager));

            // Register the page change listener with the pager
            TabPageChangeListener pageChangeListener = new TabPageChangeListener(this);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        swipeRefresh = findViewById(R.id.swipe_refresh_layout_activity_theme_store);

        swipeRefresh.setColorSchemeResources(R.color.color_primary,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        // themeList is never null here; the spinner shows only when it has no themes, as on a
        // first start.
        if (themeList == null || themeList.getData().getThemes().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        loadThemes();
    }

    /**
     * Example: isUpdated true and refreshing false returns without any work; isUpdated false while
     * offline stops the refresh spinner, hides the progress bar and runs NoInternetRunnable one
     * second later on the calling thread's looper.
     */
    public final void loadThemes() {

        if (!isUpdated || refreshing) {
            if (AppUtils.isNetworkConnected(ThemeStoreActivity.this)) {

                requestThemes(categoryId);

            } else {

                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                new Handler().postDelayed(new NoInternetRunnable(ThemeStoreActivity.this), 1000);
            }
        }
    }

    public final void readIntent() {

        // Either extra selects the named-extra path; a missing id then falls back to -1001.
        if (getIntent().hasExtra("category_name") || getIntent().hasExtra("category_id")) {
            categoryName = getIntent().getStringExtra("category_name");
            categoryId = getIntent().getIntExtra("category_id", -1001);
            isModule = getIntent().getBooleanExtra("is_module", false);
        } else {

            if (getIntent().getAction() != null && getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                // A deep link carries numeric catId and themeId; a missing or non-numeric one
                // leaves the value as it was.
                try {
                    // Example: catId=" 12 " parses to 12 after trim. If catId parses but themeId
                    // is absent, categoryId is already changed when the exception is caught, and
                    // themeId keeps its earlier value.
                    categoryId = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("catId")).trim());
                    themeId = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("themeId")).trim());
                } catch (NullPointerException | NumberFormatException e) {
                    e.printStackTrace();
                }
                fromDeepLink = true;
            } else {
                // This path expects catId and themeId as strings in the extras; their defaults
                // "-1001" and "-100" go through Integer.parseInt like any given value, so a
                // non-numeric string throws NumberFormatException.
                fromDeepLink = true;

                Bundle extras = getIntent().getExtras();
                categoryId = Integer.parseInt(extras.getString("catId", "-1001"));
                themeId = Integer.parseInt(extras.getString("themeId", "-100"));
                // A missing cat_name gives an empty string, so the title in onCreate reads "
                // Themes" with a leading space.
                categoryName = extras.getString("cat_name", "");
            }
        }

        if (isModule) {
            String toolbarColor = getIntent().getStringExtra("toolbar_color");
        }
    }

    private void requestThemes(int categoryId) {

        if (!AppUtils.isNetworkConnected(this)) {
            getString(R.string.msg_no_internet);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("cat_id", String.valueOf(categoryId));

            // cat_id is sent as a decimal string, the reply is parsed into a ThemeList, and both
            // listeners are tagged "category".
            GsonPostRequest<ThemeList> request = new GsonPostRequest<>("https://keyboard.example/api/1.0/themes/v2",
                    ThemeList.class, RequestHeaders.securedHeaders(this), params,
                    new StoreResponseListener(this, "category"), new StoreErrorListener(this, "category"));
            AppRequestQueue.getInstance(ThemeStoreActivity.this).addToRequestQueue(request);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent's category and theme are read, and its list is requested.
        setIntent(intent);
        readIntent();
        isUpdated = false;
        loadThemes();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK and a selected_theme extra is handled; any other
        // result leaves this activity open.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.hasExtra("selected_theme")) {

            // A push-message result opens ThemesActivity with the theme, its key border flag, no
            // first-time popup and activation type 1; otherwise the whole result is handed back to
            // this activity's caller. Both paths finish with the back animation.
            if (data.getBooleanExtra("is_push_msg", false)) {
                Intent intent = new Intent(this, ThemesActivity.class);
                intent.putExtra("selected_theme", data.getSerializableExtra("selected_theme"));
                intent.putExtra("is_key_boarder_enabled", data.getBooleanExtra("is_key_boarder_enabled", false));
                intent.putExtra("show_popup_first_time", false);
                intent.putExtra("activation_type", 1);

                startActivity(intent);
            } else {
                setResult(RESULT_OK, data);
            }
            finish();
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("category_id", categoryId);
        outState.putBoolean("is_updated", isUpdated);
        outState.putBoolean("is_module", isModule);
        outState.putString("category_name", categoryName);
        outState.putSerializable("data_list", themeList);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen retries a load that has not yet marked
        // the list updated.
        loadThemes();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When nothing is below this activity in its task, ThemesActivity is started so back still
        // lands on a screen.
        if (isTaskRoot()) {
            startActivity(new Intent(this, ThemesActivity.class));
        }

        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Up does the same as back, but finishes explicitly first.
            case android.R.id.home:
                finish();
                if (isTaskRoot()) {
                    startActivity(new Intent(this, ThemesActivity.class));
                }
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void sendRequest(int what, Bundle bundle) {

    }

    @Override
    public void setStep(int step) {
        // Step 1 shows the progress bar, looks up both cached pages and loads again; other steps
        // do nothing.
        switch (step) {
            case 1:
                progressBar.setVisibility(View.VISIBLE);

                for (int i = 0; i < 2; i++) {

                    Fragment fragment = pagerAdapter.getCachedFragment(i);

                    if (fragment != null) {
                        if (fragment instanceof ThemeCategoryFragment) {

                            View parentView = ((ThemeCategoryFragment) fragment).parentView;

                            parentView.findViewById(R.id.layout_parent_component_message);
                        }
                    }
                }

                loadThemes();

                break;
        }
    }

    public final void showEmptyMessage(String msg) {
        // Page 0 is checked against the theme list and page 1 against wallpapers, and each page
        // gets the message only if its own list is empty. Example: no themes and three wallpapers
        // shows msg with the error icon on page 0 only. Pages not yet created are null and skipped
        // by the instanceof test.
        for (int i = 0; i < 2; i++) {

            Fragment fragment = this.pagerAdapter.getCachedFragment(i);

            if (fragment instanceof ThemeCategoryFragment) {

                if (themeList.getData().getThemes().isEmpty() && i == 0) {
                    ((ThemeCategoryFragment) fragment).showMessage(msg, R.drawable.ic_error);
                } else if (themeList.getData().getWallpapers().isEmpty() && i == 1) {
                    ((ThemeCategoryFragment) fragment).showMessage(msg, R.drawable.ic_error);
                }
            }
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // On return from a child screen, page 1's enter transition is postponed and a
        // PreDrawListener is registered on its list's view tree observer, which receives the next
        // pre-draw.
        Fragment fragment = pagerAdapter.getCachedFragment(1);
        if (fragment instanceof ThemeCategoryFragment) {
            final ThemeCategoryFragment themeFragment = (ThemeCategoryFragment) fragment;

            themeFragment.postponeEnterTransition();
            themeFragment.recyclerView.getViewTreeObserver()
                    .addOnPreDrawListener(new PreDrawListener(themeFragment));

        }
    }


}
