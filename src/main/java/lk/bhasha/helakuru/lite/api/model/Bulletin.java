/*
 * Bulletin card that Gson fills from JSON: texts in two languages, button labels and color, a
 * nested ClickAction, priority, id and two timestamps kept as strings. convertStringDateToLong
 * turns both strings into epoch milliseconds and caches them in the long fields, so it must run
 * after deserialization and before getDateTimeLong or getExpireTimeLong, which otherwise return 0.
 * The no-argument setExpireTimeLong refreshes only the expiry value.
 */
package lk.bhasha.helakuru.lite.api.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Bulletin {
    @SerializedName("click_type")
    private String clickType;
    private String cover;
    private String icon;
    private String title;
    @SerializedName("date_time")
    private String dateTime;
    private String body;
    @SerializedName("bulletin_type")
    private String bulletinType;

    @SerializedName("button_color")
    private String buttonColor;
    @SerializedName("button_en")
    private String buttonTitleEn;
    @SerializedName("title_en")
    private String titleEn;

    @SerializedName("body_en")
    private String bodyEn;

    @SerializedName("button")
    private String btnTitle;

    @SerializedName("click_action")
    private ClickAction clickAction;

    /**
     * The JSON key "static" is a reserved word in Java, so the value is stored under cardStatic.
     */
    @SerializedName("static")
    private int cardStatic;
    /**
     * Must match the "yyyy-MM-dd HH:mm:ss" pattern used by convertDateToTimeStamp for
     * expireTimeLong to get a real value.
     */
    @SerializedName("expire_time")
    private String expireTime;
    private String active;
    private int priority;
    private int id;
    /**
     * Derived caches that stay 0 until convertStringDateToLong or the setters assign them; they
     * are not kept in step when the string fields change.
     */
    private long expireTimeLong;
    private long dateTimeLong;


    /**
     * Parses in the device's default time zone, so the same string yields different millis on
     * devices in different zones. A new SimpleDateFormat per call means no formatter state is
     * shared between calls or threads. The formatter is lenient, so out-of-range fields such as
     * minute 75 roll over instead of failing, and text after a valid prefix is ignored.
     */
    private long convertDateToTimeStamp(String dateAndTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate;
        try {
            mDate = simpleDateFormat.parse(dateAndTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string such as "soon" yields 0, which cannot be told apart from an
            // unset timestamp.
            return 0;
        }
        return mDate.getTime();
    }

    /**
     * Converts both strings in one call; each one that fails to parse becomes 0 on its own.
     */
    public void convertStringDateToLong() {
        expireTimeLong = convertDateToTimeStamp(this.expireTime);
        dateTimeLong = convertDateToTimeStamp(this.dateTime);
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

    public ClickAction getClickAction() {
        return clickAction;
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

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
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

    public void setExpireTimeLong(long expireTimeLong) {
        this.expireTimeLong = expireTimeLong;
    }

    /**
     * Recomputes only expireTimeLong from the current expireTime; dateTimeLong is left unchanged.
     */
    public void setExpireTimeLong() {
        this.expireTimeLong = convertDateToTimeStamp(this.expireTime);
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
}
