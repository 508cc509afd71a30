/*
 * Checks WeChat sign-in from both ends: WXLoginModule starting it from JS, and WXEntryActivity
 * taking the SDK's answer and broadcasting the outcome. answer() plays WeChat by handing
 * WXEntryActivity a SendAuth.Resp and returns the first broadcast the app sent. The API host
 * points at a MockWebServer through the worker.server property. MainApplication.api is swapped for
 * a proxy when the module must see WeChat as present. Both are restored in finally blocks.
 */
package com.miratec.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.miratec.worker.modules.WXLoginModule;
import com.miratec.worker.packagemodule.WXLoginPackage;
import com.miratec.worker.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** WeChat sign-in; no WeChat client runs here, so its answer is handed to WXEntryActivity as its SDK does. */
@RunWith(RobolectricTestRunner.class)
public class WXLoginTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    /**
     * c0de is the code the activity must exchange. The activity has to finish right after handling
     * the answer, and the first broadcast sent is returned.
     */
    private Intent answer(int errCode) throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "c0de";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Wait.until(() -> !sent.isEmpty());
        return sent.get(0);
    }

    @Test
    public void withoutWeChatLoginAsksToInstallIt() {
        // Robolectric has no WeChat client installed, so the module only shows a toast and never
        // calls back.
        List<Object> answers = new ArrayList<>();
        ((WXLoginModule) new WXLoginPackage().createNativeModules(new ReactApplicationContext(app)).get(0))
                .wxLogin(args -> answers.add(args[0]));
        assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void authorisedCodeIsExchangedForTheUser() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"unionid\":\"union-1\"}"));
        server.start();
        System.setProperty("worker.server", server.url("/").toString());
        try {
            Intent sent = answer(BaseResp.ErrCode.ERR_OK);
            // On success the broadcast carries the server's JSON unchanged in the wxuser extra.
            assertEquals("wx_login_success {\"unionid\":\"union-1\"}", sent.getAction() + " " + sent.getStringExtra("wxuser"));
            // The answer's code is exchanged at the access_token endpoint with grant_type
            // authorization_code.
            assertEquals("/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=c0de"
                    + "&grant_type=authorization_code", server.takeRequest().getPath());
        } finally {
            System.clearProperty("worker.server");
            server.shutdown();
        }
    }

    @Test
    public void cancelledSignInAnswersJsThoughWeChatPausedTheApp() throws Exception {
        // A proxy IWXAPI whose int-returning methods give Integer.MAX_VALUE and whose other
        // methods give true, so the module's checks on WeChat pass.
        MainApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? Integer.MAX_VALUE : true);
        List<Object> answers = new ArrayList<>();
        WXLoginModule module = (WXLoginModule) new WXLoginPackage().createNativeModules(new ReactApplicationContext(app)).get(0);
        try {
            module.wxLogin(args -> answers.add(args[0]));
            // The pause mirrors the app going to the background while WeChat is in front; the
            // cancel must still reach JS as wxLoginErr.
            module.onHostPause();
            assertEquals("wx_login_cancel", answer(BaseResp.ErrCode.ERR_USER_CANCEL).getAction());
            Wait.until(() -> !answers.isEmpty());
            assertEquals("[wxLoginErr]", answers.toString());
        } finally {
            // Reset so later tests see no WeChat API.
            MainApplication.api = null;
        }
    }
}
