package app.theme.adapter;

import com.android.volley.Response;

import java.util.ArrayList;

import lk.bhasha.helakuru.lite.api.model.ApiTheme;
import lk.bhasha.helakuru.lite.api.model.ThemeList;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class ThemesResponseListener implements Response.Listener {
    public final ThemesView view;
    public final String title;

    public ThemesResponseListener(ThemesView view, String  title) {
        this.view = view;
        this.title = title;
    }

    @Override
    public final void onResponse(Object response) {
         ThemeList themeList = (ThemeList)response;
        // A missing data block counts as a failure in the same way as a missing response.
        if(themeList != null && themeList.getData() != null) {
            ArrayList<ApiTheme> themes =   themeList.getData().getThemes();
            // Wallpapers are read here but never used in this listener.
            ArrayList<ApiTheme> wallpapers =    themeList.getData().getWallpapers();
            // A null themes list keeps the current items, yet still reports the load as finished.
            if(themes != null) {
                ((ThemesActivity)this.view).themes.clear();
                ((ThemesActivity)this.view).themes.addAll(themes);
                ((ThemesActivity)view).themeAdapter.notifyDataSetChanged();
            }

            ((ThemesActivity)this.view).onLoadFinished();
        } else {
            ((ThemesActivity)this.view).onLoadFailed(title, "No data found");
        }

    }
}
