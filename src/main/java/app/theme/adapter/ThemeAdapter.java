/*
 * Shows themes or wallpapers as an image grid, chosen by layoutType: 1 gives three tall wallpaper
 * cells per row, and any other value gives two wide theme cells. Binding loads the thumbnail form
 * of each background URL through a Glide loader set up in the constructor. The holder sizes each
 * cell from the screen width and handles taps, which with layoutType 2 open the store activity at
 * the theme's category.
 */
package app.theme.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ErrorListener;
import app.ui.common.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.ApiTheme;
import lk.bhasha.helakuru.lite.api.model.ThemeCategory;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;
import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

public class ThemeAdapter extends RecyclerView.Adapter {

    public Context context;

    public ErrorListener listener;

    public LayoutInflater inflater;

    public List<ApiTheme> themes;

    public int layoutType;

    public int padding;

    public RequestManager imageLoader;

    public ThemeAdapter(List<ApiTheme> themes, Context context, int i, int padding, ErrorListener themeListener) {
        this.themes = themes;
        this.context = context;
        this.layoutType = i;
        inflater = LayoutInflater.from(context);
        this.padding = padding;
        listener = themeListener;
        MultiTransformation transformation = new MultiTransformation<>(new CenterCrop());
        imageLoader = Glide.with(context);
        // Images are cached on disk in all forms, show a placeholder while loading, give up on the
        // HTTP fetch after 5000 ms and are center-cropped.
        RequestOptions mRequestOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_placeholder).set(HttpGlideUrlLoader.TIMEOUT, 5000);
        imageLoader.setDefaultRequestOptions(mRequestOption.apply(RequestOptions.bitmapTransform(transformation)));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = inflater.inflate(R.layout.item_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing.
        return themes == null ? 0 : themes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;

        int i = viewHolder.getAdapterPosition();
        ApiTheme apiTheme = themes.get(i);

        // Wallpapers and themes keep thumbnails in their own folders: with layoutType 1,
        // /wallpapers/a.jpg becomes /wallpapers/thumb/a.jpg; otherwise /themes/a.jpg becomes
        // /themes/thumb/a.jpg.
        String backgroundURL = layoutType == 1? apiTheme.getBackgroundUrl().replace("/wallpapers/", "/wallpapers/thumb/") :
                apiTheme.getBackgroundUrl().replace("/themes/", "/themes/thumb/");
        imageLoader.load(backgroundURL).into(viewHolder.image);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView image;

        public ThemeViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.grid_item_image);
            int margin = ((FrameLayout.LayoutParams) image.getLayoutParams()).leftMargin * 2;
            int screenWidth = AppUtils.getScreenWidth(context);
            int width;
            int height;
            // Wallpaper cells come three per row at a 93:165 portrait shape. Example: with a
            // screen of 1080, padding 16 and left margin 8, (1080 - 32) / 3 - 16 = 333 wide and
            // 333 * 165 / 93 = 590 high.
            if (layoutType == 1) {
                width = (screenWidth - (padding * 2)) / 3 - margin;
                height = width * 165 / 93;
            } else {
                // Theme cells come two per row at 16:9. The width is divided before it is
                // multiplied, so a width of 508 gives 508 / 16 = 31, and 31 times 9 = 279.
                width = (screenWidth - (padding * 2)) / 2 - margin;
                height = width / 16 * 9;
            }

            image.getLayoutParams().width = width;
            image.getLayoutParams().height = (height);
            // The holder handles its own taps, so the listener is attached once per created view,
            // not on every bind.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(layoutType == 2){
                // A tap while the item is being removed has no position and opens nothing.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ApiTheme data = themes.get(getAdapterPosition());
                    ThemesActivity activity = (ThemesActivity) listener;
                    // opens the store at the tapped theme's category
                    Intent intent = new Intent(activity, ThemeStoreActivity.class);
                    Bundle bundle = new Bundle();
                    // The IDs travel as strings under catId and themeId.
                    bundle.putString("catId", String.valueOf(data.getCatId()));
                    bundle.putString("themeId", String.valueOf(data.getThemeId()));
                    int catId = data.getCatId();
                    // The category name is looked up in the themes screen's loaded categories;
                    // with no match it stays empty.
                    String categoryName = "";
                    for (ThemeCategory category : activity.categories) {
                        if (category.getCatId() == catId) {
                            categoryName = category.getThemeName();
                            break;
                        }
                    }
                    bundle.putString("cat_name", categoryName);
                    intent.putExtras(bundle);
                    // Started for a result, so the store's result comes back to the themes screen
                    // under request code 213.
                    activity.startActivityForResult(intent, 213);
                    activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
            }else{
                if (listener != null) {
                    ApiTheme data = themes.get(getAdapterPosition());
                    ThemesActivity activity = (ThemesActivity) listener;
                }
            }

        }

    }
}
