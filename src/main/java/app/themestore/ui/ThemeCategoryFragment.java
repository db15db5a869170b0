/*
 * Fragment for one store page that shows either themes (position 0) or wallpapers (position 1) in
 * a grid. onCreate takes the list and position from saved state or from the arguments, and
 * onViewCreated builds the grid and a ThemeAdapter over that same list. onActivityCreated then
 * fills the list from the activity's loaded data and notifies the adapter. The host must be a
 * ThemeStoreActivity, which also serves as the FragmentCommunicator that RetryClickListener calls.
 */
package app.themestore.ui;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.common.FragmentCommunicator;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.ApiTheme;
import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

public class ThemeCategoryFragment extends Fragment {

    public Activity activity;
    public ThemeStoreActivity themeStoreActivity;
    /**
     * Stays null when the host is not a FragmentCommunicator, because the cast failure is only
     * printed.
     */
    public FragmentCommunicator callback;
    public ViewGroup parentView;
    public int position;
    public RecyclerView recyclerView;
    public ThemeAdapter adapter;
    public ArrayList<ApiTheme> themes;
    /**
     * Set by findSelectedTheme: true when the activity's themeId is 0 or is not in the list.
     */
    public boolean themeNotFound;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Filled only when empty, so a restored list is not loaded twice. This runs after
        // onViewCreated, so the adapter already exists; themeList must already hold data.
        if (themes.isEmpty()) {
            themes.addAll(position == 0 ? themeStoreActivity.themeList.getData().getThemes():
                themeStoreActivity.themeList.getData().getWallpapers());
            adapter.notifyDataSetChanged();
        }

        // The deep-link lookup applies only to the themes page.
        if (themeStoreActivity.fromDeepLink && position == 0) {
            findSelectedTheme();
        }
    }

    public void showMessage(String messageText, final int iconRes) {
        Context context = getActivity();
        // Returns early when the fragment has no activity.
        if (context == null) return;

        final View.OnClickListener l = new RetryClickListener(this);
        final Activity activity = this.activity;
        String buttonText = getString(R.string.btn_try_again);
        // The message layout is added only once; later calls find it by id and leave it as it is.
        boolean exists = (parentView.findViewById(R.id.layout_parent_component_message) != null);
        if (!exists) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View v = inflater.inflate(R.layout.component_message
                    , parentView
                    , false);
            parentView.addView(v);

            ImageView icon = v.findViewById(R.id.iv_message_icon_component_message);
            TextView messageTextView = v.findViewById(R.id.tv_message_component_message);
            Button btnTryAgain = v.findViewById(R.id.btn_try_again_component_message);

            btnTryAgain.setBackground(androidx.core.content.ContextCompat.getDrawable(this.activity, R.drawable.rounded_button));
            // The cast needs rounded_button to be a GradientDrawable; its fill becomes
            // half-transparent white.
            GradientDrawable shape = (GradientDrawable) btnTryAgain.getBackground();
            shape.setColor(Color.parseColor("#80ffffff"));
            btnTryAgain.setText(buttonText);
            btnTryAgain.setOnClickListener(l);

            icon.setImageResource(iconRes);
            messageTextView.setText(messageText);
        } else {
            View layoutMessage =
                    parentView.findViewById(R.id.layout_parent_component_message);
        }
    }

    public void findSelectedTheme() {
        int selectedThemeId = themeStoreActivity.themeId;
        int selectedIndex = -1;
        // A themeId of 0 means no theme was asked for, so the search is skipped and themeNotFound
        // ends up true.
        if (selectedThemeId != 0) {
            // Linear search where the first match wins: themeId 42 at index 3 gives selectedIndex
            // 3.
            for (int i = 0; i < themes.size(); i++) {
                if (themes.get(i).getThemeId() == selectedThemeId) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        if (selectedIndex != -1) {
            ApiTheme selectedTheme = themes.get(selectedIndex);
            themeNotFound = false;

        } else {
            themeNotFound = true;
        }
    }

    public ThemeCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        view = inflater.inflate(R.layout.fragment_theme_category, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Retrieve current category position
            themes = (ArrayList<ApiTheme>) savedInstanceState.getSerializable("themes");
            position = savedInstanceState.getInt("position");
        } else {
            themes = new ArrayList<ApiTheme>();
            // The "position" argument is put there by ThemePagerAdapter.getItem.
            position = getArguments().getInt("position");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        // Throws ClassCastException if the host is not a ThemeStoreActivity.
        themeStoreActivity = (ThemeStoreActivity) activity;

        try {
            callback = (FragmentCommunicator) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        // In androidx, super.onAttach(Context) forwards to onAttach(Activity) when there is a host
        // activity, and that is where callback is set.
        super.onAttach(context);
        activity = getActivity();

        themeStoreActivity = (ThemeStoreActivity) activity;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole list, so a recreated fragment shows the same items without a new load.
        outState.putSerializable("themes", themes);
        outState.putInt("position", position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        parentView = view.findViewById(R.id.parent_view_fragment_theme_category);

        recyclerView = view.findViewById(R.id.recycler_view_fragment_theme_category);
        recyclerView.setHasFixedSize(true);

        // Two columns of theme cards or three of wallpapers, the counts ThemeAdapter sizes its
        // rows for.
        int columns = position == 0 ? 2 : 3;

        GridLayoutManager manager = new GridLayoutManager(
                activity
                , columns
                , RecyclerView.VERTICAL
                , false
        );

        recyclerView.setLayoutManager(manager);

        // The adapter shares the themes list, so changes to it show after a notify call.
        adapter = new ThemeAdapter(activity, themes, position);
        recyclerView.setAdapter(adapter);

        if (Build.VERSION.SDK_INT >= 21) {
            // Only the wallpaper page installs the exit callback that drops every mapped shared
            // element.
            if (position == 1) {
                // Set the exit shared element callback
                SharedElementCallback sharedElementCallback =
                        new ExitSharedElementCallback(this);
                activity.setExitSharedElementCallback(sharedElementCallback);
            }
        }
    }
}
