/*
 * Collects the server addresses the app calls, each built by joining the base address ServerUrl
 * with a path. Most fields are static final with compile-time constant initializers, so the
 * compiler folds ServerUrl into them and its later declaration does not matter. storage_url,
 * NOTIFICATIONURL, VIDEO_URL and REFER_URL are non-final. They and GET_APP_ICONS are assigned in
 * textual order when the class initializes.
 */
package com.quareto.cashon.URLs;

public class ServerURL {

    /**
     * Each "api/" endpoint resolves to ServerUrl + "api/" + script name, e.g. ServerUrl +
     * "api/confirm_otp_new.php".
     */
    public static final String Send_OTP_TOSERVER = ServerURL.ServerUrl + "api/" + "confirm_otp_new.php";
    public static final String CHANGE_LANGUAGE_ON_SERVER = ServerURL.ServerUrl + "api/" + "change_language.php";
    public static final String VERIFY_PHONE_NO = ServerURL.ServerUrl + "api/" + "verify_phoneno2.php";
    public static final String CONFIRM_OTP = ServerURL.ServerUrl + "api/" + "confirm_otp.php";
    public static final String GET_USER_DETAIL_WITH_COUNTRY = ServerURL.ServerUrl + "api/" + "get_country_with_user.php";
    public static final String REGISTER_USER_LATEST = ServerURL.ServerUrl + "api/" + "register_user_new_latest.php";

    public static final String UPDATE_REFER_DETAILS = ServerURL.ServerUrl + "api/" + "update_refer_details.php";

    public static final String GET_MY_POINTS = ServerURL.ServerUrl + "api/" + "get_my_points.php";
    public static final String GET_APP_PRIORITY = ServerURL.ServerUrl + "api/" + "appPriority.php";
    public static final String SET_USER_PROFILE = ServerURL.ServerUrl + "api/" + "set_user_profile.php";
    public static final String SEND_MAIL_SERVER = ServerURL.ServerUrl + "api/" + "server_mail.php";
    /**
     * Ends with a slash, so a page file name can be appended directly.
     */
    public static final String HTMLPAGE = ServerURL.ServerUrl + "app_html_pages/";

    public static final String GET_APP_DETAILS = ServerURL.ServerUrl + "api/" + "get_home_data_ver1.php";

    public static final String SAVE_USERS_APPS_DATA = ServerURL.ServerUrl + "api/" + "save_user_apps_data.php";
    public static final String GET_REDEEM = ServerURL.ServerUrl + "api/" + "redeem.php";
    public static final String GET_REDEEM_CONFIRM = ServerURL.ServerUrl + "api/" + "redeemconfirm.php";
    public static final String GET_TRIGGERS_FOR_MLM = ServerURL.ServerUrl + "api/" + "trigger.php";
    public static final String SendInstalledAppData = ServerURL.ServerUrl + "api/" + "user_app_data.php";

    /**
     * Non-final, so it is not a constant; it is computed at class initialization and may be
     * reassigned later.
     */
    public static String storage_url = ServerURL.ServerUrl + "admin/images/appimages/";
    /**
     * Copies storage_url once, during class initialization; reassigning storage_url afterwards
     * leaves this value unchanged.
     */
    public static final String GET_APP_ICONS = ServerURL.storage_url;
    public static final String ServerUrl = "https://rewards-server.example/app/";
    public static String NOTIFICATIONURL = ServerURL.ServerUrl + "admin/gcm/";
    /**
     * Also depends on apiPath being a constant, giving ServerUrl + "api/video.mp4".
     */
    public static String VIDEO_URL = ServerURL.ServerUrl + ServerURL.apiPath + "video.mp4";
    /**
     * Ends with "title=", so callers append the title value; nothing here URL-encodes it.
     */
    public static String REFER_URL = ServerURL.ServerUrl + "refer1/refer.php?title=";

    /**
     * As a compile-time constant false, any code guarded by if (PRINTLOG) is compiled out.
     */
    public static final boolean PRINTLOG = false;
    /**
     * Of the URLs here, only VIDEO_URL uses this field; the other endpoints spell "api/"
     * literally.
     */
    public static final String apiPath = "api/";

}
