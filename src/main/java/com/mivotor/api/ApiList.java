/*
 * Holds the string constants the networking layer shares: a base service address, operation names
 * such as loginV1 and getAllNewsList, data field names such as userId and pageNumber, and a header
 * name and value. Every member is static and final, so the class is only a namespace: it builds no
 * request and holds no state. In the shown code, ResponseManager reads API_KEY_MESSAGE_UPDATE_DATE
 * out of a reply, so these values are matched against server JSON exactly as written.
 */
package com.mivotor.api;

public class ApiList {
    /**
     * Ends with a slash, so an operation name concatenated after it, for example loginV1, becomes
     * the last path segment of the address.
     */
    public final static String SERVER_URL = "https://api-backend.example/MyCmDeviceAPI.asmx/";
    public static final String KEY_FUNCTION = "function";
    public static final String API_KEY_SOCIAL_MEDIA_ID = "SocialMediaId";
    public static final String API_KEY_SOCIAL_MEDIA_FLAG = "SocialMediaFlag";
    public static final String API_KEY_SHAREPHOTO = "photoBase64";
    public static final String API_KEY_USERID = "userId";
    /**
     * KEY_CONTENT is the header name and KEY_CONTENT_TYPE is its value; together they declare a
     * JSON body encoded as UTF-8.
     */
    public static final String KEY_CONTENT = "Content-Type";
    public static final String KEY_AUTHENTICATE = "authenticate";
    public static final String API_KEY_CATEGORY_NAME = "categoryName";
    public static final String API_KEY_CATEGORY_TYPE = "categoryType";
    public static final String API_KEY_CATEGORY_ID = "categoryId";
    public static final String API_KEY_IS_URL = "isUrl";
    public static final String API_KEY_PAGE_NUMBER = "pageNumber";
    public static final String API_KEY_PASSWORD = "password";
    /**
     * ResponseManager.checkAppMessageUpdate reads this key with getString and then parses it with
     * Long.parseLong, so the reply must carry an integer here, either as a JSON number or as a
     * string of digits.
     */
    public static final String API_KEY_MESSAGE_UPDATE_DATE = "messageUpdateDate";
    public static final String KEY_CRASH_REPORT = "addCrashReport";
    public static final String API_KEY_NAME = "name";
    public static final String API_KEY_POST_CODE = "postCode";
    /**
     * The value is all lower case (isactive), unlike most camelCase keys here; JSON keys are
     * matched case-sensitively, so the spelling must stay exactly as it is.
     */
    public static final String API_KEY_ISACTIVE = "isactive";
    public static final String API_KEY_EMAIL_ADDRESS = "emailAddress";
    public static final String API_KEY_APP_TYPE = "appType";
    public static final String API_KEY_BIRTH_DATE = "birthDate";
    public static final String API_KEY_PHONE = "phone";
    public static final String API_KEY_PHOTO = "photo";
    public static final String API_KEY_AADHAR_NO = "aadharNo";
    public static final String API_KEY_CITY = "city";
    public static final String API_KEY_APP_CODE = "appCode";
    public static final String API_KEY_POLL_ANS_ID = "pollAnswerId";
    public static final String API_KEY_QUES_ID = "pollQuestionId";
    public static final String API_KEY_CONTACTED = "contacted";
    public static final String API_KEY_APP_VERSION = "appVersion";
    public static final String API_KEY_VIDHANSABHA_ID = "vidhanSabhaId";
    /**
     * The only int constant in the class; every other member is a String.
     */
    public static final int KEY_Device_TYPE_ANDROID = 2;
    public static final String KEY_ERROR_MSG = "message";
    public static final String API_KEY_LANGUAGE_ID = "languageId";
    public static final String API_KEY_DEVICE_TOKEN = "deviceToken";
    public static final String API_KEY_DEVICE_MODEL = "deviceModel";
    public static final String KEY_CONTENT_TYPE = "application/json; charset=utf-8";
    public static final String API_KEY_DEVICE_NAME = "deviceName";
    public static final String API_LIVE_EVENT = "getLiveEventUrl";
    public static final String API_NOTIFICATION_REDIRECT = "notificationRedirect";
    public static final String API_KEY_SHARE_POINT = "point";
    public static final String API_KEY_SHARE_TYPE_ID = "shareTypeId";
    public static final String API_AUDIO_LIST = "getAllAudioGalleryList";
    public static final String API_GET_BANNER_LIST = "getAllBannerList";
    public static final String API_GET_ALL_EVENT_LIST = "getAllEventList";
    public static final String API_GET_ALL_NEWS_LIST = "getAllNewsList";
    public static final String API_BLOG_LIST = "getAllBlogList";
    public static final String API_MEDIA_COVERAGE = "getAllMediaCoverageList";
    public static final String API_PHOTO_GALLERY_LIST = "getAllPhotoGalleryList";
    public static final String API_PHOTO_BY_ALBUM = "getAllPhotoGalleryByAlbumId";
    /**
     * Several operation names carry a suffix such as V1, V2 or V3 (checkAppVersionV3, addUserV2,
     * loginV1). The suffix is part of the string, so switching to another variant means editing
     * the value, not just the identifier.
     */
    public static final String API_CHECK_VERSION = "checkAppVersionV3";
    /**
     * Operation names mix leading capitals (HomepageContent, GetAllNotificationsV1,
     * ForgotPassword) with lower-case ones, so keep each one exactly as written.
     */
    public static final String API_HOME_PAGE_CONTENT = "HomepageContent";
    public static final String API_UPDATE_DEVICETOKEN = "updateDeviceTokenV1";
    public static final String API_REGISTER_USER = "addUserV2";
    /**
     * This constant and API_TWITTER_HANDLE hold field names rather than operation names, and their
     * values (fbuserId, twitteruserId) do not follow the identifiers, so trace them by value.
     */
    public static final String API_FB_USER_ID = "fbuserId";
    public static final String API_TWITTER_HANDLE = "twitteruserId";
    public static final String API_LOGIN_USER = "loginV1";
    public static final String API_GET_MESSAGE = "getMessages";
    public static final String API_GET_MESSAGE_RAKHI = "getMessagesForRakhi";
    public static final String API_SHARE_BANNER = "addShareRakhiImage";
    public static final String API_ABOUT_US = "aboutCM";
    public static final String API_GET_MENU = "getAllAppMenuListV3";
    public static final String API_NOTIFICATION_LIST = "GetAllNotificationsV1";
    public static final String API_MANAGE_NOTIFICATION = "ManageNotificationStatus";
    public static final String API_FORGOT_PASSWORD = "ForgotPassword";
    public static final String API_SHARING_COUNT = "Sharing";
    public static final String API_GET_POLL_QUESTION = "getPollQuestion";
    public static final String API_POLL_ANSWER = "pollAnswer";
    public static final String API_LOG_OUT = "logOut";
    public static final String API_UPDATE_SOCIAL = "UpdateUserSocialId";
    public static final String API_LEADER_BOARD = "getLeaderBoard";
    public static final String API_LEADER_BOARD_MONTHLY = "getLeaderBoardMonthly";
}
