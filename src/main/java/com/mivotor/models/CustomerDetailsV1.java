/*
 * Holds a user's profile and keeps the current signed-in user in preferences as one Gson JSON
 * string under KEY_CURRENT_LOGGED_IN_USER_V1. saveLoginUserCredentials writes that string,
 * getCurrentLoginUser parses it back, isLoggedIn tests whether it is non-empty, and logOut blanks
 * it. switchCustomerDetailsToNewClass moves a user stored under the older key
 * KEY_CURRENT_LOGGED_IN_USER into this form and then clears that key. The other readers look only
 * at the V1 key, so a user still held under the old key counts as signed out until the migration
 * has run.
 */
package com.mivotor.models;

import com.mivotor.api.RestClient;
import com.mivotor.enumeration.RegisterBy;
import com.mivotor.helper.PrefHelper;
import com.mivotor.utils.Util;

import java.io.Serializable;

public class CustomerDetailsV1 implements Serializable {

    private String fbuserId = "";
    private String twitteruserId = "";
    private int userId = 0;
    private String name = "";
    private String emailAddress = "";
    private String password = "";
    private String phone = "";
    private boolean isactive = false;
    private long createDate = 0;
    private long modifyDate = 0;
    /**
     * totalUnread and postCode have no initializer, so they are null on a new instance, while the
     * other String fields start as empty strings.
     */
    private String totalUnread;
    private boolean isLogin;
    private boolean isRegisterRequired = false;
    /**
     * Defaults to RegisterBy.APP's type, so an instance built without a social login reports that
     * registration kind until setSocialMediaFlag changes it.
     */
    private int SocialMediaFlag = RegisterBy.APP.getType();
    private String SocialMediaId = "";
    private String city = "";
    private String postCode;
    private boolean contacted = false;
    private String aadharNo = "";
    private String photo = "";
    /**
     * switchCustomerDetailsToNewClass does not copy vidhanSabhaId, the point and star fields,
     * birthdate, or the Facebook and Twitter ids, so a migrated user keeps their defaults: 0 for
     * the ints and empty strings for the rest.
     */
    private int vidhanSabhaId = 0;
    private int totalPoint;
    private int starCount;
    private int starType;
    private int monthlyTotalPoint;
    private String birthdate = "";

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isactive() {
        return isactive;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getTotalUnread() {
        return totalUnread;
    }

    public void setTotalUnread(String totalUnread) {
        this.totalUnread = totalUnread;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isRegisterRequired() {
        return isRegisterRequired;
    }

    public void setRegisterRequired(boolean registerRequired) {
        isRegisterRequired = registerRequired;
    }

    public int getSocialMediaFlag() {
        return SocialMediaFlag;
    }

    public void setSocialMediaFlag(int socialMediaFlag) {
        SocialMediaFlag = socialMediaFlag;
    }

    public String getSocialMediaId() {
        return SocialMediaId;
    }

    public void setSocialMediaId(String socialMediaId) {
        SocialMediaId = socialMediaId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public boolean isContacted() {
        return contacted;
    }

    public void setContacted(boolean contacted) {
        this.contacted = contacted;
    }

    public String getAadharNo() {
        return aadharNo;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getVidhanSabhaId() {
        return vidhanSabhaId;
    }

    public void setVidhanSabhaId(int vidhanSabhaId) {
        this.vidhanSabhaId = vidhanSabhaId;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getStarType() {
        return starType;
    }

    public void setStarType(int starType) {
        this.starType = starType;
    }

    public int getMonthlyTotalPoint() {
        return monthlyTotalPoint;
    }

    public void setMonthlyTotalPoint(int monthlyTotalPoint) {
        this.monthlyTotalPoint = monthlyTotalPoint;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * The Facebook id and Twitter handle accessors here and below read and write fbuserId and
     * twitteruserId, so the stored JSON keys are those field names.
     */
    public String getFacebookId() {
        return fbuserId;
    }

    public void setFacebookId(String fbuserId) {
        this.fbuserId = fbuserId;
    }

    public String getTwitterHandle() {
        return twitteruserId;
    }

    public void setTwitterHandle(String twitteruserId) {
        this.twitteruserId = twitteruserId;
    }


    /**
     * Replaces any earlier stored user with this object as serialized by RestClient.gson. Passing
     * null stores the JSON text null, which is non-empty, so isLoggedIn then returns true; logOut
     * is what blanks the key.
     */
    public static void saveLoginUserCredentials(CustomerDetailsV1 user) {
        PrefHelper.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER_V1, RestClient.gson.toJson(user));
    }

    public static CustomerDetailsV1 getCurrentLoginUser() {
        // With the empty default, a key that was never written and one blanked by logOut look the
        // same here.
        String user = PrefHelper.getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER_V1, "");
        // Gson returns null for empty input, so this returns null when nobody is signed in, and
        // callers must check for null or call isLoggedIn first.
        return RestClient.gson.fromJson(user, CustomerDetailsV1.class);
    }

    public static boolean isLoggedIn() {
        String user = PrefHelper.getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER_V1, "");
        // Only tests that some string is stored and does not parse it, so this can be true while
        // getCurrentLoginUser throws on a malformed value.
        return !user.isEmpty();
    }

    public static void logOut() {
        // Writes an empty string rather than removing the key, and both isLoggedIn and
        // getCurrentLoginUser treat an empty value as no user.
        PrefHelper.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER_V1, "");

    }

    // Migrates a user stored in the old serialized format to the JSON-stored V1 class
    public static CustomerDetailsV1 switchCustomerDetailsToNewClass() {

        // legacyUser holds the older-format user under KEY_CURRENT_LOGGED_IN_USER. Empty means it was
        // already moved or nobody signed in.
        String legacyUser = PrefHelper.getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "");
        // An empty legacy value leaves nothing to migrate, so the method returns whatever the V1
        // key holds, which is null when that key is also empty.
        if (legacyUser.equalsIgnoreCase("")) {
            String userV1 = PrefHelper.getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER_V1, "");
            return RestClient.gson.fromJson(userV1, CustomerDetailsV1.class);
        } else {
            // The cast throws ClassCastException if the object returned by Util.stringToObject is
            // not a CustomerDetails, before anything is written, so both keys stay unchanged.
            CustomerDetails tempUser = (CustomerDetails) Util.stringToObject(legacyUser);
            // Copies the legacy fields one by one, so a field added to both classes needs its own
            // line here or its value is lost on migration.
            CustomerDetailsV1 user = new CustomerDetailsV1();
            user.setUserId(tempUser.getUserId());
            user.setName(tempUser.getName());
            user.setEmailAddress(tempUser.getEmailAddress());
            user.setPassword(tempUser.getPassword());
            user.setPhone(tempUser.getPhone());
            user.setIsactive(tempUser.isactive());
            user.setCreateDate(tempUser.getCreateDate());
            user.setModifyDate(tempUser.getModifyDate());
            user.setTotalUnread(tempUser.getTotalUnread());
            user.setLogin(tempUser.isLogin());
            user.setRegisterRequired(tempUser.isRegisterRequired());
            user.setSocialMediaFlag(tempUser.getSocialMediaFlag());
            user.setSocialMediaId(tempUser.getSocialMediaId());
            user.setCity(tempUser.getCity());
            user.setPostCode(tempUser.getPostCode());
            user.setContacted(tempUser.isContacted());
            user.setAadharNo(tempUser.getAadharNo());
            user.setPhoto(tempUser.getPhoto());
            // The V1 copy is written before the legacy key is cleared. If the process stops
            // between the two writes, the old record survives and the next call migrates it again
            // instead of losing the user.
            PrefHelper.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER_V1, RestClient.gson.toJson(user));
            PrefHelper.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "");
            return user;
        }
    }
}
