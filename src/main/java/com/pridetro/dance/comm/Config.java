/*
 * Holds app-wide constants (server and page addresses, event, extra and preference keys, paging
 * sizes) together with static state that lives in memory and is backed by SharedPreferences. Each
 * getter for stored state loads from SharedPreferences only when its static field is still
 * unloaded (null, empty or non-positive, depending on the getter) and caches the result. Each
 * setter writes both the field and the preference. The token ciphertext is derived from the token
 * through RSAUtil and is reset whenever the token is set. The video-label domain feeds the
 * category and tab getters.
 */
package com.pridetro.dance.comm;

import android.text.TextUtils;

import com.pridetro.dance.comm.util.GsonUtil;
import com.pridetro.dance.comm.util.RSAUtil;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.domain.home.BannerDomain;
import com.pridetro.dance.domain.home.HomeVideoTabDomain;
import com.pridetro.dance.domain.home.InitDomain;
import com.pridetro.dance.domain.home.VideoCategoryDomain;
import com.pridetro.dance.domain.home.VideoLabelDomain;
import com.pridetro.dance.domain.match.MatchTurnsDomain;
import com.pridetro.dance.domain.msg.MsgTabDomain;
import com.pridetro.dance.domain.profile.UserDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置项目开关/SharedPreferences Key/请求链接/保存基础数据 ……
 */
public class Config {

    /**
     * 工程模式
     * true 代表Debug模式(开发和测试用)
     * false 代表Release模式(正式使用)
     */
    public static final boolean IS_DEBUG = false;
    //正式服务器
    public static final String HTTP_HOST = "https://webapp.danceapp.example/";
    /**
     * H5 host that the page addresses below are built from; HTTP_SITE points at it.
     */
    public static final String HTTP_HOST_H5 = "http://danceapp.example/";
    //测试服务器
    public static final String TEST_HOST = "https://webapptest.danceapp.example/";
    public static final String TEST_HOST_H5 = "http://test.danceapp.example/";

    // h5界面显示地址
    public static final String HTTP_SITE = Config.HTTP_HOST_H5;

    /**
     * Prefix for an online document viewer; the document address is appended after "src=".
     */
    public static final String HTTP_OFFICE = "https://view.officeapps.live.com/op/view.aspx?src=";

    /**
     * Concatenated once at class initialisation, so it keeps whatever HTTP_HOST_H5 held then.
     */
    public static String LOGOUT_URL = Config.HTTP_HOST_H5+"logout_notice.html";

    public static String INTEGRAL_SHOP_RULE = HTTP_HOST+"webapp/dist/mScoreMarket/rule";
    /**
     * Ends with "?" so callers can append query parameters directly; the same holds for the record
     * list below.
     */
    public static String INTEGRAL_SHOP_PRODUCT_DETAIL =HTTP_HOST+"webapp/dist/mScoreMarket/details?";
    public static String INTEGRAL_SHOP_CONVERT_RECORD =HTTP_HOST+"webapp/dist/mScoreMarket/recordsList?";

    public static String SERVICE_PRIVATE = Config.HTTP_HOST_H5+"private.html";
    public static String SERVICE_SERVICE = Config.HTTP_HOST_H5+"service.html";

    /**
     * Starts empty; nothing in this class assigns it.
     */
    public static String IP = "";

    //调试界面日志标签
    public static final String LOG_TAG="YiBai";

    //event标签
    public static final String EVENT_REFRESH="EVENT_REFRESH";
    public static final String EVENT_FINISH="EVENT_FINISH";
    public static final String EVENT_VIDEO_PATH="EVENT_VIDEO_PATH";
    public static final String EVENT_HOME_SELECT_TAB="EVENT_HOME_SELECT_TAB";
    public static final String EVENT_HOME = "EVENT_HOME";//启动App
    public static final String EVENT_DOWNLOAD = "EVENT_DOWNLOAD";//下载
    public static final String EVENT_CHUANGZUO = "EVENT_CHUANGZUO";//创作
    public static final String EVENT_WX_AUTHORIZE_CODE = "EVENT_WX_AUTHORIZE_CODE";//微信授权返回

    // 公共Extra标签
    public static final String EXTRA_DOMAIN="EXTRA_DOMAIN";
    public static final String EXTRA_ID="EXTRA_ID";
    public static final String EXTRA_ID2="EXTRA_ID2";
    public static final String EXTRA_TYPE="EXTRA_TYPE";
    public static final String EXTRA_STRING="EXTRA_STRING";
    public static final String EXTRA_FLAG="EXTRA_FLAG";
    public static final String EXTRA_ISPERSION = "EXTRA_ISPERSION";

    public static final String MATCH_ID = "MATCH_ID";

    //SharedPreferences存储Key
    public static final String KEY_IMAGE_FRAME_NEW_FLAG="key_image_frame_new_flag";
    public static final String KEY_MSG_FRIEND_NEW="key_msg_friend_new";//好友动态消息
    public static final String KEY_MSG_NEWBIE_GUIDE="key_msg_newbie_guide";//新手引导消息

    /**
     * Null means not yet loaded; getJMLinkValue fills it from preferences on first use.
     */
    public static String JM_LINK_VALUE = null;
    //本地存储Key
    public static final String SP_MSG_OFFICIAL_NEW = "SP_MSG_OFFICIAL_NEW";
    public static final String SP_TOKEN = "SP_TOKEN";//用户token信息
    public static final String SP_INIT = "SP_INIT";//初始化信息
    public static final String SP_VIDEO_LABEL = "SP_VIDEO_LABEL";//视频标签信息
    public static final String SP_HISTORYSEARCH_ARCTILE="SP_HISTORYSEARCH_ARCTILE";//搜索历史

    public static final String SP_CLEAR_WEB_CACHE_TIME="SP_CLEAR_WEB_CACHE_TIME";//WEB清除时间
    public static final String SP_UPLOADLIMITDURATION="SP_UPLOADLIMITDURATION";//上传视频最大时长
    public static final String SP_NEWVERSIONGUIDE="NEWVERSIONGUIDE";//第一次启动的时候展示新版本的引导
    public static final String SP_NIGHT="SP_NIGHT";//夜间模式
    public static final String SP_TIPS="SP_TIPS";//关闭提示语
    public static final String SP_DIFFERENCE_TIME = "SP_DIFFERENCE_TIME";//服务器和客户端的时间差
    public static final String SP_TEXT_SIZE = "SP_TEXT_SIZE";
    /**
     * Display labels for the three text-size choices (standard, large, extra large) stored under
     * SP_TEXT_SIZE.
     */
    public static final String TEXT_SIZE_FIRST = "标准";
    public static final String TEXT_SIZE_SECOND = "大";
    public static final String TEXT_SIZE_THIRD = "特大";

    public static final String WX_APPID = "YOUR_WX_APPID";
    // 极光推送用到的相关
    public static final String JPUSH_PUBLIC_TAG = "yibai";
    public static final int JPUSH_SET_ALIAS = 10001;//极光推送，设置Alias
    /**
     * The four JPush operation codes are distinct values (10001 to 10004), so one code identifies
     * one operation.
     */
    public static final int JPUSH_SET_TAGS = 10002;
    public static final int JPUSH_CLEAN_TAGS = 10003;
    public static final int JPUSH_DELETE_ALIAS = 10004;

    //首页视频类型Tab 关注 推荐
    public static final String HOME_TAB_RECOMMEND_VIDEO = "HOT_VIDEO";//新版视频列表 推荐
    public static final String HOME_TAB_SQUARE_VIDEO = "Y_FIR_SQUARE";// 新版视频列表 关注

    /**
     * The round list and the current round are plain static fields with no persistence, so they
     * are lost when the process ends.
     */
    public static List<MatchTurnsDomain> MATCH_TURNS_LIST = null;//轮次列表
    public static MatchTurnsDomain MATCHTURNSLIST = null;//当前轮次

    //请求分页
    public static final String PARAMS_PAGENUM="pageNum";
    public static final String PARAMS_PAGESIZE_KEY="pageSize";
    /**
     * Default page size; the 10 and 200 values are alternatives for smaller pages and for fetching
     * up to 200 items at once.
     */
    public static final int PARAMS_PAGESIZE_VALUE=20;
    public static final int PARAMS_PAGESIZE_VALUE_10 = 10;
    public static final int PARAMS_PAGESIZE_VALUE_MAX=200;

    //用户信息
    public static UserDomain USERDOMAIN = null;
    // 视频信息
    public static VideoLabelDomain HOME_VIDEO_LABEL = null;
    //clearWebCacheTime
    public static String clearWebCacheTime = null;

    public static String deviceId;
    public static MsgTabDomain msgOfficialNew;

    public static String TOKEN;

    /**
     * Cache of the RSA-encrypted token; an empty string means it must be recomputed by
     * getTOKEN_CIPHERTEXT.
     */
    public static String TOKEN_CIPHERTEXT = "";

    /**
     * Null marks the sum as not yet loaded from preferences.
     */
    public static Long videoSum = null;
    /**
     * Updates the memory copy and the stored copy together, so a later process start sees the same
     * id.
     */
    public static void setDeviceId(String deviceId) {
        Config.deviceId = deviceId;
        SharedPreferencesTool.setEditor(SP_DEVICE_ID,deviceId);
    }

    public static String getDeviceId() {
        // An empty value triggers the read, so if nothing is stored every call reads preferences
        // again.
        if (TextUtils.isEmpty(deviceId)){
            deviceId = SharedPreferencesTool.getSharedPreferences(SP_DEVICE_ID, "");
        }
        return deviceId;
    }

    /**
     * Declared after its use above, which compiles because a static final String constant is
     * inlined; the same holds for the other keys declared below their getters.
     */
    public static final String SP_DEVICE_ID = "SP_DEVICE_ID";

    public static MsgTabDomain getMsgOfficialNew(){
        // The stored JSON (default empty string) is parsed into MsgTabDomain; while the result
        // stays null, each call reads and parses again.
        if (msgOfficialNew == null){
            msgOfficialNew = GsonUtil.toDomain(SharedPreferencesTool.getSharedPreferences(SP_MSG_OFFICIAL_NEW,""),MsgTabDomain.class);
        }
        return msgOfficialNew;
    }

    public static void setMsgOfficialNew(MsgTabDomain domain) {
    }

    //应用字体放大比例，默认是1
    public static float appFontSizeScale;

    public static float getAppFontSizeScale() {
        // The field starts at 0f, so the first call reads the stored scale, falling back to 1.0f
        // when none is stored; set(1.2f) then makes later gets return 1.2 without reading.
        if (appFontSizeScale <= 0) {
            appFontSizeScale = SharedPreferencesTool.getSharedPreferences(SP_APP_FONT_SIZE_SCALE,1.0f);
        }
        return appFontSizeScale;
    }

    public static final String SP_APP_FONT_SIZE_SCALE = "SP_APP_FONT_SIZE_SCALE";

    public static void setAppFontSizeScale(float appFontSizeScale) {
        Config.appFontSizeScale = appFontSizeScale;
        SharedPreferencesTool.setEditor(SP_APP_FONT_SIZE_SCALE,appFontSizeScale);
    }

    // 首页Banner数据
    public static BannerDomain BANNERDOMAIN = null;
    public static List<VideoCategoryDomain> getCATEGORYLIST() {
        // Returns a new empty list when either the label domain or its categories are null, so
        // callers get a list to iterate; the first getVideoLabelDomain call may load it from
        // preferences.
        if (Config.getVideoLabelDomain()!=null && Config.getVideoLabelDomain().getVideoCategories() !=null){
            return Config.getVideoLabelDomain().getVideoCategories();
        }else {
            return new ArrayList<>();
        }
    }
    // 获取首页视频类型导航栏
    public static List<HomeVideoTabDomain> getHomeVideoType(){
        // Only the domain is checked here; whatever getMainVideoTypes returns is passed through as
        // is, and the same applies to getVideoPropers below.
        if (Config.getVideoLabelDomain()!=null){
            return Config.getVideoLabelDomain().getMainVideoTypes();
        }else {
            return new ArrayList<>();
        }
    }

    // 获取首页视频属性导航栏
    public static List<HomeVideoTabDomain> getHomeVideoPropers(){
        if (Config.getVideoLabelDomain()!=null){
            return Config.getVideoLabelDomain().getVideoPropers();
        }else {
            return new ArrayList<>();
        }
    }




    //首页视频标签数据
    public static VideoLabelDomain getVideoLabelDomain(){
        // Lazily parses the JSON saved by setVideoLabelDomain; the parsed object is then shared by
        // all the getters above.
        if (HOME_VIDEO_LABEL == null) {
            HOME_VIDEO_LABEL = GsonUtil.toDomain(SharedPreferencesTool.getSharedPreferences(SP_VIDEO_LABEL, ""), VideoLabelDomain.class);
        }
        return HOME_VIDEO_LABEL;
    }

    public static void setVideoLabelDomain(VideoLabelDomain videoLabelDomain){
        HOME_VIDEO_LABEL = videoLabelDomain;
        // Stored as JSON so getVideoLabelDomain can rebuild the object after a restart.
        SharedPreferencesTool.setEditor(SP_VIDEO_LABEL,GsonUtil.toJson(videoLabelDomain));
    }

    //初始化信息
    public static InitDomain initDomain = null;

    public static InitDomain getInit() {
        // Same lazy pattern: stored JSON under SP_INIT is parsed on the first call and cached.
        if (initDomain == null) {
            initDomain = GsonUtil.toDomain(SharedPreferencesTool.getSharedPreferences(SP_INIT, ""), InitDomain.class);
        }
        return initDomain;
    }
    public static void setInit(InitDomain initDomain) {

        Config.initDomain = initDomain;

        SharedPreferencesTool.setEditor(SP_INIT, GsonUtil.toJson(initDomain));

    }
    //用户token
    public static String getTOKEN(){
        // Only null triggers a load, so once an empty string is loaded it stays cached until
        // setTOKEN is called.
        if (Config.TOKEN==null){
            Config.TOKEN = SharedPreferencesTool.getSharedPreferences(SP_TOKEN, "");
        }
        return TOKEN;
    }

    /**
     * Memory, preferences and the ciphertext cache are updated together, so getTOKEN_CIPHERTEXT
     * encrypts the new token on its next call rather than returning the old ciphertext.
     */
    public static void setTOKEN(String token){
        //本地存储token
        Config.TOKEN = token;
        SharedPreferencesTool.setEditor(Config.SP_TOKEN,token);
        //清空密文
        TOKEN_CIPHERTEXT = "";
    }

    public static String getTOKEN_CIPHERTEXT() {
        // With no token the cache stays empty and "" is returned, so encryption is attempted again
        // on the next call.
        if(TextUtils.isEmpty(TOKEN_CIPHERTEXT)){
            String token = getTOKEN();

            if(!TextUtils.isEmpty(token)){
                TOKEN_CIPHERTEXT = RSAUtil.encodeByPub(token);
            }

            return TOKEN_CIPHERTEXT;
        } else {
            return TOKEN_CIPHERTEXT;
        }
    }

    //获取WEB缓存清除时间
    public static String getClearWebCacheTime(){
        // A stored empty string is cached as empty and is not re-read on later calls.
        if (null==Config.clearWebCacheTime){
            Config.clearWebCacheTime = SharedPreferencesTool.getSharedPreferences(SP_CLEAR_WEB_CACHE_TIME, "");
        }
        return clearWebCacheTime;
    }

    public static void setClearWebCacheTime(String clearTime){
        Config.clearWebCacheTime = clearTime;
        SharedPreferencesTool.setEditor(SP_CLEAR_WEB_CACHE_TIME,clearTime);
    }
    public static String getJMLinkValue(){
        // Loads the stored link value once; setJMLinkValue replaces both copies.
        if (null==JM_LINK_VALUE){
            JM_LINK_VALUE = SharedPreferencesTool.getSharedPreferences(SP_JM_LINK_VALUE, "");
        }
        return JM_LINK_VALUE;
    }

    public static void setJMLinkValue(String value){
        Config.JM_LINK_VALUE = value;
        SharedPreferencesTool.setEditor(SP_JM_LINK_VALUE,value);
    }
    public static final String SP_JM_LINK_VALUE = "SP_JM_LINK_VALUE";

    //获取视频总数
    public static Long getVideoSum(){
        if (null==videoSum){
            // Falls back to 0 when nothing is stored; the loaded value is boxed and cached, so
            // later calls skip the read.
            videoSum =  SharedPreferencesTool.getSharedPreferences(SP_VIDEO_SUM,new Long(0).longValue());
        }
        return videoSum;
    }

    public static void setVideoSum(Long value){
        Config.videoSum = value;
        // The value is unboxed here, so it must not be null.
        SharedPreferencesTool.setEditor(SP_VIDEO_SUM,value.longValue());
    }
    public static final String SP_VIDEO_SUM = "SP_VIDEO_SUM";

    /**
     * Duration in seconds; getUPLOADLIMITDURATION returns it without reading preferences while it
     * is above zero.
     */
    public static void setUPLOADLIMITDURATION(int seconds){
        UPLOADLIMITDURATION = seconds;
        SharedPreferencesTool.setEditor(SP_UPLOADLIMITDURATION,seconds);
    }
    /**
     * Declared after the methods that use it; as a static field its initial 0 acts as the "not
     * loaded" marker.
     */
    public static int UPLOADLIMITDURATION= 0;

    public static int getUPLOADLIMITDURATION(){
        // The field starts at 0, so the first call reads the stored value, as does any call after
        // the field has been set to zero or below. The fallback when nothing is stored is 240 seconds.
        if (UPLOADLIMITDURATION<=0){
            UPLOADLIMITDURATION = SharedPreferencesTool.getSharedPreferences(SP_UPLOADLIMITDURATION,240);
        }
        return UPLOADLIMITDURATION;
    }

    public static boolean PUSH_GOMYMSG = false;

    public static String wxLoginSource = "";
}
