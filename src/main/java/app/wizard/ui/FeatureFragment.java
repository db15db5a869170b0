/*
 * Builds one page of the plan comparison pager. The POSITION argument picks the basic page (0) or
 * the pro page (any other value). That choice sets the title, button text, click handler and which
 * feature list is inflated row by row. The language preference picks which string arrays fill the
 * rows. The select handlers pass the page position to the static listener, which they cast to
 * PositionSelectedListener.
 */
package app.wizard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import lk.bhasha.helakuru.lite.R;
import util.prefs.PrefsHelper;

public class FeatureFragment extends Fragment {
    /**
     * Static, so one listener is shared by every page and lives apart from any single fragment.
     * The select handlers read it on each click and do nothing while it is null.
     */
    public static FeatureListener listener;

    /**
     * Row texts for page 0 when the language preference is "si". Its length, 4, is the loop bound
     * for page 0 in both languages, so basicFeaturesEn needs at least as many entries.
     */
    public String[] basicFeaturesSi = new String[]{
            "\u0dc1\u0db6\u0dca\u0daf\u0dcf\u0db1\u0dd4\u0d9a\u0dd6\u0dbd/\u0dc0\u0dd2\u0da2\u0dda\u0dc3\u0dda\u0d9a\u0dbb \u0d9a\u0dca\u200d\u0dbb\u0db8 \u0dc0\u0dbd\u0dd2\u0db1\u0dca \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0dbd\u0dda\u0d9b\u0db1\u0dba",
            "\u0d9a\u0da7\u0dc4\u0dac \u0db7\u0dcf\u0dc0\u0dd2\u0dad\u0dba\u0dd9\u0db1\u0dca \u0dc3\u0dd2\u0d82\u0dc4\u0dbd \u0dbd\u0dda\u0d9b\u0db1\u0dba",
            "\u0d89\u0dbd\u0d9a\u0dca\u0d9a\u0db8\u0dca, \u0dc3\u0d82\u0d9a\u0dda\u0dad, \u0d89\u0db8\u0ddd\u0da2\u0dd2 \u0d87\u0dad\u0dd4\u0dc5\u0dad\u0dca \u0d9a\u0dd2\u0dbb\u0dd3\u0db8",
            "\u0d85\u0db1\u0dd4\u0d9c\u0dca\u200d\u0dbb\u0dcf\u0dc4\u0d9a \u0dc0\u0dd9\u0dc5\u0db3 \u0daf\u0dd0\u0db1\u0dca\u0dc0\u0dd3\u0db8\u0dca \u0dc3\u0dc4\u0dd2\u0dad\u0dba\u0dd2"
    };
    /**
     * Row texts for non-zero pages when the language is "si". Its length, 3, bounds the pro loop
     * in both languages, so proFeaturesEn needs at least as many entries.
     */
    public String[] proFeaturesSi = new String[]{
            "\u0d94\u0db6\u0da7\u0db8 \u0d85\u0db1\u0db1\u0dca\u200d\u0dba \u0dbd\u0dd9\u0dc3 Customize \u0d9a\u0dc5 \u0dc4\u0dd0\u0d9a",
            "\u0db6\u0dcf\u0db0\u0dcf\u0d9a\u0dcf\u0dbb\u0dd3 \u0dc0\u0dd9\u0dc5\u0db3 \u0daf\u0dd0\u0db1\u0dca\u0dc0\u0dd3\u0db8\u0dca \u0db1\u0ddc\u0db8\u0dd0\u0dad",
            "Image & Custom Themes \u0dba\u0dd9\u0daf\u0dd2\u0dba \u0dc4\u0dd0\u0d9a"
    };
    /**
     * Used for page 0 when the language is not "si", indexed by the same i as basicFeaturesSi.
     */
    public String[] basicFeaturesEn = new String[]{
            "Sinhala Typing in Phonetic / Wijesekara",
            "Sinhala Voice Typing",
            "Numbers, Symbols & Emoji Typing",
            "Contain Sponsored Ads"
    };
    /**
     * Used for non-zero pages when the language is not "si", indexed by the same i as
     * proFeaturesSi.
     */
    public String[] proFeaturesEn = new String[]{
            "Customize uniquely as you prefer",
            "No Sponsored Ads",
            "Image & Custom Themes Support"
    };

    /**
     * Page index from the POSITION argument; it stays 0 without arguments, which shows the basic
     * page.
     */
    public int position = 0;

    /**
     * Marker type with no methods; callers cast the stored listener to PositionSelectedListener to
     * call it.
     */
    public interface FeatureListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_features_pro, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 for a missing key, so a bundle without POSITION also yields the
            // basic page.
            this.position = bundle.getInt("POSITION");
        }
        LinearLayout baseContainer = view.findViewById(R.id.container_package_feature_view);
        TextView titleTextView = view.findViewById(R.id.tv_package_feature_view);
        Button selectButton = view.findViewById(R.id.btn_package_feature_view);
        TextView featureTextView = view.findViewById(R.id.tv_feature_package_feature_view);
        e.c.b.c.a.setFont(getContext(), true, titleTextView, 21);
        e.c.b.c.a.setFont(getContext(), false, featureTextView, 11);
        // Only 0 is basic. Every other value, e.g. 1, takes the pro branch, which shows the note
        // view and wires ProSelectClickListener.
        if (this.position == 0) {
            featureTextView.setVisibility(View.GONE);
            titleTextView.setText(R.string.basic_features);
            selectButton.setText(getString(R.string.select_basic));
            selectButton.setOnClickListener(new BasicSelectClickListener(this));
        } else {
            featureTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(getString(R.string.pro_features));
            selectButton.setText(getString(R.string.select_pro));
            selectButton.setOnClickListener(new ProSelectClickListener(this));
        }

        String lang = PrefsHelper.getLanguage(getContext());
        // Any value other than "si" gets the English note. The note is set on both pages but only
        // visible on non-zero pages, since page 0 hid it above.
        if (lang.equals("si")) {
            featureTextView.setText("\u0db8\u0dd3\u0da7 \u0d85\u0db8\u0dad\u0dbb\u0dc0 BASIC Features \u0dc3\u0dd2\u0dba\u0dbd\u0dca\u0dbd\n" +
                    "\u0daf \u0dc3\u0dc4\u0dd2\u0dad\u0dba\u0dd2");
        } else {
            featureTextView.setText("Also includes everything in BASIC");
        }

        // Page 0 runs 4 times and other pages 3 times, and each pass picks the text by page first
        // and language second.
        for (int i = 0; i < (position == 0 ? basicFeaturesSi.length : proFeaturesSi.length); i++) {
            String featureText = this.position == 0 ? (lang.equals("si") ? basicFeaturesSi[i] : basicFeaturesEn[i]) :
                    (lang.equals("si") ? proFeaturesSi[i] : proFeaturesEn[i]);
            // Inflating with a null parent means the row root's own layout attributes are not
            // applied when it is added to the container.
            View featureView = inflater.inflate(R.layout.component_feature_row, null);
            TextView textView = featureView.findViewById(R.id.tv_component_feature_row);
            textView.setText(featureText);
            e.c.b.c.a.setFont(getContext(), false, featureView.findViewById(R.id.tv_component_feature_row), 15);
            if (position == 0) {
                // The sponsored-ads row of the basic plan gets an alert icon
                if (i == 3) {
                    ImageView alertIcon = featureView.findViewById(R.id.iv_component_feature_row);
                    // requireNonNull throws if the fragment has no context at this point.
                    alertIcon.setImageDrawable(
                            androidx.core.content.ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.yellow_alert));
                }
            }
            baseContainer.addView(featureView);
        }
        return view;
    }
}
