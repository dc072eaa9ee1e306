// Stand-in for Youzan's shop SDK (a shop and sign-in service): sign-in begins a session cookie.
package com.youzan.androidsdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public class YouzanSDK {

    public static final String SHOP_URL = "https://h5.youzan.com";

    private static boolean ready;

    public static void init(Context context, String clientId, String appKey, YouZanSDKX5Adapter adapter) {
        // Sets only the ready flag and ignores the client id, app key and adapter, unlike Youzan's
        // SDK, which sets itself up with them.
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void yzlogin(String openUserId, String avatar, String extra, String nickName, String gender,
                               YzLoginCallback callback) {
        if (!ready) {
            callback.onFail("YouzanSDK is not initialized");
        } else if (TextUtils.isEmpty(openUserId)) {
            callback.onFail("openUserId is empty");
        } else {
            YouzanToken token = new YouzanToken(Integer.toHexString(openUserId.hashCode()));
            CookieManager.getInstance().setCookie(SHOP_URL, "yz_session=" + token.accessToken);
            callback.onSuccess(token);
        }
    }

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
