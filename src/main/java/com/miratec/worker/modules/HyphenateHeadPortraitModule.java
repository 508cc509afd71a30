/*
 * Uploads a new chat avatar on JS request and reports the outcome through a broadcast.
 * hyphenateHeadPortraitUpdate first registers a receiver for the update action. A background
 * thread then downloads the image bytes with loadRawDataFromURL and passes them to the user
 * profile manager, where a non-null returned URL counts as success. The thread broadcasts the
 * outcome, and the receiver maps it to "success" or "failure" for the JS callback. onHostPause
 * unregisters the current receiver, so a result that arrives while the host is paused never
 * reaches JS.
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

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HyphenateHeadPortraitModule extends ReactContextBaseJavaModule implements
		LifecycleEventListener {
	private ReactApplicationContext mReactContext;
	private static final String TAG = "LoginActivity";
	private HyphenateUpdateHeadPortraitBroadcastReceiver mReciver;

	public HyphenateHeadPortraitModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.mReactContext = reactContext;
		reactContext.addLifecycleEventListener(this);
	}

	@Override
	public String getName() {
		return "HyphenateHeadPortraitUpdate";
	}

	@Override
	public void onHostResume() {

	}

	@Override
	public void onHostPause() {
		if (mReciver != null) {
			try {
				// unregisterReceiver throws if the receiver is no longer registered, for example
				// on a second pause, and the empty catch lets that pass.
				mReactContext.unregisterReceiver(mReciver);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onHostDestroy() {

	}

	/**
	 * Reads the whole response body into memory in 2048-byte chunks and returns it. A malformed
	 * URL or a connection error propagates to the caller. The finally block disconnects and closes
	 * the stream even when reading fails part way.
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
		return data;
	}

	@ReactMethod
	public void hyphenateHeadPortraitUpdate(final String imageUrl,
			final Callback successCallback) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("hp_headPortrait_update_success");
		mReciver = new HyphenateUpdateHeadPortraitBroadcastReceiver(
				new HyphenateUpdateHeadPortraitCallBack() {
					@Override
					public void response(String successState) {
						if (successState != null) {
							successCallback.invoke(successState);
						}
					}
				});
		// Registering before the worker thread starts ensures the result broadcast always has a
		// listener, however fast the upload finishes.
		mReactContext.registerReceiver(mReciver, intentFilter);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String imgUrl = null;
				// Any download or upload exception is caught and leaves imgUrl null, which the
				// branch below reports as failure.
				try {
					imgUrl = DemoHelper.getInstance().getUserProfileManager()
							.uploadUserAvatar(loadRawDataFromURL(imageUrl));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// a returned avatar URL means the upload succeeded
				if (imgUrl != null) {
					Intent intent = new Intent("hp_headPortrait_update_success");
					intent.putExtra("state", "successState");
					mReactContext.sendBroadcast(intent);
				} else {
					Intent intent = new Intent("hp_headPortrait_update_success");
					intent.putExtra("state", "failState");
					mReactContext.sendBroadcast(intent);
				}
			}
		}).start();
	}

	public class HyphenateUpdateHeadPortraitBroadcastReceiver extends
			BroadcastReceiver {

		private HyphenateUpdateHeadPortraitCallBack callBack;

		public HyphenateUpdateHeadPortraitBroadcastReceiver(
				HyphenateUpdateHeadPortraitCallBack callBack) {
			this.callBack = callBack;

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("hp_headPortrait_update_success".equals(action)) {
				// Only the exact extra "successState" counts as success; a missing or different
				// extra yields "failure".
				if ("successState".equals(intent.getStringExtra("state"))) {
					callBack.response("success");
				} else {
					callBack.response("failure");
				}
			}

		}

	}

	public interface HyphenateUpdateHeadPortraitCallBack {
		public void response(String str);
	}
}
