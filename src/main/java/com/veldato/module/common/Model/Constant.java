/*
 * Holds process-wide static state for the app: fixed type codes and name strings, mutable
 * configuration strings that start empty, the loaded ConfigNew with its ContentBean and FrameBean,
 * menu and channel collections, and the current User with its token. Any class can read or
 * reassign the non-final fields, so the values seen depend on which code ran first. Fields that
 * start null, such as config, content, frame, menuid, user and serviceVersion, must be assigned
 * before use, while the collections start empty and are filled in place.
 */
package com.veldato.module.common.Model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constant {
    /**
     * Type codes are strings, not ints, so comparisons must use equals; ARTICLE, DEMAND and LIVE
     * are "1", "2" and "3".
     */
    public static final String ARTICLE = "1";
    public static final String DEMAND = "2";
    public static final String HTTPS_SCHEME = "https://";
    public static final String HTTP_SCHEME = "http://";
    /**
     * As static final String constants these values are inlined into every class that uses them,
     * so changing one means rebuilding those classes too.
     */
    public static final String JUMPID = "article";
    public static final String JUMPTITLE = "title";
    public static final String JUMPTYPE = "type";
    public static final String JUMPURL = "url";
    public static final String KNOWN_SCHEME = "comgengyunpanjiang://";
    public static final String LIVE = "3";
    /**
     * Unlike the final constants above, this and the other empty-string fields below are
     * reassignable, and code reading them before assignment gets "" rather than null.
     */
    public static String REDIRECT_URL = "";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    public static String URL = "";
    public static String WENZHENG_DNS = "";
    public static String WENZHENG_DNS_T = "";
    public static String WXPAY_DNS = "";
    public static String appKey = "YOUR_PANJIANG_APP_KEY";
    public static String appshar1 = "";
    public static String biJieAppkey = "YOUR_BIJIE_APP_KEY";
    public static String deJangappKey = "YOUR_DEJIANG_APP_KEY";
    public static String domainName = "";
    public static String domainNameTest = "";
    public static String duShanappKey = "YOUR_DUSHAN_APP_KEY";
    public static String exposureUrl = "";
    public static String gangchangUrl = "";
    public static String gengyunappKey = "YOUR_VELDATO_APP_KEY";
    public static String gengyuntestappKey = "YOUR_VELDATO_TEST_APP_KEY";
    public static String homeappKey = "YOUR_HOME_APP_KEY";
    public static String huangGuoShuAppkey = "YOUR_HUANGGUOSHU_APP_KEY";
    public static String huatiUrl = "";
    public static String jiangKouappKey = "YOUR_JIANGKOU_APP_KEY";
    public static String leiShanAppkey = "YOUR_LEISHAN_APP_KEY";
    public static String longLiappKey = "YOUR_LONGLI_APP_KEY";
    public static String nanmingAppKey = "YOUR_NANMING_APP_KEY";
    public static String panJiangAppkey = "YOUR_PANJIANG_APP_KEY";
    public static String pingtangAppkey = "YOUR_PINGTANG_APP_KEY";
    public static String shareURL = "";
    public static String squareUrl = "";
    public static String tongchengUrl = "";
    public static String topicUrl = "";
    public static String wanShanappKey = "YOUR_WANSHAN_APP_KEY";
    public static String wengAnappKey = "YOUR_WENGAN_APP_KEY";
    public static String wenzhengUrl = "";
    public static String xifengAppkey = "YOUR_XIFENG_APP_KEY";
    public static String xiuWenappKey = "YOUR_XIUWEN_APP_KEY";
    public static String yanheappKey = "YOUR_YANHE_APP_KEY";
    public static String yinJiangappKey = "YOUR_YINJIANG_APP_KEY";
    public static String yuPingappKey = "YOUR_YUPING_APP_KEY";
    public static String zhengAnAppkey = "YOUR_ZHENGAN_APP_KEY";
    public static String zhiJinappKey = "YOUR_ZHIJIN_APP_KEY";
    public static String ziYunappKey = "YOUR_ZIYUN_APP_KEY";
    /**
     * Created once at class load and never replaced in this class; shared code mutates this single
     * list, and reassigning the field would leave earlier references pointing at the old list.
     */
    public static List<MenuItemNew> menus = new ArrayList();
    public static String topickey = "topickey";
    public static String menuid;
    public static ContentBean content;
    public static ConfigNew config;
    public static FrameBean frame;
    /**
     * Maps from a String key to a channel list; HashMap allows null values, so get returns null
     * both for a missing key and for a stored null.
     */
    public static Map<String, List<ChannelItem>> listLikeChannels = new HashMap();
    public static Map<String, List<ChannelItem>> longliChannels = new HashMap();
    public static Map<String, List<ChannelItem>> xiuwenChannels = new HashMap();
    public static List<ChannelItem> demandChannel = new ArrayList();
    public static List<ChannelItem> demandChildItems = new ArrayList();
    /**
     * user starts null and usertoken starts empty, so readers must treat both defaults as no value
     * yet.
     */
    public static User user = null;
    public static String usertoken = "";
    public static List<BootModel> boots = new ArrayList();
    public static String WEICHAT_APPID = "";
    public static String WEIBOAPPKEY = "";
    public static String WEIBOAPPID = "";
    public static String QQ_appid = "";
    public static String CITYID = "";
    public static ServiceVersion serviceVersion;
    /**
     * Defaults to true, like SHOW_WIFI_TIPS; the other boolean flags here start false.
     */
    public static boolean isConfiguration = true;
    public static String titleColor = "#FFFFFF";
    public static String MenuListLike = "listlike";
    public static String MenuMatrix = "matrix";
    public static String MenuCombine = "combine";
    public static String MenuxiuwenLike = "xiuwen";
    public static String WEBAPPKEY = "";
    public static String policy = "policyvalue";
    /**
     * Starts at latitude and longitude 0.0 rather than null, so a default position cannot be told
     * apart from a real one by a null check.
     */
    public static LatLng latLng = new LatLng(0.0d, 0.0d);
    public static String JGRegId = "JGRegistrationId";
    public static String JGPushStatus = "JGPushStatus";
    public static String QUIKOVERLOOK = "quikloginoverlook";
    public static String QUIKLOGINTIME = "quiklogintime";
    public static String webJsonString = null;
    public static String AUDIO_DOWNLOAD_PATH = "com_veldato_audio_download";
    public static boolean IS_BIND_WEIXIN_ACCOUNT = false;
    public static int POLITICS_MULTIPLE_SHOW_COLUMN = 3;
    public static String cancelType = "";
    public static List<SpecialTopic> specialTopics = null;
    public static String deviceId = null;
    public static boolean fromPush = false;
    public static String articleType = "";
    public static String articleId = "";
    public static boolean outOpen = false;
    /**
     * Paired with outOpen; both start unset, as false and null.
     */
    public static Uri outOpenData = null;
    public static String nanmingshopUrl = null;
    public static boolean FOR_SUCTRY_CHECK = false;
    public static boolean MODEL_ONLY_LOOK = false;
    public static boolean SHOW_WIFI_TIPS = true;
}
