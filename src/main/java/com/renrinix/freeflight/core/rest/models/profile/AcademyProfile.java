/*
 * Holds one academy user profile: identity, personal details, postal address, contact and social
 * handles, visibility and email preferences, and nested user and country records. Every string
 * field starts as an empty string, while the two dates, the user and the country start as null.
 * clone builds a copy whose dates, user and country are separate objects, so changing the copy's
 * nested values leaves the original untouched. equals compares field by field, with null-aware
 * checks only for those four reference fields, and toString lists every field in one line.
 */
package com.renrinix.freeflight.core.rest.models.profile;

import android.support.annotation.NonNull;

import java.util.Date;

public class AcademyProfile implements Cloneable {

    private int id;

    /**
     * Not compared by equals, so two profiles differing only here compare equal; clone still
     * copies it through super.clone.
     */
    private boolean visible;

    /**
     * A mutable Date held by reference; the getter and setter pass that same object, while clone
     * makes its own copy.
     */
    private Date modification_date;

    /**
     * An int copied by value and compared with ==; it defaults to 0.
     */
    private int flight_number;

    /**
     * This and the other boolean preferences default to false; unlike visible, each is compared by
     * equals.
     */
    private boolean email_partnairs;

    private boolean run_visibility;

    private int civility;

    /**
     * String fields start empty; equals calls String.equals on the other profile's string fields
     * without a null check, so they are expected to stay non-null.
     */
    private String phone = "";

    private String address_comments = "";

    /**
     * lat and lng are strings, so equals compares their text: "1.0" and "1.00" differ.
     */
    private String lng = "";

    /**
     * Social and messaging handles are free text; equals compares each case-sensitively, so "User"
     * and "user" differ.
     */
    private String twitter = "";

    private String gmail = "";

    private String facebook = "";

    private String youtube = "";

    private String website = "";

    private boolean email_academy;

    private String last_name = "";

    private String city = "";

    private String lat = "";

    private String status = "";

    /**
     * May be null; equals treats two null users as equal, and clone replaces a non-null user with
     * a copy.
     */
    private AcademyUser user;

    private String msn = "";

    private String avatar = "";

    private String mobile = "";

    private String steam = "";

    private String skype = "";

    /**
     * Null when never set; equals compares non-null dates by their time value with compareTo.
     */
    private Date birth_date;

    private String xbox_live = "";

    /**
     * Tags are held as one string, so equals compares the whole text rather than individual tags.
     */
    private String tags = "";

    private String psn = "";

    private String comments = "";

    private String google_plus = "";

    private String first_name = "";

    private String address_1 = "";

    private String address_2 = "";

    private String biography = "";

    /**
     * May be null; it is compared through AcademyCountrie.equals and deep-copied by clone.
     */
    private AcademyCountrie country;

    private String postal_code = "";

    public String getPhone ()
    {
        return phone;
    }

    public void setPhone (String phone)
    {
        this.phone = phone;
    }

    public boolean getVisible ()
    {
        return visible;
    }

    public void setVisible (boolean visible)
    {
        this.visible = visible;
    }

    public String getLng ()
    {
        return lng;
    }

    public void setLng (String lng)
    {
        this.lng = lng;
    }

    public String getGooglePlus ()
    {
        return google_plus;
    }

    public void setGooglePlus (String google_plus)
    {
        this.google_plus = google_plus;
    }

    public boolean getEmailAcademy ()
    {
        return email_academy;
    }

    public void setEmailAcademy (boolean email_academy)
    {
        this.email_academy = email_academy;
    }

    public String getCity ()
    {
        return city;
    }

    public void setCity (String city)
    {
        this.city = city;
    }

    public int getId ()
    {
        return id;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    public String getAddressComments ()
    {
        return address_comments;
    }

    public void setAddressComments (String address_comments)
    {
        this.address_comments = address_comments;
    }

    public String getFirstName ()
    {
        return first_name;
    }

    public void setFirstName (String first_name)
    {
        this.first_name = first_name;
    }

    public String getTwitter ()
    {
        return twitter;
    }

    public void setTwitter (String twitter)
    {
        this.twitter = twitter;
    }

    public boolean getRunVisibility ()
    {
        return run_visibility;
    }

    public void setRunVisibility (boolean run_visibility)
    {
        this.run_visibility = run_visibility;
    }

    public String getFacebook ()
    {
        return facebook;
    }

    public void setFacebook (String facebook)
    {
        this.facebook = facebook;
    }

    public String getYoutube ()
    {
        return youtube;
    }

    public void setYoutube (String youtube)
    {
        this.youtube = youtube;
    }

    public String getGmail ()
    {
        return gmail;
    }

    public void setGmail (String gmail)
    {
        this.gmail = gmail;
    }

    public String getPsn ()
    {
        return psn;
    }

    public void setPsn (String psn)
    {
        this.psn = psn;
    }

    public boolean getEmailPartnairs ()
    {
        return email_partnairs;
    }

    public void setEmailPartnairs (boolean email_partnairs)
    {
        this.email_partnairs = email_partnairs;
    }

    public String getLat ()
    {
        return lat;
    }

    public void setLat (String lat)
    {
        this.lat = lat;
    }

    /**
     * Returns the stored Date itself, so changes to the result change this profile.
     */
    public Date getModificationDate ()
    {
        return modification_date;
    }

    /**
     * Stores the caller's Date by reference without copying.
     */
    public void setModificationDate (Date modification_date)
    {
        this.modification_date = modification_date;
    }

    public String getTags ()
    {
        return tags;
    }

    public void setTags (String tags)
    {
        this.tags = tags;
    }

    public String getXboxLive ()
    {
        return xbox_live;
    }

    public void setXboxLive (String xbox_live)
    {
        this.xbox_live = xbox_live;
    }

    public Date getBirthDate ()
    {
        return birth_date;
    }

    /**
     * Keeps the caller's Date object, so changing that Date later also changes this profile's
     * birth date.
     */
    public void setBirthDate (Date birth_date)
    {
        this.birth_date = birth_date;
    }

    public String getMsn ()
    {
        return msn;
    }

    public void setMsn (String msn)
    {
        this.msn = msn;
    }

    public String getWebsite ()
    {
        return website;
    }

    public void setWebsite (String website)
    {
        this.website = website;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public int getCivility ()
    {
        return civility;
    }

    public void setCivility (int civility)
    {
        this.civility = civility;
    }

    public int getFlightNumber ()
    {
        return flight_number;
    }

    public void setFlightNumber (int flight_number)
    {
        this.flight_number = flight_number;
    }

    public String getAddress1 ()
    {
        return address_1;
    }

    public void setAddress1 (String address_1)
    {
        this.address_1 = address_1;
    }

    public String getAddress2 ()
    {
        return address_2;
    }

    public void setAddress2 (String address_2)
    {
        this.address_2 = address_2;
    }

    public String getAvatar ()
    {
        return avatar;
    }

    public void setAvatar (String avatar)
    {
        this.avatar = avatar;
    }

    public String getBiography ()
    {
        return biography;
    }

    public void setBiography (String biography)
    {
        this.biography = biography;
    }

    /**
     * Returns the nested country object itself; edits to it apply to this profile.
     */
    public AcademyCountrie getCountry ()
    {
        return country;
    }

    /**
     * Stores the caller's country object; later edits through that reference show up in this
     * profile until clone separates them.
     */
    public void setCountry (AcademyCountrie country)
    {
        this.country = country;
    }

    public String getPostalCode ()
    {
        return postal_code;
    }

    public void setPostalCode (String postal_code)
    {
        this.postal_code = postal_code;
    }

    public String getLastName ()
    {
        return last_name;
    }

    public void setLastName (String last_name)
    {
        this.last_name = last_name;
    }

    public AcademyUser getUser ()
    {
        return user;
    }

    /**
     * Stores the caller's AcademyUser by reference, so changes made through it afterwards appear
     * here.
     */
    public void setUser (AcademyUser user)
    {
        this.user = user;
    }

    public String getComments ()
    {
        return comments;
    }

    public void setComments (String comments)
    {
        this.comments = comments;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getSteam() {
        return steam;
    }

    public void setSteam(String steam) {
        this.steam = steam;
    }

    /**
     * The field initializers already set these empty strings, and the constructor assigns the same
     * values again; ints stay 0, booleans false, and the four reference fields null.
     */
    public AcademyProfile() {
        this.phone = "";
        this.address_comments = "";
        this.lng = "";
        this.twitter = "";
        this.gmail = "";
        this.facebook = "";
        this.youtube = "";
        this.website = "";
        this.last_name = "";
        this.city = "";
        this.lat = "";
        this.status = "";
        this.msn = "";
        this.avatar = "";
        this.mobile = "";
        this.steam = "";
        this.skype = "";
        this.xbox_live = "";
        this.tags = "";
        this.psn = "";
        this.comments = "";
        this.google_plus = "";
        this.first_name = "";
        this.address_1 = "";
        this.address_2 = "";
        this.biography = "";
        this.postal_code = "";
    }

    @Override
    @NonNull
    public AcademyProfile clone() {
        // Starts null and keeps that value only if super.clone throws.
        AcademyProfile mAcademyProfile = null;
        try {
            // super.clone copies every field, including visible, which is not set again below; the
            // lines after it replace only the references that need independent copies.
            mAcademyProfile = (AcademyProfile)super.clone();
            mAcademyProfile.setId(this.id);
            // A null user stays null in the copy; otherwise the copy gets its own AcademyUser from
            // AcademyUser.clone.
            if (this.user != null) {
                mAcademyProfile.setUser(this.user.clone());
            }
            mAcademyProfile.setAvatar(this.avatar);
            mAcademyProfile.setStatus(this.status);
            mAcademyProfile.setCivility(this.civility);
            mAcademyProfile.setFirstName(this.first_name);
            mAcademyProfile.setLastName(this.last_name);
            if (this.birth_date != null) {
                // Date is mutable, so the copy gets its own instance; setting a new time on the
                // original's birth date afterwards leaves the copy's birth date unchanged.
                mAcademyProfile.setBirthDate((Date) this.birth_date.clone());
            }
            mAcademyProfile.setPhone(this.phone);
            mAcademyProfile.setMobile(this.mobile);
            mAcademyProfile.setAddress1(this.address_1);
            mAcademyProfile.setAddress2(this.address_2);
            mAcademyProfile.setAddressComments(this.address_comments);
            mAcademyProfile.setPostalCode(this.postal_code);
            mAcademyProfile.setCity(this.city);
            if (this.country != null) {
                // Deep-copies the country so that edits to the copy's country do not reach the
                // original.
                mAcademyProfile.setCountry(this.country.clone());
            }
            mAcademyProfile.setRunVisibility(this.run_visibility);
            mAcademyProfile.setWebsite(this.website);
            mAcademyProfile.setFacebook(this.facebook);
            mAcademyProfile.setTwitter(this.twitter);
            mAcademyProfile.setGooglePlus(this.google_plus);
            mAcademyProfile.setYoutube(this.youtube);
            mAcademyProfile.setPsn(this.psn);
            mAcademyProfile.setXboxLive(this.xbox_live);
            mAcademyProfile.setGmail(this.gmail);
            mAcademyProfile.setEmailAcademy(this.email_academy);
            mAcademyProfile.setMsn(this.msn);
            mAcademyProfile.setSteam(this.steam);
            mAcademyProfile.setSkype(this.skype);
            if (this.modification_date != null) {
                // The same per-instance copy as the birth date, so the two profiles never share
                // this Date.
                mAcademyProfile.setModificationDate((Date) this.modification_date.clone());
            }
            mAcademyProfile.setEmailPartnairs(this.email_partnairs);
            mAcademyProfile.setLat(this.lat);
            mAcademyProfile.setLng(this.lng);
            mAcademyProfile.setTags(this.tags);
            mAcademyProfile.setFlightNumber(this.flight_number);
            mAcademyProfile.setBiography(this.biography);
            mAcademyProfile.setComments(this.comments);
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return mAcademyProfile;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Null and objects of other types are unequal; the same reference is equal without
        // checking any fields.
        if (obj == null || !(obj instanceof AcademyProfile)) {
            result = false;
        } else if (this == obj) {
            result = true;
        } else {
            // Example: two profiles whose birth dates are different Date objects built from the
            // same millisecond value still match, because compareTo returns 0.
            AcademyProfile mAcademyProfile = (AcademyProfile)obj;
            // The condition lists every way two profiles can differ and yields false if any one
            // holds; all fields except visible take part. Ints and booleans use !=, strings use
            // case-sensitive String.equals on the other profile's value, and user, country and the
            // two dates go through null-aware checks in which two nulls match.
            if (
                    (mAcademyProfile.getId() != this.id) ||
                    (mAcademyProfile.getUser() != null && !mAcademyProfile.getUser().equals(this.user)) ||
                    (mAcademyProfile.getUser() == null && this.user != null) ||
                    !mAcademyProfile.getAvatar().equals(this.avatar) ||
                    !mAcademyProfile.getStatus().equals(this.status) ||
                    mAcademyProfile.getCivility() != this.civility ||
                    !mAcademyProfile.getFirstName().equals(this.first_name) ||
                    !mAcademyProfile.getLastName().equals(this.last_name) ||
                    ((mAcademyProfile.getBirthDate() != null && (this.birth_date == null || mAcademyProfile.getBirthDate().compareTo(this.birth_date) != 0)) ||
                            (mAcademyProfile.getBirthDate() == null && this.birth_date != null)) ||
                    !mAcademyProfile.getPhone().equals(this.phone) || !mAcademyProfile.getMobile().equals(this.mobile) ||
                    !mAcademyProfile.getAddress1().equals(this.address_1) ||
                    !mAcademyProfile.getAddress2().equals(this.address_2) ||
                    !mAcademyProfile.getAddressComments().equals(this.address_comments) ||
                    !mAcademyProfile.getPostalCode().equals(this.postal_code) || !mAcademyProfile.getCity().equals(this.city) ||
                    ((mAcademyProfile.getCountry() != null && !mAcademyProfile.getCountry().equals(this.country)) ||
                            (mAcademyProfile.getCountry() == null && this.country != null)) ||
                    mAcademyProfile.getRunVisibility() != this.run_visibility ||
                    !mAcademyProfile.getWebsite().equals(this.website) ||
                    !mAcademyProfile.getFacebook().equals(this.facebook) ||
                    !mAcademyProfile.getTwitter().equals(this.twitter) ||
                    !mAcademyProfile.getGooglePlus().equals(this.google_plus) ||
                    !mAcademyProfile.getYoutube().equals(this.youtube) ||
                    !mAcademyProfile.getPsn().equals(this.psn) || !mAcademyProfile.getXboxLive().equals(this.xbox_live) ||
                    !mAcademyProfile.getGmail().equals(this.gmail) ||
                    mAcademyProfile.getEmailAcademy() != this.email_academy ||
                    !mAcademyProfile.getMsn().equals(this.msn) || !mAcademyProfile.getSteam().equals(this.steam) ||
                    !mAcademyProfile.getSkype().equals(this.skype) ||
                    ((mAcademyProfile.getModificationDate() != null &&
                            (this.modification_date == null || mAcademyProfile.getModificationDate().compareTo(this.modification_date) != 0)) ||
                            (mAcademyProfile.getModificationDate() == null && this.modification_date != null)) ||
                    mAcademyProfile.getEmailPartnairs() != this.email_partnairs ||
                    !mAcademyProfile.getLat().equals(this.lat) || !mAcademyProfile.getLng().equals(this.lng) ||
                    !mAcademyProfile.getTags().equals(this.tags) ||
                    mAcademyProfile.getFlightNumber() != this.flight_number ||
                    !mAcademyProfile.getBiography().equals(this.biography) ||
                    !mAcademyProfile.getComments().equals(this.comments)) {
                // Reached when any single field differs, for example ids 3 and 4 with everything
                // else equal.
                result = false;
            } else {
                // Reached only when every compared field matches, including the case of two null
                // users or two null countries.
                result = true;
            }
        }
        return result;
    }

    @Override
    public String toString()
    {
        // The nested user and country print through their own toString, and null dates, user or
        // country print as "null".
        return "ClassPojo [phone = "+phone+", visible = "+visible+", lng = "+lng+", " +
                "google_plus = "+google_plus+", email_academy = "+email_academy+", city = "+city+", " +
                "id = "+id+", address_comments = "+address_comments+", first_name = "+first_name+", " +
                "twitter = "+twitter+", run_visibility = "+run_visibility+", facebook = "+facebook+", " +
                        "youtube = "+youtube+", gmail = "+gmail+", psn = "+psn+", " +
                        "email_partnairs = "+email_partnairs+", lat = "+lat+", modification_date = "+modification_date+", " +
                        "tags = "+tags+", xbox_live = "+xbox_live+", birth_date = "+birth_date+", " +
                        "msn = "+msn+", website = "+website+", status = "+status+", " +
                        "civility = "+civility+", flight_number = "+flight_number+", address_1 = "+address_1+", " +
                        "address_2 = "+address_2+", avatar = "+avatar+", biography = "+biography+", " +
                        "country = "+country+", postal_code = "+postal_code+", last_name = "+last_name+", " +
                        "user = "+user+", comments = "+comments+", mobile = "+mobile+", " +
                        "skype = "+skype+", steam = "+steam+"]";
    }
}
