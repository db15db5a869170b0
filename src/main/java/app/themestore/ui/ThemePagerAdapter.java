/*
 * Pager adapter for the store's one or two pages, each a ThemeCategoryFragment that gets its
 * category from the "position" argument. It also tracks the fragments that are currently
 * instantiated, so other code can reach a live page through getCachedFragment.
 */
package app.themestore.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ThemePagerAdapter extends FragmentPagerAdapter {
    public boolean themesOnly;
    public ThemePagerAdapter(FragmentManager fragmentManager, int behavior, boolean themesOnly) {
        super(fragmentManager);
        this.themesOnly = themesOnly;
    }

    /**
     * Filled in instantiateItem and cleared in destroyItem, so getCachedFragment returns null for
     * a page that is not instantiated.
     */
    public SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // themesOnly gives a single themes page; otherwise page 0 is themes and page 1 is
        // wallpapers.
        return themesOnly ? 1 : 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle args;
        int category;
        // With only one tab, that page is created as category 0, the themes layout.
        if (themesOnly) {
            fragment = new ThemeCategoryFragment();
            args = new Bundle();
            category = 0;
        } else {
            fragment = new ThemeCategoryFragment();
            args = new Bundle();
            category = position;
        }
        args.putInt("position", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already attached for this page and calls getItem
        // only when there is none; in both cases the result is recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    public Fragment getCachedFragment(int position) {
        return fragments.get(position);
    }
}
