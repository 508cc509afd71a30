/*
 * Each test logs a user in through the module a package creates, then calls one job and reads its
 * answer from the callback list. It checks both the answer text and the effects on the IM server,
 * the HTTP server and the profile table. Answers arrive on other threads, so answer() waits for
 * the next one and removes it, and a test must take answers in the order the jobs give them. setUp
 * points all HTTP at the mock server and tearDown clears that setting, so later tests are not
 * redirected.
 */
package com.miratec.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.hyphenate.easeui.domain.EaseUser;
import com.miratec.worker.db.DemoDBManager;
import com.miratec.worker.modules.HyphenateHeadPortraitModule;
import com.miratec.worker.modules.HyphenateModule;
import com.miratec.worker.modules.HyphenateNickNameModule;
import com.miratec.worker.modules.HyphenateUnreadMsgModule;
import com.miratec.worker.modules.LoginOutModule;
import com.miratec.worker.packagemodule.HyphenateHeadPortraitPackage;
import com.miratec.worker.packagemodule.HyphenateLoginPackage;
import com.miratec.worker.packagemodule.HyphenateNickNamePackage;
import com.miratec.worker.packagemodule.HyphenateUnreadMsgPackage;
import com.miratec.worker.packagemodule.LoginOutPackage;
import com.miratec.worker.util.HyphenatePasswordSha1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The IM jobs through the modules their packages create; EMServer plays the IM server. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    /**
     * Four arbitrary bytes served as the image, so the upload body can be compared byte for byte.
     */
    private static final byte[] IMAGE = {1, 2, 3, 4};
    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    // Plays both the image host and, through worker.server, the avatar bucket.
    private final MockWebServer server = new MockWebServer();
    /**
     * Callbacks may run on worker threads, so a copy-on-write list lets them add answers while the
     * test thread reads and removes.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    /**
     * Keeps only the first argument of each callback: the answer string, such as "success",
     * "failure" or "2".
     */
    private final Callback callback = args -> answers.add(args[0]);

    @Before
    public void setUp() throws Exception {
        server.start();
        // Only the scheme, host and port of this URL matter; NetRequestUtil keeps each request's
        // own path.
        System.setProperty("worker.server", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("worker.server");
        server.shutdown();
    }

    @SuppressWarnings("unchecked")
    private <T> T module(ReactPackage reactPackage) {
        // Each package gives exactly one module, so index 0 is that module.
        return (T) reactPackage.createNativeModules(context).get(0);
    }

    private Object answer() throws InterruptedException {
        // Blocks via Wait.until until some answer is there, then takes the oldest, so answers are
        // read in arrival order.
        Wait.until(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    private String imageUrl() {
        // Queues the image body and returns a URL on the mock server, so the next request, the
        // image download, gets it. Callers queue the upload's response after it.
        server.enqueue(new MockResponse().setBody(new Buffer().write(IMAGE)));
        return server.url("/img/a.png").toString();
    }

    private void login(String user) throws InterruptedException {
        // The account is given the password the login derives from the name, so this login
        // succeeds.
        EMServer.registerAccount(user, HyphenatePasswordSha1.getHyphenatePassword(user));
        ((HyphenateModule) module(new HyphenateLoginPackage())).hyphenateLogin(user, "nick", "imageURL", "token", callback);
        // Waits for the login's own answer and discards it.
        answer();
        // A receiver left by an earlier login that failed answers too.
        answers.clear();
    }

    private static void deliver(String user, String from, String to, EMMessage.ChatType chatType) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT, to);
        message.setFrom(from);
        message.setChatType(chatType);
        EMServer.deliver(user, message);
    }

    @Test
    public void loginAnswersUnreadCountAndSendsNicknameAndAvatar() throws Exception {
        EMServer.registerAccount("worker1", "3c05842098ae1ee828d393f2d1b2a17d7270bffc");
        // Three messages for worker1 wait before login: a single chat, a group chat and a
        // chat-room message.
        deliver("worker1", "boss", "worker1", EMMessage.ChatType.Chat);
        deliver("worker1", "boss", "site1", EMMessage.ChatType.GroupChat);
        deliver("worker1", "boss", "room1", EMMessage.ChatType.ChatRoom);
        String imageUrl = imageUrl();
        // An empty 200 answer for the avatar PUT, which comes after the image download.
        server.enqueue(new MockResponse());

        HyphenateModule module = module(new HyphenateLoginPackage());
        module.hyphenateLogin("worker1", "Wang", imageUrl, "token-1", callback);

        // The login answers the unread total; "2" means the chat-room message is not counted among
        // the three.
        assertEquals("2", answer());
        assertEquals("token-1", MainApplication.authorizationData);
        // Requests reach the mock server in order: first the image download, then the PUT to the
        // bucket path, redirected by worker.server.
        assertEquals("/img/a.png", server.takeRequest().getPath());
        RecordedRequest upload = server.takeRequest();
        assertEquals("PUT /user/worker1.jpg", upload.getMethod() + " " + upload.getPath());
        assertArrayEquals(IMAGE, upload.getBody().readByteArray());
        assertEquals("Wang", EMClient.getInstance().pushManager().getPushConfigsFromServer().getDisplayNickname());
        EaseUser profile = DemoDBManager.getInstance().getContact("worker1");
        assertEquals("Wang", profile.getNick());
        // The stored avatar is the bucket URL, not the mock server's, because only the request was
        // redirected.
        assertEquals("http://avatar-bucket.example/user/worker1.jpg", profile.getAvatar());
    }

    @Test
    public void unreadCountOnDemandCountsMessagesSinceLogin() throws Exception {
        login("worker5");
        // One message arrives after login, so the on-demand count reads "1".
        deliver("worker5", "boss", "worker5", EMMessage.ChatType.Chat);

        ((HyphenateUnreadMsgModule) module(new HyphenateUnreadMsgPackage())).getUnreadMsgCount(callback);

        assertEquals("1", answer());
    }

    @Test
    public void nicknameUpdateGoesToImServer() throws Exception {
        login("worker2");

        ((HyphenateNickNameModule) module(new HyphenateNickNamePackage())).hyphenateNickNameUpdate("Li", callback);

        assertEquals("success", answer());
        assertEquals("Li", EMClient.getInstance().pushManager().getPushConfigsFromServer().getDisplayNickname());
        // The in-memory nickname changes only after the IM server accepted the new one.
        assertEquals("Li", MainApplication.currentUserNick);
    }

    @Test
    public void avatarUpdateUploadsTheImage() throws Exception {
        login("worker3");
        String imageUrl = imageUrl();
        server.enqueue(new MockResponse());

        ((HyphenateHeadPortraitModule) module(new HyphenateHeadPortraitPackage())).hyphenateHeadPortraitUpdate(imageUrl, callback);

        assertEquals("success", answer());
        // The image download is taken and ignored; the second request is the upload.
        server.takeRequest();
        assertEquals("/user/worker3.jpg", server.takeRequest().getPath());
        assertEquals("http://avatar-bucket.example/user/worker3.jpg", DemoDBManager.getInstance().getContact("worker3").getAvatar());
    }

    @Test
    public void logoutLeavesIm() throws Exception {
        login("worker4");

        ((LoginOutModule) module(new LoginOutPackage())).loginOut(callback);

        assertEquals("success", answer());
        // After logout the IM client reports no current user.
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void refusedPasswordEmptyNicknameAndFailedImagesFail() throws Exception {
        // The registered password differs from the derived one, so the login is refused, answers
        // failure and leaves no user logged in.
        EMServer.registerAccount("worker6", "not-the-sha1");
        ((HyphenateModule) module(new HyphenateLoginPackage())).hyphenateLogin("worker6", "Wu", "imageURL", "t", callback);
        assertEquals("failure", answer());
        assertNull(EMClient.getInstance().getCurrentUser());

        login("worker7");
        ((HyphenateNickNameModule) module(new HyphenateNickNamePackage())).hyphenateNickNameUpdate("", callback);
        assertEquals("failure", answer());

        HyphenateHeadPortraitModule avatar = module(new HyphenateHeadPortraitPackage());
        // The image cannot be fetched from this address, so the job answers failure before any
        // upload.
        avatar.hyphenateHeadPortraitUpdate("http://127.0.0.1:1/unreachable.png", callback);
        assertEquals("failure", answer());
        String imageUrl = imageUrl();
        // This time the image downloads, but the upload gets a 500. NetRequestUtil turns that into
        // an IOException, so the job still answers failure.
        server.enqueue(new MockResponse().setResponseCode(500));
        avatar.hyphenateHeadPortraitUpdate(imageUrl, callback);
        assertEquals("failure", answer());
    }
}
