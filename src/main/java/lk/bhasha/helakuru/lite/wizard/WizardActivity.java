/*
 * Runs a setup wizard for a keyboard app. It first opens the system input method settings so the
 * user can enable the keyboard, then shows the input method picker so they can switch to it, then
 * offers a basic or pro package with a payment method and recurrence, and finally goes to login,
 * pro activation, the dashboard or back to the caller. The int `step` field (1 to 6) is the state
 * that advanceStep dispatches on. onResume moves `step` and restyles the three step cards from the
 * keyboard state reported by AppUtils. Outcomes come back through onActivityResult (request codes
 * 5, 101, 102) and onMessage (what 103). Static flags, the static poll timer and the static
 * feature container outlive any one instance.
 */
package lk.bhasha.helakuru.lite.wizard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.firebase.auth.FirebaseUser;

import app.ui.common.BaseActivity;
import app.preferences.CountryCallback;
import app.preferences.Language;
import app.ui.common.AppUtils;
import app.ui.common.MessageCallback;
import app.wizard.ui.CheckedFalseListener;
import app.wizard.ui.CheckedTrueListener;
import app.wizard.ui.DeactivateDialogClickListener;
import app.wizard.ui.DismissClickListener;
import app.wizard.ui.DropDownCenterAdapter;
import app.wizard.ui.ExpandCollapseClickListener;
import app.wizard.ui.FeatureFragment;
import app.wizard.ui.LanguageSelectListener;
import app.wizard.ui.NextClickListener;
import app.wizard.ui.PagerClickListener;
import app.wizard.ui.PositionSelectedListener;
import app.wizard.ui.TabTitleRunnable;
import app.wizard.ui.TabUpdateRunnable;
import app.wizard.ui.ToggleClickListener;
import app.wizard.ui.WizardStepClickListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.auth.LoginActivity;
import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;
import lk.bhasha.helakuru.lite.util.CustomViewPager;
import util.prefs.PrefsHelper;

/**
 * Receives server replies through MessageCallback.onMessage and a detected language through
 * CountryCallback.onCountryResolved.
 */
public class WizardActivity extends BaseActivity implements MessageCallback, CountryCallback {

    public TextView titleText, messageText1, messageText2, messageText3;
    public Spinner languageSpinner;
    public Button nextButton, skipButton;
    public ProgressBar progressBar;
    public TimerTask pollTask;
    /**
     * Static, so a later instance can cancel a timer that an earlier instance started.
     */
    public static Timer pollTimer;
    public int buttonLabelRes;
    public boolean fromDashboard, fromDeepLink;
    public TextView stepNumberText1, stepNumberText2, stepNumberText3, enableTitleText, switchTitleText, customizeTitleText, compareFeaturesText;
    public TextView toolbarTitle;

    /**
     * Holds one entry, so the payment spinner offers only position 0.
     */
    public static String[] paymentMethods = new String[]{
        "Carrier Billing"
    };

    /**
     * Maps a payment-method position to its recurrence labels. onCreate puts only key 0 ("Daily"),
     * and it must do so before setupWizardUi reads get(0) for the recurrence spinner's first
     * adapter.
     */
    public HashMap<Integer, String[]> recurrenceOptions = new HashMap<>();

    public InputMethodManager inputMethodManager;
    public static ViewGroup featureWizardContainer;
    public ViewGroup stepContainer1, stepContainer2, stepContainer3, expandableView;
    public CustomViewPager featurePager;
    public RadioButton basicRadio, proRadio;
    public Spinner paymentMethodSpinner, recurrenceSpinner;
    /**
     * Step that advanceStep acts on: 1 enable, 2 switch, 3 package choice, 4 and 6 plan checks, 5
     * leads back to 4.
     */
    public int step = 1;
    public static boolean imeEnabled;
    public static boolean imeSelected;
    /**
     * Set before login or activation so that onResume, on return, can jump to the later plan
     * steps.
     */
    public static boolean activationPending;
    public static boolean startWithProPackage;
    /**
     * Field initialisers copy the static value left by the last intent that set it. onCreate
     * copies it again after reading the current intent's extras.
     */
    public boolean proSelected = startWithProPackage;
    public boolean promptProActivation = false;
    public boolean dashboardOpened = false;
    public boolean firstTimeUser;
    public SharedPreferences prefs;
    /**
     * These defaults match what updatePriceLabel picks for payment position 0.
     */
    public String priceLabel = "Rs.1.99+tax";
    public String recurrence = "day";
    /**
     * Picks a price and period from the payment-method position and the recurrence spinner's
     * position, then rewrites the pro radio label. Example: fromSelected 1 with recurrence
     * position 1 gives "Rs.499" and "yearly". Any combination not listed falls to the last branch,
     * e.g. fromSelected 2 with recurrence position 0 gives "$0.99" and "monthly". Reading
     * recurrenceSpinner requires that it is already bound.
     */
    public static void updatePriceLabel(WizardActivity activity, int fromSelected) {
        if (fromSelected == 0) {
            activity.priceLabel = "Rs.1.99+tax";
            activity.recurrence = "day";
        } else if (fromSelected == 1 && activity.recurrenceSpinner.getSelectedItemPosition() == 0) {
            activity.priceLabel = "Rs.60";
            activity.recurrence = "monthly";
        } else if (fromSelected == 1 && activity.recurrenceSpinner.getSelectedItemPosition() == 1) {
            activity.priceLabel = "Rs.499";
            activity.recurrence = "yearly";
        } else if (fromSelected == 2 && activity.recurrenceSpinner.getSelectedItemPosition() == 1) {
            activity.priceLabel = "$3.99";
            activity.recurrence = "yearly";
        } else {
            activity.priceLabel = "$0.99";
            activity.recurrence = "monthly";
        }
        // R.string.pro_charge is formatted with the price first and the period second.
        String priceStr = String.format(activity.getString(R.string.pro_charge), activity.priceLabel, activity.recurrence);
        // Only the first four characters of the formatted text get the bold black styling;
        // everything after them is grey and smaller.
        int priceSpanEnd = 4;
        activity.proRadio.setText(activity.buildPriceSpan(priceStr, priceSpanEnd));
    }
    /**
     * Styles characters 0 up to priceSpanEnd black and bold, and the rest grey at 70% size.
     * priceSpanEnd must not exceed text.length(), or setSpan throws IndexOutOfBoundsException.
     */
    public final SpannableStringBuilder buildPriceSpan(String text, int priceSpanEnd) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, priceSpanEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start pick up the bold style. The colour
        // spans are exclusive at both ends.
        ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, priceSpanEnd,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wizard_grey_text)),
            priceSpanEnd,   text.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.7f), priceSpanEnd, text.length(), 0);
        return ssb;
    }

    /**
     * Finds which card it has by reference comparison with the three containers. Any container
     * other than the first two gets step 3's green styles. isEnabled picks a coloured or a
     * disabled number circle and title colour. showDescription shows and focuses the card, or
     * hides it. Hiding also greys the title even when isEnabled is true, so a finished step shows
     * a coloured circle with a grey title.
     */
    public final void updateStepView(ViewGroup containerGroup, boolean showDescription, boolean isEnabled) {
        containerGroup.findViewById(R.id.txt_title).setEnabled(true);
        int resId = containerGroup == stepContainer1 ? R.drawable.text_circle_bg_red :
            containerGroup == stepContainer2 ? R.drawable.text_circle_bg_orange : R.drawable.text_circle_bg_green;
        int colorRes = containerGroup == stepContainer1 ? R.color.helakuru_red :
            containerGroup == stepContainer2 ? R.color.helakuru_orange : R.color.helakuru_green;
        TextView stepNumber = containerGroup == stepContainer1 ? stepNumberText1 :
            containerGroup == stepContainer2 ? stepNumberText2 : stepNumberText3;
        TextView title = containerGroup == stepContainer1 ? enableTitleText :
            containerGroup == stepContainer2 ? switchTitleText : customizeTitleText;
        if (isEnabled) {
            stepNumber.setBackgroundResource(resId);
            title.setTextColor(ContextCompat.getColor(WizardActivity.this, colorRes));
        } else {
            stepNumber.setBackgroundResource(R.drawable.text_circle_bg_disabled);
            title.setTextColor(ContextCompat.getColor(WizardActivity.this, R.color.light_grey_text));
        }
        if (showDescription) {
            containerGroup.setVisibility(View.VISIBLE);
            containerGroup.requestFocus();
        } else {
            containerGroup.setVisibility(View.GONE);
            title.setTextColor(ContextCompat.getColor(WizardActivity.this, R.color.light_grey_text));
        }
    }

    /**
     * Acts on `step`, sometimes rewriting it and calling itself again to skip ahead. Chains only
     * run 3→4→6 and case 6 never recurses, so recursion ends. Example: at step 3, with the basic
     * radio unchecked and a status other than "ACTIVE", proSelected is false, so it goes to step
     * 4, then to step 6 because the status is not active, and case 6 calls startLoginActivity.
     */
    public void advanceStep() {
        // proSelected follows the basic radio's checked state.
        proSelected = basicRadio.isChecked();
        switch (step) {
            case 1:
                try{
                    // NO_HISTORY keeps the settings screen off the back stack. Request code 5 is
                    // not handled in onActivityResult; onResume rechecks the keyboard state on
                    // return.
                    Intent showKeyboardSettings = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    showKeyboardSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivityForResult(showKeyboardSettings, 5);
                }catch (ActivityNotFoundException e){
                    // When no activity handles the settings intent, only a stack trace is printed
                    // and `step` stays at 1.
                    e.printStackTrace();
                }
                break;
            case 2:
                inputMethodManager.showInputMethodPicker();
                // The picker's outcome is not reported back directly, so a once-a-second poll
                // rechecks whether the keyboard became the default.
                startStatusPolling();
                break;
            case 3:
                // Both branches move on to step 4; only a pro selection also marks activation as
                // pending.
                if (proSelected) {
                    activationPending = true;
                    step = 4;
                    advanceStep();
                } else {
                    step = 4;
                    advanceStep();
                }
                break;
            case 4:
                // Takes three paths. A status other than "ACTIVE" skips to step 6. "ACTIVE" with
                // proSelected asks to confirm a downgrade. "ACTIVE" without proSelected goes to
                // login when no Firebase user is signed in; otherwise it only sets step 6 and
                // waits for the next call.
                boolean isActivePlan = e.c.b.c.a.M(this).equals("ACTIVE");
                if (!isActivePlan || proSelected) {
                    if (!isActivePlan) {
                        step = 6;
                        advanceStep();
                    }else {
                        confirmDowngrade();
                    }
                } else {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    FirebaseUser user = auth.getCurrentUser();
                    if (user == null) {
                        startLoginActivity();
                    } else {
                        step = 6;
                    }
                }
                break;
            case 5:
                // Only rewinds the step; nothing is launched until advanceStep runs again.
                step = 4;
                break;
            case 6:
                // Only "ACTIVE" with proSelected and no deep link asks for a downgrade. Otherwise
                // an active status finishes, an inactive one goes to login when proSelected is
                // false, and it finishes when proSelected is true.
                boolean isActiveUser = e.c.b.c.a.M(this).equals("ACTIVE");
                if (!isActiveUser || !proSelected || fromDeepLink) {
                    if (isActiveUser) {
                        finishWizard();
                    } else {
                        if (!proSelected) {
                            startLoginActivity();
                        } else {
                            finishWizard();
                        }
                    }
                } else {
                    confirmDowngrade();
                }
                break;
        }
    }
    /**
     * If the wizard was asked to prompt for pro activation and other activities sit beneath it, it
     * returns RESULT_OK to the caller. If it is the task's root, it opens the dashboard, since
     * finishing alone would leave an empty task. Otherwise it just finishes.
     */
    public final void finishWizard() {
        if (promptProActivation && !isTaskRoot()) {
            setResult(RESULT_OK);
            finish();
        } else if (isTaskRoot()) {
            openDashboard(firstTimeUser);
        } else {
            finish();
        }
    }

    /**
     * dashboardOpened stops a second launch if finishWizard is reached twice. CLEAR_TOP reuses an
     * existing dashboard lower in the task. The "from_wizard" extra is added only for a first-time
     * user.
     */
    public final void openDashboard(boolean isFirstTimeUser) {
        Log.wtf(WizardActivity.class.getSimpleName(),"helakuru - openDashboardActivity");
        if (!dashboardOpened) {
            Intent dashboardIntent = new Intent(this, HelakuruLiteDashboard.class);
            if (isFirstTimeUser) {
                dashboardIntent.putExtra("from_wizard", true);
            }
            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardIntent);
            finish();
            dashboardOpened = true;
        }
    }

    public final void confirmDowngrade() {
        // OK runs DeactivateDialogClickListener. Cancel uses the shared dismiss listener.
        AppUtils.showConfirmDialog(this, "You are currently a PRO user, Do you wish to downgrade to BASIC user?", "OK", "Cancel",
                new DeactivateDialogClickListener(this), DismissClickListener.INSTANCE);
    }
    /**
     * Requires the payment spinner to have an adapter with a selection; setupWizardUi provides
     * this, otherwise getSelectedItem() returns null and toString() throws. The result arrives in
     * onActivityResult as request 101. With no network, a toast is shown and `step` is left
     * unchanged.
     */
    public final void startLoginActivity() {
        if (AppUtils.isNetworkConnected(this)) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("is_phone_no_required", true);
            loginIntent.putExtra("selected_payment_method", paymentMethodSpinner.getSelectedItem().toString());
            loginIntent.putExtra("selected_payment_recurrence", recurrence);
            startActivityForResult(loginIntent, 101);
        } else {
            Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Always creates a fresh FeatureFragment carrying only its page index. The fragment decides
     * what that page shows.
     */
    public static class FeaturePagerAdapter extends FragmentPagerAdapter {
        public FeaturePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the page indexes 0 and 1 that getItem is asked for.
            return 2;
        }

        /** Page 0 shows the basic package's features, page 1 the pro package's. */
        @Override
        public Fragment getItem(int position) {
            FeatureFragment fragment = new FeatureFragment();
            Bundle args = new Bundle();
            args.putInt("POSITION", position);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Requires featureWizardContainer to be bound already; onCreate assigns it just before calling
     * this. Tab titles are set through post, so they are applied after the tab layout is attached.
     * The static FeatureFragment.listener set here is cleared again in onDestroy.
     */
    public final CustomViewPager createFeaturePager() {
        CustomViewPager pager = featureWizardContainer.findViewById(R.id.viewpager_feature_wizard);
        TabLayout tabLayout = featureWizardContainer.findViewById(R.id.tab_layout_feature_wizard);
        pager.setTabView(tabLayout);
        pager.setAdapter(new FeaturePagerAdapter(getSupportFragmentManager()));
        tabLayout.post(new TabTitleRunnable(this, tabLayout));
        // The status is read once when the pager is created. The listener keeps that value even if
        // the status changes later.
        boolean isActiveUser = e.c.b.c.a.M(this).equals("ACTIVE");
        FeatureFragment.listener = new PositionSelectedListener(this, isActiveUser, pager);
        View back = featureWizardContainer.findViewById(R.id.view_back_feature_wizard);
        back.setOnClickListener(new PagerClickListener(pager));
        return pager;
    }

    public void setupWizardUi(boolean fromDeclared) {
        Intent intent = new Intent(this, WizardActivity.class);
        intent.putExtra("extra_from_dashboard", fromDashboard);
        intent.putExtra("do_recreate", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Rebuilds every language-dependent text, so it can be run again after the locale changes.
        setupLanguageSpinner(this, languageSpinner);
        buttonLabelRes = R.string.btn_next;
        String enableText = getResources().getString(R.string.activateKeyboard);
        titleText.setText(Html.fromHtml("<b>" + enableText + "</b>"), TextView.BufferType.SPANNABLE);
        messageText1.setText(getResources().getString(R.string.label_enable_instructions));
        messageText2.setText(getResources().getString(R.string.label_switch_details));
        messageText3.setText(getResources().getString(R.string.label_detail_wiard_card_3));

        toolbarTitle.setText(getResources().getString(R.string.welcome));
        // The custom fonts are applied only on API 21 and above. With no stored language, "si" is
        // assumed, which selects the emanee font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String lang = getSharedPreferences("prefs", MODE_PRIVATE).
                getString("selected_language", Language.si.name());
            if (lang.equals(Language.en.name())) {
                toolbarTitle.setTypeface(ResourcesCompat.getFont(this, R.font.ubuntu), Typeface.BOLD);
            } else {
                toolbarTitle.setTypeface(ResourcesCompat.getFont(this, R.font.emanee), Typeface.NORMAL);
            }
        }
        toolbarTitle.setTextSize(25);

        // These initial labels highlight 5 and 3 characters respectively. Once a spinner selection
        // fires, updatePriceLabel replaces the pro label with a 4-character highlight.
        basicRadio.setText(buildPriceSpan(getString(R.string.basic_free), 5));
        proRadio.setText(buildPriceSpan(String.format(Locale.getDefault(),
            getString(R.string.pro_charge), "1.99", "day"), 3));

        compareFeaturesText.setText(getResources().getString(R.string.compare_features));
        paymentMethodSpinner.setPadding(0, 0, 20, 0);
        recurrenceSpinner.setPadding(0, 0, 20, 0);

        paymentMethodSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.custom_payment_spinner_row,
            paymentMethods));
        recurrenceSpinner.setAdapter(new ArrayAdapter<>(this,
            R.layout.custom_payment_spinner_row, recurrenceOptions.get(0)));
        // A new payment method first recomputes the price, then swaps in that method's recurrence
        // list. This resets the recurrence spinner, whose own listener then prices again.
        paymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePriceLabel(WizardActivity.this, position);
                recurrenceSpinner.setAdapter(new ArrayAdapter<>(WizardActivity.this,
                    R.layout.custom_payment_spinner_row,
                    recurrenceOptions.get(position)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A recurrence change is priced together with the payment method currently selected.
        recurrenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePriceLabel(WizardActivity.this, paymentMethodSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // True restarts the cards at step 1 with the Enable label. onCountryResolved passes false,
        // so only the texts are reloaded and the current step is kept.
        if (fromDeclared) {
            updateStepView(stepContainer1, true, true);
            updateStepView(stepContainer2, false, false);
            updateStepView(stepContainer3, false, false);
            step = 1;
            buttonLabelRes = R.string.btn_enable;
            nextButton.setText(R.string.btn_enable);
        }
    }

    /**
     * Fills the spinner from R.array.languages. It preselects the stored language before attaching
     * LanguageSelectListener, so the initial selection is made before the listener is set.
     */
    public final void setupLanguageSpinner(Context context, Spinner languageSpinner) {
        String[] languages = context.getResources().getStringArray(R.array.languages);
        languageSpinner.setAdapter(new DropDownCenterAdapter(this, context,
            R.layout.component_spinner_item, languages));
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String lang = prefs.getString("selected_language", "");
        // "si" selects position 0, any other stored value position 1
        int langPosition;
        if (lang.equals("") || !lang.equals("si")) {
            langPosition = 1;
        } else {
            langPosition = 0;
        }
        System.out.println("======== setLanguageSelectorSpinner " + lang);
        languageSpinner.setSelection(langPosition);
        languageSpinner.setOnItemSelectedListener(new LanguageSelectListener(this, context));
    }

    /** The payment choices are shown (their measured height) or hidden (height 0). */
    public void setExpanded(boolean expanded) {
        ViewGroup.LayoutParams layoutParams = expandableView.getLayoutParams();
        if (expanded) {
            // A fresh measure pass runs first, so the expanded height follows the current content.
            expandableView.measure(-1, -2);
            layoutParams.height = expandableView.getMeasuredHeight();
        } else {
            layoutParams.height = 0;
        }
        expandableView.setLayoutParams(layoutParams);
    }

    /**
     * The status poll's timer task: each run rechecks the keyboard's state on the UI thread.
     */
    public static class WizardTabRunnable extends TimerTask {
        public final WizardActivity activity;

        public WizardTabRunnable(WizardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread. The check is posted to the
            // UI thread because views may only be touched there.
            activity.runOnUiThread(new TabUpdateRunnable(this));
        }
    }

    public void startStatusPolling() {
        // Runs a check on the UI thread every second until the timer is cancelled
        pollTask = new WizardTabRunnable(this);
        // pollTimer is static; each call cancels the previous one before replacing it.
        if (pollTimer != null) {
            // A cancelled Timer cannot accept new tasks, which is why a new Timer is always
            // created.
            pollTimer.cancel();
        }
        pollTimer = new Timer();
        // A delay of 0 means the first check runs immediately.
        pollTimer.schedule(pollTask, 0, 1000);
    }

    /**
     * The stored locale is applied before super, so resources resolved through this context use
     * the chosen language. Language.valueOf throws IllegalArgumentException if the stored string
     * is not a constant's name.
     */
    @Override
    public void attachBaseContext(Context context) {
        Language language = Language.valueOf(PrefsHelper.getLanguage(context));
        PrefsHelper.setLocale(context, language);
        super.attachBaseContext(context);
    }

    /**
     * Stores the detected language, flags a pending restart and a language change, applies the
     * locale, then reloads the wizard texts without resetting the step.
     */
    @Override
    public void onCountryResolved(Language detectedLanguage) {
        SettingsActivity.pendingRestart = true;
        PrefsHelper.putBoolean(this, "change_language", true);
        PrefsHelper.setPreference(WizardActivity.this, "selected_language", detectedLanguage.name());
        PrefsHelper.setLocale(this, detectedLanguage);
        setupWizardUi(false);
    }

    @Override
    public void onMessage(Message msg) {
        // For message 103, obj is an Object[] holding status, response code and message text, in
        // that order.
        if (msg.what == 103) {
            Object[] arg = (Object[]) msg.obj;
            int responseCode = (int) arg[1];
            String message = (String) arg[2];
            // The progress bar is hidden and Next re-enabled on every 103 reply, whether it
            // succeeded or not.
            progressBar.setVisibility(View.GONE);
            nextButton.setEnabled(true);

            // Only code 200 together with status "DEACTIVATED" counts as success. Any other reply
            // just shows its message text.
            if (responseCode == 200 && arg[0].equals("DEACTIVATED")) {
                Toast.makeText(this, R.string.tv_deactivated_toast, Toast.LENGTH_LONG).show();
                finishWizard();

            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login (101) or pro activation (102) marks activation as pending, treats the
        // user as first-time so the dashboard gets the "from_wizard" extra, then finishes the
        // wizard.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                activationPending = true;
                firstTimeUser = true;
                finishWizard();
            }else if (requestCode == 102) {
                activationPending = true;
                firstTimeUser = true;
                finishWizard();
            }

        } else if (resultCode == 1 && requestCode == 101) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser user = auth.getCurrentUser();
            Intent intent = new Intent(this, WizardProActivationActivity.class);
            if (user != null && user.getPhoneNumber() != null) {
                intent.putExtra("verified_phone", user.getPhoneNumber());
            }
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.wtf(WizardActivity.class.getSimpleName(),"helakuru - Wizard onCreate");
        super.onCreate(savedInstanceState);
        SharedPreferences myPrefs = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String lang = myPrefs.getString("selected_language", "");
        Log.d("====== pref language ", lang);

        // A "language" extra overrides the stored choice and is saved as the new preference.
        if (getIntent() != null && getIntent().hasExtra("language")) {
            Bundle bundle = getIntent().getExtras();
            lang = bundle.getString("language");
            PrefsHelper.setPreference(WizardActivity.this, "selected_language", lang);
            Log.d("onCreate ", lang);
        }

        // Any value other than "si", including an empty one, falls back to English.
        if (lang.equals("si")) {
            PrefsHelper.setLocale(this, Language.si);
        } else {
            PrefsHelper.setLocale(this, Language.en);
        }
        setContentView(R.layout.activity_wizard);
        dashboardOpened = false;

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // Read before being written false, so it is true only the first time the wizard is
        // created, unless a later result sets it again.
        firstTimeUser = prefs.getBoolean("firstTime", true);

        recurrenceOptions.put(0, new String[]{"Daily"});
        prefs.edit().putBoolean("firstTime", false).apply();
        if (getIntent().getExtras() != null) {
            promptProActivation = getIntent().getBooleanExtra("prompt_pro_activation", false);

            if (getIntent().getExtras().containsKey("prompt_package_change") && getIntent().getExtras().getString("prompt_package_change") != null) {
                // Set only when the extra is present, so otherwise the static keeps whatever an
                // earlier intent gave it.
                startWithProPackage = getIntent().getExtras().getString("prompt_package_change").equals("PRO");
            }
        }

        if (getIntent().hasExtra("extra_from_dashboard")) {
            fromDashboard = getIntent().getBooleanExtra("extra_from_dashboard", true);
        }

        if (getIntent().hasExtra("isFromDeepLink")) {
            fromDeepLink = (getIntent().getExtras()).getBoolean("isFromDeepLink");
        }

        toolbarTitle = findViewById(R.id.toolbar);
        stepContainer1 = findViewById(R.id.container_step1);
        stepContainer2 = findViewById(R.id.container_step2);
        stepContainer3 = findViewById(R.id.container_step3);
        titleText = findViewById(R.id.txt_top_title);
        languageSpinner = findViewById(R.id.spinner_wizard_card_1);
        progressBar = findViewById(R.id.prog_wizard);
        featureWizardContainer = findViewById(R.id.layout_features_wizard);

        nextButton = findViewById(R.id.btn_next_activity_wizard);
        nextButton.setOnClickListener(new WizardStepClickListener(this));
        buttonLabelRes = R.string.btn_next;

        skipButton = findViewById(R.id.btn_skip_activity_wizard);
        skipButton.setOnClickListener(new ToggleClickListener(this));

        stepNumberText1 = findViewById(R.id.txt_step_number1);
        stepNumberText2 = findViewById(R.id.txt_step_number2);
        stepNumberText3 = findViewById(R.id.txt_step_number3);

        enableTitleText = findViewById(R.id.txt_enable_title);
        switchTitleText = findViewById(R.id.txt_switch_title);
        customizeTitleText = findViewById(R.id.txt_customize_title);

        messageText1 = stepContainer1.findViewById(R.id.txt_message);
        messageText2 = stepContainer2.findViewById(R.id.txt_message);
        messageText3 = stepContainer3.findViewById(R.id.txt_message);

        compareFeaturesText = findViewById(R.id.txt_compare_features);
        compareFeaturesText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        int paintFlags = compareFeaturesText.getPaintFlags();
        compareFeaturesText.setPaintFlags(paintFlags);

        featurePager = createFeaturePager();
        compareFeaturesText.setOnClickListener(new NextClickListener(this));

        basicRadio = findViewById(R.id.rad_basic);
        basicRadio.setOnCheckedChangeListener(new CheckedTrueListener(this));

        proRadio = findViewById(R.id.rad_pro);
        proRadio.setOnCheckedChangeListener(new CheckedFalseListener(this));

        // Status "ACTIVE" checks basic and disables the pro radio. Any other status checks pro.
        if (e.c.b.c.a.M(this).equals("ACTIVE")) {
            basicRadio.setChecked(true);
            proRadio.setEnabled(false);
        } else {
            proRadio.setChecked(true);
        }

        expandableView = findViewById(R.id.layout_payment_wizard);

        ImageView expandCollapseButton = findViewById(R.id.iv_collapse_btn_wizard_card_3);
        expandCollapseButton.setOnClickListener(new ExpandCollapseClickListener(this, expandCollapseButton));

        paymentMethodSpinner = findViewById(R.id.spn_payment_method_wizard);
        recurrenceSpinner = findViewById(R.id.spn_payment_recurrence_wizard);

        proSelected = startWithProPackage;

        if (fromDeepLink) {
            if (e.c.b.c.a.M(this).equals("ACTIVE")) {
                basicRadio.setChecked(true);
            } else {
                proRadio.setSelected(true);
            }
        }

        // Resets `step` to 1, so the deep-link jump to step 6 must come after this call.
        setupWizardUi(true);

        if (fromDeepLink) {
            step = 6;
            advanceStep();
        }

        // Cleared after use, so later step-6 checks in advanceStep follow the normal rules.
        fromDeepLink = false;
        String currentCountry = getSharedPreferences("prefs", MODE_PRIVATE)
            .getString("pref_country", "");
        boolean changeLanguage = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("change_language", false);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startStatusPolling();
        setupWizardUi(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        imeEnabled = AppUtils.isKeyboardEnabled(this);
        if (imeEnabled) {
            step = 2;
            buttonLabelRes = R.string.btn_switch;
            nextButton.setText(R.string.btn_switch);
            updateStepView(stepContainer1, false, true);
            updateStepView(stepContainer2, true, true);
            updateStepView(stepContainer3, false, false);
        }
        if (imeEnabled) {
            imeSelected = AppUtils.isDefaultKeyboard(this);
            if (imeSelected) {
                applyActivePlanState();
                // With activation pending, a signed-in user with an "ACTIVE" status or any
                // non-"ACTIVE" status lands on step 6. Only "ACTIVE" with no signed-in user lands
                // on step 4.
                if (activationPending) {
                    boolean isActive = e.c.b.c.a.M(this).equals("ACTIVE");
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    FirebaseUser user = auth.getCurrentUser();
                    if (user == null || !isActive) {
                        if (isActive) {
                            step = 4;
                        } else {
                            step = 6;
                        }
                    } else {
                        step = 6;
                    }
                }
            } else {
                advanceStep();
            }
        }
    }
    /**
     * Does nothing unless the keyboard is the default. It then shows the third card at step 3 and
     * stops the poll, which is no longer needed. Status "ACTIVE" marks activation as pending and
     * moves to step 4.
     */
    public final void applyActivePlanState() {
        if (AppUtils.isDefaultKeyboard(this)) {
            imeSelected = true;
            step = 3;
            buttonLabelRes = R.string.btn_next;
            nextButton.setText(R.string.btn_next);
            updateStepView(stepContainer1, false, true);
            updateStepView(stepContainer2, false, true);
            updateStepView(stepContainer3, true, true);
            if (pollTask != null) {
                pollTask.cancel();
                if (pollTimer != null) {
                    // cancel stops future runs, and purge drops cancelled tasks from the timer's
                    // queue.
                    pollTimer.cancel();
                    pollTimer.purge();
                }
            }
            String activeStatus = e.c.b.c.a.M(this);
            boolean isActive = activeStatus.equals("ACTIVE");
            if (isActive) {
                activationPending = true;
                step = 4;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The screen's polling ends with it, and the static views no longer hold it.
        if (pollTask != null && pollTimer != null) {
            pollTimer.cancel();
        }
        // The static container may already belong to a newer instance. It and the fragment
        // listener are cleared only when the container was inflated in this activity.
        if (featureWizardContainer != null && featureWizardContainer.getContext() == this) {
            featureWizardContainer = null;
            FeatureFragment.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
