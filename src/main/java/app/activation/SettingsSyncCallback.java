/*
 * Marker interface with no methods; SettingsSyncListener casts it to
 * SettingsSyncer.ModuleSettingsCallback.
 */
package app.activation;

public interface SettingsSyncCallback{
}
