/*
 * Drawer entry actions that NavigationActionHandler dispatches on; NONE triggers nothing.
 */
package app.dashboard;

public enum MenuItemType {
    NONE,
    OPEN_PROFILE,
    CHANGE_LANGUAGE,
    UPGRADE_PRO,
    SETUP_KEYBOARD,
    OPEN_THEME,
    OPEN_SETTING,
    OPEN_HELP,
    SHOW_VERSION,
    DEVELOPER_INFO,
    LOGIN_CHANGE
}
