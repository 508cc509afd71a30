/*
 * Receives WeChat's answer to a login request. A successful authorisation code is exchanged for
 * the access-token JSON on a background thread, and the result is broadcast as wx_login_success
 * with the JSON in the wxuser extra. Any other answer, or a failed exchange, broadcasts
 * wx_login_cancel. The raw answer is also kept in MainApplication.resp. The activity finishes at
 * once, so the exchange thread outlives it and broadcasts after it has gone.
 */
package com.miratec.worker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.miratec.worker.MainApplication;
import com.miratec.worker.util.NetRequestUtil;

import okhttp3.Request;

/**
 * WeChat answers here: an authorised code is exchanged for the user's access token, and the result
 * is broadcast to WXLoginModule as wx_login_success or wx_login_cancel.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared API object is created here if the app has not made it yet, so this activity
        // still works when it is the first to open.
        if (MainApplication.api == null) {
            MainApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
        MainApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MainApplication.resp = resp;
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID"
                    + "&secret=YOUR_WECHAT_APP_SECRET&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String wxuser = NetRequestUtil.execute(new Request.Builder().url(url)).string();
                        sendBroadcast(new Intent("wx_login_success").putExtra("wxuser", wxuser));
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendBroadcast(new Intent("wx_login_cancel"));
                    }
                }
            }).start();
        } else {
            sendBroadcast(new Intent("wx_login_cancel"));
        }
        finish();
    }
}
