/*
 * Exit shared-element callback installed by the wallpaper page of ThemeCategoryFragment. After the
 * default mapping it empties the map, so no view is shared when the activity exits.
 */
package app.themestore.ui;

import android.app.SharedElementCallback;
import android.view.View;

import java.util.List;
import java.util.Map;

public class ExitSharedElementCallback extends SharedElementCallback {
    public ExitSharedElementCallback(ThemeCategoryFragment themeCategoryFragment) {}


    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        super.onMapSharedElements(names, sharedElements);

        // Remove all shared elements
        sharedElements.clear();
    }
}
