/*
 * Shows custom background themes as image thumbnails, placed after a fixed header tile at position
 * 0 that starts an image pick. Positions are shifted by one, so adapter position i shows
 * customThemes[i - 1]. Thumbnails load through a single Glide RequestManager, built the first time
 * a tile is bound. Each holder sizes its image from the screen width and spacing. It sends taps to
 * updateSelection, which a locked adapter calls directly when the holder is created, and it sends
 * long presses to the delete dialog. The fields clickState, locked and selectedPosition are also
 * written through ThemesActivity's own customThemeAdapter.
 */
package app.theme.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.ui.common.AppUtils;
import app.theme.ThemeSettings2;
import app.callbacks.ProgressListener;
import app.callbacks.ResultListener;

import java.util.List;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

/**
 * Adapter class for binding themes to surrounding recycler-view
 */
public class CustomThemeAdapter extends RecyclerView.Adapter {

    /**
     * Gap between tiles, in the same units AppUtils.getScreenWidth returns; the holder subtracts
     * it twice from the screen width.
     */
    public int spacing;
    public boolean locked;

    // 1 while the adapter is ready for a click
    public int clickState = 1;

    public LayoutInflater inflater;

    public Context context;

    // custom themes, shown after the header tile
    public List<ThemeSettings2> customThemes;

    /**
     * Holds an adapter position, so 0 is the header tile and the theme at list index k sits at
     * position k + 1; DeleteThemeListener resets it to 0.
     */
    public int selectedPosition;
    /**
     * Receives applied themes, while activityRef receives image-pick requests; both are cast to
     * ThemesActivity when used.
     */
    public ProgressListener listener;
    public ResultListener activityRef;
    /**
     * Null until the first bind, when initGlide builds it; every later bind reuses it.
     */
    public RequestManager glide;

    /**
     * Constructor of CustomThemeAdapter
     *
     * @param context calling context
     * @param spacing value of spacing separating two recycler-view tiles
     */
    public CustomThemeAdapter (Context context,int spacing, boolean locked) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.spacing = spacing;
        this.locked = locked;
    }

    @Override
    public int getItemCount () {
        // A null list counts as empty and gives one item, the header; three custom themes give
        // four.
        int length = 0;
        if (customThemes != null) {
            length = customThemes.size();
        }
        return length + 1;
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder viewHolder, int index) {
         final CustomThemeViewHolder holder = (CustomThemeViewHolder) viewHolder;
        try {
            // Init Glide
            initGlide (holder.imageView.getContext());
            // Position 0 gets the fixed thumbnail; any other position i reads customThemes at i -
            // 1.
            int i = holder.getAdapterPosition();
            if (i == 0) {
                glide.load(R.drawable.thumbnail_my_image).into(holder.imageView);
            } else {
                // Drawable.createFromPath returns null when the file cannot be decoded, and in
                // that case the ImageView is left as it was.
                Drawable drawable = Drawable.createFromPath(customThemes.get(i - 1).imagePath);
                if (drawable != null) {
                    // This request turns disk caching off, overriding the ALL default that
                    // initGlide set.
                    glide.asDrawable().load(drawable)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .into (holder.imageView);
                }
            }
        } catch (OutOfMemoryError error) {
            // Running out of memory while decoding ends this bind with only a logged error and
            // does not crash the list.
            error.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_custom_theme, parent, false);
        return new  CustomThemeViewHolder (v);
    }

    public final void initGlide(Context context) {
        // Builds the manager only once, so the context and defaults from the first call stay in
        // use for all later requests.
        if (glide == null) {
            MultiTransformation multi = new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
            RequestManager reqManager = Glide.with(context);
            // default options for all thumbnails
            reqManager.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.color_placeholder).centerCrop()
                    .apply(RequestOptions.bitmapTransform(multi)));
            glide = reqManager;
        }
    }

    public class CustomThemeViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        final CustomThemeAdapter adapter = CustomThemeAdapter.this;

        public static final int NONE = 0;

        public CustomThemeViewHolder(View v) {
           super(v);
            imageView = v.findViewById(R.id.grid_item_image);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // Each tile is half the screen width, less two spacings, less both side margins. For
            // example, with a 1080 screen, spacing 20 and margin 10, the width is (1080 - 40) / 2
            // - 20 = 500 and the height is 500 * 58 / 135 = 214 by integer division.
            int widthRemovable = layoutParams.leftMargin * 2;
            int imageViewOriginalWidth = (AppUtils.getScreenWidth(context) - (spacing * 2)) / 2 - widthRemovable;
            // keep the thumbnail's 135:58 aspect ratio
            int imageViewOriginalHeight = imageViewOriginalWidth * 58 / 135;
            layoutParams.width = imageViewOriginalWidth;
            layoutParams.height = imageViewOriginalHeight;

            if (locked) {
                // if locked, fire click event
                updateSelection(true);
            } else {
                // otherwise wait for a click
                v.setOnClickListener(new ThemeClickListener(this));
            }

            // custom themes (not the header tile) can be deleted by long click; the listener
            // checks the position when pressed, since a new holder has none yet
            v.setOnLongClickListener(new ThemeLongClickListener(this));
        }

        /**
         * alreadyClicked is true only on the locked path from the constructor; both branches act
         * only while clickState is 1. The locked branch asks for an image, resets ThemesActivity's
         * adapter to clickState 1 and unlocked, and then increments this adapter's clickState. If
         * both are the same adapter, clickState ends at 2 and further calls do nothing.
         */
        public final void updateSelection (boolean alreadyClicked) {
            // if locked, hand the first click to the activity
            if (alreadyClicked && clickState == 1) {
                ThemesActivity activity = (ThemesActivity) activityRef;
                activity.requestImagePick();
                // update adapter
                activity.customThemeAdapter.clickState = 1;
                activity.customThemeAdapter.locked = false;
                clickState ++;
            } else if (clickState == 1 && !alreadyClicked) {
                // A tap on the header tile asks for a new image, but only when activityRef is set.
                if (getAdapterPosition() == 0) {
                    if (activityRef != null) {
                        ThemesActivity activity = (ThemesActivity) activityRef;
                        activity.requestImagePick();
                        // update adapter
                        activity.customThemeAdapter.clickState = 1;
                        activity.customThemeAdapter.locked = false;
                    }
                } else if (selectedPosition != getAdapterPosition()) {
                    Context context = CustomThemeAdapter.this.context;
                    int previous = selectedPosition;
                    selectedPosition = getAdapterPosition();
                    if (listener != null) {
                        // Converts the adapter position to a list index; for example, position 3
                        // applies customThemes[2] as type 3.
                        int position = getAdapterPosition() - 1;
                        ((ThemesActivity) listener).applyTheme(3, position, customThemes.get(position));
                        // A theme held back for the subscription leaves the tile to be tapped again.
                        if (((ThemesActivity) listener).pendingTheme != null) {
                            selectedPosition = previous;
                        }
                    }
                }
            }
        }
    }

}
