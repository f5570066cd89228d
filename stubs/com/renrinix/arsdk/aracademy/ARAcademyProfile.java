/* Stand-in for the drone SDK's pilots' web-service record of the signed-in pilot's profile (not served). */
package com.renrinix.arsdk.aracademy;

import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyProfile extends ARAcademyObject {
    private int id;
    private String firstName;
    private String lastName;
    private int civility;
    private String status;
    private Date birthDate;
    private String avatar;
    private String phone;
    private String mobile;
    private String address1;
    private String address2;
    private String addressComments;
    private String comments;
    private String postalCode;
    private String city;
    private ARAcademyCountry country;
    private ARAcademyUser user;
    private boolean runVisibility;
    private boolean emailPartnairs;
    private boolean emailAcademy;
    private String website;
    private String facebook;
    private String twitter;
    private String googlePlus;
    private String youtube;
    private String psn;
    private String xboxLive;
    private String gmail;
    private String msn;
    private String steam;
    private String skype;
    private Date modificationDate;
    private String lat;
    private String lng;
    private String tags;
    private int flightNumber;
    private String biography;

    public ARAcademyProfile() {
    }

    public ARAcademyProfile(JSONObject json) throws JSONException, java.net.MalformedURLException, java.text.ParseException {
        super(json);
    }

    /** The fields of profile that differ from previous (all when previous is null). */
    public static JSONObject generateRequest(ARAcademyProfile profile, ARAcademyProfile previous) {
        return profile.toJson(previous);
    }

    /** A copy of the profile, its records copied too (ProfileEditController edits a copy). */
    @Override
    public Object clone() {
        try {
            return new ARAcademyProfile(toJson(null));
        } catch (JSONException | java.net.MalformedURLException | java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getCivility() {
        return civility;
    }

    public void setCivility(int civility) {
        this.civility = civility;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddressComments() {
        return addressComments;
    }

    public void setAddressComments(String addressComments) {
        this.addressComments = addressComments;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ARAcademyCountry getCountry() {
        return country;
    }

    public void setCountry(ARAcademyCountry country) {
        this.country = country;
    }

    public ARAcademyUser getUser() {
        return user;
    }

    public void setUser(ARAcademyUser user) {
        this.user = user;
    }

    public boolean getRunVisibility() {
        return runVisibility;
    }

    public void setRunVisibility(boolean runVisibility) {
        this.runVisibility = runVisibility;
    }

    public boolean getEmailPartnairs() {
        return emailPartnairs;
    }

    public void setEmailPartnairs(boolean emailPartnairs) {
        this.emailPartnairs = emailPartnairs;
    }

    public boolean getEmailAcademy() {
        return emailAcademy;
    }

    public void setEmailAcademy(boolean emailAcademy) {
        this.emailAcademy = emailAcademy;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getGooglePlus() {
        return googlePlus;
    }

    public void setGooglePlus(String googlePlus) {
        this.googlePlus = googlePlus;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getPsn() {
        return psn;
    }

    public void setPsn(String psn) {
        this.psn = psn;
    }

    public String getXboxLive() {
        return xboxLive;
    }

    public void setXboxLive(String xboxLive) {
        this.xboxLive = xboxLive;
    }

    public String getGmail() {
        return gmail;
    }

    public void setGmail(String gmail) {
        this.gmail = gmail;
    }

    public String getMsn() {
        return msn;
    }

    public void setMsn(String msn) {
        this.msn = msn;
    }

    public String getSteam() {
        return steam;
    }

    public void setSteam(String steam) {
        this.steam = steam;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(int flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }
}
