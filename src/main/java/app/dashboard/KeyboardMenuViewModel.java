/*
 * Builds the two lists the dashboard shows: navigation drawer entries and option cards. Both are
 * rebuilt on every call from the pro status, the Firebase sign-in state, whether the app is the
 * default keyboard, and the stored language. Nothing is cached, so a caller gets fresh lists after
 * any of these changes simply by calling again.
 */
package app.dashboard;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import app.preferences.Language;

import app.ui.common.AppUtils;

import lk.bhasha.helakuru.lite.R;
import util.prefs.PrefsHelper;

public class KeyboardMenuViewModel extends AndroidViewModel {

    /**
     * Used as the Context for preferences, resources and the keyboard check. Being the
     * application, it outlives any activity.
     */
    public Application application;

    public KeyboardMenuViewModel(Application application) {
        super(application);
        this.application = application;
    }

    /**
     * Matches "ACTIVE" exactly, case included; any other value counts as a basic user.
     */
    public boolean isProUser() {
        return e.c.b.c.a.M(application).equals("ACTIVE");
    }

    /**
     * When no language is stored the default is English, so this returns false.
     */
    public boolean isSinhalaSelected() {
        return PrefsHelper.getString(application, "selected_language", Language.en.name()).equals(Language.si.name());
    }

    public boolean isLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * Returns 13 entries for a pro user with the keyboard active and up to 15 otherwise. Upgrade
     * and Setup sit right after the KEYBOARD entry when present, so positions from that point
     * shift, and callers should act on the MenuItemType, not the index.
     */
    public List<MenuItem> getNavigationItems() {
        KeyboardLoginState logged = KeyboardLoginState.LOGGED;
        KeyboardLoginState notLogged = KeyboardLoginState.NOT_LOGGED;
        KeyboardLoginState keyboardActive = KeyboardLoginState.KEYBOARD_ACTIVE;
        KeyboardLoginState keyboardNotActive = KeyboardLoginState.KEYBOARD_NOT_ACTIVE;
        final boolean isPro = isProUser();
        final boolean isLoggedIn = isLoggedIn();
        // loginState only decides the title of the last entry; keyboardState only decides whether
        // Setup appears.
        final KeyboardLoginState loginState = isLoggedIn ? logged : notLogged;
        final KeyboardLoginState keyboardState = AppUtils.isDefaultKeyboard(application) ? keyboardActive : keyboardNotActive;
        List<MenuItem> dashboardItems = new ArrayList<>();
        MenuItemType menuItemType = MenuItemType.NONE;
        // The blank entries and the upper-case group titles use MenuItemType.NONE, so they carry
        // no action.
        dashboardItems.add(new MenuItem("", 0, 0, menuItemType));
        dashboardItems.add(new MenuItem("ACCOUNT", R.drawable.nav_producer, 2, menuItemType));
        dashboardItems.add(new MenuItem("My Profile", R.drawable.nav_profile, 1, MenuItemType.OPEN_PROFILE));
        dashboardItems.add(new MenuItem("Language", R.drawable.nav_language, 1, MenuItemType.CHANGE_LANGUAGE));
        dashboardItems.add(new MenuItem("KEYBOARD", R.drawable.nav_producer, 2, menuItemType));
        if (!isPro) {
            dashboardItems.add(new MenuItem("Upgrade to Pro", R.drawable.nav_upgrade, 1, MenuItemType.UPGRADE_PRO));
        }

        if (keyboardState == keyboardNotActive) {
            dashboardItems.add(new MenuItem("Setup", R.drawable.nav_setup, 1, MenuItemType.SETUP_KEYBOARD));
        }

        dashboardItems.add(new MenuItem("Themes", R.drawable.nav_themes, 1, MenuItemType.OPEN_THEME));
        dashboardItems.add(new MenuItem("Settings", R.drawable.nav_settings, 1, MenuItemType.OPEN_SETTING));
        dashboardItems.add(new MenuItem("Help", R.drawable.nav_help, 1, MenuItemType.OPEN_HELP));
        dashboardItems.add(new MenuItem("ABOUT", R.drawable.nav_producer, 2, menuItemType));

        dashboardItems.add(new MenuItem("Version", R.drawable.nav_version, 1, MenuItemType.SHOW_VERSION));
        dashboardItems.add(new MenuItem("Producer", R.drawable.nav_producer, 1, MenuItemType.DEVELOPER_INFO));
        dashboardItems.add(new MenuItem("", R.drawable.nav_producer, 3, menuItemType));
        dashboardItems.add(new MenuItem(loginState == logged ? "Sign Out" : "Sign In", R.drawable.logout_icon, 1, MenuItemType.LOGIN_CHANGE));

        return dashboardItems;
    }

    /**
     * Always returns seven cards: a header, one keyboard status card, then five fixed shortcut
     * cards.
     */
    public List<DashboardItem<?>> getOptions() {

        KeyboardLoginState keyboardActive = KeyboardLoginState.KEYBOARD_ACTIVE;
        final boolean isPro = isProUser();
        final boolean keyboardActivated = AppUtils.isDefaultKeyboard(application);
        final Context context = application;
        final KeyboardLoginState keyboardState = keyboardActivated ? keyboardActive : KeyboardLoginState.KEYBOARD_NOT_ACTIVE;


        List<DashboardItem<?>> dashboardItems = new ArrayList<>();

        // The header shows the pro badge only for pro users; otherwise 0 is passed as the icon.
        dashboardItems.add(new DashboardItem(0, null, isPro ? R.drawable.pro_badge : 0, "", "Exclusively for Sinhala/Tamil typing", DashboardAction.NONE));

        final String selectedLanguage = Language.en.name();
        // Reads the language straight from the "prefs" file with English as fallback, the same
        // default isSinhalaSelected uses.
        String lang = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("selected_language", selectedLanguage);
        final boolean isSiLang = lang.equals(Language.si.name());


        if (keyboardState == keyboardActive) {
            // Picks one of four labels: pro or basic, each in its si or default form.
            String lbl = context.getResources().getString(
                    isPro ?
                            (isSiLang ? R.string.lbl_keyboard_active_pro_user_si : R.string.lbl_keyboard_active_pro_user)
                            : isSiLang ? R.string.lbl_keyboard_active_si : R.string.lbl_keyboard_active);


            // Pro users get the pro keyboard image and empty button text; basic users get an
            // Upgrade button.
            dashboardItems.add(new DashboardItem
                    (1, null, isPro ? R.drawable.img_pro_keyboard_active_icon : R.drawable.img_basic_keyboard_active, isPro ? "" : "Upgrade", lbl, DashboardAction.ACTION_UPGRADE_PRO));
        } else {
            // Inactive keyboard gives a warning card with an Enable button; only the language
            // picks the label here.
            String lbl = isSiLang ? context.getResources().getString(R.string.lbl_keyboard_not_not_active_si)
                    : context.getResources().getString(R.string.lbl_keyboard_not_not_active);
            dashboardItems.add(new DashboardItem
                    (1, null, R.drawable.img_warning, "Enable", lbl, DashboardAction.ACTION_ENABLE_KEYBOARD));
        }

        dashboardItems.add(new DashboardItem(2, null, R.drawable.menu_item_theme, "", "Keyboard Theme", DashboardAction.ACTION_OPEN_THEME));
        dashboardItems.add(new DashboardItem(2, null, R.drawable.menu_item_settings, "", "Settings", DashboardAction.ACTION_OPEN_SETTING));
        dashboardItems.add(new DashboardItem(2, null, R.drawable.menu_item_help, "", "Typing Help", DashboardAction.ACTION_OPEN_HELP));
        dashboardItems.add(new DashboardItem(2, null, R.drawable.menu_item_info, "", "About", DashboardAction.ACTION_OPEN_ABOUT));
        dashboardItems.add(new DashboardItem(2, null, R.drawable.menu_item_super_app, "", "Get Helakuru Superapp", DashboardAction.ACTION_OPEN_SUPER_APP));


        return dashboardItems;
    }
}
