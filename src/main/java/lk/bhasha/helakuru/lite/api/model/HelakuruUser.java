/*
 * Holds a user profile that can only be created through its nested Builder, with Gson
 * SerializedName keys on the picture, firebase ID and token fields. The Builder keeps dob and
 * lastUpdatedDate as "yyyy-MM-dd HH:mm:ss" strings, while the user keeps them as epoch
 * milliseconds. The private constructor parses them into longs, and Builder(Context, HelakuruUser)
 * formats them back, so a user can be copied into a builder, edited and rebuilt. build() only
 * returns the user, while build(Context) also passes it to a.saveUser. The user can also give a
 * local-format phone number and a vCard 4.0 text.
 */
package lk.bhasha.helakuru.lite.api.model;

import android.content.Context;

import e.c.b.c.a;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HelakuruUser {

    /**
     * Set once from the builder; since the builder starts them as empty strings, they are null
     * only if a setter passed null or a copied user held null.
     */
    private final String name;
    private final String email;
    private final String phone;
    @SerializedName("profilePic")
    private final String profilePic;
    @SerializedName("firebaseID")
    private final String userId;
    @SerializedName("tokenId")
    private final String tokenId;
    private final String address;
    private final String organization;
    private final String nic;
    /**
     * These are set only by the builder; among all the user's fields, birthDay is the only one
     * with a setter on the user itself.
     */
    private String profileId;
    private String gender;
    private String province;
    private String district;
    private String city;
    private String birthDay;
    /**
     * Epoch milliseconds parsed from the builder's string, where 0 means absent or unparsable.
     * birthDay is a separate string and is never derived from dob.
     */
    private long dob;
    private long lastUpdatedDate;

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string to epoch millis; 0 when missing or unparsable.
     */
    private long convertStringDateToLong(String ts) {

        long date = 0;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        try {
            // The literal "null" is skipped like a real null, so both give 0. An empty string does
            // reach parse, which throws ParseException; the exception is printed and date stays 0.
            // Parsing uses the device's default time zone, the same one the builder's formatter
            // uses, so a round trip keeps the instant.
            if (ts != null && !ts.equals("null")) {
                date = simpleDateFormat.parse(ts).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getCity() { return city; }

    public String getDistrict() {
        return district;
    }

    public long getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public String getName() {
        return name;
    }

    public String getNic() {
        return nic;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Replaces a leading "+94" or "94" with "0": "+94112" and "94112" both become "0112". Other
     * numbers come back unchanged, as do null and empty phones.
     */
    public String getPhoneWithoutCountryCode() {

        String tempPhone = phone;

        if (phone != null && !phone.isEmpty()) {

            if (tempPhone.startsWith("+94")) {
                tempPhone = "0" + tempPhone.substring(3);
            } else if (tempPhone.startsWith("94")) {
                tempPhone = "0" + tempPhone.substring(2);
            }
        }

        return tempPhone;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getProvince() {
        return province;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * One property a line, each line ending with CRLF as vCard asks.
     */
    public String getVCardFormattedString() {

        // The placeholders are positional, %1$s to %6$s, in the order of the arguments below. A
        // null field prints as the text "null", because String.format's %s does that.
        String formatStr = "BEGIN:VCARD\r\n" +
                "VERSION:4.0\r\n" +
                "FN:%1$s\r\n" +
                "ORG:%2$s\r\n" +
                "PHOTO:%3$s\r\n" +
                "TEL:%4$s\r\n" +
                "ADR:%5$s\r\n" +
                "EMAIL:%6$s\r\n" +
                "END:VCARD\r\n";

        return String.format(formatStr,
                this.name,
                this.organization,
                this.profilePic,
                this.phone,
                this.address,
                this.email);
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    /**
     * name, email, phone, profilePic, userId, tokenId, organization, address and nic start as
     * empty strings; the other fields start as null. setName, setEmail, setPhone, setNic,
     * setProfilePic, setTokenId, setUserId and setBirthDay return the builder for chaining. The
     * remaining setters return void and must be called as separate statements.
     */
    public static class Builder {

        private String name = "";
        private String email = "";
        private String phone = "";
        private String profilePic = "";
        private String userId = "";
        private String tokenId = "";
        private String organization = "";
        private String address = "";
        private String nic = "";
        private String profileId;
        private String gender;
        private String province;
        private String district;
        private String city;
        private String birthDay;
        /**
         * These two stay as "yyyy-MM-dd HH:mm:ss" text here and become epoch milliseconds only in
         * the user's constructor.
         */
        private String dob;
        private String lastUpdatedDate;

        public Builder() {
        }

        /**
         * Formats epoch millis as "yyyy-MM-dd HH:mm:ss"; null for 0.
         */
        private String convertLongTimestampToString(long dob) {

            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

            // 0 maps to null, which the user's constructor turns back into 0, so an absent date
            // stays absent through a copy. Seconds are the finest unit in the pattern, so a value
            // 1,500 ms past a whole second formats to that second and comes back 500 ms smaller.
            if (dob == 0) {
                return null;
            } else {
                return simpleDateFormat.format(new Date(dob));
            }
        }

        /**
         * Builds without persisting anything; build(Context) is the variant that also saves.
         */
        public HelakuruUser build() {
            return new HelakuruUser(this);
        }

        public String getBirthDay() {
            return birthDay;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Builder setBirthDay(String birthDay) {
            this.birthDay = birthDay;

            return this;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        /**
         * Expects "yyyy-MM-dd HH:mm:ss"; text in any other shape becomes 0 in the built user, as
         * does null.
         */
        public void setDob(String dob) {
            this.dob = dob;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setLastUpdatedDate(String lastUpdatedDate) {
            this.lastUpdatedDate = lastUpdatedDate;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setNic(String nic) {
            this.nic = nic;
            return this;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public void setProfileId(String profileId) {
            this.profileId = profileId;
        }

        public Builder setProfilePic(String profilePic) {
            this.profilePic = profilePic;
            return this;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public Builder setTokenId(String tokenId) {
            this.tokenId = tokenId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Persists the new user through a.saveUser before returning it.
         */
        public HelakuruUser build(Context context) {

            HelakuruUser helakuruUser = new HelakuruUser(this);

            a.saveUser(context, helakuruUser);

            return helakuruUser;
        }

        /**
         * Copies each field of an existing user so it can be changed and rebuilt. The long dates
         * are formatted back to strings, so sub-second milliseconds are dropped and 0 becomes
         * null.
         */
        public Builder(Context context, HelakuruUser helakuruUser) {

            this.name = helakuruUser.getName();
            this.email = helakuruUser.getEmail();
            this.phone = helakuruUser.getPhone();
            this.profilePic = helakuruUser.getProfilePic();
            this.userId = helakuruUser.getUserId();
            this.tokenId = helakuruUser.getTokenId();
            this.tokenId = helakuruUser.getTokenId();
            this.address = helakuruUser.getAddress();
            this.organization = helakuruUser.getOrganization();
            this.nic = helakuruUser.getNic();
            this.profileId = helakuruUser.getProfileId();
            this.gender = helakuruUser.getGender();
            this.province = helakuruUser.getProvince();
            this.district = helakuruUser.getDistrict();
            this.city = helakuruUser.getCity();
            this.lastUpdatedDate = this.convertLongTimestampToString(helakuruUser.getLastUpdatedDate());
            this.dob = this.convertLongTimestampToString(helakuruUser.getDob());
            this.birthDay = helakuruUser.getBirthDay();
        }
    }

    /**
     * Private, so instances come only from the two build methods. Both date strings pass through
     * convertStringDateToLong, which turns null, "null" or malformed text into 0.
     */
    private HelakuruUser(Builder builder) {
        this.name = builder.name;
        this.email = builder.email;
        this.phone = builder.phone;
        this.profilePic = builder.profilePic;
        this.userId = builder.userId;
        this.tokenId = builder.tokenId;
        this.address = builder.address;
        this.organization = builder.organization;
        this.nic = builder.nic;
        this.profileId = builder.profileId;
        this.dob = this.convertStringDateToLong(builder.dob);
        this.gender = builder.gender;
        this.province = builder.province;
        this.district = builder.district;
        this.city = builder.city;
        this.lastUpdatedDate = this.convertStringDateToLong(builder.lastUpdatedDate);
        this.birthDay = builder.birthDay;
    }
}
