/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
