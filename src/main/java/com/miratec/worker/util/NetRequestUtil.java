/*
 * Sends HTTP requests through one shared OkHttp client, in two ways. execute blocks on the
 * caller's thread; post queues the request, parses the JSON answer into a map and delivers it on
 * the main thread. Both go through newCall, which applies the worker.server redirect, and through
 * body, which turns any non-2xx status into an IOException. Whoever calls execute owns the
 * returned body and must close it.
 */
package com.miratec.worker.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.miratec.worker.MainApplication;
import com.miratec.worker.callback.AttentionListCallBack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP on OkHttp. With the system property worker.server set (e.g. http://127.0.0.1:8080), every
 * request goes to that scheme, host and port, its path and query kept.
 */
public class NetRequestUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Call newCall(Request.Builder builder) {
        String server = System.getProperty("worker.server");
        if (server != null) {
            HttpUrl to = HttpUrl.get(server);
            // Only scheme, host and port change. With worker.server set to a local server on port
            // 8080, a PUT to the bucket path /user/worker1.jpg goes to that server with the same
            // path.
            builder.url(builder.build().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build());
        }
        return client.newCall(builder.build());
    }

    private static ResponseBody body(Response response) throws IOException {
        if (!response.isSuccessful()) {
            // Closing here frees the connection, since the caller never sees this response.
            response.close();
            throw new IOException("request failed , reponse's code is : " + response.code());
        }
        return response.body();
    }

    /**
     * Sends the request on this thread; a non-2xx answer throws.
     */
    public static ResponseBody execute(Request.Builder builder) throws IOException {
        return body(newCall(builder).execute());
    }

    /**
     * Posts params as a form; the JSON answer comes to callBack on the UI thread.
     */
    public static void post(String url, Map<String, String> params, final AttentionListCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        newCall(new Request.Builder().url(url).post(form.build())).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // OkHttp calls back on its own threads, so both outcomes are posted to the main
                // looper before the callback runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final Map<String, Object> map = MainApplication.getSingleGson().fromJson(body(response).string(),
                            new TypeToken<Map<String, Object>>() {
                            }.getType());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(map, 0);
                        }
                    });
                } catch (final Exception e) {
                    // A bad status or unparsable JSON also ends in onError, wrapped as an
                    // IOException when it is not one, so the callback gets exactly one answer.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        });
    }
}
