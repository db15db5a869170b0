/*
 * Plain data for one drawer row: its text, its drawable, its NavigationAdapter layout type (0 to
 * 3) and the MenuItemType handled on tap.
 */
package app.dashboard;

public class MenuItem {
    public String title;
    public MenuItemType action;
    public int iconRes;
    public int viewType;

    public MenuItem(String title, int iconRes, int type, MenuItemType action) {
        this.title = title;
        this.iconRes = iconRes;
        this.viewType = type;
        this.action = action;
    }
}
