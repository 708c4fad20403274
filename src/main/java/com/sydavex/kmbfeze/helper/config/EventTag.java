package com.sydavex.kmbfeze.helper.config;

/**
 * Tags of MessageEvent; the comment names the data an event carries.
 */
public enum EventTag {
    NEED_LOGIN,                     // Boolean
    LOGIN_SUCCESS,
    LOGOUT,
    WEIXIN_LOGIN_SUCCESS,           // WXUserEntity
    WEIXIN_LOGIN_STOP,
    UPLOAD_AVATAR_SUCCESS,
    REFRESH_HOME_DATA,
    HOME_DATA_LOADED,
    REFRESH_SERVICE_DATA,
    SERVICE_WEB_LOAD,
    INTO_HOME_FRAGMENT,
    NEW_MESSAGE,
    REFRESH_ARTICLE,                // Integer article id
    ARTICLE_NOTICE_LIKE,            // ArticleDetailEntity
    ARTICLE_NOTICE_COLLECT,         // ArticleDetailEntity
    POST_ARTICLE_COMMENT_SUCCESS,   // String comment
    SELECT_ADDRESS,
    PAY_SUCCESS,                    // Integer order id
    DOWNLOAD_APK,                   // VersionEntity
    CANCEL_UPDATE,
    CANCEL_UPDATE_DIALOG,
    GO_WEB_UPDATE,
    FORCE_UPDATE_TO_EXIT
}
