/*
 * Builds each request URL from the server_url preference, falling back to the server_url string
 * resource, then appends the method name and the query pairs. The request goes out on one shared
 * OkHttpClient, and the JSON envelope is parsed off the main thread. The result is posted to the
 * main thread. Callers keep the returned Call to cancel it, and deliver is the one place that
 * drops results for cancelled calls or finished activities.
 */
package com.zalrezo.elfin.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one way to the back-end server: GET {server_url}{method}?name=value... The answer is JSON
 * {"Code":"0","Data":...,"Message":"..."}; a Code other than "0", or no answer, is a failure.
 * Results reach the callback on the main thread, unless the call was cancelled or the activity
 * that asked has finished.
 */
public final class ServerApi {

    /**
     * Callers use this shared Gson to map Data, or the whole body, onto entities.
     */
    public static final Gson GSON = new Gson();

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback {
        /**
         * @param body the whole answer
         * @param data its Data
         */
        void onSuccess(String body, JsonElement data);

        void onFailure(String message);
    }

    private ServerApi() {
    }

    /**
     * @param params names and values, in turn
     */
    public static Call get(final Activity activity, String method, final Callback callback, String... params) {
        AppContext app = AppContext.getInstance();
        // The method is appended with no separator, so the base must already end where a method
        // name can follow. An unparseable result makes HttpUrl.get throw before any request is
        // sent.
        String serverUrl = app.mSharePre.getString("server_url", app.getString(R.string.server_url));
        HttpUrl.Builder url = HttpUrl.get(serverUrl + method).newBuilder();
        // Pairs are taken two at a time, and a trailing name with no value is ignored; for
        // example, ("site", "3", "x") adds only site=3.
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final Call call = CLIENT.newCall(new Request.Builder().url(url.build()).build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Network errors, including cancellation, arrive here off the main thread with the
                // exception's message.
                deliver(null, null, e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // string() consumes the body, so it is read once and reused for both parsing and
                // onSuccess.
                String body = response.body().string();
                try {
                    JsonObject answer = GSON.fromJson(body, JsonObject.class);
                    // A body that is not JSON, is empty or has no Code throws here. That is caught
                    // below and reported as the HTTP status; for example, an HTML error page gives
                    // "HTTP 500".
                    if ("0".equals(answer.get("Code").getAsString())) {
                        deliver(body, answer.get("Data"), null);
                    } else {
                        JsonElement message = answer.get("Message");
                        // A missing or null Message gives an empty failure message.
                        deliver(null, null, message == null || message.isJsonNull() ? "" : message.getAsString());
                    }
                } catch (RuntimeException e) {
                    deliver(null, null, "HTTP " + response.code());
                }
            }

            private void deliver(final String body, final JsonElement data, final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs on the main thread just before the callback, so a cancel
                        // made after the answer arrived still suppresses it. With a null activity,
                        // only cancellation is checked.
                        if (call.isCanceled() || (activity != null && (activity.isFinishing() || activity.isDestroyed()))) {
                            return;
                        }
                        if (body != null) {
                            callback.onSuccess(body, data);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        });
        // Returned at once, before any answer, so the caller can cancel it later.
        return call;
    }
}
