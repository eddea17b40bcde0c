/*
 * Keeps every statistics Call it starts, so they can be cancelled together. Results are only
 * written to the debug log, tagged with the method name.
 */
package com.zalrezo.elfin.mvp.managers;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.zalrezo.elfin.util.ServerApi;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Statistics requests whose answers (the new count) are only logged; cancel() drops the pending
 * ones.
 */
class StatisticsCalls {

    /**
     * Only cancel() empties this list, and completed calls stay in it until then.
     */
    private final List<Call> calls = new ArrayList<>();

    /**
     * params are name-value pairs handed to ServerApi.get; for example, "type", "2" becomes
     * ?type=2.
     */
    void send(Activity activity, final String method, String... params) {
        calls.add(ServerApi.get(activity, method, new ServerApi.Callback() {
            @Override
            public void onSuccess(String body, JsonElement data) {
                android.util.Log.d(method, "count " + data);
            }

            @Override
            public void onFailure(String message) {
                android.util.Log.d(method, "failed: " + message);
            }
        }, params));
    }

    void cancel() {
        for (Call call : calls) {
            // ServerApi suppresses the callback of a cancelled call, so nothing is logged for it.
            call.cancel();
        }
        calls.clear();
    }
}
