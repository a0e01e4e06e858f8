/*
 * Receives WeChat Pay results. It creates its own WeChat API handle in onCreate and passes it the
 * launching intent and any later one, so the SDK calls onReq or onResp here. onResp logs the
 * result of a pay response and then closes the activity, while other response types leave it open.
 * The screen-setup hooks required by BaseFragmentActivity are left empty.
 */
package com.pridetro.dance.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.ui.base.BaseFragmentActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void initView() {

    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is per instance and must exist before onNewIntent, which uses it without a
        // null check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the launching
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        Logger.i(ApiHelper.INSTANCE.getTAG(), String.valueOf(req.getType()));
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are acted on; no result is passed on to other parts of the app here.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Logger.i(ApiHelper.INSTANCE.getTAG(), "errCode：" + resp.errCode);
            Logger.i(ApiHelper.INSTANCE.getTAG(), "errStr：" + resp.errStr);
            Logger.i(ApiHelper.INSTANCE.getTAG(), "openId：" + resp.openId);
            finish();
        }
    }

    @Override
    protected void setUI() {
    }

    @Override
    protected void loadInitData() {
    }

    @Override
    protected void initUI() {
    }
}
