/*
 * Receives the outcome of NetRequestUtil.post on the main thread: either the JSON body parsed into
 * a map or the error. That caller always passes 0 as id.
 */
package com.miratec.worker.callback;

import java.util.Map;

import okhttp3.Call;

/**
 * The answer to a NetRequestUtil request, on the UI thread: the body as a map, or the failure.
 */
public abstract class AttentionListCallBack {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Map<String, Object> response, int id);
}
