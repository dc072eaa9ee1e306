// Stand-in for uni-app's UniSDKInstance (the host program): a page.
package io.dcloud.feature.uniapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.function.BiConsumer;

public class UniSDKInstance {

    private final Context context;

    /** Takes the components' events to JS. */
    public BiConsumer<String, Map<String, Object>> jsListener = (type, params) -> { };

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void runOnUiThread(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
