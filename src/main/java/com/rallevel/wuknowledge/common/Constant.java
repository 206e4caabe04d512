/*
 * Collects app-wide string constants: the JSON request content type, an RSA key string, customer
 * codes, event and message keys, React Native bundle file names, lookup keys for service URLs and
 * storage buckets, and the user-facing text shown when runtime permissions are requested.
 */
package com.rallevel.wuknowledge.common;

public class Constant {
    /**
     * 统一请求类型为JSON
     */
    public static final String HTTP_POST_TYPE = "application/json; charset=utf-8";
    public static final String RSA_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8cuy6N8mWXdQNUgvDxJrxSapE9SqOIjvmnOs9Xt+lidPP5xU7YXqtGGJPBnQpKpOXbXf3xqpw1zil1ofUf97DGKx78SPRwToR3i9YTZ0z3L8/BpIaq9aU60uqsPo9mY9sw0Yo8uIKEsT0h63io2lyp4xkDBzbOExwMN77xYvvgQIDAQAB";

    /**
     * Customer codes are kept as the strings "0" and "1" rather than numbers, so comparisons must
     * use String equality.
     */
    public static final String NEW_CUS = "0";
    public static final String OLD_CUS = "1";

    /**
     * 微信AppId
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Each of these keys has a value identical to its constant name, so a key is recognised by
     * that exact string.
     */
    public static final String OPEN_FLB_HOME = "OPEN_FLB_HOME";
    public static final String CURRENT_TIP = "CURRENT_TIP";
    public static final String CLOSE = "CLOSE";
    public static final String NOTIFICATION_CONTENT = "NOTIFICATION_CONTENT";
    /**
     * Unlike the keys around it, its value is camel-cased text rather than the constant name.
     */
    public static final String EVENT_TYPE_ANDROID_NOTIFICATION_CLICKED = "androidNotificationClicked";

    public static final String SLAC_DOCUMENT_HELP = "SLAC_DOCUMENT_HELP";
    public static final String FROM_RN_SPECIFY_ENTRUST = "FROM_RN_SPECIFY_ENTRUST";
    public static final String FROM_RN_ALLOCATE = "FROM_RN_ALLOCATE";
    public static final String FROM_RN_ENTRUST = "FROM_RN_ENTRUST";
    public static final String FROM_TIP_ENTRUST = "FROM_TIP_ENTRUST";

    public static final String WESHOP_SHARE_ARTICLE_EVENT = "WESHOP_SHARE_ARTICLE_EVENT";

    /**
     * The key under which the locally stored bundle version is saved.
     */
    public static final String LOCAL_RN_FILE_VERSION = "local_rn_file_version_key";

    /**
     * RN_BUNDLE, RN_BUNDLE_ZIP and RN_BUNDLE_DIR give the bundle file name, the archive it arrives
     * in and the directory name it is placed under.
     */
    public static final String RN_BUNDLE = "index.android.bundle";
    public static final String RN_BUNDLE_ZIP = "bundle.zip";
    public static final String RN_BUNDLE_DIR = "bundle";
    /**
     * Unlike the other lookup keys, its value carries a dotted prefix rather than matching the
     * constant name.
     */
    public static final String SZAGENCY_ALI_OSS_URL = "szagency.ALI_OSS_URL";
    public static final String WS_URL = "WS_URL";
    public static final String WX_URL = "WX_URL";
    public static final String QDGL_URL = "QDGL_URL";
    public static final String ERPYZG_H5_URL = "ERPYZG_H5_URL";
    public static final String ALI_BUCKET_NAME = "ALI_BUCKET_NAME";
    public static final String ALI_BUCKET_NAME_SZAGENCY = "ALI_BUCKET_NAME_SZAGENCY";
    public static final String ALI_OSS_URL = "ALI_OSS_URL";
    public static final String MANAGER_H5_URL = "MANAGER_H5_URL";
    /**
     * Each message below explains to the user why one permission is needed, matched to the feature
     * that uses it.
     */
    public static final String STORAGE_MESSAGE = "将在您下载文件、保存图片到本地、读取本地相册时使用您的存储权限";
    public static final String CAMERA_MESSAGE = "将在您使用扫一扫功能时使用您的相机权限";
    public static final String CONTACT_MESSAGE = "将在您添加客户时使用您的联系人权限，以方便您快速添加姓名和联系电话";
    public static final String PHONE_MESSAGE = "将在您联系客户时使用您的手机状态权限，以判断您是否安装有sim卡";
    public static final String CALL_MESSAGE = "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
    public static final String SMS_MESSAGE = "将在您发送短信时使用发送短信权限，以方便您快速给客户发送信息";
    public static final String LOCATION_MESSAGE = "将在您选择城市时使用您的定位权限，以方便您选择当前定位的城市";
    public static final String CAMERA_AUDIO_MESSAGE = "将在您使用直播功能时使用您的相机和麦克风权限，以便进行直播、和主播进行连麦互动";
    public static final String AUDIO_MESSAGE = "将在您进行语音输入时使用麦克风权限，以记录您的声音并转化成文字";
    /**
     * Here the value differs from the constant name, so code matching these keys must use the
     * constants rather than strings derived from the names.
     */
    public static final String CUSTOMER_LIST = "WS_CUSTOME_RLIST_NOTI";
    public static final String SALER_LIST = "WS_SALE_RLIST_NOTI";
    public static final String VCONSOLE_PERMIT_PERSON ="VCONSOLE_PERMIT_PERSON";
}
