/*
 * Applies a theme list reply to the themes screen. When the reply carries data and a theme list,
 * that list replaces the activity's themes and its adapter is refreshed, and then the load is
 * marked finished. A null reply, or one without data, reports No data found under the stored
 * title.
 */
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
        ThemesActivity activity = (ThemesActivity) this.view;
         ThemeList themeList = (ThemeList)response;
        if(themeList != null && themeList.getData() != null) {
            ArrayList<ApiTheme> themes =   themeList.getData().getThemes();
            // A missing theme list keeps the old list shown, yet the load still finishes.
            if(themes != null) {
                activity.themes.clear();
                activity.themes.addAll(themes);
                activity.themeAdapter.notifyDataSetChanged();
            }

            activity.onLoadFinished();
        } else {
            activity.onLoadFailed(title, "No data found");
        }

    }
}
