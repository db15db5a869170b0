/*
 * Card actions that DashboardMenuActionHandler switches on; NONE leads to no navigation.
 */
package app.dashboard;

public enum DashboardAction {
    NONE,
    ACTION_ENABLE_KEYBOARD,
    ACTION_UPGRADE_PRO,
    ACTION_OPEN_SETTING,
    ACTION_OPEN_THEME,
    ACTION_OPEN_HELP,
    ACTION_OPEN_ABOUT,
    ACTION_OPEN_SUPER_APP
}
