/*
 * Holds one user's profile and tracks the logged-in user in preferences under two keys. The legacy
 * key takes a string written by saveLoginUserCredentials. The V1 key takes a gson JSON copy made
 * as a CustomerDetailsV1. getCurrentLoginUser copies a legacy record to the V1 key and empties the
 * legacy key. isLoggedIn checks the legacy key first, then the V1 key, and logOut empties both.
 */
package com.mivotor.models;

import com.mivotor.api.RestClient;
import com.mivotor.enumeration.RegisterBy;
import com.mivotor.helper.PrefHelper;
import com.mivotor.utils.Debug;
import com.mivotor.utils.Util;

import java.io.Serializable;

public class CustomerDetails implements Serializable{
    private int userId = 0;
    private String name = "";
    private String emailAddress = "";
    private String password = "";
    private String phone = "";
    private boolean isactive = false;
    private long createDate = 0;
    private long modifyDate = 0;
    /**
     * Unlike most string fields here, totalUnread has no initializer and stays null until set.
     */
    private String totalUnread;
    private boolean isLogin;
    private boolean isRegisterRequired = false;
    /**
     * Defaults to the type value of RegisterBy.APP until setSocialMediaFlag changes it.
     */
    private int SocialMediaFlag = RegisterBy.APP.getType();
    private String SocialMediaId  = "";
    /**
     * Has no initializer, so it stays null until set, unlike city.
     */
    private String postCode;
    private String city  = "";
    private boolean contacted = false;
    private String aadharNo = "";
    private String photo = "";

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

    public void setRegisterRequired(boolean isRegisterRequired) {
        this.isRegisterRequired = isRegisterRequired;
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

    public void setSocialMediaId(String SocialMediaId) {
        this.SocialMediaId = SocialMediaId;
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
    /**
     * Util.objectToString produces the stored string, and getCurrentLoginUser reads it back with
     * Util.stringToObject, so the two conversions must stay paired.
     */
    public static void saveLoginUserCredentials(CustomerDetails customerDetails) {
        String userDetails = Util.objectToString(customerDetails);
        PrefHelper.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, userDetails);
    }

    public static CustomerDetails getCurrentLoginUser() {
        // Both an absent key and a stored empty string take this branch. It returns a default
        // object with userId 0 and does not read the V1 key.
        if (PrefHelper.getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "").equalsIgnoreCase("")) {
            return new CustomerDetails();
        }else {
            // Reads the stored string a second time and casts the result; a value that is not a
            // CustomerDetails fails the cast with ClassCastException.
            CustomerDetails customerDetails =  (CustomerDetails) Util.stringToObject(PrefHelper.getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, ""));
            Debug.trace("Old User Details: " + String.valueOf(customerDetails.getUserId()));
            // Copies the fields one setter at a time. A field added to this class needs a matching
            // line here, or it is left out of the V1 record.
            CustomerDetailsV1 customerDetailsV1 = new CustomerDetailsV1();
            customerDetailsV1.setUserId(customerDetails.getUserId());
            customerDetailsV1.setName(customerDetails.getName());
            customerDetailsV1.setEmailAddress(customerDetails.getEmailAddress());
            customerDetailsV1.setPassword(customerDetails.getPassword());
            customerDetailsV1.setPhone(customerDetails.getPhone());
            customerDetailsV1.setIsactive(customerDetails.isactive());
            customerDetailsV1.setCreateDate(customerDetails.getCreateDate());
            customerDetailsV1.setModifyDate(customerDetails.getModifyDate());
            customerDetailsV1.setTotalUnread(customerDetails.getTotalUnread());
            customerDetailsV1.setLogin(customerDetails.isLogin());
            customerDetailsV1.setRegisterRequired(customerDetails.isRegisterRequired());
            customerDetailsV1.setSocialMediaFlag(customerDetails.getSocialMediaFlag());
            customerDetailsV1.setSocialMediaId(customerDetails.getSocialMediaId());
            customerDetailsV1.setCity(customerDetails.getCity());
            customerDetailsV1.setPostCode(customerDetails.getPostCode());
            customerDetailsV1.setContacted(customerDetails.isContacted());
            customerDetailsV1.setAadharNo(customerDetails.getAadharNo());
            customerDetailsV1.setPhoto(customerDetails.getPhoto());
            // Writes the V1 copy before emptying the legacy key. If the sequence stops between the
            // two writes, the record is under both keys, not under neither.
            PrefHelper.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER_V1,RestClient.gson.toJson(customerDetailsV1));
            // Once the legacy key is empty, later calls take the first branch and return a new
            // default CustomerDetails, while isLoggedIn goes on to check the V1 key.
            PrefHelper.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER,"");
           // Returns the object read from the legacy string, not the V1 copy.
           return customerDetails;
        }
    }

    /**
     * Example: with the legacy key empty and the V1 key holding JSON, this returns true; with both
     * empty it returns false.
     */
    public static boolean isLoggedIn() {
        if (PrefHelper.getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "").equalsIgnoreCase("")) {
            return !PrefHelper.getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER_V1,"").isEmpty();
        } else {
            // Reached only when the legacy value is non-empty, so this always returns true.
            return !PrefHelper.getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "").isEmpty();
        }
    }

    /**
     * Empties the legacy key and KEY_CURRENT_LOGGED_IN_USER_V1, both of which isLoggedIn reads.
     */
    public static void logOut() {
        PrefHelper.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "");
        PrefHelper.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER_V1, "");
    }
}
