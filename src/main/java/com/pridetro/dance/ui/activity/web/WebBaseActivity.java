/*
 * Hosts a web page in a bridge-enabled WebView and lets the page call native features: sharing to
 * the Wechat and WechatMoments platforms, launching mini programs, opening the contest upload
 * screen, encrypting and decrypting payloads, routing and closing. intentData reads the URL and
 * flags from intent extras. initUI then configures the WebView, installs the page and chrome
 * clients, loads the URL and registers the "jsToYiabi" handler. Each bridge call stores its reply
 * function in jsToAndroidCallBack, which buildCallBack or an EVENT_REFRESH event answers once and
 * then clears. The chrome client also drives full-screen video through mFullScreenLayout and
 * changePortrait, and file inputs through mFilePathCallbacks, which onActivityResult settles.
 */
package com.pridetro.dance.ui.activity.web;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.aldelin.framework.ActivityManager;
import com.aldelin.framework.bean.DataCollectBean;
import com.aldelin.framework.utils.AppUtils;
import com.aldelin.framework.utils.Logger;
import com.mob.MobSDK;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.pridetro.dance.R;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.bean.JsCallbackBean;
import com.pridetro.dance.bean.PublicH5ParamsBean;
import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.share.ShareDomain;
import com.pridetro.dance.business.share.ShareMiniProgramDomain;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.AESUtil;
import com.pridetro.dance.comm.util.CodeUtil;
import com.pridetro.dance.comm.util.CodeUtilK;
import com.pridetro.dance.comm.util.GsonUtil;
import com.pridetro.dance.comm.util.ImgUtil;
import com.pridetro.dance.comm.util.RSAUtil;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.domain.base.BaseHRH5;
import com.pridetro.dance.domain.eventbus.EventMessage;
import com.pridetro.dance.domain.home.activity.H5ToLocalParamsDomain;
import com.pridetro.dance.domain.web.JsBridgeParamsDomain;
import com.pridetro.dance.jpush.JPushUtils;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.home.EnrollActivityActivity;
import com.pridetro.dance.ui.base.BaseFragmentActivity;
import com.pridetro.dance.ui.base.UiUtil;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.utils.DataCollectHelper;
import com.pridetro.dance.utils.DispatchHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebBaseActivity extends BaseFragmentActivity {
    /**
     * Request code for the generic picker built from the page's FileChooserParams;
     * onActivityResult hands its returned data Uri straight to the page.
     */
    public static final int REQUEST_FILE_PICKER = 101; // 文件选择
    /**
     * Request code for the camera-plus-gallery chooser; when the camera returns no data Uri,
     * onActivityResult falls back to imageUri.
     */
    public static final int REQUEST_IMAGE_PICKER = 102; // 图片选择

    //全屏播放视频布局
    @BindView(R.id.fl_full_screen_video)
    FrameLayout mFullScreenLayout;
    /**
     * Hidden when the page is opened with hideHeader set to "true"; otherwise shown with the title
     * extra.
     */
    @BindView(R.id.toolbar)
    LinearLayout toolbarLl;
    /**
     * The bridge WebView every native feature talks through; it is paused and resumed with the
     * activity and destroyed in onDestroy.
     */
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_right_left)
    ImageView ivRightLeft;
    /**
     * Both this icon and tvBack route to webViewBack, so a toolbar tap steps back through page
     * history before closing the screen.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;

    /**
     * Value of the "urlStr" extra; when it is empty, intentData finishes the activity before any
     * view work.
     */
    String baseUrl = null;
    /**
     * The URL actually passed to loadUrl, currently equal to baseUrl through getSettingUrl;
     * isOwnPage falls back to it until the first onPageStarted sets pageUrl.
     */
    String resultUrl = null;
    /** The page the WebView last started to load; the bridge's calls come from it. */
    String pageUrl = null;
    String title = "" ;
    /**
     * True only when the "hideHeader" extra is exactly the string "true"; a missing or any other
     * value keeps the toolbar.
     */
    boolean hiddenTitleBar = false ;
    /**
     * Read from the "EXTRA_FLAG" extra, which the three-argument goActivity sets; false by
     * default.
     */
    boolean isShare = false ;
    /**
     * Callback handed over by onShowCustomView; changePortrait invokes it to tell the page that
     * full screen has ended.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private View mCustomView;//视频播放view
    /**
     * Pending answer for the page's file input; onShowFileChooser sets it and onActivityResult
     * answers it and clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallbacks;
    /**
     * Reply function of the latest bridge call; buildCallBack answers it once and nulls it, so a
     * new call replaces any reply still pending.
     */
    private CallBackFunction jsToAndroidCallBack;
    /**
     * Intent extra key that marks a page opened through goActivityOffice.
     */
    private static String EXTRA_WEB_OFFICE = "EXTRA_WEB_OFFICE" ;
    protected static int HIDE_PROGRESS_VALUE = 50 ;
    /**
     * Set from the EXTRA_WEB_OFFICE extra, so it is true only for pages started by
     * goActivityOffice.
     */
    boolean isOffice = false ;  // 当前是否是office文档页面
    private static final int HUNDRED_PERCENT = 100 ;
    /**
     * 拍照调用用到的路径
     */
    private Uri imageUri;

    /**
     * Copies the launch extras into fields; returns false after calling finish when "urlStr" is
     * empty, and true otherwise.
     */
    @Override
    protected boolean intentData() {
        baseUrl = getIntent().getStringExtra("urlStr");
        title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(getIntent().getStringExtra("hideHeader")) &&  "true".equals(getIntent().getStringExtra("hideHeader")) ) hiddenTitleBar = true;
        isShare = getIntent().getBooleanExtra("EXTRA_FLAG",false);
        isOffice = getIntent().getBooleanExtra(EXTRA_WEB_OFFICE, false);
        if (TextUtils.isEmpty(baseUrl)) {
            finish();
            return false ;
        }
        return true;
    }


    @Override
    protected void initView() {
        // Uses a translucent status bar, so the layout extends beneath it.
        setContentView(R.layout.activity_web_detail);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void initUI() {
        // Reports privacy-policy consent to MobSDK before the page can trigger any share call.
        MobSDK.submitPolicyGrantResult(true);
        // Clears the WebView HTTP cache only when the server-given cache time differs from the
        // value saved at the last clear, then saves it. For example, saved 3 and init 4 clears the
        // cache and saves 4; on the next start both are 4 and nothing is cleared. This is skipped
        // while Config.getInit() is null.
        if (Config.getInit() != null && Config.getClearWebCacheTime() != Config.getInit().getCacheTime()){
            webView.clearCache(true);
            Config.setClearWebCacheTime(Config.getInit().getCacheTime());
        }

        if (hiddenTitleBar) {
            toolbarLl.setVisibility(View.GONE);
        } else {
            toolbarLl.setVisibility(View.VISIBLE);
            setMyTitle(title);
        }
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewBack();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewBack();
            }
        });

        // Cookies are written for the start URL before the first load only when the "SP_TIPS"
        // preference is true.
        boolean showTips = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false);
        Logger.e("LHF", "WebBaseActivity tips = " + showTips);
        if (showTips) syncCookie(baseUrl);
        // Settings and clients are installed before loadInitData, so the first load already runs
        // with JavaScript, the bridge client and the chrome client.
        initWebSetting();
        initWebListener();
        loadInitData();

        // Every page call on "jsToYiabi" arrives here with a JSON string holding funname and
        // params, and is answered through the supplied function.
        webView.registerHandler("jsToYiabi",new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                Logger.e(TAG,"js调Android-来自web的数据："+data);
                JsBridgeParamsDomain jsBridgeParamsDomain = GsonUtil.toDomain(data, JsBridgeParamsDomain.class);
                // The reply function is stored before dispatch, so any branch that calls
                // buildCallBack answers this very call.
                jsToAndroidCallBack = function;
                // Two payload shapes are handled. When the generic parse succeeds and its params
                // are not a JsCallbackBean.ParamsBean, the map-based handler runs. Otherwise the
                // raw string is parsed again into JsCallbackBean, whose params expose getRouteUrl.
                if(jsBridgeParamsDomain != null && !(jsBridgeParamsDomain.params instanceof JsCallbackBean.ParamsBean) ) {
                    jsToAndroid(jsBridgeParamsDomain);
                } else {
                    JsCallbackBean jsCallbackBean = new Gson().fromJson(data, JsCallbackBean.class);
                    jsToAndroid(jsCallbackBean);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
    }

    /**
     * Converts params into a string-keyed map. Every funname except goBack needs that map and
     * returns early without it. An unknown funname falls through the switch untouched. After the
     * switch, the same map is offered to DispatchHelper.
     */
    private void jsToAndroid(JsBridgeParamsDomain jsBridgeParamsDomain) {
        if(jsBridgeParamsDomain == null) {
            return;
        }
        Map<String, Object> params = GsonUtil.toDomain(jsBridgeParamsDomain.params, Map.class);
        ShareDomain shareDomain = new ShareDomain();
        if (!"goBack".equals(jsBridgeParamsDomain.funname) && params == null) return;
        switch (jsBridgeParamsDomain.funname) {
            case "ShareLine":
                // Before each share, the newest "activityLive" collection record, if there is one,
                // has its share-live-room count raised by one.
                DataCollectBean dataCollectBean = DataCollectHelper.INSTANCE.getLastDataCollectByPageName("activityLive");
                if (dataCollectBean != null && "activityLive".equals(dataCollectBean.getPageName())) {
                    dataCollectBean.getAction().setShareLiveRoom(dataCollectBean.getAction().getShareLiveRoom() + 1);
                }
                shareDomain.ShareTitle = (String) params.get("shareTitle");
                shareDomain.ShareDesc = (String) params.get("shareDesc");
                shareDomain.ShareImgUrl = (String) params.get("shareImg");
                // shareImgData is a Base64 image that is decoded into a bitmap only when
                // non-empty; shareImg keeps the image URL alongside it.
                if (!TextUtils.isEmpty( (String) params.get("shareImgData"))){
                    shareDomain.ShareImgBitmap = ImgUtil.base64ToBitmap((String) params.get("shareImgData"));
                }
                shareDomain.ShareLink = (String) params.get("shareLink");
                // shareContentType arrives as a numeric string, for example "4" becomes 4; when it
                // is absent or empty, webpage sharing is used.
                if (!TextUtils.isEmpty( (String) params.get("shareContentType"))){
                    shareDomain.ShareContentType = Integer.parseInt((String) params.get("shareContentType"));
                } else {
                    shareDomain.ShareContentType = Platform.SHARE_WEBPAGE;
                }
                // Same fields as ShareFriend below, but sent to the WechatMoments platform instead
                // of Wechat.
                CodeUtil.share(shareDomain, WechatMoments.NAME, null);
                break;
            case "ShareFriend":
                dataCollectBean = DataCollectHelper.INSTANCE.getLastDataCollectByPageName("activityLive");
                if (dataCollectBean != null && "activityLive".equals(dataCollectBean.getPageName())) {
                    dataCollectBean.getAction().setShareLiveRoom(dataCollectBean.getAction().getShareLiveRoom() + 1);
                }
                shareDomain.ShareTitle = (String) params.get("shareTitle");
                shareDomain.ShareDesc = (String) params.get("shareDesc");
                shareDomain.ShareImgUrl = (String) params.get("shareImg");
                shareDomain.ShareLink = (String) params.get("shareLink");
                if (!TextUtils.isEmpty( (String) params.get("shareImgData"))){
                    shareDomain.ShareImgBitmap = ImgUtil.base64ToBitmap((String) params.get("shareImgData"));
                }
                if (!TextUtils.isEmpty( (String) params.get("shareContentType"))){
                    shareDomain.ShareContentType = Integer.parseInt((String) params.get("shareContentType"));
                } else {
                    shareDomain.ShareContentType = Platform.SHARE_WEBPAGE;
                }

                CodeUtil.share(shareDomain, Wechat.NAME, null);
                break;
            case "ShareSmallProgram":
                DataCollectBean lastDataCollectByPageName = DataCollectHelper.INSTANCE.getLastDataCollectByPageName("activityLive");
                if (lastDataCollectByPageName != null && "activityLive".equals(lastDataCollectByPageName.getPageName())) {
                    lastDataCollectByPageName.getAction().setShareLiveRoom(lastDataCollectByPageName.getAction().getShareLiveRoom() + 1);
                }
                // Maps the mini-program payload: userName becomes the original ID, path becomes
                // the link, miniProgramType is copied, and the content type is fixed to mini
                // program.
                ShareMiniProgramDomain domain = GsonUtil.toDomain(jsBridgeParamsDomain.params, ShareMiniProgramDomain.class);
                shareDomain.ShareTitle = domain.title;
                shareDomain.ShareDesc = domain.shareDesc;
                shareDomain.ShareImgUrl = domain.shareImg;
                shareDomain.originalID = domain.userName;
                shareDomain.ShareLink = domain.path;
                shareDomain.wxMiniProgramType = domain.miniProgramType;
                shareDomain.ShareContentType= Platform.SHARE_WXMINIPROGRAM;
                CodeUtil.share(shareDomain, Wechat.NAME, null);
                break;
            case "jumpToSmallProgram":
                // Opens the mini program named by miniProgramGh at the given path.
                CodeUtilK.launchMiniProgram(this, (String) params.get("miniProgramGh"), (String) params.get("path"));
                break;
            case "uploadWork":
                //參賽
                try {
                    // Conversion or launch failures are logged and swallowed, so a malformed
                    // payload leaves the page open.
                    H5ToLocalParamsDomain h5ToLocalParamsDomain = GsonUtil.toDomain(jsBridgeParamsDomain.params, H5ToLocalParamsDomain.class);
                    EnrollActivityActivity.Companion.goActivity(
                            h5ToLocalParamsDomain.getMatch(),
                            h5ToLocalParamsDomain.getVoteId(),
                            h5ToLocalParamsDomain.getProductType(),
                            h5ToLocalParamsDomain.getTopic(),
                            h5ToLocalParamsDomain.getVideomaxDuration(),
                            h5ToLocalParamsDomain.getTemplateGroupId()
                    );
                }catch (Exception e){
                    Logger.e(TAG,"H5调原生方法====" + e.getMessage());
                }
                break;
            case "encode":
                //加密参数，返回 key 与 text
                Map<String, String> retMap = new HashMap<>();
                // The reply's "key" holds the AES ciphertext of the params JSON, made with the
                // app's AES secret key. "text" holds that same secret key encrypted with the RSA
                // public key, so the holder of the RSA private key can recover the AES key and
                // then the params.
                String text = RSAUtil.encodeByPub(MyApplication.getInstance().getAesSecretKey());
                String key = AESUtil.encode(GsonUtil.toJson(jsBridgeParamsDomain.params));
                retMap.put("key", key);
                retMap.put("text", text);
                buildCallBack(retMap);
                break;
            case "decode":
                //解密 参数是String；只为本应用服务器的页面解密
                if (!isOwnPage()) break;
                // Decrypts decodeStr with AESUtil and replies with the plain text; for pages
                // outside the app's host no reply is sent and the stored callback stays pending.
                buildCallBack(AESUtil.decode((String) params.get("decodeStr")));
                break;
            case "goState":
                // On this path every routeUrl, home tabs included, is handed to UrlScheme.
                UrlScheme.actionUrl((String) params.get("routeUrl"));
                break;
            case "goBack":
                // When ActivityManager counts only this activity, the main screen opens first, so
                // finishing still leaves a screen in the app.
                if(ActivityManager.getInstance().getActivityCount()==1){
                    CommonUtils.openMainActivity(getThisContext());
                }
                finish();
                break;
        }

        // Dispatch is best effort. Params are copied into a fastjson JSONObject, turned into
        // PublicH5ParamsBean and passed to DispatchHelper. Any exception on the way is ignored.
        try {
            Map<String, Object> extraMap = new HashMap<>();
            for (String o1 : params.keySet()) {
                extraMap.put(o1, params.get(o1));
            }
            JSONObject e = new JSONObject(extraMap);

            PublicH5ParamsBean convertValue = e.toJavaObject(PublicH5ParamsBean.class);
            DispatchHelper.startDispatch(this, convertValue);
        } catch (Exception ignore) {
        }
    }

    /**
     * Handles the same funnames for the JsCallbackBean shape, but it neither counts shares nor
     * dispatches after the switch, and goState resolves home tabs itself.
     */
    private void jsToAndroid(JsCallbackBean jsCallbackBean) {
        if(jsCallbackBean == null) return;
        Map<String, Object> params = GsonUtil.toDomain(jsCallbackBean.getParams(), Map.class);
        ShareDomain shareDomain = new ShareDomain();
        if (!"goBack".equals(jsCallbackBean.getFunname()) && params == null) return;
        switch (jsCallbackBean.getFunname()) {
            case "ShareLine":
                shareDomain.ShareTitle = (String) params.get("shareTitle");
                shareDomain.ShareDesc = (String) params.get("shareDesc");
                shareDomain.ShareImgUrl = (String) params.get("shareImg");
                if (!TextUtils.isEmpty( (String) params.get("shareImgData"))){
                    shareDomain.ShareImgBitmap = ImgUtil.base64ToBitmap((String) params.get("shareImgData"));
                }
                shareDomain.ShareLink = (String) params.get("shareLink");
                if (!TextUtils.isEmpty( (String) params.get("shareContentType"))){
                    shareDomain.ShareContentType = Integer.parseInt((String) params.get("shareContentType"));
                } else {
                    shareDomain.ShareContentType = Platform.SHARE_WEBPAGE;
                }
                CodeUtil.share(shareDomain, WechatMoments.NAME, null);
                break;
            case "ShareFriend":
                shareDomain.ShareTitle = (String) params.get("shareTitle");
                shareDomain.ShareDesc = (String) params.get("shareDesc");
                shareDomain.ShareImgUrl = (String) params.get("shareImg");
                shareDomain.ShareLink = (String) params.get("shareLink");
                if (!TextUtils.isEmpty( (String) params.get("shareImgData"))){
                    shareDomain.ShareImgBitmap = ImgUtil.base64ToBitmap((String) params.get("shareImgData"));
                }
                if (!TextUtils.isEmpty( (String) params.get("shareContentType"))){
                    shareDomain.ShareContentType = Integer.parseInt((String) params.get("shareContentType"));
                } else {
                    shareDomain.ShareContentType = Platform.SHARE_WEBPAGE;
                }

                CodeUtil.share(shareDomain, Wechat.NAME, null);
                break;
            case "ShareSmallProgram":
                ShareMiniProgramDomain domain = GsonUtil.toDomain(jsCallbackBean.getParams(), ShareMiniProgramDomain.class);
                shareDomain.ShareTitle = domain.title;
                shareDomain.ShareDesc = domain.shareDesc;
                shareDomain.ShareImgUrl = domain.shareImg;
                shareDomain.originalID = domain.userName;
                shareDomain.ShareLink = domain.path;
                shareDomain.wxMiniProgramType = domain.miniProgramType;
                shareDomain.ShareContentType= Platform.SHARE_WXMINIPROGRAM;
                CodeUtil.share(shareDomain, Wechat.NAME, null);
                break;
            case "jumpToSmallProgram":
                CodeUtilK.launchMiniProgram(this, (String) params.get("miniProgramGh"), (String) params.get("path"));
                break;
            case "uploadWork":
                //參賽
                try {
                    H5ToLocalParamsDomain h5ToLocalParamsDomain = GsonUtil.toDomain(jsCallbackBean.getParams(), H5ToLocalParamsDomain.class);
                    EnrollActivityActivity.Companion.goActivity(
                            h5ToLocalParamsDomain.getMatch(),
                            h5ToLocalParamsDomain.getVoteId(),
                            h5ToLocalParamsDomain.getProductType(),
                            h5ToLocalParamsDomain.getTopic(),
                            h5ToLocalParamsDomain.getVideomaxDuration(),
                            h5ToLocalParamsDomain.getTemplateGroupId()
                    );
                }catch (Exception e){
                    Logger.e(TAG,"H5调原生方法====" + e.getMessage());
                }
                break;
            case "encode":
                //加密参数，返回 key 与 text
                Map<String, String> retMap = new HashMap<>();
                String text = RSAUtil.encodeByPub(MyApplication.getInstance().getAesSecretKey());
                String key = AESUtil.encode(GsonUtil.toJson(jsCallbackBean.getParams()));
                retMap.put("key", key);
                retMap.put("text", text);
                buildCallBack(retMap);
                break;
            case "decode":
                //解密 参数是String；只为本应用服务器的页面解密
                if (!isOwnPage()) break;
                buildCallBack(AESUtil.decode((String) params.get("decodeStr")));
                break;
            case "goState":
                // Route matching uses contains. A routeUrl holding "Home?tabIndex=0" opens
                // FrameActivityMain with action HOME, and one holding "Home?tabIndex=1" opens it
                // with MATCH; for example "x/Home?tabIndex=1" gives MATCH, and this page finishes.
                // Other non-empty routes go to UrlScheme, with errors swallowed.
                if ( jsCallbackBean.getParams().getRouteUrl() != null && jsCallbackBean.getParams().getRouteUrl().contains("Home?tabIndex=0")) {
                    Intent intent = new Intent(this, FrameActivityMain.class);
                    intent.putExtra("action", "HOME");
                    startActivity(intent);
                    finish();
                } else if ( jsCallbackBean.getParams().getRouteUrl() != null && jsCallbackBean.getParams().getRouteUrl().contains("Home?tabIndex=1")) {
                    Intent intent = new Intent(this, FrameActivityMain.class);
                    intent.putExtra("action", "MATCH");
                    startActivity(intent);
                    finish();
                } else {
                    try {
                        if(!TextUtils.isEmpty(jsCallbackBean.getParams().getRouteUrl())){
                            UrlScheme.actionUrl(jsCallbackBean.getParams().getRouteUrl());
                        }

                    }catch (Exception e){ }
                }
                break;
            case "goBack":
                if(ActivityManager.getInstance().getActivityCount()==1){
                    CommonUtils.openMainActivity(getThisContext());
                }
                finish();
                break;
        }
    }

    /**
     * Whether the page shown comes from the app's own server (its H5 host or a subdomain), the only
     * pages whose bridge calls may decrypt with the app's key.
     */
    private boolean isOwnPage() {
        // Compares hosts, not full URLs, preferring the page being loaded over the start URL. For
        // example, with own host "h5.site", both "h5.site" and "m.h5.site" match, while "xh5.site"
        // does not, because a suffix match needs the leading dot.
        String host = Uri.parse(pageUrl != null ? pageUrl : resultUrl).getHost();
        String own = Uri.parse(ApiHelper.INSTANCE.baseUrl(Config.HTTP_HOST_H5)).getHost();
        return host != null && own != null && (host.equals(own) || host.endsWith("." + own));
    }

    private void buildCallBack(Object o) {
        // Every reply is wrapped in BaseHRH5 with code "1" and the result as params, then
        // serialized to JSON. Clearing the stored function means each call gets one reply.
        BaseHRH5<Object> b = new BaseHRH5<>();
        b.code = "1";
        b.params = o;
        jsToAndroidCallBack.onCallBack(GsonUtil.toJson(b));
        jsToAndroidCallBack = null;
    }

    /**
     * Writes five cookies for the URL: os, isOpen (the token ciphertext), versionApp, token and
     * the push registration ID. It returns whether any cookie is then readable for that URL.
     */
    public boolean syncCookie(String url) {
        // Before Lollipop, a CookieSyncManager instance must exist before CookieManager is used,
        // and its sync call flushes the cookies; later versions need neither step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, "os="+ MyViewTool.getOS());
        cookieManager.setCookie(url, "isOpen="+ Config.getTOKEN_CIPHERTEXT());
        cookieManager.setCookie(url, "versionApp="+ UiUtil.INSTANCE.getVersionName());
        cookieManager.setCookie(url, "token="+ Config.getTOKEN());
        cookieManager.setCookie(url, "jPushId="+ JPushUtils.getRegistrationID(this ));
        String newCookie = cookieManager.getCookie(url);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this).sync();
        }
        return TextUtils.isEmpty(newCookie) ? false : true;
    }

    /**
     * Steps back through page history when possible. Otherwise it closes the screen, opening the
     * main screen first if this is the last tracked activity.
     */
    private void webViewBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if(ActivityManager.getInstance().getActivityCount()==1){
                CommonUtils.openMainActivity(getThisContext());
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() { //全屏播放时先退出全屏，否则网页后退
        // While a video is full screen, back only leaves full screen; the page stays where it is.
        if (mFullScreenLayout.getVisibility() == View.VISIBLE) {
            changePortrait();
        } else {
            webViewBack();
        }
    }

    private void initWebListener() {
        // DefaultHandler receives bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            // tel: 链接交给系统处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the system dialer view instead of loading in the WebView.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Falling through to the bridge client keeps its own handling of bridge URLs.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recording the started URL here means isOwnPage judges the page that is loading
                // now, redirects included.
                pageUrl = url;
                setLoadProgressView(true);
                // Network images are held back while a page loads; onPageFinished releases them
                // and also switches automatic image loading on if it was off.
                webView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoadProgressView(false);
                webView.getSettings().setBlockNetworkImage(false);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The progress view is also hidden on error, so it does not stay up after a failed
                // load.
                setLoadProgressView(false);
                Logger.e("LHF", "网页加载失败 url = " + failingUrl);
            }
        });
    }
    private void initWebSetting() {
        // Scrollbars are drawn over the content and horizontal scrolling is hidden.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(true);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // JavaScript must be on, because the bridge and every page feature above depend on it.
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowContentAccess(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//解决Android中https页面不能加载http的图片
        settings.setPluginState(WebSettings.PluginState.ON);
        // Lets scripts open new windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Honors the page's viewport tag and zooms out so that wide pages fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage is needed for pages that use localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkLoads(false);
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        webView.setWebChromeClient(new InsideWebChromeClient());
        // Media may start without a tap, and textZoom 100 keeps page text independent of the
        // system font-size setting.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setTextZoom(100);
    }

    /**
     * Chrome client that answers file inputs, full-screen video and geolocation prompts for this
     * page.
     */
    public class InsideWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The callback is kept before any chooser opens, because onActivityResult must
                    // answer it later.
                    mFilePathCallbacks = filePathCallback;
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    for (String type : acceptTypes) {
                        if ("image/*".equals(type)) {
                            openFileChooseImpleForAndroid(fileChooserParams);
                            return true;
                        }
                    }

                    // Returning true promises that mFilePathCallbacks will be answered, which
                    // onActivityResult does.
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, REQUEST_FILE_PICKER);
                    return true;
                }
            } catch (Exception e) {
            }
            // Reached on any exception; the default implementation returns false, so the WebView
            // treats the chooser as not shown.
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }	// Andoid5.0以上 调用文件选择器

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Only one custom view is shown at a time; a second request is refused at once through
            // its own callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            // The video view is placed in the full-screen layout above the page, and the screen is
            // then forced to landscape.
            mFullScreenLayout.addView(mCustomView);
            mFullScreenLayout.setVisibility(View.VISIBLE);//显示自定义的播放布局view
            mFullScreenLayout.bringToFront();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }// 全屏播放监听

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Leaving full screen from the page side uses the same teardown as the back key.
            changePortrait();
        } //  全屏播放click back 监听

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Grants location to every origin; retain is false, so the grant is not remembered.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            /**
             * origin：要获取标记的网页被加载过的URL。
             * callback：回调对象
             */
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    protected void loadInitData() {
        // getSettingUrl currently returns baseUrl unchanged, so resultUrl equals the launch URL.
        resultUrl = getSettingUrl(baseUrl);
        Logger.i(ApiHelper.INSTANCE.getTAG(), "resultUrl: " + resultUrl);
        webView.loadUrl(resultUrl);
    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    /**
     * Opens the page with a URL only and ignores empty URLs; the title and share flag keep their
     * defaults.
     */
    public  static  void goActivity(String urlStr){
         if(TextUtils.isEmpty(urlStr)) return;
        Intent intent = new Intent(UiUtil.INSTANCE.getContext(), WebBaseActivity.class);
        intent.putExtra("urlStr",urlStr);
        UiUtil.INSTANCE.startActivity(intent);
    }

    /**
     * Same as the one-argument variant, but also passes the share flag as "EXTRA_FLAG" and the
     * toolbar title.
     */
    public  static  void goActivity(String urlStr, boolean isShare, String title){
        if(TextUtils.isEmpty(urlStr)) return;
        Intent intent = new Intent(UiUtil.INSTANCE.getContext(), WebBaseActivity.class);
        intent.putExtra("urlStr",urlStr);
        intent.putExtra("EXTRA_FLAG", isShare);
        intent.putExtra("title", title);
        UiUtil.INSTANCE.startActivity(intent);
    }

    /**
     * Opens a document through an online viewer page; unlike goActivity, it does not check for an
     * empty URL.
     */
    public static  void goActivityOffice(String url, String title) {
        Intent intent = new Intent(UiUtil.INSTANCE.getContext(), WebBaseActivity.class);
        try {
            // The document URL is form-encoded so it survives as a single query value; for example
            // "a b.docx" becomes "a+b.docx".
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String webOfficeUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + url;
        intent.putExtra("urlStr", webOfficeUrl);
        intent.putExtra("title", title);
        intent.putExtra(EXTRA_WEB_OFFICE, true);
        UiUtil.INSTANCE.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy, while the view is still attached to
            // this activity.
            webView.destroy();
        }
        super.onDestroy();
    }

    /*
        进入竖屏模式,但是并非旋转手机的切换到竖屏模式，而是播放完和点击back键返回的
     */
    private void changePortrait(){
        // Does nothing when no video is full screen, so both the back key and onHideCustomView may
        // call it freely.
        if (mCustomView == null) {
            return;
        } else {
            mCustomView.setVisibility(View.GONE);
            mFullScreenLayout.removeView(mCustomView);
            // Clearing mCustomView lets onShowCustomView accept the next video.
            mCustomView = null;
            mFullScreenLayout.setVisibility(View.GONE);
            try {
                // Errors from the page's callback are ignored, so the layout still returns to
                // portrait.
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                //Ignore
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } // 去除普通的view 布局内容

    }

    /*
       横屏时全屏显示，竖屏时退出全屏
    */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape drops the status bar by going full screen; portrait clears full screen and
        // forces it off.
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;//获取屏幕方向
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding the pause and resume calls keeps the page's activity in step with the screen.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }



    /**
     * Identity mapping; the result is what gets loaded and what isOwnPage falls back to.
     */
    private String getSettingUrl(String baseUrl) {
        return baseUrl;
    }

    /**
     * Sticky EventBus subscriber on the main thread with priority 100. It acts only on events
     * whose rel equals TAG: EVENT_FINISH closes the page, and EVENT_REFRESH answers the pending
     * bridge call with an empty string.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void eventMessage(EventMessage event) {
        Logger.i(TAG, "eventMessage:----->" + event.toString());
        if (TAG.equals(event.rel)) {
            if (event.method.equals("EVENT_FINISH")) {
                finish();
            } else if (event.method == "EVENT_REFRESH") {
                buildCallBack("");
            }
            Logger.i(TAG, event.toString());
        }
    }
    /**
     * Asks for storage and camera permissions. Once all are granted it offers camera plus gallery;
     * with any denial it falls back to the page's generic picker. Exceptions while opening a
     * picker are swallowed.
     */
    private void openFileChooseImpleForAndroid(WebChromeClient.FileChooserParams fileChooserParams) {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        PermissionX.init(this)
                .permissions(permissions)
                .request(new RequestCallback() {
                             @Override
                             public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                 try {
                                     if (allGranted) {
                                         pickImageWithCamera(fileChooserParams);
                                     } else {
                                         Intent intent = fileChooserParams.createIntent();
                                         startActivityForResult(intent, REQUEST_FILE_PICKER);
                                     }
                                 } catch (Exception e) {
                                 } // 文件选择器打开失败异常
                             }
                         }
                );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the two picker codes answer the page; the callback is cleared after every result
        // either way.
        if (requestCode == REQUEST_FILE_PICKER || requestCode == REQUEST_IMAGE_PICKER) {
            if (null == mFilePathCallbacks) {
                return;
            }
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                Uri result = intent != null ? intent.getData() : null;
                // A camera capture writes to EXTRA_OUTPUT and can return no data Uri, so the
                // prepared imageUri is used instead.
                if (result == null && requestCode == REQUEST_IMAGE_PICKER) {
                    result = imageUri;
                }
                if (result != null) {
                    results = new Uri[]{result};
                }
            }
            // A null array tells the WebView that nothing was chosen, for example on cancel, so
            // the input can be used again.
            mFilePathCallbacks.onReceiveValue(results);
        }
        mFilePathCallbacks = null;
    }

    /**
     * Prepares a camera capture into a new file and offers it together with the gallery in one
     * chooser.
     */
    private void pickImageWithCamera(WebChromeClient.FileChooserParams fileChooserParams) {
        List<Intent> cameraIntents = new ArrayList<>();
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!externalDataDir.exists() || !externalDataDir.isDirectory()) {
            externalDataDir.mkdirs();
        }
        // The file sits in the public Downloads folder and is named after the current time in
        // milliseconds, such as "<millis>.jpg".
        File cameraDataFile = new File(externalDataDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri = Uri.fromFile(cameraDataFile);
        Intent cameraIntent = new Intent();
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                    this,
                    AppUtils.getAppPackageName(this) + ".fileProvider",
                    cameraDataFile);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cameraIntents.add(cameraIntent);
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        Intent chooser = Intent.createChooser(i, null);
        // The camera intent is added as an extra initial choice beside the ACTION_PICK gallery
        // chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooser, REQUEST_IMAGE_PICKER);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and consumes the key. Without history, the main
        // screen opens if this is the last tracked activity, and the key then goes on to the
        // default handling.
        if (keyCode == event.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else if (keyCode == event.KEYCODE_BACK) {
            if(ActivityManager.getInstance().getActivityCount()==1){
                CommonUtils.openMainActivity(getThisContext());
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
