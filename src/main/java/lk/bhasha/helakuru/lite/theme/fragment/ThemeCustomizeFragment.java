/*
 * Renders a keyboard theme preview and lets the user change its text color and key border.
 * onCreateView inflates the layout, keeps the preview views in fields and wires the color picker
 * and the border switch to listeners that each receive this fragment. bindStyle then stores a copy
 * of a ThemeSettings2 and calls applyPreview, which draws the key text, border and background from
 * that copy with Glide. onCreateView must run before bindStyle, and the activity field must be set
 * before applyPreview uses it as the loading context.
 */
package lk.bhasha.helakuru.lite.theme.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import app.theme.ThemeSettings2;
import app.theme.listener.BackCheckListener;
import app.theme.listener.ColorPickerOpener;
import app.theme.listener.ThemeCustomizeListener;

import lk.bhasha.helakuru.lite.R;

public class ThemeCustomizeFragment extends Fragment {

    public ImageView previewImage;
    public ImageView previewKeysImage;
    public ImageView previewBorderImage;
    public boolean dirty;

    /**
     * Set again in onAttach, onCreate and onCreateView, and used by applyPreview as the context
     * for Glide and ContextCompat.
     */
    public FragmentActivity activity;
    /**
     * The copy made by bindStyle; null until then, and applyPreview requires it to be non-null.
     */
    public ThemeSettings2 style;

    public View candidateContainer;
    public TextView textColorChanger;
    public TextView keyLabelView;
    public Switch keyBorderToggle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        int layout = R.layout.fragment_customize_theme;

        View view = inflater.inflate(layout, container, false);

        previewImage = view.findViewById(R.id.preview);
        previewKeysImage = view.findViewById(R.id.preview_keys);
        previewBorderImage = view.findViewById(R.id.preview_border);
        candidateContainer = view.findViewById(R.id.candidate_container);

        textColorChanger = view.findViewById(R.id.text_color_changer);
        keyLabelView = view.findViewById(R.id.tv_key_label);

        Drawable drawable;

        Context display = getContext();
        // Resources.getDrawable with a Theme argument exists from API 21, but this check starts at
        // API 22, so API 21 also takes the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            drawable = display.getResources().getDrawable(R.drawable.preview_keybackground_transparent, null);
        } else {
            drawable = display.getResources().getDrawable(R.drawable.preview_keybackground_transparent);
        }

        // The background preview is sized to the intrinsic pixel size of the transparent key
        // background, the same drawable applyPreview shows for backgroundType 1.
        ViewGroup.LayoutParams parameter = previewImage.getLayoutParams();
        parameter.width = drawable.getIntrinsicWidth();
        parameter.height = drawable.getIntrinsicHeight();

        // The listener is not set on any view here; it is handed to ColorPickerOpener, which is
        // the click listener of the text color control.
        final ThemeCustomizeListener listener = new ThemeCustomizeListener(this);
        textColorChanger.setOnClickListener(new ColorPickerOpener(this, listener));

        keyBorderToggle = view.findViewById(R.id.key_boarder_toggle);
        keyBorderToggle.setOnCheckedChangeListener(new BackCheckListener(this));

        return view;
    }

    /**
     * Must run after onCreateView, because every view field it touches is set there. A null style
     * only clears dirty and leaves the views as they were. The preview edits a copy, so the
     * theme handed in stays as it is.
     */
    public void bindStyle(ThemeSettings2 style) {
        this.style = style == null ? null : new ThemeSettings2(style);

        if (this.style != null) {
            applyPreview();
            // backgroundType 1 hides the text color control and its label; any other type shows
            // both.
            if (this.style.backgroundType == 1) {
                textColorChanger.setVisibility(View.GONE);
                keyLabelView.setVisibility(View.GONE);
            } else {
                keyLabelView.setVisibility(View.VISIBLE);
                textColorChanger.setVisibility(View.VISIBLE);
            }

            // CompoundButton.setChecked calls the BackCheckListener when the state changes, so
            // binding can run that listener.
            keyBorderToggle.setChecked(this.style.animated);
            // This overrides the textColor that applyPreview set last, so once bound the control's
            // text shows the contrast color.
            textColorChanger.setTextColor(this.style.getContrastColor());
        }
        // Cleared after the views are bound, so only a change the user makes marks the preview.
        dirty = false;
    }

    public final void applyPreview() {

        // Light themes get the white key-text overlay, all others the black one.
        if (style.isLightTheme()) {
            Glide.with(activity).load(R.drawable.preview_keytext_white)
                    .into(previewKeysImage);
        } else {
            Glide.with(activity).load(R.drawable.preview_keytext_black_new)
                    .into(previewKeysImage);
        }

        // The border image is loaded from a remote address on every call; only its visibility
        // depends on style.animated.
        Glide.with(activity).asDrawable()
                .load("https://cdn.keyboard.example/assets/lite/preview_border.png")
                .into(previewBorderImage);

        if (style.animated) {
            previewBorderImage.setVisibility(View.VISIBLE);
        } else {
            previewBorderImage.setVisibility(View.GONE);
        }

        textColorChanger.setTextColor(style.getContrastColor());

        // Type 1 shows the transparent keys over a solid shadowColor; types 2 and 3 load imagePath
        // and clear the background; any other type leaves the background preview as it was. Each
        // listed type paints the candidate bar with keyColor.
        if (style.backgroundType == 1) {
            previewImage.setImageResource(R.drawable.preview_keybackground_transparent);
            previewImage.setBackgroundColor(style.shadowColor);
            candidateContainer.setBackgroundColor(style.keyColor);


        } else if (style.backgroundType == 3) {

            Glide.with(activity).load(style.imagePath)
                    .into(previewImage);
            previewImage.setBackground(null);
            candidateContainer.setBackgroundColor(style.keyColor);

        } else if (style.backgroundType == 2) {
            Glide.with(activity).load(style.imagePath)
                    .into(previewImage);
            previewImage.setBackground(null);
            candidateContainer.setBackgroundColor(style.keyColor);

        }

        // The test is an exact int match, so only fully opaque white gets the rounded key
        // background; any other color, even one close to white, gets the white background.
        if (style.textColor == Color.WHITE) {

            textColorChanger.setBackground(ContextCompat
                    .getDrawable(activity,
                            R.drawable.roundcorner_key_background));

        } else {

            textColorChanger.setBackground(ContextCompat
                    .getDrawable(activity,
                            R.drawable.key_color_white_background));
        }

        // The contrast color set earlier in this method is replaced here by style.textColor.
        textColorChanger.setTextColor(style.textColor);

    }

}
