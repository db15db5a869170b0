/*
 * Holds the keyboard settings as one Gson-serialisable object that mirrors values kept in two
 * SharedPreferences files, "prefs" and "generalPreferences". The Context constructor reads every
 * value from those files through init. The no-argument constructor, which Gson also uses when it
 * builds this class from JSON, starts from the same built-in defaults through initDefaultValues.
 * saveInPreference writes each field back under the same key and file that init reads, so a load,
 * change and save round trip keeps the object and the stored values in step. toString yields the
 * JSON form only when a preferences handle is held, a sync time is stored and the user flag is
 * set; otherwise it yields an empty string.
 */
package lk.bhasha.helakuru.lite.api.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import e.c.b.c.a;

import lk.bhasha.helakuru.lite.R;

public class KeyboardSettings {
    @SerializedName("suggestions_enabled")
    private boolean suggestionsEnabled;
    @SerializedName("keyboard_height")
    private int keyboardHeight;
    @SerializedName("emoji_font")
    private String emojiFont;
    @SerializedName("optimize_enabled")
    private boolean isOptimizeEnabled;
    @SerializedName("phonetic_enabled")
    private boolean isPhoneticEnabled;
    @SerializedName("phone_keypad_enabled")
    private boolean isPhoneKeypadEnabled;
    @SerializedName("additional_row")
    private int additionalRow;
    @SerializedName("next_word_predictions_enabled")
    private boolean isNextWorkPredictionEnabled;
    @SerializedName("sinhala_keyboard_enabled")
    private boolean isSinhalaEnabled;
    @SerializedName("tamil_keyboard_enabled")
    private boolean isTamilEnabled;
    @SerializedName("emoji_size")
    private int emojiSize;
    @SerializedName("font_size")
    private int fontSize;
    @SerializedName("recent_emojis")
    private String recentEmojis;
    /**
     * Kept as a long because it is read with getLong and written with putLong; a value of another
     * type stored under "vibration_level" would make getLong throw ClassCastException.
     */
    @SerializedName("vibration_level")
    private long vibrationLevel;
    @SerializedName("settings_btn_enabled")
    private boolean isSettingBtnEnabled;
    @SerializedName("emoji_btn_enabled")
    private boolean isEmojiBtnEnabled;
    @SerializedName("theme_btn_enabled")
    private boolean isThemeBtnEnabled;
    @SerializedName("global_btn_enabled")
    private boolean isGlobalBtnEnabled;
    @SerializedName("voice_btn_enabled")
    private boolean isVoiceBtnEnabled;
    @SerializedName("suggestions_backup_enabled")
    private boolean isSuggestionsBackupEnabled;
    @SerializedName("suggestions_backup_with_wifi_enabled")
    private boolean isSuggestionsBackupOnlyWithWifi;
    @SerializedName("voice_enabled")
    private boolean isVoiceEnabled;
    @SerializedName("vibration_enabled")
    private boolean isVibrationEnabled;
    @SerializedName("sound_enabled")
    private boolean isSoundEnabled;
    @SerializedName("popup_enabled")
    private boolean isPopupEnabled;
    @SerializedName("long_press_enabled")
    private boolean isLongPressEnabled;
    @SerializedName("english_voice_enabled")
    private boolean isEnglishVoiceEnabled;
    @SerializedName("num_row_enabled")
    private boolean isNumRowEnabled;
    @SerializedName("emoji_row_enabled")
    private boolean isEmojiRowEnabled;
    /**
     * Both transient fields are skipped by Gson, so neither appears in toString's JSON, and
     * neither is filled when Gson builds this object from JSON; for such objects they stay null
     * and false.
     */
    private transient SharedPreferences preferences;
    private transient boolean isUserActive;

    /**
     * Gson calls this constructor when it creates the object from JSON, so any key missing from
     * the incoming JSON keeps the default set here rather than Java's zero or null.
     */
    public KeyboardSettings() {
        initDefaultValues();
    }

    /**
     * Loads the current stored values and keeps a handle on "prefs" for toString. isUserActive is
     * decided once here, so later changes to the user state are not seen by this instance.
     */
    public KeyboardSettings(Context context) {

        this.preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences generalPreferences = context.getSharedPreferences("generalPreferences", Context.MODE_PRIVATE);


        // True only when a.M(context) returns exactly "ACTIVE", compared case-sensitively; this
        // field is assigned nowhere else in the class.
        isUserActive = a.M(context).equals("ACTIVE");

        //load saved values from preferences
        init(context, prefs, generalPreferences);
    }

    /**
     * Each read uses the same fallback that initDefaultValues assigns, so a fresh install and a
     * Gson-built object agree. Six values come from generalPreferences: the suggestion backup
     * flag, wifi_backup_only, vibrate, sound, long press keys and emoji row. Every other value
     * comes from prefs. Four keys are taken from string resources rather than literals, so
     * changing those resource strings changes which stored value is read.
     */
    private void init(Context context, SharedPreferences prefs, SharedPreferences generalPreferences) {
        suggestionsEnabled = prefs.getBoolean("suggestions_enabled", true);
        keyboardHeight = prefs.getInt("keyboard_height", 2);
        // getString returns the null fallback when the key is absent, so emojiFont and
        // recentEmojis may be null after loading.
        emojiFont = prefs.getString("emoji_font", null);
        isOptimizeEnabled = prefs.getBoolean("optimize", false);
        isPhoneticEnabled = prefs.getBoolean("phonetic", true);
        isPhoneKeypadEnabled = prefs.getBoolean("phone_keypad", false);
        additionalRow = prefs.getInt("additional_row", 0);
        isNextWorkPredictionEnabled = prefs.getBoolean(context.getString(R.string.next_word_prediction), true);
        isSinhalaEnabled = prefs.getBoolean("is_sinhala_enabled", true);
        isTamilEnabled = prefs.getBoolean("is_tamil_enabled", false);
        emojiSize = prefs.getInt("emoji_size", 25);
        fontSize = prefs.getInt("font_size", 22);
        recentEmojis = prefs.getString("recent_emoji", null);
        vibrationLevel = prefs.getLong("vibration_level", 30);
        isSettingBtnEnabled = prefs.getBoolean("kb_setting_btn", true);
        isEmojiBtnEnabled = prefs.getBoolean("kb_emoji_btn", true);
        isThemeBtnEnabled = prefs.getBoolean("kb_theme_btn", true);
        isGlobalBtnEnabled = prefs.getBoolean("kb_global_btn", true);
        // The voice button, apart from voice typing itself ("enabled_voice_typing").
        isVoiceBtnEnabled = prefs.getBoolean("voice", true);
        isSuggestionsBackupEnabled = generalPreferences.getBoolean(context.getString(R.string.preference_suggestion_backup), false);
        isSuggestionsBackupOnlyWithWifi = generalPreferences.getBoolean("wifi_backup_only", false);
        isVoiceEnabled = prefs.getBoolean("enabled_voice_typing", true);
        isVibrationEnabled = generalPreferences.getBoolean("vibrate", false);
        isSoundEnabled = generalPreferences.getBoolean("sound", false);
        isPopupEnabled = prefs.getBoolean("popup", true);
        isLongPressEnabled = generalPreferences.getBoolean(context.getString(R.string.long_press_keys), false);
        isEnglishVoiceEnabled = prefs.getBoolean("english_voice_typing", false);
        isNumRowEnabled = prefs.getBoolean("num_row", false);
        isEmojiRowEnabled = generalPreferences.getBoolean(context.getString(R.string.emoji_row), false);
    }

    /**
     * Matches init's fallback values one for one. isNumRowEnabled and isEmojiRowEnabled are not
     * set here and so stay at Java's false, which is also the fallback init uses for them.
     */
    private void initDefaultValues() {
        suggestionsEnabled = true;
        keyboardHeight = 2;
        emojiFont = null;
        isOptimizeEnabled = false;
        isPhoneticEnabled = true;
        isPhoneKeypadEnabled = false;
        additionalRow = 0;
        isNextWorkPredictionEnabled = true;
        isSinhalaEnabled = true;
        isTamilEnabled = false;
        emojiSize = 25;
        fontSize = 22;
        recentEmojis = null;
        vibrationLevel = 30;
        isSettingBtnEnabled = true;
        isEmojiBtnEnabled = true;
        isThemeBtnEnabled = true;
        isGlobalBtnEnabled = true;
        isVoiceBtnEnabled = true;
        isSuggestionsBackupEnabled = false;
        isSuggestionsBackupOnlyWithWifi = false;
        isVoiceEnabled = true;
        isVibrationEnabled = false;
        isSoundEnabled = false;
        isPopupEnabled = true;
        isLongPressEnabled = false;
        isEnglishVoiceEnabled = false;

    }

    public int getAdditionalRow() {
        return additionalRow;
    }

    public String getEmojiFont() {
        return emojiFont;
    }

    public int getEmojiSize() {
        return emojiSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * Null for instances made by the no-argument constructor, including Gson-built ones, until
     * setPreferences is called.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getRecentEmojis() {
        return recentEmojis;
    }

    public long getVibrationLevel() {
        return vibrationLevel;
    }

    public boolean isEmojiBtnEnabled() {
        return isEmojiBtnEnabled;
    }

    public boolean isEnglishVoiceEnabled() {
        return isEnglishVoiceEnabled;
    }

    public boolean isGlobalBtnEnabled() {
        return isGlobalBtnEnabled;
    }

    public boolean isLongPressEnabled() {
        return isLongPressEnabled;
    }

    public boolean isNextWorkPredictionEnabled() {
        return isNextWorkPredictionEnabled;
    }

    public boolean isOptimizeEnabled() {
        return isOptimizeEnabled;
    }

    public boolean isPhoneKeypadEnabled() {
        return isPhoneKeypadEnabled;
    }

    public boolean isPhoneticEnabled() {
        return isPhoneticEnabled;
    }

    public boolean isPopupEnabled() {
        return isPopupEnabled;
    }

    public boolean isSettingBtnEnabled() {
        return isSettingBtnEnabled;
    }

    public boolean isSinhalaEnabled() {
        return isSinhalaEnabled;
    }

    public boolean isSoundEnabled() {
        return isSoundEnabled;
    }

    public boolean isSuggestionsBackupEnabled() {
        return isSuggestionsBackupEnabled;
    }

    public boolean isSuggestionsBackupOnlyWithWifi() {
        return isSuggestionsBackupOnlyWithWifi;
    }

    public boolean isSuggestionsEnabled() {
        return suggestionsEnabled;
    }

    public boolean isTamilEnabled() {
        return isTamilEnabled;
    }

    public boolean isThemeBtnEnabled() {
        return isThemeBtnEnabled;
    }

    public boolean isVibrationEnabled() {
        return isVibrationEnabled;
    }

    public boolean isVoiceBtnEnabled() {
        return isVoiceBtnEnabled;
    }

    public boolean isVoiceEnabled() {
        return isVoiceEnabled;
    }


    /**
     * Writes every serialised field under the same key and into the same file that init reads, so
     * a later init returns these values. Each file has its own editor and its own apply, so the
     * two files are committed separately. apply updates the in-memory values at once and writes to
     * disk in the background.
     */
    public void saveInPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences generalPreferences = context.getSharedPreferences("generalPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        SharedPreferences.Editor generalPrefsEditor = generalPreferences.edit();

        prefsEditor.putBoolean("suggestions_enabled", suggestionsEnabled);
        prefsEditor.putInt("keyboard_height", keyboardHeight);
        // putString with a null value removes the key, and init then reads it back through its
        // null fallback, so a null emojiFont or recentEmojis round-trips as null.
        prefsEditor.putString("emoji_font", emojiFont);
        prefsEditor.putBoolean("optimize", isOptimizeEnabled);
        prefsEditor.putBoolean("phonetic", isPhoneticEnabled);
        prefsEditor.putBoolean("phone_keypad", isPhoneKeypadEnabled);
        prefsEditor.putInt("additional_row", additionalRow);
        prefsEditor.putBoolean(context.getString(R.string.next_word_prediction), isNextWorkPredictionEnabled);
        prefsEditor.putBoolean("is_sinhala_enabled", isSinhalaEnabled);
        prefsEditor.putBoolean("is_tamil_enabled", isTamilEnabled);
        prefsEditor.putInt("emoji_size", emojiSize);
        prefsEditor.putInt("font_size", fontSize);
        prefsEditor.putString("recent_emoji", recentEmojis);
        prefsEditor.putLong("vibration_level", vibrationLevel);
        prefsEditor.putBoolean("kb_setting_btn", isSettingBtnEnabled);
        prefsEditor.putBoolean("kb_emoji_btn", isEmojiBtnEnabled);
        prefsEditor.putBoolean("kb_theme_btn", isThemeBtnEnabled);
        prefsEditor.putBoolean("kb_global_btn", isGlobalBtnEnabled);
        prefsEditor.putBoolean("voice", isVoiceBtnEnabled);

        // The writes to the two editors are interleaved, but their order does not matter, since no
        // edit becomes visible until the apply calls at the end.
        generalPrefsEditor.putBoolean(context.getString(R.string.preference_suggestion_backup), isSuggestionsBackupEnabled);
        generalPrefsEditor.putBoolean("wifi_backup_only", isSuggestionsBackupOnlyWithWifi);
        prefsEditor.putBoolean("enabled_voice_typing", isVoiceEnabled);
        generalPrefsEditor.putBoolean("vibrate", isVibrationEnabled);
        generalPrefsEditor.putBoolean("sound", isSoundEnabled);
        prefsEditor.putBoolean("popup", isPopupEnabled);
        generalPrefsEditor.putBoolean(context.getString(R.string.long_press_keys), isLongPressEnabled);
        prefsEditor.putBoolean("english_voice_typing", isEnglishVoiceEnabled);
        prefsEditor.putBoolean("num_row", isNumRowEnabled);
        generalPrefsEditor.putBoolean(context.getString(R.string.emoji_row), isEmojiRowEnabled);

        prefsEditor.apply();
        generalPrefsEditor.apply();
    }

    /**
     * The setters store values without range or null checks; nothing reaches the preference files
     * until saveInPreference runs.
     */
    public void setAdditionalRow(int additionalRow) {
        this.additionalRow = additionalRow;
    }

    public void setEmojiBtnEnabled(boolean emojiBtnEnabled) {
        isEmojiBtnEnabled = emojiBtnEnabled;
    }

    public void setEmojiFont(String emojiFont) {
        this.emojiFont = emojiFont;
    }

    public void setEmojiSize(int emojiSize) {
        this.emojiSize = emojiSize;
    }

    public void setEnglishVoiceEnabled(boolean englishVoiceEnabled) {
        isEnglishVoiceEnabled = englishVoiceEnabled;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setGlobalBtnEnabled(boolean globalBtnEnabled) {
        isGlobalBtnEnabled = globalBtnEnabled;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        isLongPressEnabled = longPressEnabled;
    }

    public void setNextWorkPredictionEnabled(boolean nextWorkPredictionEnabled) {
        isNextWorkPredictionEnabled = nextWorkPredictionEnabled;
    }

    public void setOptimizeEnabled(boolean optimizeEnabled) {
        isOptimizeEnabled = optimizeEnabled;
    }

    public void setPhoneKeypadEnabled(boolean phoneKeypadEnabled) {
        isPhoneKeypadEnabled = phoneKeypadEnabled;
    }

    public void setPhoneticEnabled(boolean phoneticEnabled) {
        isPhoneticEnabled = phoneticEnabled;
    }

    public void setPopupEnabled(boolean popupEnabled) {
        isPopupEnabled = popupEnabled;
    }

    /**
     * For an instance from the no-argument constructor isUserActive stays false, so toString still
     * returns an empty string after a handle is set here.
     */
    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setRecentEmojis(String recentEmojis) {
        this.recentEmojis = recentEmojis;
    }

    public void setSettingBtnEnabled(boolean settingBtnEnabled) {
        isSettingBtnEnabled = settingBtnEnabled;
    }

    public void setSinhalaEnabled(boolean sinhalaEnabled) {
        isSinhalaEnabled = sinhalaEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        isSoundEnabled = soundEnabled;
    }

    public void setSuggestionsBackupEnabled(boolean suggestionsBackupEnabled) {
        isSuggestionsBackupEnabled = suggestionsBackupEnabled;
    }

    public void setSuggestionsBackupOnlyWithWifi(boolean suggestionsBackupOnlyWithWifi) {
        isSuggestionsBackupOnlyWithWifi = suggestionsBackupOnlyWithWifi;
    }

    public void setSuggestionsEnabled(boolean suggestionsEnabled) {
        this.suggestionsEnabled = suggestionsEnabled;
    }

    public void setTamilEnabled(boolean tamilEnabled) {
        isTamilEnabled = tamilEnabled;
    }

    public void setThemeBtnEnabled(boolean themeBtnEnabled) {
        isThemeBtnEnabled = themeBtnEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        isVibrationEnabled = vibrationEnabled;
    }

    public void setVibrationLevel(long vibrationLevel) {
        this.vibrationLevel = vibrationLevel;
    }

    public void setVoiceBtnEnabled(boolean voiceBtnEnabled) {
        isVoiceBtnEnabled = voiceBtnEnabled;
    }

    public void setVoiceEnabled(boolean voiceEnabled) {
        isVoiceEnabled = voiceEnabled;
    }

    /**
     * Returns "" unless all three conditions hold. A settings_last_synced_time that is absent or 0
     * counts as never synced.
     */
    @Override
    public String toString() {
        String settings = "";
        // The preferences field is null unless this object came from the Context constructor or
        // setPreferences, and then there is nothing to send.
        if (preferences != null && preferences.getLong("settings_last_synced_time", 0) != 0 && isUserActive) {
            // Gson writes the non-transient fields under their @SerializedName keys, e.g.
            // {"suggestions_enabled":true,"keyboard_height":2,...}. With this default Gson
            // instance, null strings such as emojiFont are left out of the output.
            Gson gson = new Gson();
            settings = gson.toJson(this);
            Log.d("helakuru", "helakuru - KeyboardString: " + settings);
        }
        return settings;
    }
}
