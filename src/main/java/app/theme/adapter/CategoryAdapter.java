/*
 * Shows theme categories as a two-column grid of cover thumbnails with names. The constructor sets
 * up a Glide loader with default options. Each bind loads the thumbnail form of the cover URL and
 * attaches a CategoryClickListener, which reaches this adapter's listener and list through the
 * holder. The list is held by reference, so its owner must notify the adapter after changing it.
 */
package app.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ErrorListener;
import app.ui.common.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.ThemeCategory;

public class CategoryAdapter extends RecyclerView.Adapter {
    public int gridPadding;

    public Context context;

    public ErrorListener listener;

    public RequestManager imageLoader;

    public LayoutInflater inflater;

    public List<ThemeCategory> categories;

    /**
     * The listener is cast to ThemesActivity on click, so it must be one.
     */
    public CategoryAdapter(Context context, List<ThemeCategory> categories, int padding, ErrorListener categoryListener) {
        inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.context = context;
        gridPadding = padding;
        listener = categoryListener;
        if (imageLoader == null) {
            MultiTransformation transformations = new MultiTransformation<>(new CenterCrop());
            imageLoader = Glide.with(context);
            RequestOptions cacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            // These defaults apply to each load from this loader: the placeholder shows until the
            // image arrives, and the cover is center-cropped.
            imageLoader.setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.category_placeholder)
                    .apply(RequestOptions.bitmapTransform(transformations)));
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_image_theme, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder catHolder = (CategoryViewHolder) holder;

        int i = catHolder.getAdapterPosition();
        ThemeCategory catObj = categories.get(i);

        // Points at the thumbnail folder: a cover path such as /themes/a.png becomes
        // /themes/thumb/a.png, and a URL without /themes/ loads unchanged.
        String catImage = catObj.getCoverImage().replace("/themes/", "/themes/thumb/");
        imageLoader.load(catImage).into(catHolder.image);
        catHolder.name.setText(catObj.getThemeName());

        // A new listener is set on every bind, so a recycled view takes the handler for its
        // current row.
        catHolder.itemView.setOnClickListener(new CategoryClickListener(catHolder));

    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        // outer adapter, read by CategoryClickListener
        final CategoryAdapter adapter = CategoryAdapter.this;

        public ImageView image;

        public TextView name;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_component_image_theme);
            name = itemView.findViewById(R.id.tv_component_image_theme);
            // Sizes each image so two fit across the screen, minus the grid padding on both sides
            // and twice the left margin, at a 135:58 shape. Example: with a screen of 1080,
            // padding 16 and left margin 8, (1080 - 32) / 2 - 16 = 508 wide and 508 * 58 / 135 =
            // 218 high after integer division.
            int margin = ((FrameLayout.LayoutParams) image.getLayoutParams()).leftMargin * 2;
            int width = (AppUtils.getScreenWidth(context) - (gridPadding * 2)) / 2 - margin;
            image.getLayoutParams().height = width * 58 / 135;
            image.getLayoutParams().width = width;
        }


    }
}
