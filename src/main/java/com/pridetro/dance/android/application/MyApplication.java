/*
 * Sets up the app process: a static singleton, a main-thread Handler, a lazily built video cache
 * proxy and a lazily generated key string. onCreate does only light work (framework kit,
 * data-collection config, lifecycle callbacks) and subscribes to AppInitEvent on RxBus. The heavy
 * third-party setup waits until that event arrives, then runs appInit, initUM, initJPush, initChat
 * and the data-collection service in that order. Fields such as api are therefore null until the
 * event has been handled.
 */
package com.pridetro.dance.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.danikula.videocache.HttpProxyCacheServer;
import com.example.cj.videoeditor.Constants;
import com.heytap.msp.push.HeytapPushManager;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.delegate.EaseExpressionAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseFileAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseImageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseLocationAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseTextAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVideoAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVoiceAdapterDelegate;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.hyphenate.push.EMPushConfig;
import com.aldelin.framework.eventbus.RxBus;
import com.aldelin.framework.kit.AppKit;
import com.aldelin.framework.utils.Logger;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobSDK;
import com.pridetro.dance.bean.AppInitEvent;
import com.pridetro.dance.collection.DataCollectionConfig;
import com.pridetro.dance.collection.DataCollectionService;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.util.CodeUtil;
import com.pridetro.dance.comm.util.CommonApiUtils;
import com.pridetro.dance.domain.msg.UnReadMsgNumDomain;
import com.pridetro.dance.im.views.insert.ChatInsertAdapterDelegate;
import com.pridetro.dance.im.views.moment.ChaMomentAdapterDelegate;
import com.pridetro.dance.im.views.teacher.ChatTeacherAdapterDelegate;
import com.pridetro.dance.im.views.teaminvite.ChatTeamInviteAdapterDelegate;
import com.pridetro.dance.listener.ForegroundCallbacks;
import com.pridetro.dance.provider.CommonProvider;
import com.pridetro.dance.provider.UserProvider;
import com.pridetro.dance.utils.DataCollectHelper;
import com.pridetro.dance.views.notify.NotificationLayer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class MyApplication extends Application {

    /**
     * Assigned at the start of onCreate, so getInstance and getContext return null before the
     * framework has called onCreate.
     */
    private static MyApplication instance;

    public Activity activity;

    /**
     * Static, so one value is shared by every caller in the process; it is filled on the first
     * getAesSecretKey call.
     */
    public static String aesSecretKey;

    /**
     * Created in onCreate, which Android runs on the main thread, so this Handler posts to the
     * main looper.
     */
    private static Handler handler;

    public NotificationLayer mNotificationLayer = null;

    public Toast toast, customToast;

    /**
     * Assigned only in appInit, so it stays null until an AppInitEvent has been handled.
     */
    public IWXAPI api;

    public static MyApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return MyApplication.getInstance();
    }

    public Handler getHandler() {
        return handler;
    }

    public static UnReadMsgNumDomain unReadMsgNumDomain;

    /**
     * Built on first use by getProxy and then reused.
     */
    private static HttpProxyCacheServer proxy;

    private void startDataCollectionService() {
        startService(new Intent(this, DataCollectionService.class));
    }

    private void initLifeCallbacks() {
        registerActivityLifecycleCallbacks(ForegroundCallbacks.init(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so that code reached from registerInitEvent or AppKit.init that
        // calls getInstance sees this object.
        instance = this;
        handler = new Handler();

        // Only subscribes here; no SDK is started until an AppInitEvent is posted to RxBus.
        registerInitEvent();

        // Failures from these two calls are swallowed, so onCreate still logs the start and
        // registers the lifecycle callbacks.
        try {
            //创建数据收集完全实体类
            DataCollectionConfig.init();
            //初始化APP基础类
            AppKit.init(instance, new UserProvider(), new CommonProvider());
        } catch (Exception e) {
        }

        DataCollectHelper.INSTANCE.addDataCollect("APPStartInit");

        //初始化所有回调
        initLifeCallbacks();
    }

    /***
     * 注册初始化事件
     */
    private void registerInitEvent() {
        // Every event this consumer receives runs the whole chain below; it keeps no record of an
        // earlier run.
        RxBus.getInstance().register(AppInitEvent.class, new Consumer<AppInitEvent>() {

            @Override
            public void accept(AppInitEvent event) throws Exception {
                Logger.e("LHF", "SDK延时初始化开始...");
                // All steps share one try block and run in order, so an exception in one skips the
                // rest; for example, a failure in initUM leaves link handling, chat and the data
                // service unstarted.
                try {
                    appInit();

                    initUM();

                    initJPush();

                    initChat();

                    startDataCollectionService();
                } catch (Exception e) {
                    Logger.e("LHF", "SDK延时初始化异常 = "+e.getMessage());
                }
            }
        });
    }

    /***
     * SDK初始化
     */
    private void appInit() {
        //设置应用字体缩放
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // The scale from Config is written to this app's Resources, so sp-sized text scales by it;
        // a scale of 1.2 makes such text 20% larger.
        configuration.fontScale = Config.getAppFontSizeScale();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        /**
         * 第三方分享
         */
        MobSDK.init(this);

        /**
         * 极光推送
         */
        //初始化JPush
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        try{
            // An exception here is ignored so the remaining SDKs below still initialise.
            JCollectionAuth.setAuth(this,true);
        }catch (Exception e){}

        /**
         * 极光认证
         */
        JVerificationInterface.init(this);
        JVerificationInterface.setDebugMode(false);

        /**
         * 极光魔链
         */
        JMLinkAPI.getInstance().setDebugMode(false);
        JMLinkAPI.getInstance().init(getApplicationContext());

        //微信sdk
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        //视频剪辑库初始化
        Constants.init(this);

        //文件下载
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    /**
     * Calls preInit and then init with the same key and channel, and switches page tracking to
     * automatic collection.
     */
    private void initUM() {
        /***
         * 初始化U-Meng
         */
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "Umeng");
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Reads the parameters held by JMLinkAPI and acts only when the map is non-empty and has a
     * non-empty "u_id": it stores that value in Config and requests member binding with no
     * callback.
     */
    private void initJPush() {
        Map<String, String> params = JMLinkAPI.getInstance().getParams();
        if (null != params && params.size() > 0) {
            String uid = params.get("u_id");
            if (!TextUtils.isEmpty(uid)) {
                Config.setJMLinkValue(uid);
                Logger.e("YiBai", "极光魔链=====$uid");
                //执行用户绑定
                CommonApiUtils.executeMemberBinding(uid, null);
            }
        }
    }

    /**
     * Generates the value once and caches it in the static field; later calls return the same
     * string until the process ends.
     */
    public String getAesSecretKey() {
        if (TextUtils.isEmpty(aesSecretKey)) {
            aesSecretKey = CodeUtil.genSixToSixteenPsw();
        }
        Logger.e("YiBai", "随机16位AES========");
        return aesSecretKey;
    }

    /**
     * Builds the push config, wraps it in EMOptions and starts EaseIM. Custom message types, vivo
     * push and Heytap push are set up only when EaseIM.init returns true.
     */
    public void initChat() {
        // 消息推送
        EMPushConfig.Builder builder = new EMPushConfig.Builder(this);
        builder
                // VIVO 推送配置
                .enableVivoPush()
                //小米推送配置
                .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                // OPPO 推送配置
                .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                .enableVivoPush()
                // 华为推送配置
                .enableHWPush();

        //初始化环信
        EMOptions options = new EMOptions();
        options.setPushConfig(builder.build());

        options.setRequireAck(false);

        //初始化EaseIM SDK
        if (EaseIM.getInstance().init(this, options)) {
            Logger.e("LHF", "初始化环信IM");
            //注册自定义消息类型
            registerConversationType();

            try {
                // A VivoPushException is only printed; turnOnPush below still runs, and its
                // listener ignores the state it reports.
                PushClient.getInstance(this).initialize();

            } catch (VivoPushException e) {
                e.printStackTrace();
            }
            PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int i) {

                }

            });
            HeytapPushManager.init(this, true);
        }
    }

    /***
     * 注册自定义消息类型
     */
    private void registerConversationType() {
        //使用EaseTextAdapterDelegate注册默认的文字类型消息会话
        EaseMessageTypeSetManager.getInstance()
                .addMessageType(EaseExpressionAdapterDelegate.class)
                .addMessageType(EaseFileAdapterDelegate.class)
                .addMessageType(EaseImageAdapterDelegate.class)
                .addMessageType(EaseLocationAdapterDelegate.class)
                .addMessageType(EaseVideoAdapterDelegate.class)
                .addMessageType(EaseVoiceAdapterDelegate.class)
                .addMessageType(ChatTeacherAdapterDelegate.class)//聊天推荐好友
                .addMessageType(ChaMomentAdapterDelegate.class)//聊天魔框
                .addMessageType(ChatTeamInviteAdapterDelegate.class)//团队邀请
                .addMessageType(ChatInsertAdapterDelegate.class)
                .setDefaultMessageType(EaseTextAdapterDelegate.class);
    }

    /**
     * Creates the server on the first call and returns the cached one afterwards. It needs
     * onCreate to have set instance, because newProxy builds with getInstance().
     */
    public static HttpProxyCacheServer getProxy() {
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    private static HttpProxyCacheServer newProxy() {
        // The limit is 1024 × 1024 × 1024 = 1,073,741,824 bytes.
        return new HttpProxyCacheServer.Builder(MyApplication.getInstance())
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .build();
    }
}
