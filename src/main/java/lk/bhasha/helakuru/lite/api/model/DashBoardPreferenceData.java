/*
 * Top-level container that Gson fills from one JSON object, grouping categories, dashboard data,
 * pro status, a status object and sync data; each getter returns the stored reference, or null
 * when its key was absent.
 */
package lk.bhasha.helakuru.lite.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashBoardPreferenceData {
    /**
     * Raw List with no element type, so Gson fills it with its generic values (maps for objects,
     * strings, doubles for numbers) rather than typed objects.
     */
    private List categories;
    @SerializedName("dashboard_data")
    private DashboardData dashboardData;
    @SerializedName("pro_status")
    private HelakuruProStatus proStatus;
    /**
     * The key is matched case-sensitively, so only a capitalised "Status" in the JSON fills this
     * field.
     */
    @SerializedName("Status")
    private Status status;
    @SerializedName("sync_data")
    private SyncData syncData;

    public List getCategories() {
        return categories;
    }

    public DashboardData getDashboardData() {
        return dashboardData;
    }

    public HelakuruProStatus getProStatus() {
        return proStatus;
    }

    public Status getStatus() {
        return status;
    }

    public SyncData getSyncData() {
        return syncData;
    }

    public void setCategories(List categories) {
        this.categories = categories;
    }

    public void setDashboardData(DashboardData dashboardData) {
        this.dashboardData = dashboardData;
    }

    public void setProStatus(HelakuruProStatus proStatus) {
        this.proStatus = proStatus;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setSyncData(SyncData syncData) {
        this.syncData = syncData;
    }
}
