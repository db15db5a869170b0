/*
 * Recycler adapter that draws one store category from a list of ApiTheme. Category 0 gives theme
 * cards with a name, a download count and a selected mark; any other value gives wallpaper
 * thumbnails. The inner holder sizes its views from the screen width and sets a click listener for
 * its category; a theme click starts KeyboardPreviewDialog for a result. The list is held by
 * reference, so its owner fills it and calls the notify methods.
 */
package app.themestore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.ui.common.AppUtils;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.ApiTheme;
import lk.bhasha.helakuru.lite.theme.store.KeyboardPreviewDialog;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Read by the holder constructor and both bind methods; it must match the layout chosen in
     * onCreateViewHolder.
     */
    public int category;
    public LayoutInflater inflater;

    public ArrayList<ApiTheme> themes;

    /**
     * Inner class, so it reads the adapter's category, context and themes.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup parentLayout;
        public ImageView thumbnail;
        public TextView nameText, downloadsText;
        public ImageView selectedIcon;

        public ThemeViewHolder(View v) {
            super(v);

            if (category == 0) {
                parentLayout = v.findViewById(R.id.parent_component_theme_row);
                thumbnail = v.findViewById(R.id.iv_theme_component_theme_row);
                nameText = v.findViewById(R.id.tv_name_component_theme_row);
                downloadsText = v.findViewById(R.id.tv_downloads_component_theme_row);
                selectedIcon =
                        v.findViewById(R.id.iv_selected_icon_component_theme_row);

                // Each card is half the screen wide, for the two-column grid, and the thumbnail is
                // 9/32 of the screen width. Division comes first: at 1080 px the card is 540 wide
                // and the thumbnail 1080 / 32 * 9 = 297 high.
                int screenWidth = AppUtils.getScreenWidth(v.getContext());
                parentLayout.getLayoutParams().width = screenWidth / 2;
                parentLayout.requestLayout();

                thumbnail.getLayoutParams().height = (screenWidth / 32) * 9;
                thumbnail.requestLayout();

                v.setOnClickListener(new ThemeClickListener(this));
            } else {
                thumbnail = v.findViewById(R.id.iv_component_wallpaper_row);

                // Define columns to display
                int columns = 3;

                // The cast throws ClassCastException unless the thumbnail's layout params are
                // RecyclerView.LayoutParams.
                RecyclerView.LayoutParams marginLayoutParams =
                        (RecyclerView.LayoutParams)
                                thumbnail.getLayoutParams();
                // Get width of grid
                int screenWidth =
                        AppUtils.getScreenWidth(context)
                                - (columns * 2)
                                * marginLayoutParams.leftMargin;

                screenWidth /= columns;

                // Fixed 93:165 shape: 352 * 165 / 93 truncates to 624 px high.
                int height = screenWidth * 165 / 93;

                thumbnail.getLayoutParams().width = screenWidth;
                thumbnail.getLayoutParams().height = height;

                v.setOnClickListener(new WallpaperClickListener(this));
            }
        }

        public void showThemeDetail() {
            ApiTheme theme;
            int pos = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no bound item; the
            // click is then ignored.
            if (pos != -1) {
                theme = themes.get(pos);
                if (theme != null) {
                    thumbnail.setDrawingCacheEnabled(true);
                    thumbnail.getDrawable();

                    launchPreviewDialog(theme);
                    theme.getThemeName();
                }
            }
        }

        /**
         * The adapter's context must be an Activity. Request code 100 tags the result that
         * PreviewDoneClickListener sends back under "selected_theme".
         */
        private void launchPreviewDialog(final ApiTheme selectedTheme) {
            Intent intent = new Intent(context, KeyboardPreviewDialog.class);
            intent.putExtra("selected_theme", selectedTheme);
            intent.putExtra("is_push_msg", false);

            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 100);
        }
    } // end of inner class ThemeViewHolder ///////////////////////////////////////////////////////

    public ThemeAdapter(Context context, ArrayList<ApiTheme> themes, int category) {
        this.context = context;
        this.themes = themes;
        this.category = category;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        ApiTheme theme = themes.get(viewHolder.getAdapterPosition());

        if (category == 0) {
            viewHolder.nameText.setText(theme.getThemeName());
            // Groups digits with commas, so 1234567 becomes "1,234,567". The raw count picks the
            // plural form, and the formatted text fills it in.
            String countFormat =
                    new DecimalFormat("#,###,###").format(theme.getDownloads());
            String text = context.getResources().getQuantityString(R.plurals.download_count
                    , theme.getDownloads()
                    , countFormat);
            viewHolder.downloadsText.setText(text);
            viewHolder.selectedIcon.setVisibility(theme.isSelected() ? View.VISIBLE : View.GONE);

            String thumbImageUrl = theme.getBackgroundUrl();
            // Loads the thumbnail copy: ".../themes/a.png" becomes ".../themes/thumb/a.png".
            thumbImageUrl = thumbImageUrl.replace("/themes/", "/themes/thumb/");
            com.bumptech.glide.Glide.with(context).load(thumbImageUrl).into(viewHolder.thumbnail);
        } else {
            // Wallpaper thumbnail
            String thumbImageUrl = theme.getBackgroundUrl();
            thumbImageUrl = thumbImageUrl.replace("/wallpapers/", "/wallpapers/thumb/");

            // Keeps RecyclerView from reusing this holder for another item while the flag is set.
            viewHolder.setIsRecyclable(false);
            // From API 21 each tile's transition name is its wallpaper id, for shared-element
            // transitions.
            if (Build.VERSION.SDK_INT >= 21)
                viewHolder.thumbnail.setTransitionName(String.valueOf(theme.getWallpaperId()));
            com.bumptech.glide.Glide.with(context).load(thumbImageUrl).into(viewHolder.thumbnail);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;

        // Only a theme row whose first payload is an ApiTheme takes the short path. It sets the
        // selected mark from that payload object; every other case, including an empty payload
        // list, does a full bind.
        if (!payloads.isEmpty()) {
            if (payloads.get(0) instanceof ApiTheme) {
                if (category == 0) {
                    ApiTheme theme = (ApiTheme) payloads.get(0);
                    viewHolder.selectedIcon.setVisibility(theme.isSelected()
                            ? View.VISIBLE : View.GONE);
                    return;
                }
            }
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        int layoutId = category == 0
                ? R.layout.component_theme_row
                : R.layout.component_wallpaper_row;

        View view = inflater.inflate(layoutId, parent, false);
        return new ThemeViewHolder(view);
    }
}
