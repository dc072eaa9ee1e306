/*
 * Plays uni-app's part for the plug-ins in tests. It reads the plug-in registry from the app's
 * assets, builds the named class and links it to a page backed by a Robolectric activity. JobsTest
 * imports its static helpers, which reach the component's shadow WebView, send link checks, push
 * history, read the session cookie and advance the main looper. run() goes through one whole
 * session and prints each event and state instead of asserting.
 */
package com.velvirix.youzan_component;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youzan.androidsdk.YouzanSDK;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;

/**
 * Does uni-app's part with Robolectric as Android, and prints what reaches JS. Run it alone:
 * mvn -q -B test -Dtest=UniHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    /**
     * Shop base URL. The helpers add "/cart" and "/goods" to it to make links.
     */
    static final String SHOP = "https://h5.youzan.com/shop";

    /** Creates the plug-in registered in the app's assets under this name, on a page's activity. */
    static Object create(String name, UniSDKInstance instance) throws Exception {
        // Reads the registry file from the page activity's assets and decodes it with the
        // platform's default charset.
        String json = new String(instance.getContext().getAssets().open("dcloud_uniplugins.json").readAllBytes());
        // Looks only in the first nativePlugins entry. Each plugin there has a name, a class and a
        // type.
        for (Object plugin : JSON.parseObject(json).getJSONArray("nativePlugins").getJSONObject(0).getJSONArray("plugins")) {
            JSONObject entry = (JSONObject) plugin;
            if (entry.getString("name").equals(name)) {
                Class<?> type = Class.forName(entry.getString("class"));
                // A module is built with its no-argument constructor and gets the page through a
                // field. Any other type is treated as a component.
                if (entry.getString("type").equals("module")) {
                    UniModule module = (UniModule) type.getConstructor().newInstance();
                    module.mUniSDKInstance = instance;
                    return module;
                }
                // Takes the first public constructor as the one that accepts page, parent and
                // data, and passes it a new empty parent and data.
                UniComponent<?> component = (UniComponent<?>) type.getConstructors()[0]
                        .newInstance(instance, new AbsVContainer(), new AbsComponentData());
                // createView runs initComponentHostView, so getHostView returns null until this
                // call.
                component.createView();
                ((Activity) instance.getContext()).setContentView(component.getHostView());
                return component;
            }
        }
        // Thrown when no entry has this name. An entry that lacks a name, class or type field
        // fails earlier, when that field is read.
        throw new ClassNotFoundException(name);
    }

    static UniSDKInstance page() {
        // setup() takes the activity through create, start and resume before the page wraps it.
        return new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    static ShadowWebView engine(YouZanSDKView view) {
        // Assumes the host view's getView returns an android.webkit.WebView.
        return shadowOf((WebView) view.getHostView().getView());
    }

    /** True when the component keeps the link from loading in place. */
    static boolean follow(YouZanSDKView view, String url) {
        // Sends the URL through the component's WebViewClient just as a tapped link would.
        return engine(view).getWebViewClient().shouldOverrideUrlLoading((WebView) view.getHostView().getView(), url);
    }

    static void history(YouZanSDKView view) {
        // After these two pushes the current page is /goods and one step back is SHOP.
        engine(view).pushEntryToHistory(SHOP);
        engine(view).pushEntryToHistory(SHOP + "/goods");
    }

    static String session() {
        // Returns null when the session cookie is not set.
        return CookieManager.getInstance().getCookie(YouzanSDK.SHOP_URL);
    }

    static void idle(long seconds) {
        // Advances the main looper's clock by this many seconds and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void run() throws Exception {
        UniSDKInstance instance = page();
        instance.jsListener = (type, params) -> System.out.println(type + " " + JSON.toJSONString(params));
        YouZanSDKConfig config = (YouZanSDKConfig) create("YouZanSDKConfig", instance);
        YouZanSDKView view = (YouZanSDKView) create("YouZanSDKView", instance);
        engine(view).performSuccessfulPageLoadClientCallbacks();
        // Stores the profile before the page asks for sign-in, so the auth message below can sign
        // in at once.
        config.login("user-7", "7.png", "{}", "Lin", "1");
        config.setInterceptionUrl(List.of("/cart"));
        view.openInNewWindow(true);
        view.setUrl(SHOP);
        view.getHostView().postMessage("{'type':'auth','needAuth':true}");
        idle(0);
        // Prints true for a link that loads in place. /cart carries the keyword and is opened in a
        // new window, while /goods is not.
        System.out.println("session " + session() + "; in place: /cart " + !follow(view, SHOP + "/cart") + ", /goods " + !follow(view, SHOP + "/goods"));
        history(view);
        view.canGoBack(System.out::println);
        view.goBack();
        view.reload(SHOP + "/home");
        idle(0);
        view.reload("");
        config.logout();
        System.out.println("reloads " + engine(view).getReloadInvocations() + "; session " + session());
    }
}
