/*
 * Names each kind of server request and pairs it with the class that its reply is mapped to.
 * ResponseManager.parse switches on the code and passes getLocalClass() to Gson: array classes
 * such as Article[].class become lists, and single classes become one object. Codes whose class is
 * String or null, and codes that parse has no case for, come back from parse as the unparsed
 * response text.
 */
package com.mivotor.api;

import com.mivotor.models.AppMessageListModel;
import com.mivotor.models.Article;
import com.mivotor.models.Audio;
import com.mivotor.models.Banner;
import com.mivotor.models.CheckVersion;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.ForgotPasswordModel;
import com.mivotor.models.HomeContent;
import com.mivotor.models.LiveEvent;
import com.mivotor.models.Menu;
import com.mivotor.models.News;
import com.mivotor.models.Notification;
import com.mivotor.models.NotificationDescriptionModel;
import com.mivotor.models.PollVoteQuestionsList;
import com.mivotor.models.Profile;
import com.mivotor.models.RakhiMessageModel;
import com.mivotor.models.TopMonthlyUserModel;
import com.mivotor.models.TopUserModel;

import java.lang.reflect.Type;

public enum RequestCode {
    UPDATE_DEVICETOKEN(String.class),
    APP_MESSAGE(AppMessageListModel[].class),
    CHECK_VERSION(CheckVersion.class),
    GET_MENU(Menu[].class),
    GET_RAKHI_MESSAGES(RakhiMessageModel[].class),
    ABOUT_US(Profile[].class),
    SHARE_RAKHI_BANNER(String.class),
    PHOTO_GALLERY(Article[].class),
    EVENTS(Article[].class),
    MEDIA_COVERAGE(Article[].class),
    BLOG_LIST(Article[].class),
    AUDIO_LIST(Audio[].class),
    LIVE_EVENT(LiveEvent[].class),
    VIDEO_LIST(String.class),
    HOME_PAGE_CONTENT(HomeContent[].class),
    NEWS(News[].class),
    NOTIFICATION(Notification[].class),
    /**
     * This code maps to Notification[], but ResponseManager.parse has no case for it, so the class
     * is never applied and the raw text is returned.
     */
    MANAGE_NOTIFICATION(Notification[].class),
    PHOTO(Article[].class),
    CUSTOMER_DETAILS(CustomerDetailsV1.class),
    SOCIAL_DETAILS(CustomerDetailsV1.class),
    FORGOT_PASSWORD(ForgotPasswordModel.class),
    SHARING(CustomerDetailsV1.class),
    NOTIFICATION_DESCRIPTION(NotificationDescriptionModel.class),
    EDIT_PROFILE(CustomerDetailsV1.class),
    TOP_USER_LIST(TopUserModel.class),
    TOP_MONTHLY_USER(TopMonthlyUserModel.class),
    LOG_OUT(String.class),
    /**
     * For these four null entries getLocalClass returns null. Parse has no case for any of them,
     * so Gson is never called with null.
     */
    SHARE_FACEBOOK(null),
    TWITTER_AUTHENTICATE(null),
    FACEBOOK_AUTHENTICATE(null),
    GET_POLL_QUES(PollVoteQuestionsList.class),
    FACEBOOK_SHARING_LOGIN(null),
    SUBMIT_POLL_ANS(String.class),
    BANNER(Banner[].class),
    /**
     * Written in lower camel case, unlike the other constants; name() and valueOf use this exact
     * spelling.
     */
    updateSocialDetails(String.class);

    private Class<?> localClass = null;
    private Type localType = null;

    RequestCode(Class<?> mClass) {
        localClass = mClass;
    }

    /**
     * Being protected, this getter is reachable from ResponseManager in the same package. It
     * returns null for the four codes declared with null.
     */
    protected Class<?> getLocalClass() {
        return localClass;
    }

    public Type getLocalType() {
        return localType;
    }
}
