/*
 * Handles WeChat callbacks for this app. When created, it reads a JSON extra, takes its "route"
 * entry and hands it to UrlScheme for navigation. It then passes the launching intent to the
 * WeChat API handle stored on MyApplication, which calls back onReq or onResp here. onResp acts
 * only on authorization responses: it sends the returned code over EventBus and over RxBus so
 * login and cash-out screens can use it. onNewIntent uses the same shared handle, so it relies on
 * onCreate or other code having set it.
 */
package com.pridetro.dance.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.aldelin.framework.eventbus.RxBus;
import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.comm.util.GsonUtil;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.domain.eventbus.EventMessage;
import com.pridetro.dance.login.bean.event.WxLoginEvent;
import com.pridetro.dance.ui.activity.logo.SplashLoginActivity;
import com.pridetro.dance.ui.activity.setting.CashOutActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The extra is expected to hold a JSON object of string values; for example {"route":"x"}
        // becomes a map whose "route" gives "x". If parsing returns null, no routing happens.
        String extInfo = getIntent().getStringExtra("_wxappextendobject_extInfo");
        if (!TextUtils.isEmpty(extInfo)) {
            Map<String, String> params = GsonUtil.toMap(extInfo, String.class);
            if (params!=null){
                String route = params.get("route");
                Logger.e("LHF", "WXEntryActivity==onCreate=====路由："+route);
                UrlScheme.actionUrl(route);
            }
        }

        // The handle is created only when no other code has set it yet, so an existing
        // application-wide instance is reused.
        if (MyApplication.getInstance().api == null) {
            MyApplication.getInstance().api = WXAPIFactory
                    .createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        MyApplication.getInstance().api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e("LHF", "onNewIntent====="+GsonUtil.toJson(getIntent()));
        // Unlike the log line above, which prints the original intent, this passes the newly
        // delivered intent to the SDK.
        MyApplication.getInstance().api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.e(ApiHelper.INSTANCE.getTAG(), "onReq openId: " + baseReq.openId);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.e("LHF", "resp=====" + baseResp.errCode);
        // Responses of other kinds, such as share results, are only logged above.
        if (!(baseResp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        // The current activity is matched by simple class name, so SplashLoginActivity gets the
        // code only while it is in front.
        if (MyApplication.getInstance().activity.getClass().getSimpleName().equals(SplashLoginActivity.class.getSimpleName())) {
            sendEventBus(new EventMessage<>(SplashLoginActivity.class,"EVENT_WX_AUTHORIZE_CODE",resp.code));
        }
        // CashOutActivity is always sent the code, even when the splash screen was also sent it.
        sendEventBus(new EventMessage<>(CashOutActivity.class, "EVENT_WX_AUTHORIZE_CODE", resp.code));

        // The same code also goes out on RxBus for subscribers of WxLoginEvent.
        WxLoginEvent wxLoginEvent=new WxLoginEvent();
        wxLoginEvent.setCode(resp.code);
        RxBus.getInstance().post(wxLoginEvent);

        Logger.i("LHF", "onReq openId: " + baseResp.openId);
        Logger.i("LHF", "onReq errCode: " + baseResp.errCode);
        Logger.i("LHF", "onReq errStr: " + baseResp.errStr);
        baseResp.getType();
    }

    public void sendEventBus(EventMessage  eventMessage){
        EventBus.getDefault().post(eventMessage);
    }


}
