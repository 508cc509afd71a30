/*
 * Drives four native modules the way React Native would: each package is asked for its modules
 * with a ReactApplicationContext built on the Robolectric application, and their bridge methods
 * are called directly. Modules answer in one of two ways. Some call a shared callback that records
 * each call's first argument in a list. Others emit maps through a fake RCTDeviceEventEmitter.
 * Both kinds of answer arrive asynchronously, so every check first polls with Wait.until, which
 * also runs the main looper where broadcasts land. PushServiceFactory.pushToAccount and EMServer
 * act as the server side, sending the pushes and IM messages that the modules must turn into JS
 * events.
 */
package com.miratec.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.miratec.worker.modules.BindUsernameModule;
import com.miratec.worker.modules.LubanCompressModule;
import com.miratec.worker.modules.UpgradeApkModule;
import com.miratec.worker.packagemodule.BindUsernamePackage;
import com.miratec.worker.packagemodule.LubanCompressPackage;
import com.miratec.worker.packagemodule.MyMessagePackage;
import com.miratec.worker.packagemodule.UpgradeApkPackage;
import com.miratec.worker.util.HyphenatePasswordSha1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Push binding, events to JS, photo compression and app upgrade, through the modules their packages create. */
@RunWith(RobolectricTestRunner.class)
public class PushAndMediaTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);
    /**
     * A copy-on-write list, because modules may add answers from whatever thread they call back on
     * while Wait.until keeps reading the list on the test thread.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    /**
     * Keeps only the first argument of each invocation, so the assertions compare those values and
     * the order they arrived in.
     */
    private final Callback callback = args -> answers.add(args[0]);

    @Test
    public void bindingAnAccountLetsTheServerPushToIt() throws Exception {
        BindUsernameModule module = (BindUsernameModule) new BindUsernamePackage().createNativeModules(context).get(0);

        // The empty name goes first. PushServiceFactory's bindAccount rejects an empty account, so
        // that call should answer bindFailure, and worker8 should then answer bindSuccess.
        module.bindUserName("", callback);
        module.bindUserName("worker8", callback);

        Wait.until(() -> !answers.isEmpty());
        assertEquals("[bindFailure, bindSuccess]", answers.toString());
        // pushToAccount is true only for an account bound to a device, which proves the successful
        // bind reached the push service and the failed one left the empty name unbound.
        assertTrue(PushServiceFactory.pushToAccount("worker8", "t", "s", new HashMap<String, String>()));
        assertFalse(PushServiceFactory.pushToAccount("", "t", "s", new HashMap<String, String>()));
    }

    @Test
    public void pushesMessagesAndLoginElsewhereReachJs() throws Exception {
        List<WritableNativeMap> events = new CopyOnWriteArrayList<>();
        // Stands in for the JS event emitter. Every event is expected under the name
        // keyboardWillShow, and its payload is kept for the checks below.
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (name, data) -> {
            assertEquals("keyboardWillShow", name);
            events.add((WritableNativeMap) data);
        });
        // The returned modules are not kept; the package is created here so its modules exist
        // before any push or IM message arrives.
        new MyMessagePackage().createNativeModules(context);
        ((BindUsernameModule) new BindUsernamePackage().createNativeModules(context).get(0)).bindUserName("worker9", callback);
        HashMap<String, String> extras = new HashMap<>();
        extras.put("orderId", "42");
        PushServiceFactory.pushToAccount("worker9", "New order", "A kitchen", extras);
        Wait.until(() -> events.size() == 1);
        // The extras map reaches JS as a JSON string under extraMap, while title and summary pass
        // through as plain strings.
        assertEquals("{summary=A kitchen, extraMap={\"orderId\":\"42\"}, title=New order}", events.get(0).toString());

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT, "worker9");
        message.setFrom("boss");
        EMServer.registerAccount("worker9", HyphenatePasswordSha1.getHyphenatePassword("worker9"));
        EMClient.getInstance().login("worker9", HyphenatePasswordSha1.getHyphenatePassword("worker9"), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Delivering only after login succeeds makes the message land in the logged-in
                // client, so the emitted event counts one unread message.
                EMServer.deliver("worker9", message);
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        Wait.until(() -> events.size() == 2);
        assertEquals(1, events.get(1).getInt("unreadMsgCount"));

        // A login on another device and a tokenFailure broadcast each emit one goToLoginView
        // event, which is why the count must reach four.
        EMServer.loginOnAnotherDevice("worker9");
        app.sendBroadcast(new Intent("android.intent.action.tokenFailure"));
        Wait.until(() -> events.size() == 4);
        assertEquals("goToLoginView", events.get(2).getString("state"));
        assertEquals("goToLoginView", events.get(3).getString("state"));
    }

    /**
     * Native graphics mode makes Robolectric encode and decode real image data, which the JPEG
     * type and width checks depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressGivesSmallerJpegsInOrder() throws Exception {
        WritableNativeArray photos = new WritableNativeArray();
        for (int width : new int[]{3000, 400}) {
            File photo = new File(app.getFilesDir(), width + ".png");
            try (OutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(width, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            WritableNativeMap map = new WritableNativeMap();
            map.putString("filePath", photo.getPath());
            photos.pushMap(map);
        }

        ((LubanCompressModule) new LubanCompressPackage().createNativeModules(context).get(0)).compress(photos, callback);

        Wait.until(() -> !answers.isEmpty());
        WritableNativeArray result = (WritableNativeArray) answers.get(0);
        assertEquals(2, result.size());
        int[] widths = new int[2];
        for (int i = 0; i < 2; i++) {
            ReadableMap entry = result.getMap(i);
            File file = new File(entry.getString("uri").substring("file://".length()));
            assertEquals(file.getName(), entry.getString("fileName"));
            assertEquals(file.length(), entry.getInt("size"));
            assertTrue(file.getPath().startsWith(app.getCacheDir().getPath()));
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(file.getPath(), options);
            assertEquals("image/jpeg", options.outMimeType);
            widths[i] = options.outWidth;
        }
        // Results keep input order: the 3000-wide photo comes back 1280 wide and the 400-wide one
        // 256 wide.
        assertArrayEquals(new int[]{1280, 256}, widths);
    }

    @Test
    public void upgradeDownloadsTheApkAndOpensTheInstaller() throws Exception {
        MockWebServer server = new MockWebServer();
        // Any request gets the body apk-bytes, which the downloaded file must hold.
        server.enqueue(new MockResponse().setBody(new Buffer().writeUtf8("apk-bytes")));
        server.start();

        ((UpgradeApkModule) new UpgradeApkPackage().createNativeModules(context).get(0)).upgradeApk(server.url("/app.apk").toString());

        Intent[] started = new Intent[1];
        // A one-slot array carries the intent out, since a lambda can only capture effectively
        // final locals.
        Wait.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        server.shutdown();
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started outside an activity
        // context.
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Reading the file the intent points to confirms the download was fully written before the
        // installer was opened.
        assertEquals("apk-bytes", new String(Files.readAllBytes(new File(started[0].getData().getPath()).toPath())));
    }
}
