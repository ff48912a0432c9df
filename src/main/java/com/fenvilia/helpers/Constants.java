/*
 * Gathers the app's shared keys, user-facing messages, server response codes, date patterns and
 * storage folders into one holder of static fields, so other code compares and builds values
 * against one definition rather than repeating literals. Most fields are compile-time String
 * constants, which Java copies into each class that reads them, so reading one of those does not
 * initialise this class. The File and folder-path fields are computed when the class is first
 * initialised: GF_FOLDER is built from the external storage root, the Pictures directory and
 * FENVILIA_FOLDER, and three folder strings are then derived from it in declaration order. Several
 * fields hold identical text, so an equals check alone cannot tell such pairs apart.
 */
package com.fenvilia.helpers;

import android.os.Environment;

import java.io.File;

/**
 * Holds only static members and declares no constructor, so Java supplies a public no-argument
 * one; an instance carries no state of its own.
 */
public class Constants {

    public static final String APPROVAL = "Approval";
    /**
     * Coordinate keys in this group use "lat" and "lng", while CLOUD_ICON_SCAN_LONGITUDE uses
     * "long" and LATITUDE and LONGITUDE use "lt" and "ln". A key from one group will not find a
     * value stored under another.
     */
    public static final String FOURSQUARE_VENUES = "venues";
    public static final String FOURSQUARE_NAME = "name";
    public static final String FOURSQUARE_ADDRESS = "address";
    public static final String FOURSQUARE_LOCATION = "location";
    public static final String FOURSQUARE_LATITUDE = "lat";
    public static final String FOURSQUARE_LONGITUDE = "lng";
    public static final String CLOUD_ICON = "cld_icon";
    public static final String CLOUD_LIST = "cloud_list";
    public static final String ITEM_IMAGE = "item_image";
    public static final String ITEM_TITLE = "item_title";
    public static final String ITEM_PRICE = "item_price";
    public static final String ITEM_ID = "item_id";
    /**
     * "CI" and "PC" are distinct two-letter codes. Strings read at run time may not be the same
     * instance as these literals, so compare them with equals rather than ==.
     */
    public static final String ITEM_CLOUD_ICON = "CI";
    public static final String ITEM_TYPE = "item_typ";
    public static final String ITEM_POSTCARD = "PC";
    public static final String RECEIVER_LOCATION = "loc_receiver";
    public static final String SENDER_LOCATION = "loc_sender";
    public static final String SENDER_FULLNAME = "sender_fn";
    public static final String RECEIVER_FULLNAME = "receiver_fn";
    public static final String PLUS_SIGN = "+";
    public static final String MINUS_SIGN = "-";
    public static final String CI_PIC = "ci_pic";
    public static final String COUNT = "cnt";
    public static final String CHECKOUT_BAL_HIST_ID = "bal_hist_id";
    public static final String CHECKOUT_QUESTION = "Are you sure to buy this item ?";
    public static final String CHECKOUT_SUCCESS = "Checkout success !";
    /**
     * Holds the same text as IS_PRIVACY_ACCOUNT further down, so either name reads and writes the
     * same entry.
     */
    public static final String IS_PRIVACY_ACC = "is_priv_acc";
    public static final String IS_SHOW_CONTACT = "is_show_contact";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String GCMRegIdKeyKey = "GCMRegIdKeyKey";
    public static final String REG_ID = "reg_id";
    public static final String INSTAGRAM = "instagram";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String FREE = "F";
    public static final String CLAP_NUMBER = "clap_num";
    public static final String MENTION_NUMBER = "mnt_num";
    public static final String RESPONSE_NUMBER = "resp_num";
    public static final String RESPONSE_DATE = "resp_dt";
    public static final String CLOUD_REQ_TYPE = "cloud_req_type";
    public static final String POSTCARD_REQ_TYPE = "pcard_req_typ";
    public static final String CLAP_SUCCESS_MESSAGE = "Clap success !";
    public static final String CLOUD = "CLOUD";
    public static final String IS_UNCLAP = "is_unclap";
    /**
     * "O" is also the value of OWN and CLOUD_OLD, so a stored "O" only gains meaning from the key
     * or context it was read under.
     */
    public static final String CLOUDICON_OTHER = "O";
    public static final String CLOUD_ICON_IS_OWN = "is_own";
    public static final String IS_OWN = "Y";
    public static final String CLOUD_ICON_REMOVE = "Remove";
    public static final String CLOUD_ICON_DOWNLOAD = "Download";
    public static final String CLOUD_ICON_REMOVE_SUCCESS = "Remove success";
    public static final String CLOUD_ICON_REMOVE_FAILED = "Remove failed";
    public static final String CLOUD_ICON_DOWNLOAD_SUCCESS = "Download success";
    public static final String CLOUD_ICON_DOWNLOAD_FAILED = "Download failed";
    public static final String ONLINE_POSTCARD = "online_pcard";
    public static final String OFFLINE_POSTCARD = "offline_pcard";
    public static final String POSTCARD_ONLINE = "Postcard Online";
    public static final String POSTCARD_OFFLINE = "Postcard Offline";
    public static final String POST_TYPE = "post_typ";
    public static final String SENDER = "sender";
    public static final String RECEIVER_NAME = "recv_nm";
    public static final String CANNOT_DELETE_THIS_CLOUD = "Cannot delete this cloud !";
    public static final String CANNOT_DELETE_THIS_RESPONSE = "Canno delete this response !";
    public static final String DELETE_ALERT_TITLE = "Delete";
    public static final String DELETE_ALERT_MESSAGE = "Are you sure to delete this cloud ?";
    public static final String DELETE_RESPONSE_MESSAGE = "Are you sure to delete this response ?";
    public static final String DELETE_MESSAGE_SUCCESS = "Delete cloud success !";
    public static final String DELETED_CLOUD = "Cloud has been deleted";
    /**
     * Nine single-digit type codes run from here to TOPUP_REJECT. Each digit from "1" to "9" is
     * used once, though not in numeric order ("6" comes second). A new type needs a digit or
     * string not already taken here.
     */
    public static final String CLAP = "1";
    public static final String DELETE_CLOUD = "6";
    public static final String RESPONSE_NOTIF = "2";
    public static final String NEW_FOLLOW = "3";
    public static final String POSTCARD = "4";
    public static final String NEW_FOLLOW_WITH_PERMISSION = "5";
    public static final String MENTION = "7";
    public static final String TOPUP_APPROVE = "8";
    public static final String TOPUP_REJECT = "9";
    /**
     * The trailing space lets an amount be appended directly: "Rp " + "5000" gives "Rp 5000".
     */
    public static final String RUPIAH = "Rp ";
    public static final String CLOUD_CURR = "C";
    /**
     * CREDIT and DEBIT are two-letter markers with different text, so a single equals check
     * decides between them.
     */
    public static final String CREDIT = "Cr";
    public static final String DEBIT = "Db";
    public static final String IS_CREDIT = "is_credit";
    public static final String PRINTING_PRICE = "printing";
    public static final String SHIPMENT_PRICE = "shipment";
    public static final String IMAGE = "img";
    public static final String HANDWRITING = "Share your handwriting !";
    public static final String SHARE_IMAGE = "Share your image !";
    public static final String TEXTING = "Share your texting !";
    public static final String IMAGE_PATH = "img_path";
    public static final String IS_RECENT = "is_recent";
    public static final String POSTCARD_ACTIVITY = "postcard";
    public static final String POSTCARD_TIMELINE = "Postcard to timeline";
    public static final String POSTCARD_PARAM = "postcard_param";
    public static final String POSTCARD_FRONTSIDE = "pcard_fside";
    public static final String POSTCARD_BACKSIDE = "pcard_bside";
    public static final String TEXT = "text";
    public static final String COVER = "cvr";
    public static final String PARAM_HANDWRITING = "hw";
    /**
     * Android's File.separator is also "/", so paths joined with either give the same string.
     */
    public static final String SLASH = "/";
    public static final String POSTCARD_MENU = "PostcardMenuActivity";
    public static final String POSTCARD_POSTED = "Postcard has been posted successfully !";
    public static final String POST_TO_TWITTER = "Posting has been posted in Twitter !";
    public static final String IS_POSTCARD = "is_postcard";
    /**
     * Declared as long so a product stays in long arithmetic: 3 * SECONDS is 3000L. A count large
     * enough to overflow int still multiplies correctly.
     */
    public static final long SECONDS = 1000;
    public static final String PASS_AND_RE_PASS_NOT_MATCH = "Your password and Re-Password are not match";
    public static final String PLEASE_CHECKED_PCARD_OFF = "Please read the agreement and clicked the checked. ";
    public static final String PCARD_DRAFT_ID = "pcard_draft_id";
    public static final String IS_SUCCESS = "is_success";
    public static final String SUCCESS = "Success";
    public static final String ERROR = "Error";
    public static final String FENVILIA = "FenviLia";
    public static final String MENTION_STR = "mnt";
    public static final String PCARD_COVER = "pcard_cvr";
    public static final String PCARD_DATE = "pcard_dt";
    public static final String DELETE_POSTCARD_SUCCESS = "Postcard has been deleted !";
    public static final String TIMELINE_POSTCARD = "timeline_pcard";
    public static final String INBOX_ID = "inbox_id";
    public static final String OUTBOX_ID = "outbox_id";
    public static final String POSTCARD_INBOX_DOWNLOADED = "Postcard inbox is already downloaded !";
    public static final String POSTCARD_OUTBOX_DOWNLOADED = "Postcard outbox is already downloaded !";
    public static final String POSTCARD_ID = "pcard_id";
    /**
     * Not interchangeable with POSTCARD_TYPE on the next line: the two hold different strings
     * ("postcard_type" and "pcard_type").
     */
    public static final String POSTCART_TYPE = "postcard_type";
    public static final String POSTCARD_TYPE = "pcard_type";
    public static final String POSTCARD_STR = "pcard";
    /**
     * OWN repeats the "O" used by CLOUDICON_OTHER and CLOUD_OLD, and POSTCARD_ICON repeats the "C"
     * used by CLOUD_CURR.
     */
    public static final String TOP = "T";
    public static final String OWN = "O";
    public static final String POSTCARD_ICON = "C";
    public static final String HSH = "hsh";
    public static final String LGS = "lgs";
    public static final String IS_CLOUD = "is_cloud";
    public static final String IS_SELF = "is_self";
    public static final String USER_LIST = "user_list";
    public static final String USER_ID_LIST = "user_id_list";
    public static final String SEARCH_MAIN_ACTIVITY = "SearchMainActivity";
    public static final String QUERY = "query";
    public static final String MY_FOLKS_NOT_FOUND = "Cannot find your folks. !";
    public static final String IS_LOADMORE = "is_loadmore";
    public static final String IS_ONLINE = "is_online";
    public static final String MYFOLKS_STATUS = "myfolks_sts";
    public static final String FLGD = "flgd";
    public static final String ZIP_CODE = "zcode";
    public static final String LOCATION = "loc";
    public static final String ADDRESS = "addr";
    /**
     * A further coordinate pair, distinct from the "lat"/"lng" and "lat"/"long" keys above;
     * LATITUDE_LONGITUDE uses yet another key, "ll".
     */
    public static final String LONGITUDE = "ln";
    public static final String LATITUDE = "lt";
    public static final String DATE = "dt";
    public static final String CAPTION_TYPE_STR = "cap";
    /**
     * Integer forms paired by name with CAPTION_TYPE_STR ("cap") and IMAGE_TYPE_STR ("img"). Their
     * values 1 and 0 are distinct, and any third type needs a value other than these two.
     */
    public static final int IMAGE_TYPE_INT = 1;
    public static final int CAPTION_TYPE_INT = 0;
    public static final String IMAGE_TYPE_STR = "img";
    public static final String VOICE = "voice";
    public static final String TAG = "tag";
    public static final String CLOUD_ICON_TITLE = "title";
    public static final String CLOUD_ICON_PRICE = "price";
    public static final String CLOUD_ICON_PHONE_NUM = "pnumber";
    public static final String CLOUD_ICON_STATUS = "sts";
    public static final String CLOUD_ICON_DESC = "dscp";
    public static final String CLOUD_ICON_DESIGNER = "designer";
    public static final String CLOUD_ICON_TYPE = "ci_typ";
    public static final String CLOUD_ICON_ID = "ci_id";
    public static final String CONTACT_LIST_LOADING_INFO = "Getting your suggestion user. Please Wait. !";
    public static final String CLOUD_LIST_LOADING_INFO = "Getting your clouds. Please Wait. !";
    public static final String MYFOLKS_LIST_LOADING_INFO = "Getting myfolks. Please Wait. !";
    public static final String FOLKS_LIST_LOADING_INFO = "Getting your folks. Please Wait. !";
    public static final String LOADING_TITLE = "Loading process";
    public static final String LOGIN_PROCESS = "Login Processing. Please wait . . ";
    public static final String DEFPOS = "defpos";
    public static final String CLIENT_ID_PARAM = "client_id";
    public static final String CLIEND_SECRET_PARAM = "client_secret";
    public static final String PASSWORD_EMPTY = "Password is empty";
    public static final String RE_PASSWORD_EMPTY = "Re-Password is empty";
    public static final String USERNAME_EMPTY = "Username is empty";
    public static final String USERNAME_EXISTS = "Username exists";
    public static final String EMAIL_EMPTY = "Email is empty";
    public static final String EMAIL_EXISTS = "Email exists";
    public static final String FULL_NAME_EMPTY = "Fullname is empty";
    public static final String DESC_EMPTY = "Describe is empty";
    public static final String NO_SUBJECT = "No subject.";
    public static final String FORGET_PASSWORD_SUCCESS = "Please check your email to get your new password. ";
    public static final String RESET_PASS_SUCCESS = "New password has been sent to your email !";
    public static final String INVALID_USERNAME = "Username doesn't exists. Please register your account.";
    public static final String INVALID_PASSWORD = "Incorrect password";
    public static final String HAVE_NO_ENOUGH_MONEY = "You need to top up your balance first !";
    public static final String HAVE_NO_BALANCE = "You need to create your balance first !";
    public static final String PLEASE_CHECKED_TOPUP = "Please checked the agreement.";
    public static final String UNVERIFY_USER = "You need to verify your FenviLia account. \n\nPlease check your email or your spam email from us";
    public static final String WAITING_APP_FRIEND = "Your friend request has been sent. Waiting for approval.";
    public static final String EMAIL_INVALID = "Email format invalid";
    public static final String REGISTRATION_SUCCESSFUL = "Registration success. Please check your email. ";
    public static final String SUBJECT = "subj";
    public static final String FROM_CLOUD_PROFILE = "FromCloudProfile";
    public static final String SETTING_ACTIVITY = "SettingActivity";
    public static final String PRESSED_TWICED = "Please click again to exit.";
    public static final String CLICK_AGAIN_TO_EXIT = "Click again to exit !";
    public static final String PROFIL_ACTIVITY = "ProfileActivity";
    public static final String FRIEND_ACTIVITY = "FriendActivity";
    public static final String AT = "At : ";
    public static final String FROM = "From : ";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";
    public static final String SCAN_NODE = "SCAN_NODE";
    public static final String SEARCH_RESULT = "No results found";
    /**
     * These barcode codes reuse "1" to "3", which are also notification codes (CLAP,
     * RESPONSE_NOTIF, NEW_FOLLOW). Compare a value only against the set it was read for.
     */
    public static final String BARCODE_GROUP = "1";
    public static final String BARCODE_CHILD = "2";
    public static final String BARCODE_POSTCARD = "3";
    public static final String CLICK_SEARCH_ICON = "Click search icon to search folks or click barcode camera to search cloud icon";
    public static final String SCAN_BARCODE_CANCELED = "Scan barcode canceled !";
    public static final String SCAN_BARCODE_ERROR = "Scan barcode error !";
    public static final String SPACE = " ";
    public static final String EmptyStr = "";
    /**
     * Same "dscp" text as CLOUD_ICON_DESC and DSCP, so all three names address one key.
     */
    public static final String DESCRIPTION = "dscp";
    public static final String QR_CODE_MODE = "QR_CODE_MODE";
    public static final String CLOUD_ICON_GROUP_ID = "ci_grp_id";
    public static final String CLOUD_ICON_GROUP_LIST = "cigrp_list";
    /**
     * "lat" matches FOURSQUARE_LATITUDE, but the longitude partner here is "long", not "lng".
     */
    public static final String CLOUD_ICON_SCAN_LATITUDE = "lat";
    public static final String CLOUD_ICON_SCAN_LONGITUDE = "long";
    public static final String VERSION = "v";
    public static final String AMOUNT = "amt";
    public static final String CLOUD_ICON_LOC = "CloudIconLocDetailActivity";
    public static final String FRIENDID = "friendid";
    public static final String USERID = "userid";
    public static final String POSTCARD_LIST = "pcard_list";
    public static final String HouseOfFolks = "HouseOfFolks";
    /**
     * FULLNAME and FNAME both hold "fname" and address the same key.
     */
    public static final String FULLNAME = "fname";
    public static final String USERNAME = "username";
    public static final String FNAME = "fname";
    public static final String EMAIL = "email";
    public static final String TGL_LHR = "tgl_lahir";
    public static final String WEBSITE = "website";
    /**
     * CLOUD_NEW shares "N" with NEW, and CLOUD_OLD shares "O" with OWN and CLOUDICON_OTHER.
     */
    public static final String CLOUD_OLD = "O";
    public static final String CLOUD_NEW = "N";
    public static final String CLOUD_COMPOSE = "CloudComposeActivity";
    public static final String CLOUD_DRAFT = "CloudDraftActivity";
    public static final String CLOUD_COMPOSE_SUCCESS = "Cloud compose has been posted successfully !";
    public static final String RESPONSE_DELETED = "Response has been deleted !";
    public static final String EMAIL_LIST = "email_list";
    public static final String BANK_ACCOUNT_HOLDER = "bank_acc_holder";
    public static final String ACCOUNT_NUMBER = "acc";
    public static final String BALANCE_ACTIVITY = "BalanceMainActivity";
    public static final String TOP_POSTED = "Your top up is success. Our administrator will check your transaction there will be a notification";
    /**
     * Equal to DATE_FORMAT + " " + TIME_FORMAT. The pattern letters are case-sensitive: MM is
     * month and mm is minute, and HH runs 0 to 23.
     */
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String NO_POSTCARD_INBOX_MESSAGE = "There's no postcard inbox yet.";
    public static final String NO_POSTCARD_OUTBOX_MESSAGE = "There's no postcard outbox yet.";
    public static final String BANK_NAME = "bank_name";
    public static final String SETTING_DESCRIPTION = "text";
    public static final String SETTING_EML = "eml";
    /**
     * SETTING_PASSWORD and XXXX hold the same text, while SETTING_NEW_PASSWORD is the same string
     * with an "n" in front.
     */
    public static final String SETTING_PASSWORD = "xxxx";
    public static final String SETTING_NEW_PASSWORD = "nxxxx";
    public static final String XXXX = "xxxx";
    public static final String SETTING_DFLPST = "dflpst";
    public static final String SETTING_LOCKS = "lck";
    public static final String IS_LOCK = "is_lock";
    public static final String LATITUDE_LONGITUDE = "ll";
    public static final String NOTIF_CLAP = "Give you a clap!";
    public static final String NOTIF_RESPONSE = "Give you a response!";
    public static final String NOTIF_MENTION = "Mention you !";
    public static final String NOTIFICATION = "NOTIFICATION";
    public static final String LOADING = "Loading...";
    public static final String LOADING_IMAGE = "Loading.Tap here to reload.";
    public static final String TOTALPOST = "totalpost";
    public static final String MEMBER_DT = "member_dt";
    public static final String FLG_US = "flg_us";
    public static final String CI_MAIN_ACTIVITY = "CloudIconMainActivity";
    /**
     * SEARCH_FRIEND and SEARCH both hold "srch" and address the same key.
     */
    public static final String SEARCH_FRIEND = "srch";
    public static final String CLOUD_ICON_TITLE_GROUP = "title_group";
    public static final String CLOUD_ICON_TITLE_FROM_TIMELINE = "ci_title";
    /**
     * The value has the form of a package-qualified activity class name rather than a short key.
     */
    public static final String ACTION_SCAN = "com.google.zxing.client.android.CaptureActivity";
    public static final String SEQUENCE = "seq";
    public static final String CLOUD_PIC = "cld_pic";
    public static final String BARCODE_CLOUD_ID = "id";
    /**
     * Same "seq" text as SEQUENCE, so the two names refer to one key.
     */
    public static final String BARCODE_CLOUD_ID_SEQ = "seq";
    public static final String BARCODE_CLOUD_ID_IS_VALID = "is_valid";
    public static final String BARCODE_CLOUD_ID_IS_GROUP = "is_group";
    public static final String SCAN_BARCODE_SUCCESS = "Scan barcode success !";
    public static final String SCAN_BARCODE_INVALID = "Invalid search";
    public static final String SCAN_BARCODE_GROUP_ERROR = "Cloud icon group cannot be search !";
    public static final String FROM_CLOUD_TIMELINE = "FromCloudTimeline";
    public static final String FROM_CLOUD_RESPONSE = "FromCloudResponse";
    public static final String FROM_CLOUD_SEARCH_CI = "FromCloudSearchCI";
    public static final String CLOUD_ICON_SEARCH = "SearchCloudIconActivity";
    public static final String HTTP = "http";
    /**
     * The colon is included and slashes are not, so "file:" + "/sdcard/x.jpg" gives
     * "file:/sdcard/x.jpg".
     */
    public static final String FILE = "file:";
    public static final String RESP_LIST = "resp_list";
    public static final String CLOUD_ICON_DURATION = "dur";
    /**
     * Extensions include the leading dot, so a base name is concatenated directly: "photo" +
     * JPG_FORMAT gives "photo.jpg".
     */
    public static final String JPG_FORMAT = ".jpg";
    public static final String PNG_FORMAT = ".png";
    public static final String LOADMORE = "loadmore";
    public static final String FRIEND_ID = "fid";
    public static final String USER_ID = "user_id";
    public static final String RESP_ID = "resp_id";
    public static final String CLOUD_ID = "cloud_id";
    public static final String CVR = "cover";
    public static final String DELETE = "delete";
    public static final String CAPTION = "cap";
    public static final String SEARCH = "srch";
    public static final String CLOUD_RESPONSE = "CloudResponseActivity";
    public static final String NOTIF_ACTIVITY = "NotifActivity";
    public static final String CLOUD_DRAFT_ID = "cloud_draft_id";
    public static final String VALID_MESSAGE = "valid_msg";
    public static final String IS_LOGOUT = "is_logout";
    public static final String RESPONSE = "response";
    public static final String CLOUD_ICON_EXP_DATE = "exp_dt";
    public static final String DATE_REGISTERED = "dt_regis";
    public static final String POSTCARD_DATA_ACTIVITY = "PostcardDataActivity";
    public static final String DSCP = "dscp";
    public static final String NO_RESPONSE_YET = "There's no response yet. !";
    public static final String CLOUD_ICON_PIC = "pic";
    /**
     * A regex character class, meant for String.split or similar regex calls. "a|b|c".split("[|]")
     * gives "a", "b", "c". A bare "|" would be an empty alternation that splits between every
     * character.
     */
    public static final String PIPE = "[|]";
    public static final String DEBUG = "DEBUG";
    public static final String NO_CLOUD_YET = "There's no cloud yet. !";
    public static final String ONLINE = "online";
    public static final String OFFLINE = "offline";
    public static final String LIST_ALREADY_DOWNLOADED = "List is already downloaded successfully";
    public static final String USER = "user";
    public static final String IS_CLAP = "is_clap";
    /**
     * Same text as IS_PRIVACY_ACC, so both names refer to one entry.
     */
    public static final String IS_PRIVACY_ACCOUNT = "is_priv_acc";
    public static final String LOCKS = "is_locked";
    public static final String HANDWRITING_PATH = "handwriting_path";
    public static final String IS_FRONT = "is_front";
    public static final String GET_MENTION_LIST_PROCESS = "Get mention list. Please Wait. !";
    /**
     * The leading space lets this suffix be appended straight after a post's text without an extra
     * separator.
     */
    public static final String GF_VIA_TWITTER = " (via Fenvilia) www.social-app.example";
    public static final String GET_EMAIL_FROM_CONTACT = "Getting email list from your contact . . ";
    public static final String KEY_FIRST_TIMER = "KEY_FIRST_TIMER";
    public static final String FROM_SEARCH = "FromSearch";
    public static final String IS_SAVE_DRAFT = "Save to draft ?";
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String CLOUD_DATE = "cloud_dt";
    public static final String FIRST_DATE_CLOUD = "first_cloud_dt";
    public static final String LAST_DATE_CLOUD = "last_cloud_dt";
    public static final String FOLKS_NUM = "folks_num";
    public static final String FOLKS_LIST = "folks_list";
    public static final String FROM_ACTIVITY = "FromActivity";
    /**
     * Matches what String.valueOf returns for a null object reference, so a field that was null
     * before being turned into text compares equal to this.
     */
    public static final String NULL_STR = "null";
    public static final String FOLLOWERS_ID = "followers_id";
    public static final String PRICE = "price";
    public static final String RESPONSE_POSTED = "Response has been posted successfully !";
    public static final String PIC = "pic";
    public static final String NO_POSTCARD_DRAFT_MESSAGE = "There's no draft postcard yet";
    public static final String NO_CLAP = "There is no clap !";
    public static final String NO_CLOUD_ICON = "There is no cloud icon found !";
    public static final String CONNECTION_ERROR = "Connection unstable";
    /**
     * In a String.format pattern a single % starts a format specifier, so concatenate this value
     * rather than embed it in a format string.
     */
    public static final String PERCENT = "%";
    public static final String NEW = "N";
    public static final String INTENT_EXTRA = "INTENT_EXTRA";
    public static final String CONFIRMATION = "Confirmation";
    public static final String CONFIRMATION_BUY = "Are sure want to buy this item ?";
    public static final String DP = "dp";
    /**
     * Carries a space on each side: "Name" + SEMICOLON + "x" reads "Name : x".
     */
    public static final String SEMICOLON = " : ";
    public static final String NO_MENTION_USER = "There is no mentions user !";
    /**
     * Response codes from here on are strings, so "0" and "00" differ and comparison must use
     * equals. A code parsed into a number would no longer match these values.
     */
    public static final String RC_KEY = "rc";
    public static final String RC_INVALID_USERNAME = "0101";
    public static final String RC_INVALID_PASSWORD = "0102";
    public static final String RC_UNVERIFY_USER = "0103";
    public static final String RC_INVALID_DURATION = "1303";
    public static final String RC_INVALID_EXPIRED = "1302";
    public static final String RC_WAITING_APPROVAL = "1702";
    public static final String RC_NO_POSTCARD_INBOX = "3001";
    public static final String RC_NO_POSTCARD_INBOX_MORE = "3101";
    public static final String RC_NO_POSTCARD_OUTBOX = "3301";
    public static final String RC_NO_POSTCARD_OUTBOX_MORE = "3401";
    public static final String RC_MY_FOLKS_NOT_FOUND = "4501";
    public static final String RC_NO_RECENT_POSTCARD = "5501";
    public static final String RC_NO_MONEY = "7001";
    public static final String RC_NO_BALANCE = "7002";
    public static final String RC_INVALID_POSTCARD_CODE = "9900";
    /**
     * RC_SUCCESS and ZERO hold the same "0", so either compares equal to a success code.
     */
    public static final String RC_SUCCESS = "0";
    public static final String RC_FAILED = "9999";
    public static final String TITLE = "title";
    public static final String MESSAGE = "msg";
    public static final String DATA = "data";
    public static final String ACT = "act";
    public static final String ZERO = "0";
    public static final String MYFOLKS_LIST = "myfolks_list";
    public static final String MYFOLKS_NUM = "myfolks_num";
    public static final String HIST_LIST = "h_list";
    public static final String CLOUD_ICON_LIST = "ci_list";
    public static final String MD5_FILE = "md5_file";
    public static final String CLOUD_RESP_ID = "cloud_resp_id";
    public static final String FROM_PCARD_ACT = "FromPostcardDraftActivity";
    public static final String FROM_SEARCH_FRIEND = "FromSearchFriend";
    public static final String SLIDE_DOWN = "slide down to profile";
    /**
     * SLIDE_DOWN_SIGN "v" has the same text as VERSION, so the two cannot be told apart by value
     * alone.
     */
    public static final String SLIDE_DOWN_SIGN = "v";
    public static final String SLIDE_UP = "slide up to timeline";
    public static final String SLIDE_UP_SIGN = "^";
    public static final String INBOX_ACTIVITY = "postcard_inbox";
    public static final String POSTCARD_INBOX = "PostcardInboxActivity";
    public static final String DELETE_PCARD_INBOX = "Are you sure to delete this postcard inbox ?";
    public static final String DELETE_PCARD_OUTBOX = "Are you sure to delete this postcard outbox ?";
    public static final String DELETE_PCARD_DRAFT = "Are you sure to delete this postcard draft ?";
    public static final String OUTBOX_ACTIVITY = "postcard_outbox";
    public static final String POSTCARD_OUTBOX = "PostcardOutboxActivity";
    /**
     * Not final, and read only once, when the class initialises GF_FOLDER. Assigning a new value
     * afterwards changes no derived path: GF_FOLDER and the three folder strings keep the name
     * used at load time.
     */
    public static String FENVILIA_FOLDER = ".Fenvilia";
    /**
     * Resolved once, at class load, from the external storage root and the Pictures directory.
     * java.io.File drops the trailing separator when it normalises the path, so the string form
     * ends at ".Fenvilia".
     */
    public static final File GF_FOLDER = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + FENVILIA_FOLDER + File.separator);
    /**
     * Concatenation turns GF_FOLDER into its path text, giving
     * ".../Pictures/.Fenvilia/.profile_pictures". Static fields initialise in textual order, so
     * these strings must stay below GF_FOLDER. Moved above it, they would read null and produce
     * "null/.profile_pictures". Only path strings are built here; no directory is created.
     */
    public static final String PICTURES_FOLDER = Constants.GF_FOLDER + File.separator + ".profile_pictures";
    /**
     * Built the same way, ending in ".Fenvilia/.postcards".
     */
    public static final String POSTCARDS_FOLDER = Constants.GF_FOLDER + File.separator + ".postcards";
    /**
     * Built the same way, ending in ".Fenvilia/.handwriting".
     */
    public static final String HANDWRITING_FOLDER = Constants.GF_FOLDER + File.separator + ".handwriting";
    /**
     * HH gives 24-hour time, so one minute past one in the afternoon formats as "13:01:00"; "hh"
     * would give "01:01:00".
     */
    public static final String TIME_FORMAT = "HH:mm:ss";
    /**
     * yyyy, MM and dd give a four-digit year and zero-padded two-digit month and day, joined by
     * hyphens.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    // HTTP Side Constants
    public static String loadImageURL =
            "http://sierrafire.cr.usgs.gov/images/loading.gif";
    /**
     * A zero-length array has no elements to change, so one shared instance can be handed out
     * wherever an empty String[] is needed.
     */
    public static final String[] emptyArrayString = new String[0];
    /**
     * A typed null Object[]. Passed to a varargs Object... parameter it arrives as a null array,
     * not an empty one: the callee sees args == null. EmptyArrayObject gives args.length == 0
     * instead.
     */
    public static final Object[] _Void = null;
    /**
     * A typed null. Calling run() through it throws NullPointerException, so callers receiving it
     * must check for null first.
     */
    public static final Runnable runnableNull = null;
    /**
     * Shared zero-length Object[]. Unlike _Void, passing it to a varargs method yields a real
     * array of length 0.
     */
    public static final Object[] EmptyArrayObject = new Object[0];
    /**
     * Autoboxed through Integer.valueOf(0), which the language caches for -128 to 127, so it is
     * the same instance as other boxed zeros. Equals is still the comparison to rely on.
     */
    public static final Integer ZERO_INT = 0;

}
