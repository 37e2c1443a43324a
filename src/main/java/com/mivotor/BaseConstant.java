/*
 * Collects the app's shared constants in one place: intent-extra and JSON response keys, screen
 * and menu ids, request and permission codes, font asset paths, date patterns, regex patterns and
 * store links. It also holds a few non-final static fields that carry values between screens
 * during one process. Those fields can be reassigned from anywhere, start at their declared value
 * or null, and are lost when the process restarts. The only logic is building the two storage
 * paths when the class loads.
 */
package com.mivotor;

import android.net.Uri;

import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.models.ShareTypeModel;
import com.mivotor.models.VidhanSabhaModel;

import java.io.File;
import java.util.List;

public class BaseConstant {

    public static final String DEFAULT_BLANK_STRING = "";
    public static final boolean DEFAULT_BOOLEAN = false;
    public static final int DEFAULT_VALUE_DEVICE_TYPE_ANDROID = 2;
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_NAME = "device_name";

    public static final int APP_APPROVED_AND_NOT_UPDATE = 1;

    //FONT NAME
    public static final String FONT_FIRESANS_BOLD = "fonts/firesans_bold.ttf";
    /**
     * These are asset-relative paths, and BaseApplication.getTypeface caches by this exact string.
     * All five are preloaded in onCreate, so each path must name a real file under assets.
     */
    public static final String FONT_FIRESANS_MEDIUM = "fonts/firesans_medium.ttf";
    public static final String FONT_FIRESANS_REGULAR = "fonts/firesans_regular.ttf";
    public static final String FONT_FIRESANS_SEMIBOLD = "fonts/firesans_semibold.ttf";
    public static final String FONT_AWESOME = "fonts/font_awesome.otf";

    //REQUEST TYPE
    public static final String REQUEST_TYPE = "requestType";


    //REQUEST TIMEOUT
    public static final int REQUEST_TIMEOUT = 30000;


    /**
     * This holds the same pattern as DATE_FORMAT: day, then month, then four-digit year, separated
     * by slashes.
     */
    public static final String DATE_IND_FORMAT = "dd/MM/yyyy";



    /**
     * Static initializers run in the order they are written. SENT_DIRECTORY reads this value, so
     * this line must stay above it, or SENT_DIRECTORY would start with "null".
     */
    public static String IMAGE_DIRECTORY = GraphicsUtil.STORAGE_DIRECTORY + File.separator + "Chat_Images";
    /**
     * SENT_DIRECTORY is a folder named Sent inside the Chat_Images folder.
     */
    public static String SENT_DIRECTORY = IMAGE_DIRECTORY + File.separator + "Sent";
    /**
     * The value includes the leading dot, so a caller appends it directly: "photo" +
     * IMAGE_PATH_PNG gives "photo.png".
     */
    public static final String IMAGE_PATH_PNG = ".png";
    /**
     * The request codes in this class (5, 6, 50, 51, 152 and 153) are all distinct, so one result
     * or permission callback can tell them apart.
     */
    public static final int REQUEST_CODE_SHARE_VIA_INTENT = 5;
    public static final int REQUEST_CODE_SHARE_VIA_WHATSAPP = 6;

    public static final String SHARE_CONTENT_TYPE_TEXT = "text/plain";
    public static final String SHARE_CONTENT_TYPE_IMAGE = "image/*";

    public static final int REQUEST_CAMERA = 50;
    public static final int REQUEST_SELECT_PHOTO = 51;

    public static final String GALLERY_FILE_TYPE = "image/*";

    /**
     * This is a fixed "\n" and does not depend on the platform's line separator.
     */
    public static final String LINE_SEPARATOR = "\n";

    public static final int REQUEST_CODE_WRITE_PERMISSION = 152;
    /**
     * HH is the 24-hour field, and the fields run from largest to smallest unit. Strings in this
     * pattern therefore sort alphabetically in time order.
     */
    public static final String STANDARD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * MMMM writes the full month name, which comes out in the formatter's locale.
     */
    public static final String DATE_FORMAT_2 = "dd MMMM, yyyy";
    /**
     * hh is the 12-hour field, so 2:05 in the afternoon formats as "02:05 PM".
     */
    public static final String TIME_FORMAT = "hh:mm a";
    public static final int THREE = 3;
    public static final int TWO = 2;
    public static final int ONE = 1;
    public static final int ZERO = 0;
    public static final String KEY_IMAGE_PATH = "IMAGE_PATH";
    /**
     * These are 1/0 flags, so each pair can be compared against an integer field.
     */
    public static final int IS_CONTACTED = 1;
    public static final int IS_NOT_CONTACTED = 0;
    public static final int IS_URL = 1;
    public static final int IS_NOT_URL = 0;

    public static final String EVENT_MODEL = "event_model";
    public static final String EVENT_TITLE = "event_title";

    public static String KEY_RAKHI_MESSAGE = "rakhimessage";

    public static final String AUTHENTICATE_VALUE = "YOUR_AUTHENTICATE_VALUE";


    /**
     * Response keys must match the JSON field names exactly, including case. For example,
     * NotificationList below starts with a capital letter.
     */
    public static final String RESPONSE_KEY_CONTENT_LIST = "contentList";
    public static final String RESPONSE_KEY_PHOTO_GALLERY_LIST = "photoGalleryList";
    public static final String RESPONSE_KEY_MENU_LIST = "menuList";
    public static final String ENGLISH_TITLE = "engMenuTitle";
    public static final String RESPONSE_KEY_HOME_CONTENT_LIST = "homepageContentList";
    public static final String RESPONSE_KEY_BLOG_LIST = "blogList";
    public static final String RESPONSE_KEY_ALBUM_GALLERY_LIST = "albumGalleryList";

    public static final String RESPONSE_KEY_AUDIO_LIST = "audioGalleryList";
    public static final String ALBUMID = "albumId";
    public static final String AUDIO = "audio";
    public static final String PHOTO = "photo";
    public static final String KEY_NEWS_LIST_POSITION = "selectedNewsPosition";
    public static final int CURRENT_SELECTED_TAB = 0;
    public static final String KEY_RAKHI_IMAGE = "RakhiImage";
    public static final String KEY_BANNER_IMAGE = "bannerImage";

    public static final int BANNER = 24;

    public static final String WEB_URL = "web_url";

    public static final String FROM_HOME = "from_home";
    public static final String FROM_HOME_SOCIAL = "from_home_social";

    public static final int EDIT_PROFILE = 19;

    /**
     * The screen ids here, together with EDIT_PROFILE, BANNER and PROFILE, are all distinct, so a
     * switch over them has no clashing cases.
     */
    public static final int WATCH_LIVE = 8;
    public static final int CM_HELPLINE = 7;
    public static final int HOME = 1;


    public static final int EVENT = 2;
    public static final int POLL = 23;
    public static final int RAKHI = 25;
    public static final int SUGGESTION = 6;
    public static final int SOCIAL = 12;
    public static final int MEDIA_COVERAGE = 3;
    public static final int MESSAGE_FROM_CM = 4;
    public static final int AUDIO_GALLERY = 11;
    public static final int PHOTO_GALLERY = 9;
    public static final int VIDEO_GALLERY = 10;
    public static final int LOG_OUT = 20;
    public static final int SHARE_POINT = 21;
    public static final int LEADER_BOARD = 22;
    public static final int NOTIFICATIONS = 16;
    public static final int SCANNER = 15;
    public static final String FACEBOOK_LINK = "facebook_link";
    public static final String TWITTER_LINK = "social_link";

    public static final String RESPONSE_KEY_EVENT_LIST = "eventList";
    public static final String RESPONSE_KEY_LIVE_EVENT_LIST = "liveEventList";
    public static final String RESPONSE_KEY_NEWS_LIST = "newsList";

    //Check For Update
    public static final String LINK = "link";
    /**
     * The value ends at "id=", so the caller appends a package name. Appending "com.mivotor"
     * yields exactly APP_PLAY_STORE_URL.
     */
    public static final String DEFAULT_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static final String PAGE_NUMBER = "pageNumber";
    public static final int PAGINATION_RECORD_COUNT_TEN = 10;
    public static final String TOTAL_RECORD = "totalRecord";

    public static final int PASSWORD_LENGTH_6 = 6;
    public static final int AADHAR_CARD_LENGTH_12 = 12;
    public static final int POST_CODE_LENGTH_6 = 6;
    public static final int VIEWPAGER_STATE_SCROLLING = 1;

    public static final int APP_TYPE = 2;
    public static final int APP_CODE = 1;


    public static final int REQUEST_DELAY = 200;


    public static final String RESPONSE_KEY_MESSAGE_LIST = "messageList";
    public static final String  RESPONSE_KEY_USER_DETAILS = "userDetails";

    /**
     * This equals LANGUAGE_ID_ENG, so a user with no saved language gets English in
     * BaseApplication.onCreate.
     */
    public static final int DEFAULT_VALUE_LANGUAGE_ID = 1;
    //Language Constant
    public static final int LANGUAGE_ID_ENG = 1;
    public static final int LANGUAGE_ID_HINDI = 2;


    public static final String RESPONSE_KEY_NOTIFICATION_LIST = "NotificationList";
    public static final String PROFILE_MODEL = "profile_model";
    public static final String PROFILE_TITLE = "title";

    public static final String FACEBOOK_APP_PACKAGE_NAME = "com.facebook.katana";
    /**
     * DEBUG_KEY values end in a space so that a label and a value can be concatenated directly.
     */
    public static final String DEFAULT_PERCENTAGE_STRING = "%";
    public static final String DEBUG_KEY_POST_PARAM = "postParam ";
    public static final String DEBUG_KEY_FIREBASE_DEVICE_TOKEN = "firebaseDeviceToken ";

    public static final int USER_ID = 0;

    public static final int SOCIAL_MEDIA_ID = 0;

    public static final int TOP_MONTHLY_USER = 0;
    public static final int TOP_USER = 1;

    /**
     * Every dot-ended segment and the final segment must start with a letter and then use only
     * letters, digits or underscores. "com.mivotor" matches, while "9app" and "com..x" fail.
     */
    public static final String PATTERN_APP_PACKAGE_NAME = "^([A-Za-z]{1}[A-Za-z\\d_]*\\.)*[A-Za-z][A-Za-z\\d_]*$";
    /**
     * The length must be a positive multiple of four, with at most two trailing "=". "abcd" and
     * "ab==" match, while "abc" and the empty string fail.
     */
    public static final String PATTERN_BASE64 = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";

    public static final String APP_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.mivotor";

    /**
     * This uses the market scheme and follows the same rule: the package name is appended after
     * "id=".
     */
    public static final String PLAY_STORE_URL = "market://details?id=";

    public static String CATEGORY_TYPE = "categoryType";

    public static final String DEFAULT_STRING = "";

    /**
     * NOTIFICATION_ID and MANAGE_NOTIFICATION_ID share the key "Id", and RESULT shares "result"
     * with NOTIFICATION_RESULT. Putting both keys of a pair into one Bundle keeps only the second
     * value.
     */
    public static final String  NOTIFICATION_ID = "Id";

    public static final String DESC_TITLE = "desc_title";


    /**
     * The spaces are part of the value: "3" + OF + "10" gives "3 of 10".
     */
    public static final String OF = " of ";
    public static final String PLUS = " + ";

    public static final String TWITTER = "social";
    public static final String FACEBOOK = "facebook";

    /**
     * These keys mix snake_case and camelCase and must match the incoming field names character
     * for character.
     */
    public static final String KEY_FACEBOOK_LOCATION = "location";
    public static final String KEY_FACEBOOK_GENDER = "gender";
    public static final String KEY_FACEBOOK_BIRTHDAY = "birthDate";
    public static final String KEY_FACEBOOK_EMAIL = "email";
    public static final String KEY_FACEBOOK_LAST_NAME = "last_name";
    public static final String KEY_FACEBOOK_FIRST_NAME = "first_name";
    public static final String KEY_FACEBOOK_ID = "id";

    public static String NOTIFICATION_RESULT = "result";
    public static final String RESULT = "result";
    public static final String TWITTER_SHARE_SUCCESS = "twitterShareSuccess";
    public static final String TWITTER_SHARE_FAIL = "twitterShareFail";
    /**
     * The action is prefixed with the application id so that it cannot collide with actions from
     * other apps.
     */
    public static String ACTION_HOME ="com.mivotor.HOME";

    public static final String RESPONSE_KEY_NOTIFICATION_DESCRIPTION = "List";
    public static final String RESPONSE_KEY_MEDIA_COVERAGE_LIST = "mediaCoverageList";

    public static final String KEY_REGISTER_REQUIRED = "isRegisterRequired";
    public static final String KEY_FROM_EDIT_PROFILE = "isFromEditProfile";
    public static final String KEY_FROM_CONTACT = "fromContact";
    public static final String KEY_SHOW_CATEGORY_DESC = "showCategoryDescription";


    public static final int REGISTRATION_AGE = 18;


    public static final int HUNDRED = 100;
    public static final int FIFTY = 50;


    public static final float NEWS_IMAGE_RATIO = 0.70f;
    public static final float VALUE_IMAGE_RATIO = 0.75f;

    public static final int REQUEST_CODE_READ_STORAGE = 153;

    public static final int FROM_DAY = 1;
    public static final int FROM_MONTH = 1;
    public static final int FROM_YEAR = 1920;

    /**
     * The tiers rise with the number, silver 1 < gold 2 < diamond 3, so tiers can be compared
     * numerically.
     */
    public static final int STAR_TYPE_DIAMOND = 3;
    public static final int STAR_TYPE_GOLD = 2;
    public static final int STAR_TYPE_SILVER = 1;

    public static final int TOTAL_SPACE_COUNT = 3;
    public static final int SPAN_COUNT = 2;

    public static final String YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String VIDEO_ID = "-m3V8w_7vhk";

    public static String SPACE = " ";

    /**
     * These are the update states; the value 1 is not one of them here.
     */
    public static final int NO_UPDATES = 0;
    public static final int OPTIONAL_AVAILABLE = 2;
    public static final int MANDATORY_UPDATE = 3;

    /**
     * These keys are used exactly as written, so BADGE keeps its value "badgcount" to match the
     * sender's key.
     */
    public static String BADGE = "badgcount";
    public static String MESSAGE = "message";
    public static String TITLE = "title";
    public static String CATEGORY_ID = "categoryId";
    public static String URL = "url";

    /**
     * Like the other non-final statics below, this holds whatever was last assigned and is back to
     * its initial value after a process restart.
     */
    public static boolean isCameraSelected = false;

    public static String KEY_NOTIF_MSG = "notification_msg";
    public static final String KEY_NOTIFICATION_MESSAGE = "message";

    public static final String FIREBASE_SERVER_KEY = "YOUR_FIREBASE_SERVER_KEY";
    public static final String FIREBASE_LEGACY_SERVER_KEY = "YOUR_FIREBASE_LEGACY_SERVER_KEY";
    public static String SPLASH_NOTIF_MESSAGE = "splash_notif_msg";


    public static String SCAN_LINK = "scan_link";
    public static String MANAGE_NOTIFICATION_ID = "Id";

    public static String HTTP = "http://";
    public static String HTTPS = "https://";

    /**
     * This is null until a capture flow assigns it.
     */
    public static Uri capturedFileUri;

    public static boolean CM_MESSAGE_CLICKED = false;

    public static String LANGUAGE_ID ="languageId";



    /**
     * This is null until it is assigned.
     */
    public static String SELECTED_APP;

    public static final float BANNER_NEWS_IMAGE_RATIO = 0.33f;
    public static String currentPhotoPath;

    public static final String WHATS_APP_PACKAGE_NAME = "com.whatsapp";


    public static final String TOTAL_UNREAD_COUNT = "totalUnread";


    public static final int PROFILE = 5;

    /**
     * BaseApplication passes one of these two codes to Util.updateLanguage, depending on the saved
     * language id.
     */
    public static final String LANGUAGE_CODE_HINDI = "hi";
    public static final String LANGUAGE_CODE_ENGLISH = "en-Us";

    /**
     * Both lists are null until they are assigned, so callers need to handle an unset list.
     */
    public static  List<ShareTypeModel> shareTypeList;
    public static List<VidhanSabhaModel> vidhanSabhaList;




}
