/*
 * Turns the saved, adjusted background into a new custom theme. Its text, pressed and shadow
 * colors and its animation flag come from the fragment's current theme, or from the default theme
 * when none is set. The new theme is added at the front of ThemesActivity's list, shown in the
 * adapter, applied, and then the list is saved.
 */
package app.theme.custom;

import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.theme.ThemeImageSaver;
import app.theme.ThemeManager;
import app.theme.ThemeSettings2;

import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public class SaveImageCallback implements ThemeImageSaver.ImageSaveCallback{

    public final CustomThemeFragment fragment;
    public final File file;

    public SaveImageCallback(CustomThemeFragment customThemeFragment, File bgFile) {
        this.fragment = customThemeFragment;
        this.file = bgFile;
    }

    @Override
    public void onPrepare() {
        CustomThemeFragment.setProgressVisible(fragment, true);
    }

    @Override
    public void onComplete(Bitmap result) {
        CustomThemeFragment.setProgressVisible(fragment, false);
        if (result != null) {
            // send this image back to themes activity as the background
            String path = file.getPath();
            Objects.requireNonNull(fragment);
            // The pattern gives minutes followed by seconds padded to five digits; minute 7,
            // second 42 gives "0700042", which parses to 700042. Values range from 0 to 5900059,
            // and the same value comes back each hour.
            SimpleDateFormat formatter = new SimpleDateFormat("mmsssss");
            int id = Integer.valueOf(formatter.format(new Date()));
            // check current theme
            if(fragment.currentTheme == null) {
                // The default is stored on the fragment, so later saves reuse it.
                fragment.currentTheme = ThemeManager.getDefaultTheme();
            }
            // create theme
            ThemeSettings2 theme = new ThemeSettings2(3,
                    id,
                    fragment.currentTheme.textColor,
                    1711276032,
                    fragment.currentTheme.pressedColor,
                    fragment.currentTheme.shadowColor,
                    path,
                    fragment.currentTheme.animated);
            // notify custom theme adapter to add a new theme extra
            if(fragment.host != null) {
                ThemesActivity activity = (ThemesActivity) fragment.host;
                if (activity.customThemes == null) {
                    activity.customThemes = new ArrayList<>();
                    // The adapter is pointed at the same list object, so additions appear in it
                    // without any copying.
                    activity.customThemeAdapter.customThemes = activity.customThemes;
                }
                // Index 0 puts the newest theme at adapter position 1, just after the header.
                activity.customThemes.add(0, theme);
                activity.customThemeAdapter.notifyDataSetChanged();
                // Passes 0, the new theme's list index, as its position.
                activity.applyTheme(theme.backgroundType, 0, theme);
                // save themes
                new ThemesActivity.SaveThemesTask(activity).execute(new List[]{activity.customThemes});
            }
        } else if (fragment.getContext() != null) {
            // The failure toast is shown only while the fragment still has a context.
            Toast.makeText(fragment.getContext(), "Image selection failed", Toast.LENGTH_SHORT).show();
        }
    }
}
