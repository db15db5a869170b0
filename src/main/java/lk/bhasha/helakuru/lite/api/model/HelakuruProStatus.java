/*
 * Holds a subscription record whose fields map to short JSON keys through Gson's SerializedName,
 * and copies it into the private "prefs" SharedPreferences file. The boolean proStatus alone
 * decides the status text: getSubscriptionStatus and saveInPreference both rewrite
 * subscriptionStatus from it as "ACTIVE" or "DEACTIVATED". Date strings in "yyyy-MM-dd HH:mm:ss"
 * form are turned into epoch-millisecond text before storage. After the editor is applied, the
 * caller's HelakuruUser.Builder is built and handed to a.saveUser.
 */
package lk.bhasha.helakuru.lite.api.model;

import android.content.Context;
import android.content.SharedPreferences;

import e.c.b.c.a;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class HelakuruProStatus implements Serializable {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @SerializedName("sts")
    private boolean proStatus;
    @SerializedName("sbid")
    private String subscriptionId;
    @SerializedName("amnt")
    private String amount;
    @SerializedName("sbdt")
    private String subscriptionDate;
    /**
     * Has no SerializedName, so Gson would bind it under its own field name, but both the getter
     * and saveInPreference overwrite it from proStatus before it is used.
     */
    private String subscriptionStatus;
    @SerializedName("phn")
    private String msisdn;
    private String des;
    @SerializedName("mth")
    private String paymentMethod;
    @SerializedName("rec")
    private String recurrence;
    private String card;
    @SerializedName("tndt")
    private String validUntil = "";

    /**
     * Parses ts in the device's default time zone and returns epoch milliseconds. It returns 0
     * when ts is null or the literal text "null", which never reach the parser. It also returns 0
     * when the text doesn't fit the pattern: an empty string or a date with no time part throws
     * ParseException, which is printed and leaves date at 0.
     */
    private long convertStringDateToLong(String ts) {

        long date = 0;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        try {
            if (ts != null && !ts.equals("null")) {
                date = simpleDateFormat.parse(ts).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getCard() {
        return card;
    }

    public String getDesc() {
        return des;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getRecurrence() {
        return recurrence;
    }

    public String getSubscriptionDate() {
        return subscriptionDate;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * Recomputes the field on every call, so a status string read from JSON into
     * subscriptionStatus is never returned.
     */
    public String getSubscriptionStatus() {
        if (proStatus) {
            subscriptionStatus = "ACTIVE";
        } else {
            subscriptionStatus = "DEACTIVATED";
        }
        return subscriptionStatus;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public boolean isProStatus() {
        return proStatus;
    }

    /**
     * Writes the subscription to the "prefs" file, each value passed through a.C, then hands the
     * built user to a.saveUser.
     */
    public void saveInPreference(Context context, HelakuruUser.Builder userBuilder) {

        SharedPreferences sp = context.getSharedPreferences("prefs",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        String isActivatedStringEncrypted, amountStringEncrypted, subscribedValidUntilStringEncrypted,
        paymentMethodStringEncrypted,
        subscriptionDateEncrypted;

        // Same derivation as the getter, repeated so the stored status follows proStatus even if
        // the getter was never called.
        if (proStatus) {
            this.subscriptionStatus = "ACTIVE";
        } else {
            this.subscriptionStatus = "DEACTIVATED";
        }

        isActivatedStringEncrypted = a.C(context, this.subscriptionStatus);
        // The expiry is stored as epoch-millisecond text; a missing or unparsable validUntil goes
        // through a.C as "0".
        subscribedValidUntilStringEncrypted =
                a.C(
                        context,
                        String.valueOf(convertStringDateToLong(this.validUntil))
                );
        amountStringEncrypted = a.C(context, amount);
        paymentMethodStringEncrypted =
                a.C(context, paymentMethod);

        // card and recurrence are written only when non-empty, and subscription_id only when
        // non-null. An Editor changes only the keys it is given, so a skipped key keeps whatever
        // an earlier save left in the file.
        if (this.card != null && !this.card.isEmpty()) {
            editor.putString("card_details", a.C(context, this.card));
        }

        if (this.recurrence != null && !this.recurrence.isEmpty()) {
            editor.putString("recurrence", a.C(context, this.recurrence));
        }

        if (this.subscriptionId != null) {
            editor.putString("subscription_id",
                    a.C(context, this.subscriptionId)
            );
        }

        subscriptionDateEncrypted = a.C(context, String.valueOf(convertStringDateToLong(this.subscriptionDate)));
        editor.putString("subscribed_valid_until_encrypted", subscribedValidUntilStringEncrypted);
        editor.putString("payment_method", paymentMethodStringEncrypted);
        editor.putString("subscription_date", subscriptionDateEncrypted);
        editor.putString("is_activated_encrypted", isActivatedStringEncrypted);
        editor.putString("amount_encrypted", amountStringEncrypted);
        // apply() commits asynchronously, so the prefs may not be on disk yet when a.saveUser runs.
        editor.apply();

        // Uses the context-free build(), so a.saveUser is called once here rather than again
        // through Builder.build(Context).
        a.saveUser(context, userBuilder.build());

    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setDesc(String desc) {
        this.des = desc;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProStatus(boolean proStatus) {
        this.proStatus = proStatus;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public void setSubscriptionDate(String subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }
}
