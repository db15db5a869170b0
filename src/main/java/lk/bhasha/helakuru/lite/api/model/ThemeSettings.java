/*
 * Keeps one keyboard theme in plain fields that Gson writes as JSON under the SerializedName keys,
 * leaving out the two transient fields. The context constructor fills the fields from
 * ThemeManager.getTheme through init, and saveInPreference turns them back into a ThemeSettings2
 * for ThemeManager.saveTheme. The setters change only this in-memory copy, so a change reaches
 * ThemeManager only once saveInPreference is called. toString serves as the JSON export and
 * depends on the stored sync time and the user status.
 */
package lk.bhasha.helakuru.lite.api.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.theme.ThemeManager;
import app.theme.ThemeSettings2;
import app.theme.color.ColorThemes;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ThemeSettings
{
    /**
     * Transient, so Gson leaves it out of the JSON; it stays null for an instance from the no-arg
     * constructor.
     */
    private transient SharedPreferences preferences;
    
    /**
     * Transient; set once in the context constructor from whether the status string equals
     * "ACTIVE", and never refreshed afterwards.
     */
    private transient boolean isUserActive;
    
    /**
     * The SerializedName values are the JSON keys that toString emits, so renaming a Java field
     * keeps the output the same unless the annotation changes too.
     */
    @SerializedName( "theme_type" )
    private int themeType;
    @SerializedName( "key_text_color" )
    private int keyTextColor;
    @SerializedName( "has_key_border" )
    private boolean hasKeyBorder;
    @SerializedName( "color_theme_index" )
    private int colorThemeIndex;
    @SerializedName( "background_path" )
    private String backgroundPath;
    @SerializedName( "key_background_color" )
    private int keyBackgroundColor;
    @SerializedName( "online_theme_url" )
    private String onlineThemeUrl;
    
    /**
     * Only this constructor applies initDefaultValues; the context constructor starts from Java's
     * zero, false and null until init runs.
     */
    public ThemeSettings()
    {
        initDefaultValues();
    }
    
    
    /**
     * backgroundType, textColor, animated and pressedColor are copied straight across;
     * colorThemeIndex is taken only for type 1 and onlineThemeUrl only for type 2, so other types
     * keep what those fields held, while imagePath always lands in backgroundPath as well.
     */
    private void init( final Context context )
    {
        ThemeSettings2 themeSettings2 = ThemeManager.getTheme( context );
        themeType = themeSettings2.backgroundType;
        keyTextColor = themeSettings2.textColor;
        hasKeyBorder = themeSettings2.animated;
        if (themeType == 1)
            colorThemeIndex = themeSettings2.backgroundColor;
        if (themeType == 2)
            onlineThemeUrl = themeSettings2.imagePath;
        backgroundPath = themeSettings2.imagePath;
        keyBackgroundColor = themeSettings2.pressedColor;
    }
    
    private void initDefaultValues()
    {
        themeType = 1;
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        keyTextColor = -1;
        hasKeyBorder = false;
        colorThemeIndex = 1;
        onlineThemeUrl = null;
        backgroundPath = null;
        // Black with alpha 0x66.
        keyBackgroundColor = 0x66000000;
    }
    
    public String getBackgroundPath()
    {
        return backgroundPath;
    }
    
    public int getColorThemeIndex()
    {
        return colorThemeIndex;
    }
    
    public int getKeyBackgroundColor()
    {
        return keyBackgroundColor;
    }
    
    public int getKeyTextColor()
    {
        return keyTextColor;
    }
    
    public String getOnlineThemeUrl()
    {
        return onlineThemeUrl;
    }
    
    public int getThemeType()
    {
        return themeType;
    }
    
    public boolean isHasKeyBorder()
    {
        return hasKeyBorder;
    }
    
    /**
     * Example: type 1 with index 3 reads keyColor and shadowColor from ColorThemes.themes[3], so
     * the index must lie inside that array; type 2 sends 0x66000000 as the key colour,
     * keyBackgroundColor as the shadow and onlineThemeUrl as the image; any other type sends
     * backgroundPath as the image.
     */
    public void saveInPreference( Context context )
    {
        
        // Saved through ThemeManager, where the keyboard reads its theme and init reads it back: a
        // colour theme takes its key and shadow colours from the colour table.
        ThemeSettings2 colours = themeType == 1 ? ColorThemes.themes[ colorThemeIndex ] : null;
        ThemeManager.saveTheme( context, new ThemeSettings2( themeType, colorThemeIndex, keyTextColor,
                colours != null ? colours.keyColor : 0x66000000, keyBackgroundColor,
                colours != null ? colours.shadowColor : keyBackgroundColor,
                themeType == 2 ? onlineThemeUrl : backgroundPath, hasKeyBorder ), null );
    }
    
    public void setBackgroundPath( String backgroundPath )
    {
        this.backgroundPath = backgroundPath;
    }
    
    public void setColorThemeIndex( int colorThemeIndex )
    {
        this.colorThemeIndex = colorThemeIndex;
    }
    
    public void setHasKeyBorder( boolean hasKeyBorder )
    {
        this.hasKeyBorder = hasKeyBorder;
    }
    
    public void setKeyBackgroundColor( int keyBackgroundColor )
    {
        this.keyBackgroundColor = keyBackgroundColor;
    }
    
    public void setKeyTextColor( int keyTextColor )
    {
        this.keyTextColor = keyTextColor;
    }
    
    public void setOnlineThemeUrl( String onlineThemeUrl )
    {
        this.onlineThemeUrl = onlineThemeUrl;
    }
    
    public void setThemeType( int themeType )
    {
        this.themeType = themeType;
    }
    
    @Override
    public String toString()
    {
        // Returns JSON only after a non-zero last-sync time is stored and the user is active,
        // otherwise "". preferences is set only by the context constructor, so an instance from the
        // no-arg constructor returns "".
        if (preferences != null && preferences.getLong( "settings_last_synced_time", 0 ) != 0 )
        {
            if ( isUserActive )
            {
                // Gson omits null fields by default, so a theme with no URL or path yields JSON
                // without those keys.
                String jsonString = new Gson().toJson( this );
                Log.d( "helakuru", "helakuru - ThemeSettings: " + jsonString );
                return jsonString;
            }
            else
                return "";
        }
        
        return "";
    }
    
    public ThemeSettings( final Context context )
    {
        preferences = context.getSharedPreferences( "prefs", Context.MODE_PRIVATE );
        
        isUserActive = e.c.b.c.a.M( context ).equals( "ACTIVE" );
        // On KitKat the theme is read later, on the main looper, so the fields hold their defaults
        // until that message runs; on other versions they are filled before the constructor
        // returns.
        if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT )
        {
            Handler mHandler = new Handler( Looper.getMainLooper() )
            {
                @Override
                public void handleMessage( Message inputMessage )
                {
                    init( context );
                }
            };
            // The empty message goes to the main queue, so init runs after the current main-thread
            // work even when the constructor itself is called on the main thread.
            mHandler.obtainMessage().sendToTarget();
        }
        else
        {
            init( context );
        }
    }
}
