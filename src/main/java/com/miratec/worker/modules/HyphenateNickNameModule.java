/*
 * Updates the current user's chat nickname on JS request and reports "success" or "failure" to a
 * callback. hyphenateNickNameUpdate registers a receiver for the update action. A background
 * thread then calls the user profile manager and broadcasts an intent whose "state" extra carries
 * the result. The receiver maps that extra to the callback string. onHostPause unregisters the
 * receiver, so a result arriving after a pause is dropped.
 */
package com.miratec.worker.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.miratec.worker.DemoHelper;

public class HyphenateNickNameModule extends ReactContextBaseJavaModule implements
		LifecycleEventListener {
	private ReactApplicationContext mReactContext;
	private static final String TAG = "LoginActivity";
	private HyphenateUpdateNickNameBroadcastReceiver mReciver;

	public HyphenateNickNameModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.mReactContext = reactContext;
		reactContext.addLifecycleEventListener(this);
	}

	@Override
	public String getName() {
		return "HyphenateNickNameUpdate";
	}

	@Override
	public void onHostResume() {

	}

	@Override
	public void onHostPause() {
		if (mReciver != null) {
			try {
				// Unregistering a receiver that is not registered throws, so the exception is
				// ignored to let repeated pauses pass.
				mReactContext.unregisterReceiver(mReciver);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onHostDestroy() {

	}

	@ReactMethod
	public void hyphenateNickNameUpdate(final String nickName,
			final Callback successCallback) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("hp_nickName_update_success");
		mReciver = new HyphenateUpdateNickNameBroadcastReceiver(
				new HyphenateUpdateNickNameCallBack() {
					@Override
					public void response(String successState) {
						if (successState != null) {
							successCallback.invoke(successState);
						}
					}
				});
		// Registration happens before the thread starts so the result broadcast can never go out
		// unheard.
		mReactContext.registerReceiver(mReciver, intentFilter);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The profile manager's boolean result decides which state extra is broadcast. It
				// runs on its own thread, so the bridge call returns without waiting for it.
				boolean updatenick = DemoHelper.getInstance()
						.getUserProfileManager()
						.updateCurrentUserNickName(nickName);
				if (updatenick) {
					Intent intent = new Intent("hp_nickName_update_success");
					intent.putExtra("state", "successState");
					mReactContext.sendBroadcast(intent);
				} else {
					Intent intent = new Intent("hp_nickName_update_success");
					intent.putExtra("state", "failState");
					mReactContext.sendBroadcast(intent);
				}
			}
		}).start();
	}

	public class HyphenateUpdateNickNameBroadcastReceiver extends
			BroadcastReceiver {

		private HyphenateUpdateNickNameCallBack callBack;

		public HyphenateUpdateNickNameBroadcastReceiver(
				HyphenateUpdateNickNameCallBack callBack) {
			this.callBack = callBack;

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("hp_nickName_update_success".equals(action)) {
				// Only the exact extra "successState" maps to "success"; anything else, including
				// a missing extra, maps to "failure".
				if ("successState".equals(intent.getStringExtra("state"))) {
					callBack.response("success");
				} else {
					callBack.response("failure");
				}
			}

		}

	}

	public interface HyphenateUpdateNickNameCallBack {
		public void response(String str);
	}
}
