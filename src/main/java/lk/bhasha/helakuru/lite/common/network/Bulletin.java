/*
 * Gson model for a bulletin card. Short JSON keys map to text, image, button, priority and timing
 * fields. Date and expiry arrive as "yyyy-MM-dd HH:mm:ss" strings. Their epoch-millisecond forms
 * sit in unannotated long fields that hold 0 until convertStringDateToLong or a setter fills them.
 * Readers of the long getters therefore depend on that conversion having run after
 * deserialization.
 */
package lk.bhasha.helakuru.lite.common.network;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Bulletin {

    @SerializedName("tsi")
    private String title;

    @SerializedName("ten")
    private String titleEn;

    @SerializedName("bsi")
    private String body;

    @SerializedName("ben")
    private String bodyEn;

    @SerializedName("cvr")
    private String cover;

    @SerializedName("icn")
    private String icon;

    /**
     * Expiry as text; expireTimeLong is derived from it only when a conversion method is called.
     */
    @SerializedName("ext")
    private String expireTime;

    /**
     * Epoch milliseconds of expireTime, or 0 when not yet converted or when the text could not be
     * parsed.
     */
    private long expireTimeLong;

    @SerializedName("act")
    private String active;

    @SerializedName("dt")
    private String dateTime;
    /**
     * Epoch milliseconds of dateTime, following the same rules as expireTimeLong.
     */
    private long dateTimeLong;

    @SerializedName("prt")
    private int priority;

    @SerializedName("ctyp")
    private String clickType;

    @SerializedName("btyp")
    private String bulletinType;

    @SerializedName("btsi")
    private String btnTitle;

    @SerializedName("bten")
    private String buttonTitleEn;

    @SerializedName("bcol")
    private String buttonColor;

    @SerializedName("stc")
    private int cardStatic;

    /**
     * Has no SerializedName, so Gson reads and writes it under its own field name "btcol".
     */
    public String btcol;

    /**
     * Not mapped from a short key; it comes from setId or a JSON key named "id".
     */
    private int id;

    /**
     * A new SimpleDateFormat is made on every call, so concurrent callers share no parser state;
     * no time zone is set, so the device's default zone applies.
     */
    private long convertDateToTimeStamp(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text gives 0, the same value as an unconverted field, so callers cannot
            // tell the two cases apart.
            return 0;
        }
        return d.getTime();
    }

    /**
     * Call after Gson fills the strings, or after both setters, before reading either long getter.
     */
    public void convertStringDateToLong() {
        expireTimeLong = convertDateToTimeStamp(expireTime);
        dateTimeLong = convertDateToTimeStamp(dateTime);
    }

    public String getActive() {
        return active;
    }

    public String getBody() {
        return body;
    }

    public String getBodyEn() {
        return bodyEn;
    }

    public String getBtcol() {
        return btcol;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public String getBulletinType() {
        return bulletinType;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonTitleEn() {
        return buttonTitleEn;
    }

    public int getCardStatic() {
        return cardStatic;
    }

    public String getClickType() {
        return clickType;
    }

    public String getCover() {
        return cover;
    }

    public String getDateTime() {
        return dateTime;
    }

    public long getDateTimeLong() {
        return dateTimeLong;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public long getExpireTimeLong() {
        return expireTimeLong;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyEn(String bodyEn) {
        this.bodyEn = bodyEn;
    }

    public void setBtcol(String btcol) {
        this.btcol = btcol;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public void setBulletinType(String bulletinType) {
        this.bulletinType = bulletinType;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonTitleEn(String buttonTitleEn) {
        this.buttonTitleEn = buttonTitleEn;
    }

    public void setCardStatic(int cardStatic) {
        this.cardStatic = cardStatic;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDateTimeLong(long dateTimeLong) {
        this.dateTimeLong = dateTimeLong;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Recomputes the millis from the current expireTime string. The long overload below stores a
     * value directly without touching the string, so the two can disagree.
     */
    public void setExpireTimeLong() {
        this.expireTimeLong = convertDateToTimeStamp(expireTime);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    /**
     * Sets the millis only; expireTime keeps its old text.
     */
    public void setExpireTimeLong(long expireTimeLong) {
        this.expireTimeLong = expireTimeLong;
    }
}
