/*
 * Opens the app's screens as Robolectric activities after an IM login through HyphenateModule.
 * Each test uses an account and group created in EMServer and API answers queued on a
 * MockWebServer, whose URL is passed through the worker.server system property for the length of
 * each test. Robolectric does not launch the activities the app starts. Instead, the tests take
 * the recorded intent and build the activity from it, which is how one screen leads to the next.
 * Each API test queues exactly the responses its screens will request, in order.
 */
package com.miratec.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.miratec.worker.modules.HyphenateModule;
import com.miratec.worker.modules.MessageCenterModule;
import com.miratec.worker.packagemodule.HyphenateLoginPackage;
import com.miratec.worker.packagemodule.MessageCenterPackage;
import com.miratec.worker.ui.ContextMenuActivity;
import com.miratec.worker.ui.GroupDetailsActivity1;
import com.miratec.worker.ui.UserProfileActivity1;
import com.miratec.worker.util.HyphenatePasswordSha1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The screens, opened after an IM login as the app opens them; a MockWebServer plays the API server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("worker.server", server.url("/").toString());
        EMServer.registerAccount("worker10", HyphenatePasswordSha1.getHyphenatePassword("worker10"));
        // Group site1, named Site One and owned by worker10. Both the message center row and the
        // group details title show this name.
        EMServer.createGroup("site1", "Site One", "worker10");
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that a later test cannot send requests to a server that has been shut down.
        System.clearProperty("worker.server");
        server.shutdown();
    }

    private void login() throws InterruptedException {
        boolean[] done = new boolean[1];
        ((HyphenateModule) new HyphenateLoginPackage().createNativeModules(context).get(0))
                .hyphenateLogin("worker10", "Wang", "imageURL", "token-10", args -> done[0] = true);
        Wait.until(() -> done[0]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void messageCenterListsConversationsAndOpensGroupDetails() throws Exception {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT, "site1");
        message.setChatType(EMMessage.ChatType.GroupChat);
        // Delivered before login, so the conversation already holds one unread message when the
        // list is built, giving the (1) in the row.
        EMServer.deliver("worker10", message);
        login();

        ((MessageCenterModule) new MessageCenterPackage().createNativeModules(context).get(0)).goToMessageCenter();
        // goToMessageCenter only records a started intent, so the activity is built from that
        // intent and run through setup.
        MainActivity1 center = Robolectric.buildActivity(MainActivity1.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = center.findViewById(R.id.list);
        assertEquals("Site One (1)", list.getAdapter().getItem(0));
        // Clicking the row must start group details for that group, passed in the groupId extra.
        shadowOf(list).performItemClick(0);

        assertEquals("site1", shadowOf(center).getNextStartedActivity().getStringExtra("groupId"));
    }

    @Test
    public void groupDetailsShowCustomerAndMembersWhoOpenTheirProfile() throws Exception {
        login();
        // One successful groupInfo answer: state 0, a customer, floor area, style and package
        // codes, and two members. One member has a nickname and role; the other has only a name.
        server.enqueue(new MockResponse().setBody("{\"state\":0,\"data\":{\"customer\":\"Zhang\",\"houseArea\":88.5,"
                + "\"decorationStyle\":\"0403\",\"decorationGear\":\"02\",\"users\":[{\"username\":\"worker10\","
                + "\"nickname\":\"Wang\",\"role\":\"木工\"},{\"username\":\"worker11\",\"name\":\"Li\"}]}}"));

        GroupDetailsActivity1 details = Robolectric.buildActivity(GroupDetailsActivity1.class,
                new Intent(app, GroupDetailsActivity1.class).putExtra("groupId", "site1")).setup().get();
        // Waits for both sources: the group name comes from the IM group and the customer name
        // from the API answer.
        Wait.until(() -> "Site One".equals(text(details, R.id.group_name)) && "Zhang".equals(text(details, R.id.eagd_tv_name)));

        RecordedRequest request = server.takeRequest();
        assertEquals("/api-user/im/find/groupInfo", request.getPath());
        String form = request.getBody().readUtf8();
        // The request is a form post carrying the token given at login.
        assertTrue(form, form.contains("access_token=token-10") && form.contains("groupId=site1"));
        // The area 88.5 gains the m² unit, and the codes 0403 and 02 are shown as 现代3 and 1380.
        assertEquals("88.5m\u00b2 现代3 1380", text(details, R.id.eagd_tv_floorSpace) + " "
                + text(details, R.id.eagd_tv_houseStyle) + " " + text(details, R.id.eagd_tv_combo));
        GridView grid = details.findViewById(R.id.gridview);
        View first = grid.getAdapter().getView(0, null, grid);
        // A member with a role is labelled role-nickname; a member with neither role nor nickname
        // falls back to its name.
        assertEquals("木工-Wang", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Li", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_name)).getText().toString());

        first.findViewById(R.id.button_avatar).performClick();
        UserProfileActivity1 profile = Robolectric.buildActivity(UserProfileActivity1.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("Wang", text(profile, R.id.user_nickname));
        // Opened for worker11 without the group screen's intent, the profile shows the username as
        // the nickname.
        profile = Robolectric.buildActivity(UserProfileActivity1.class, new Intent().putExtra("username", "worker11")).setup().get();
        assertEquals("worker11", text(profile, R.id.user_nickname));
    }

    @Test
    public void groupDetailsHandleRefusedTokenBadRequestFailedStateAndUnknownGroup() throws Exception {
        login();
        // A 401 means the token was refused. The screen must toast, broadcast tokenFailure so the
        // app returns to login, and finish.
        server.enqueue(new MockResponse().setResponseCode(401));
        Activity details = Robolectric.buildActivity(GroupDetailsActivity1.class,
                new Intent().putExtra("groupId", "site1")).setup().get();
        Wait.until(details::isFinishing);
        assertEquals("token失效,请重新登录app", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "android.intent.action.tokenFailure".equals(i.getAction())));

        // A 400 toasts but keeps the screen open, and the loading dialog must still be dismissed.
        server.enqueue(new MockResponse().setResponseCode(400));
        details = Robolectric.buildActivity(GroupDetailsActivity1.class, new Intent().putExtra("groupId", "site1")).setup().get();
        Wait.until(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A 200 answer with state 1 also dismisses the dialog.
        server.enqueue(new MockResponse().setBody("{\"state\":1}"));
        Robolectric.buildActivity(GroupDetailsActivity1.class, new Intent().putExtra("groupId", "site1")).setup();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A group the IM side does not know makes the screen finish during setup.
        assertTrue(Robolectric.buildActivity(GroupDetailsActivity1.class, new Intent().putExtra("groupId", "nowhere")).setup().get().isFinishing());
    }

    @Test
    public void contextMenuCopiesHidesForwardInChatRoomsAndClosesOnTouch() {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT, "site1");
        ContextMenuActivity menu = Robolectric.buildActivity(ContextMenuActivity.class,
                new Intent().putExtra("message", message).putExtra("ischatroom", true)).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.forward).getVisibility());
        menu.findViewById(R.id.copy).performClick();
        assertEquals(1, shadowOf(menu).getResultCode());
        assertTrue(menu.isFinishing());

        menu = Robolectric.buildActivity(ContextMenuActivity.class, new Intent().putExtra("message", message)).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.forward).getVisibility());
        // An ACTION_DOWN passed to onTouchEvent also closes the menu.
        menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(menu.isFinishing());
    }
}
