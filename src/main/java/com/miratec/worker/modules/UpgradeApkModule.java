/*
 * Gives JavaScript an UpgradeApk module whose one call downloads a file from a URL and hands it to
 * the package installer. The download runs on a new thread. On any failure the thread only logs
 * and returns, so JavaScript gets no answer either way.
 */
package com.miratec.worker.modules;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.miratec.worker.util.NetRequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.Request;

public class UpgradeApkModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactContext;

    public UpgradeApkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "UpgradeApk";
    }

    /**
     * Downloads the APK into the cache folder off the UI thread, then opens the installer for it.
     */
    @ReactMethod
    public void upgradeApk(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each download overwrites the same cache file, so only the latest one is kept.
                File apk = new File(mReactContext.getCacheDir(), "upgrade.apk");
                try (OutputStream out = new FileOutputStream(apk)) {
                    out.write(NetRequestUtil.execute(new Request.Builder().url(url)).bytes());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                // The flag is required because the activity is started from an application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mReactContext.startActivity(intent);
            }
        }).start();
    }
}
