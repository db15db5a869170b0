package app.dashboard;

/**
 * One card of the dashboard; viewType chooses its layout in DashboardAdapter: 0 header, 1 row
 * with an action, 2 menu entry.
 */
public class DashboardItem<T> {
    /**
     * Fields are public and mutable, so the adapter and callers may change a card in place.
     */
    public int viewType;
    /**
     * Its type depends on viewType and is read by the adapter.
     */
    public T data;
    public int iconRes;
    public String actionText;
    public String title;
    public DashboardAction action;

    public DashboardItem(int viewType, T data, int iconRes, String actionText, String title, DashboardAction action) {
        this.viewType = viewType;
        this.data = data;
        this.iconRes = iconRes;
        this.actionText = actionText;
        this.title = title;
        this.action = action;
    }
}
