/*
 * Holds shared constants: preference and setting keys, intent extra names, sort and
 * destination-directory codes, remote path strings, size limits and handler message codes. Most
 * are final, but CHANNEL_NUM, VERSION_DEFINED, UID, DEFAULT_FOLDER, account_expire_count,
 * NETWORK_EXCEPTION_SWITCHER and PACKAGE_NAME are mutable statics that any caller can overwrite,
 * so their values are process-wide shared state.
 */
package com.fendelia.meiqiao.other.utils;

import android.os.Build;
import android.os.Environment;

public class Common {
	
	public static final String UPLOAD_PATH_DEFAULT_VALUE = "/";
	public static String CHANNEL_NUM = "1523a";
	public static String VERSION_DEFINED = "2.0";
	public static String UID = "";
	/**
	 * Built once at class load from the external storage path plus a fixed folder name.
	 */
	public static String DEFAULT_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/BaiduNetdisk";
	public static final String IS_DB_UPGRADE = "is_db_upgrade";

	public static final String SORT_RULE = "sort_rule";
	/**
	 * SORT_BY_DEFAULT uses -1 so it cannot collide with the name (0) or time (1) codes.
	 */
	public static final int SORT_BY_NAME = 0;
	public static final int SORT_BY_TIME = 1;
	public static final int SORT_BY_DEFAULT = -1;
	public static final String CONFIG_FILENAME = "baidunetdisk.ini";
	public static final String CONFIG_GESTURE_GUIDE_SHOW = "config_gesture_guide_show";
	public static final String CONFIG_ADDRESS = "config_address";
	public static final String CONFIG_MOBILE_SEARCH = "config_mobile_search";
	public static final String CONFIG_DIFF_CURSOR = "diff_cursor";
	public static final String CONFIG_DIFF_RESULT = "diff_result";
	public static final String CHANNEL_LOGOUT_VALUE = "0";
	public static final int SHARE_LIMITED = 100;
	public static final int MOVE_LIMITED = 100;
	public static final int DELETE_LIMITED = 100;

	public static final String EXTRA_SHOW_NOTIFICATION = "shownotification";
	public static final String EXTRA_UPLOAD_DIR = "uploaddir";
	public static final String EXTRA_UPLOAD_DIR_STRING = "uploaddir_string";
	/**
	 * Destination codes run 0 to 4; the DEST_STR_ constants below carry matching names for root,
	 * image, video, document and music folders, while the resource folder has no code.
	 */
	public static final int DEST_DIR_ROOT = 0;
	public static final int DEST_DIR_IMAGE = 1;
	public static final int DEST_DIR_VIDEO = 2;
	public static final int DEST_DIR_DOC = 3;
	public static final int DEST_DIR_MUSIC = 4;

	public static final String DEST_STR_ROOTDIR = "/";
	public static final String DEST_STR_IMAGEDIR = "/我的照片";
	public static final String DEST_STR_VIDEODIR = "/我的视频";
	public static final String DEST_STR_DOCDIR = "/我的文档";
	public static final String DEST_STR_MUSICDIR = "/我的音乐";
	public static final String DEST_STR_RESOURCEDIR = "/我的资源";
	
	public static final String PREF_SETTINGS = "Setting";
	
	public static int account_expire_count = 0;
	public static final String KEY_DEFAULT_DIR = "default_directory";
	public static final String DEST_STR_ALBUM_FILENAME = "/apps/album";	
	public static String NETWORK_EXCEPTION_SWITCHER = "network_exception_tips_switcher";
	
	public static final String PATH_CONNECTOR = "/";
	public static final String PATH_BAIDUYUN_ROOT = "/";
	public static final String PATH_BAIDUYUN_SAVE_ROOT = "/我的资源";
	public static final String MY_APPS_DATA_FILENAME = "apps";
	/**
	 * Joins the connector and the folder name, giving "/apps".
	 */
	public static final String DEST_STR_MY_APP_DATA_DIR = Common.PATH_CONNECTOR + MY_APPS_DATA_FILENAME;

	public static final String HAS_MANUAL_LOGOUTED = "has_manual_logouted"; 
	
	public static final String PRO_STR_HTTP = "http://";
	public static String PACKAGE_NAME = "com.baidu.netdisk";

	
	/** 是否仅在wifi下才会下载 */
	public static final String WIFI_DOWNLOAD_ONLY = "download_at_wifi";
	
	public static final String ON_WIFI_CONFIG_TIPS = "on_wifi_config_switch_tips";

	public static final int CODEDLOCK_FINISH = 1095;

	/**用户引导--视频备份*/
	public static final String VIDEO_USER_GUIDE_CHECKED="video_user_guide_checked";
	public static final String VIDEO_AUTO_BACKUP="video_auto_backup";
	/**用户引导--相册备份*/
	public static final String ALBUM_USER_GUIDE_CHECKED="album_user_guide_checked";
	public static final String ALBUM_BACKUP_ONCE="album_backup_once";
	public static final String ALBUM_BACKUP_DIALOG="album_backup_dialog";
	/**
	 * Both strings append the device model, read at class load, to the same Chinese prefix meaning
	 * "from"; ALBUM_BACKUP_KEYWORD is that prefix preceded by a slash.
	 */
	public static final String ALBUM_BACKUP_DIR="来自："+ Build.MODEL;
	public static final String ALBUM_BACKUP_DIR_TOAST="来自："+ Build.MODEL;
	public static final String ALBUM_BACKUP_KEYWORD="/来自：";
	public static final String ALBUM_OWNER="album_owner";
	public static final String ALBUM_FILENAME="album";
	public static final String ALBUM_PROCESS_END_TIME="album_process_end_time";
	public static final String PHOTO_AUTO_BACKUP="photo_auto_backup";
	/**用户引导--地址备份*/
	public static final String ADDRESS_OWNER="address_owner";
	public static final String ADDRESS_USER_GUIDE_CHECKED="address_user_guide_checked";
	public static final String ADDRESS_PROCESS_END_TIME="address_process_end_time";
	/**
	 * The 4l literal makes the product long: 4 * 1024^3 = 4,294,967,296 bytes, which would
	 * overflow int, whose maximum is 2,147,483,647.
	 */
	public static final long MAX_FILE_SIZE = 4l * 1024 * 1024 * 1024;
	public static final String SMS_BACKUP_CHECKED="sms_backup_checked";
	public static final String DEVICE_TYPE="1";
	public static final String FILE_LOG_TYPE = ".txt";
	/**
	 * Concatenated when the class initialises, after DEFAULT_FOLDER above, so later assignments to
	 * DEFAULT_FOLDER do not change this path.
	 */
	public static final String LOG_ROOT_PATH = Common.DEFAULT_FOLDER + "/log/";

	/**
	 * Negative, so it stays apart from the positive message codes below.
	 */
	public static final int ALREADY_HAVE_FOLDER = -8;
	public static final int UPLOAD_DOWNLOAD_LIMITED = Integer.MAX_VALUE;
	/**
	 * Message codes 1090, 1091 and 1095 (CODEDLOCK_FINISH above) are distinct values, so a switch
	 * on them stays unambiguous.
	 */
	public static final int MAIN_REFRESH = 1090;
	public static final int SHARE_FINISHED_MESSAGE = 1091;
	public static final String NOTIFICATION_SETTING = "notification_setting";
	public static final String IS_FIRST_INSTALL = "is_first_install";

	public static final String IS_NEED_UPLOAD_STATISTICS = "is_need_upload_statistics";
	public static final String IS_STATISTICS_UPLOAD_ERROR = "statistics_upload_error";
	public static final String IS_MUTIL_FIELD_NEED_UPLOAD_STATISTICS = "is_need_upload_mutil_field_statistics";
	public static final String IS_MUTIL_FIELD_STATISTICS_UPLOAD_ERROR = "mutil_field_statistics_upload_error";

	public static final String SP_APK_VERSION = "apk_version";
	public static final String SP_APK_VERSION_2 = "apk_version_2";
	public static final String SP_LAST_APK_VERSION = "last_apk_version";

	public static final String TOKEN_TAG = "token_debug";

}
