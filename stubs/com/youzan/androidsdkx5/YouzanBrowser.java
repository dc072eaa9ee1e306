// Stand-in for Youzan's YouzanBrowser (shop SDK) on the real X5 WebView.
package com.youzan.androidsdkx5;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsAuthorizationErrorEvent;
import com.youzan.androidsdk.event.AbsAuthorizationSuccessEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    private final List<Object> subscribers = new ArrayList<>();

    public YouzanBrowser(Context context) {
        super(context);
    }

    public void subscribe(Object event) {
        subscribers.add(event);
    }

    /** A shop page's message: {type: auth, needAuth}, {type: authorizationSuccess} or {type: authorizationError, code, message}. */
    public void postMessage(String json) throws JSONException {
        JSONObject message = new JSONObject(json);
        String type = message.getString("type");
        for (Object event : subscribers) {
            if (type.equals("auth") && event instanceof AbsAuthEvent auth) {
                auth.call(getContext(), message.getBoolean("needAuth"));
            } else if (type.equals("authorizationSuccess") && event instanceof AbsAuthorizationSuccessEvent success) {
                success.call(getContext());
            } else if (type.equals("authorizationError") && event instanceof AbsAuthorizationErrorEvent error) {
                error.call(getContext(), message.getInt("code"), message.getString("message"));
            }
        }
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public void pageGoBack() {
        goBack();
    }

    public void reloadWebView(Context context) {
        reload();
    }
}
