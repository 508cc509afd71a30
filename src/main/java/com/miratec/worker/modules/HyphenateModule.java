/*
 * Logs the app user into the Hyphenate chat client on JS request and answers with the unread
 * message count. hyphenateLogin registers a receiver, stores the authorization data on
 * MainApplication, closes the local database and records the user name. It then logs out and, only
 * once that succeeds, logs in with a password computed from the user name. After login it loads
 * groups and conversations, requests profile info, updates the nickname and avatar, then
 * broadcasts. The receiver turns that broadcast into the unread count for the JS callback. Errors
 * from logout or login skip the broadcast and send "failure" directly.
 */
package com.miratec.worker.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.miratec.worker.DemoHelper;
import com.miratec.worker.MainApplication;
import com.miratec.worker.db.DemoDBManager;
import com.miratec.worker.util.HyphenatePasswordSha1;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HyphenateModule extends ReactContextBaseJavaModule implements
		LifecycleEventListener {
	private ReactApplicationContext mReactContext;
	private static final String TAG = "LoginActivity";
	private HyphenateLoginBroadcastReceiver mReciver;

	public HyphenateModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.mReactContext = reactContext;
		reactContext.addLifecycleEventListener(this);
	}

	@Override
	public String getName() {
		return "HyphenateLogin";
	}

	@Override
	public void onHostResume() {

	}

	@Override
	public void onHostPause() {
		if (mReciver != null) {
			try {
				// Exceptions are swallowed because unregistering a receiver that is not registered
				// throws, and a pause can happen with none registered.
				mReactContext.unregisterReceiver(mReciver);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onHostDestroy() {

	}

	/**
	 * Counts unread messages outside chat rooms: the chat manager's overall unread total minus the
	 * unread counts of every chat-room conversation. For example, with 12 unread in total, of
	 * which chat rooms hold 5 and 2, it returns 5.
	 */
	public static int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		unreadMsgCountTotal = EMClient.getInstance().chatManager()
				.getUnreadMessageCount();
		for (EMConversation conversation : EMClient.getInstance().chatManager()
				.getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount
						+ conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}

	@ReactMethod
	public void hyphenateLogin(final String userName, final String nickName, final String imageUrl,String authorizationData,
			final Callback successCallback) {
		// The receiver is registered before logout starts so the broadcast sent after login has a
		// listener. Each call replaces mReciver, which onHostPause later unregisters.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("hp_login_success");
		mReciver = new HyphenateLoginBroadcastReceiver(
				new HyphenateLoginCallBack() {

					@Override
					public void response(String unreadMsgCount) {
						if (unreadMsgCount != null) {
							successCallback.invoke(unreadMsgCount);
						}
					}

				});
		mReactContext.registerReceiver(mReciver, intentFilter);
		MainApplication.authorizationData=authorizationData;
		DemoDBManager.getInstance().closeDB();
		System.out.println(DemoHelper.getInstance());
		DemoHelper.getInstance().setCurrentUserName(userName);
		// Login is nested in the logout success callback, so it only begins after the previous
		// session has ended. A logout error answers "failure" and no login is attempted.
		DemoHelper.getInstance().logout(false, new EMCallBack() {
			@Override
			public void onSuccess() {

				EMClient.getInstance().login(userName,
						HyphenatePasswordSha1.getHyphenatePassword(userName),
						new EMCallBack() {// 回调
							@Override
							public void onSuccess() {
								// Groups and conversations are loaded before the broadcast, so the
								// receiver's unread count sees this user's conversations.
								EMClient.getInstance().groupManager()
										.loadAllGroups();
								EMClient.getInstance().chatManager()
										.loadAllConversations();
								DemoHelper
										.getInstance()
										.getUserProfileManager()
										.asyncGetCurrentUserInfo();
								boolean updatenick = DemoHelper.getInstance()
										.getUserProfileManager()
										.updateCurrentUserNickName(nickName);

								// A failed download or upload is caught and leaves imgUrl null;
								// the flow still goes on to broadcast.
								String imgUrl = null;
								try {
									imgUrl = DemoHelper.getInstance()
											.getUserProfileManager()
											.uploadUserAvatar(loadRawDataFromURL(imageUrl));
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Every branch sends the same extra-less hp_login_success
								// broadcast. The JS callback therefore gets the unread count
								// regardless of the literal "imageURL" check, the nickname result
								// or the avatar result.
								if ("imageURL".equals(imageUrl)) {
									if (updatenick) {
										Intent intent = new Intent(
												"hp_login_success");
										mReactContext.sendBroadcast(intent);
									} else {
										Intent intent = new Intent(
												"hp_login_success");
										mReactContext.sendBroadcast(intent);
									}
								} else {
									if (updatenick && imgUrl != null) {
										Intent intent = new Intent(
												"hp_login_success");
										mReactContext.sendBroadcast(intent);
									} else {
										Intent intent = new Intent(
												"hp_login_success");
										mReactContext.sendBroadcast(intent);
									}
								}

							}

							@Override
							public void onProgress(int progress, String status) {
								Log.d(TAG, "login: onProgress");
							}

							@Override
							public void onError(final int code,
									final String message) {
								Log.d(TAG, "login: onError: " + code);
								Log.d(TAG, "login: message: " + message);
								// A login error goes straight to the JS callback as "failure" with
								// no broadcast, and the receiver stays registered until the next
								// pause.
								successCallback.invoke("failure");
							}
						});

			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				successCallback.invoke("failure");
			}
		});
	}

	public class HyphenateLoginBroadcastReceiver extends BroadcastReceiver {

		private HyphenateLoginCallBack callBack;

		public HyphenateLoginBroadcastReceiver(HyphenateLoginCallBack callBack) {
			this.callBack = callBack;

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("hp_login_success".equals(action)) {
				// The count is turned into a decimal string, so a successful login reports for
				// example "5", while error paths report "failure".
				callBack.response(getUnreadMsgCountTotal() + "");
			}

		}

	}

	public interface HyphenateLoginCallBack {
		public void response(String str);
	}

	/**
	 * Buffers the entire response body in 2048-byte chunks and returns it. Exceptions propagate to
	 * the caller, and the connection and stream are closed in finally even if reading fails.
	 */
	private byte[] loadRawDataFromURL(String strURL) throws Exception {
		URL imageUrl = new URL(strURL);
		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		InputStream is = conn.getInputStream();
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int c;
		try {
			while ((c = bis.read(buf)) != -1) {
				baos.write(buf, 0, c);
			}
		} finally {
			conn.disconnect();
			is.close();
		}
		byte[] data = baos.toByteArray();
		baos.flush();
		System.out.println(baos.toString());
		return data;
	}
}
