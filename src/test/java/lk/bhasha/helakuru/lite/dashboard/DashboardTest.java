/*
 * Drives the app's screens under Robolectric and checks where each one leads by reading the next
 * intent its shadow recorded. launch starts the launcher activity the way the system would and
 * runs the main looper until it opens another screen. The other tests build screens directly and
 * click views, adapter items or WebView callbacks. Settings are checked in the prefs shared
 * preferences. Stopping the rule's server between two launches changes the screen and the language
 * the launcher picks.
 */
package lk.bhasha.helakuru.lite.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dashboard.DashboardItem;
import app.dashboard.MenuItem;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.TestSupport;
import lk.bhasha.helakuru.lite.help.AboutActivity;
import lk.bhasha.helakuru.lite.help.HelpActivity;
import lk.bhasha.helakuru.lite.help.IndexActivity;

/** The launcher, the dashboard with its drawer and cards, help and about. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * JUnit creates a new instance for each test, so these fields are set up again every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    @Rule
    public final TestSupport.Device device = new TestSupport.Device();

    /** Starts the launcher as Android does and returns the screen it opens. */
    private String launch() throws InterruptedException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // The manifest must make SplashActivity the first match for the launcher intent.
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        Intent next = null;
        // Polls up to 300 times. Each round advances the main looper by 100 ms of looper time and
        // sleeps 10 ms of real time, which allows about 30 s of looper time. Polling stops at the
        // first started intent.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If the splash never starts a screen, next is still null here, and the call fails the
        // test with an exception.
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartOpensTheWizardLaterTheDashboardInTheCountrysLanguage() throws InterruptedException {
        // On a first start the launcher opens the wizard and stores si and lk as the language and
        // country.
        assertEquals("lk.bhasha.helakuru.lite.wizard.WizardActivity", launch());
        assertEquals("si", prefs.getString("selected_language", ""));
        assertEquals("lk", prefs.getString("pref_country", ""));

        // commit writes synchronously, so the second launch already reads firstTime as false.
        prefs.edit().putBoolean("firstTime", false).commit();
        device.server.stop();
        // With the server stopped, a later start goes to the dashboard and the stored language
        // becomes en.
        assertEquals(HelakuruLiteDashboard.class.getName(), launch());
        assertEquals("en", prefs.getString("selected_language", ""));
    }

    @Test
    public void eachDrawerAndCardActionOpensItsScreen() {
        HelakuruLiteDashboard dashboard = Robolectric.buildActivity(HelakuruLiteDashboard.class).setup().get();
        Set<String> opened = new HashSet<>();
        List<MenuItem> menu = dashboard.menuAdapter.items;
        // Clicks every drawer entry in turn and drains every intent each click started, because
        // one click can start more than one screen.
        for (int i = 0; i < menu.size(); i++) {
            dashboard.menuAdapter.itemClickHandler.onItemClick(i, menu.get(i));
            for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
                opened.add(next.getComponent().getShortClassName());
            }
        }
        List<DashboardItem<?>> cards = dashboard.dashboardAdapter.items;
        for (int i = 0; i < cards.size(); i++) {
            dashboard.dashboardAdapter.itemClickHandler.onItemClick(i, cards.get(i));
            for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
                // A card can start an intent with no component, such as a view intent for a link.
                // Those are recorded by their data string.
                opened.add(next.getComponent() == null ? next.getDataString() : next.getComponent().getShortClassName());
            }
        }
        // Short class names are relative to the app package, so .help.HelpActivity stands for
        // lk.bhasha.helakuru.lite.help.HelpActivity.
        for (String screen : new String[]{".dashboard.LanguageSelectionDialog", ".wizard.WizardActivity",
                ".theme.ThemesActivity", ".setting.SettingsActivity", ".help.HelpActivity", ".help.AboutActivity",
                ".auth.LoginActivity"}) {
            assertTrue(screen + " in " + opened, opened.contains(screen));
        }
    }

    @Test
    public void bulletinOpensItsScreenAndTheFactPageRetriesOnceOnline() {
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // The top dynamic content area leads to the wizard.
        dashboard.findViewById(R.id.layout_dynamic_content_dashboard_top).performClick();
        assertEquals(".wizard.WizardActivity", shadowOf(dashboard).getNextStartedActivity().getComponent().getShortClassName());

        ProfileDialogActivity profile = Robolectric.buildActivity(ProfileDialogActivity.class).setup().get();
        profile.findViewById(R.id.btn_upgrade_profile_dialog).performClick();
        // The upgrade button must ask the next screen to prompt for pro activation.
        assertTrue(shadowOf(profile).getNextStartedActivity().getBooleanExtra("prompt_pro_activation", false));

        FactWebViewActivity facts = Robolectric.buildActivity(FactWebViewActivity.class).setup().get();
        // An in-page link is loaded once, by the app, with its ref; a tagged one opens another app.
        WebViewClient client = shadowOf(facts.webView).getWebViewClient();
        // Returning true means the app handles the link itself, and it reloads the link with ref
        // set to the package name.
        assertTrue(client.shouldOverrideUrlLoading(facts.webView, "https://app-content.example/a"));
        assertEquals("https://app-content.example/a?ref=lk.bhasha.helakuru.lite", shadowOf(facts.webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(facts.webView, "https://maps.example/x#HKexternal"));
        assertEquals("https://maps.example/x", shadowOf(facts).getNextStartedActivity().getDataString());
        // Every network is marked disconnected, so when the page finishes the activity finds no
        // connection and shows its help group.
        for (NetworkInfo network : context.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shadowOf(facts.webView).getWebViewClient().onPageFinished(facts.webView, shadowOf(facts.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, facts.helpGroup.getVisibility());
        // Retry hides the help group and reloads the WebView exactly once.
        facts.retryButton.performClick();
        assertEquals(View.GONE, facts.helpGroup.getVisibility());
        assertEquals(1, shadowOf(facts.webView).getReloadInvocations());
    }

    @Test
    public void languageChosenInTheDialogIsSavedAndApplied() {
        prefs.edit().putString("selected_language", "si").commit();
        HelakuruLiteDashboard dashboard = Robolectric.buildActivity(HelakuruLiteDashboard.class).setup().get();
        for (int i = 0; i < dashboard.menuAdapter.items.size(); i++) {
            // Clicks the drawer entry whose action is CHANGE_LANGUAGE. The entry starts the
            // language dialog, and the test takes that request intent.
            if (dashboard.menuAdapter.items.get(i).action == app.dashboard.MenuItemType.CHANGE_LANGUAGE) {
                dashboard.menuAdapter.itemClickHandler.onItemClick(i, dashboard.menuAdapter.items.get(i));
            }
        }
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        // Activities built separately are not linked, so the dialog is started from the recorded
        // request and its result is handed back to the dashboard by hand.
        LanguageSelectionDialog dialog = Robolectric.buildActivity(LanguageSelectionDialog.class, request).setup().get();
        dialog.findViewById(R.id.tv_lang_selection_en).performClick();
        shadowOf(dashboard).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals("en", prefs.getString("selected_language", ""));
        // Choosing English must both save en and switch the application's resources to an en
        // locale.
        assertEquals("en", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void helpIndexListsTheLettersAndAboutLinksOpenTheirPages() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.index_button).performClick();
        Intent index = shadowOf(help).getNextStartedActivity();
        // The index screen is started with the intent the help screen produced, so any extras it
        // sent reach it.
        IndexActivity letters = Robolectric.buildActivity(IndexActivity.class, index).setup().get();
        ExpandableListAdapter adapter = letters.getExpandableListAdapter();
        assertEquals(5, adapter.getGroupCount());
        // Each child of the expandable list is a map with letter and method keys. This checks the
        // first entry of the second group.
        assertEquals("\u0d9a", ((java.util.Map<?, ?>) adapter.getChild(1, 0)).get("letter"));
        assertEquals("ka", ((java.util.Map<?, ?>) adapter.getChild(1, 0)).get("method"));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Set<String> links = new HashSet<>();
        // Each about-screen button must start a view intent, and the three must lead to three
        // different scheme:host pairs.
        for (int button : new int[]{R.id.btn_rate_btn_about_us, R.id.btn_fb_btn_about_us, R.id.btn_website_btn_about_us}) {
            about.findViewById(button).performClick();
            Intent link = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            links.add(link.getData().getScheme() + ":" + link.getData().getHost());
        }
        assertEquals(3, links.size());

        // With no store app, rating opens the store's web page; a browser is all the device has.
        shadowOf(about.getApplication()).checkActivities(true);
        // Only this https store URL is given an activity that handles it. With activities checked,
        // the click can therefore only succeed with an https intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")), browser);
        about.findViewById(R.id.btn_rate_btn_about_us).performClick();
        assertEquals("https", shadowOf(about).getNextStartedActivity().getData().getScheme());
    }
}
