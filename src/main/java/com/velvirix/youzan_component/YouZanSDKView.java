/*
 * Hosts a Youzan X5 browser as a uni-app component and reports page and login state back to JS as
 * events that carry a detail map with result and message. A custom WebViewClient sends links that
 * match the interception keywords in YouZanDataBus out as a pushToNewView event when the
 * openInNewWindow prop is set. It also emits title changes and clears history after a reload with
 * a new URL. Youzan auth events run yzlogin with the profile stored in YouZanDataBus, then reload
 * the page at once on success or after a delay on failure. The url prop initializes the SDK itself
 * if it is not ready yet.
 */
package com.velvirix.youzan_component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsAuthorizationErrorEvent;
import com.youzan.androidsdk.event.AbsAuthorizationSuccessEvent;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;
import com.youzan.androidsdkx5.YouzanBrowser;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouZanSDKView extends UniComponent<YouzanBrowser> {

    private static final String TAG = "YouZanSDKView";

    /** 页面切换状态改变 */
    private static final String ON_TITLE_CHANGED = "onTitleChanged";

    private static final String PUSH_TO_NEW_VIEW = "pushToNewView";

    private static final String ON_AUTHORIZATION_SUCCESS = "onAuthorizationSuccess";

    private static final String ON_AUTHORIZATION_FAILED = "onAuthorizationFailed";

    private static final String ON_SDK_LOGIN_ERROR = "onSDKLoginError";

    public YouZanSDKView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Set from the openInNewWindow prop; while it is false, every link loads in place, even one
     * that matches a keyword.
     */
    private boolean isOpenInNewWindow = false;

    /**
     * Set by reload with a non-empty URL and consumed by the next onPageFinished, so going back
     * cannot return to pages shown before that reload.
     */
    private boolean shouldClearHistory = false;

    @Override
    protected YouzanBrowser initComponentHostView(Context context) {
        Log.d(TAG, "initComponentHostView: ");
        YouzanBrowser browser = new YouzanBrowser(context);
        browser.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Both conditions must hold, and an empty URL counts as a match. Example: keys
                // ["detail"], url ".../goods/detail?id=1", new-window mode on, fires pushToNewView
                // with the URL as message and returns true, cancelling the in-place navigation.
                if (checkUrl(s) && isOpenInNewWindow) {
                    Log.d(TAG, "shouldOverrideUrlLoading: " + s);
                    fireEvent(PUSH_TO_NEW_VIEW, getResultMap(true, s));
                    return true;
                }
                Log.d(TAG, "shouldOverrideUrlLoading: " + s);
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                Log.d(TAG, "onPageStarted: " + s);
                // Fires before the page has a title, so JS shows this loading placeholder until
                // onPageFinished supplies the real one.
                fireEvent(ON_TITLE_CHANGED, getResultMap(true, "加载中..."));
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                Log.d(TAG, "onPageFinished: " + s);
                String title = webView.getTitle();
                // A page without a title leaves the placeholder in place.
                if (title != null) {
                    fireEvent(ON_TITLE_CHANGED, getResultMap(true, webView.getTitle()));
                }
                if (shouldClearHistory) {
                    getHostView().clearHistory();
                    // Reset after one use so later navigations keep their history.
                    shouldClearHistory = false;
                }
                super.onPageFinished(webView, s);
            }
        });
        // The auth listeners are attached before the browser is handed to the framework.
        subscribeYouZanEvent(browser);
        return browser;
    }

    // 链接为空或包含任一拦截关键字时返回 true
    private boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // Matching is a plain case-sensitive substring test against the list last set through
        // setInterceptionUrl; with an empty list, any non-empty URL gives false.
        List<String> keys = YouZanDataBus.getInstance().getInterceptionUrl();
        for (int i = 0; i < keys.size(); i++) {
            if (url.contains(keys.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void subscribeYouZanEvent(YouzanBrowser browser) {
        // 有赞需要登录时会发送 AbsAuthEvent(isAuth=true) 请求登录 这里调用yzlogin方法
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needAuth) {
                Log.d(TAG, "AbsAuthEvent: needLogin =>" + needAuth);
                // A false flag leaves the page as it is and triggers no login.
                if (needAuth) {
                    YouzanSDK.yzlogin(
                            YouZanDataBus.getInstance().getOpenUserId(),
                            YouZanDataBus.getInstance().getAvatar(),
                            YouZanDataBus.getInstance().getExtra(),
                            YouZanDataBus.getInstance().getNickName(),
                            YouZanDataBus.getInstance().getGender(),
                            new YzLoginCallback() {
                                @Override
                                public void onSuccess(YouzanToken youzanToken) {
                                    // The token is kept in the data bus, and the reload is posted
                                    // to the UI thread because it touches the WebView.
                                    YouZanDataBus.getInstance().setToken(youzanToken);
                                    mUniSDKInstance.runOnUiThread(() -> getHostView().reload());
                                }

                                @Override
                                public void onFail(String msg) {
                                    // Shows the SDK message, sends JS a failure with an empty
                                    // message, then reloads after 2000 ms to give login another
                                    // chance.
                                    mUniSDKInstance.runOnUiThread(() -> {
                                        Toast.makeText(mUniSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
                                        fireEvent(ON_SDK_LOGIN_ERROR, getResultMap(false, ""));
                                        getHostView().postDelayed(() -> getHostView().reload(), 2_000);
                                    });
                                }
                            });
                }
            }
        });

        // 监听有赞授权成功事件
        browser.subscribe(new AbsAuthorizationSuccessEvent() {
            @Override
            public void call(Context context) {
                Log.d(TAG, "AbsAuthorizationSuccessEvent: Success");
                // The message is empty; only the result field carries information.
                fireEvent(ON_AUTHORIZATION_SUCCESS, getResultMap(true, ""));
            }
        });

        // 监听有赞授权失败事件
        browser.subscribe(new AbsAuthorizationErrorEvent() {
            @Override
            public void call(Context context, int errorCode, String errorMessage) {
                Log.e(TAG, "AbsAuthorizationErrorEvent: " + errorMessage);
                fireEvent(ON_AUTHORIZATION_FAILED, getResultMap(false, errorMessage));
            }
        });
    }

    /**
     * Builds {detail: {result, message}}; for example, getResultMap(false, "x") gives
     * detail.result "failure" and detail.message "x".
     */
    private Map<String, Object> getResultMap(boolean isSuccess, String message) {
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("result", isSuccess ? "success" : "failure");
        detail.put("message", message);
        resultMap.put("detail", detail);
        return resultMap;
    }

    @UniComponentProp(name = "url")
    public void setUrl(String url) {
        // SDK 尚未就绪时在此初始化，并稍后重新加载页面
        if (!YouzanSDK.isReady()) {
            YouzanSDK.init(mUniSDKInstance.getContext(), "YOUR_YOUZAN_CLIENT_ID", "YOUR_YOUZAN_APP_KEY", new YouZanSDKX5Adapter());
            // The immediate loadUrl below still runs, so when the SDK was not ready the page loads
            // once at once and again 2 seconds later through reloadWebView.
            getHostView().postDelayed(() -> {
                Log.d(TAG, "setUrl: Reload");
                getHostView().reloadWebView(mUniSDKInstance.getContext());
            }, 2_000);
        }
        Log.d(TAG, "setUrl: " + url);
        getHostView().loadUrl(url);
    }

    @UniComponentProp(name = "openInNewWindow")
    public void openInNewWindow(boolean openInNewWindow) {
        // Affects only navigations checked after it is set.
        this.isOpenInNewWindow = openInNewWindow;
    }


    @UniJSMethod
    public void canGoBack(UniJSCallback callback) {
        Log.d(TAG, "canGoBack: " + getHostView().pageCanGoBack());
        JSONObject object = new JSONObject();
        // The callback receives an object with a boolean result from pageCanGoBack.
        object.put("result", getHostView().pageCanGoBack());
        callback.invoke(object);
    }

    @UniJSMethod
    public void goBack() {
        Log.d(TAG, "goBack");
        getHostView().pageGoBack();
    }

    @UniJSMethod
    public void reload(String url) {
        Log.d(TAG, "reload: " + url);
        // A non-empty URL loads that page and marks history for clearing when it finishes; a null
        // or empty one reloads the current page and keeps its history.
        if (!TextUtils.isEmpty(url)) {
            shouldClearHistory = true;
            getHostView().loadUrl(url);
        } else {
            getHostView().reload();
        }
    }


}
