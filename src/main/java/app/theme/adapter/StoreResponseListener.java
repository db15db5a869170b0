/*
 * Applies a theme store reply to the store activity and its cached pages. Valid data marks the
 * activity updated, stops the spinners and replaces the activity's theme and wallpaper lists. It
 * then copies those lists into each cached category page and refreshes that page's adapter. A
 * reply without data falls through to StoreErrorListener. Pages read from the activity's lists, so
 * those must be replaced before the loop runs.
 */
package app.theme.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.themestore.ui.ThemeCategoryFragment;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import lk.bhasha.helakuru.lite.api.model.ApiTheme;
import lk.bhasha.helakuru.lite.api.model.ThemeList;
import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

public final class StoreResponseListener implements Response.Listener {
   public final StoreView view;
   public final String title;

   public StoreResponseListener(StoreView view, String title) {
      this.view = view;
      this.title = title;
   }

   @Override
   public final void onResponse(Object response) {
      ThemeList themeList = (ThemeList)response;
      if (themeList != null && themeList.getData() != null) {
         ThemeStoreActivity activity = (ThemeStoreActivity) this.view;
         activity.isUpdated = true;
         activity.refreshing = false;
         activity.progressBar.setVisibility(View.GONE);
         activity.swipeRefresh.setRefreshing(false);
         ArrayList<ApiTheme> themes;
         // Only a non-empty list replaces the stored one; an empty or missing list keeps what was
         // shown before.
         if ((themes = themeList.getData().getThemes()) != null && themes.size() > 0) {
            activity.themeList.getData().getThemes().clear();
            activity.themeList.getData().getThemes().addAll(themes);
         }

         ArrayList<ApiTheme> wallpapers;
         if ((wallpapers = themeList.getData().getWallpapers()) != null && wallpapers.size() > 0) {
            activity.themeList.getData().getWallpapers().clear();
            activity.themeList.getData().getWallpapers().addAll(wallpapers);
         }

         // Pages 0 and 1 are checked, and a page with no cached category fragment is skipped.
         for(int i = 0; i < 2; ++i) {
            Fragment fragment = activity.pagerAdapter.getCachedFragment(i);
            if (fragment != null && fragment instanceof ThemeCategoryFragment) {
               ThemeCategoryFragment categoryFragment = (ThemeCategoryFragment)fragment;
               categoryFragment.themes.clear();
               List<ApiTheme> items;
               // Page 0 shows themes, and any other page shows wallpapers.
               if (categoryFragment.position == 0) {
                  items = categoryFragment.themeStoreActivity.themeList.getData().getThemes();
               } else {
                  items = categoryFragment.themeStoreActivity.themeList.getData().getWallpapers();
               }

               categoryFragment.themes.addAll(items);
               categoryFragment.adapter.notifyDataSetChanged();
               // When opened from a deep link, the themes page tries again to locate the requested
               // theme now that its list is filled, if it had not found it before.
               if (activity.fromDeepLink && i == 0 && categoryFragment.themeNotFound) {
                  categoryFragment.findSelectedTheme();
               }
            }
         }
      } else {
         // A reply without data ends the load as a failed request does.
         new StoreErrorListener(this.view, this.title).onErrorResponse(null);
      }

   }
}
