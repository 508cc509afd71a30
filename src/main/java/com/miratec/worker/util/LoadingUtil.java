/*
 * Wraps a progress dialog that a touch outside it does not dismiss. show does nothing once the
 * activity is finishing, and dismiss does nothing when the dialog is not showing, so either may be
 * called at any time.
 */
package com.miratec.worker.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A loading dialog over an activity while a request runs.
 */
public class LoadingUtil {
    private final Activity activity;
    private final ProgressDialog dialog;

    public LoadingUtil(Context context, Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
