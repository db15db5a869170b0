/*
 * Applies a category list reply to the themes screen. When the list is present and has themes,
 * they replace the activity's categories and its category adapter is refreshed, and then the load
 * is marked finished. A null reply reports No data found under the stored title.
 */
package app.theme.adapter;

import com.android.volley.Response;

import java.util.ArrayList;

import lk.bhasha.helakuru.lite.api.model.ThemeCategory;
import lk.bhasha.helakuru.lite.api.model.ThemeCategoryList;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class CategoriesResponseListener implements Response.Listener {
    public final ThemesView view;
    public final String title;

    public CategoriesResponseListener(ThemesView view, String  title) {
        this.view = view;
        this.title = title;
    }

    @Override
    public final void onResponse(Object response) {
        ThemesActivity activity = (ThemesActivity) this.view;

        ThemeCategoryList categoryList = (ThemeCategoryList)response;
        if (categoryList != null) {
            ArrayList<ThemeCategory> categories;
            // A list without themes leaves the shown categories as they were, but the load still
            // finishes.
            if ((categories = categoryList.getThemes()) != null) {
                activity.categories.clear();
                activity.categories.addAll(categories);
                activity.categoryAdapter.notifyDataSetChanged();
            }

            activity.onLoadFinished();
        } else {
            activity.onLoadFailed(title, "No data found");
        }
    }
}
