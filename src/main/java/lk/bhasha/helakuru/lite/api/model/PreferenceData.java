/*
 * Holds one parsed server response that carries a status, settings to sync, a pro status and a
 * list of modules. Gson matches "Status", "sync_data" and "pro_status" through the annotations and
 * "modules" by field name. Any key missing from the JSON leaves its field null, so callers get
 * null from the matching getter.
 */
package lk.bhasha.helakuru.lite.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreferenceData {
    @SerializedName("Status")
    private Status status;
    @SerializedName("sync_data")
    private SyncData syncData;
    @SerializedName("pro_status")
    private HelakuruProStatus proStatus;
    private List<Module> modules;

    public List<Module> getModules() {
        return modules;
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

    public void setModules(List<Module> modules) {
        this.modules = modules;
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
