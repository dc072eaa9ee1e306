/*
 * Robolectric tests that run YouZanSDKConfig and YouZanSDKView the way uni-app would, using the
 * UniHostExample helpers. setUp builds a page and records every event sent to JS. It then creates
 * both plug-ins from the asset registry, runs a page load through the shadow WebView and sets
 * "/cart" as the only link keyword. Each test calls config, view or shop-page messages and then
 * checks several things: the recorded events, the shadow WebView's load and reload counts, the
 * session cookie and the latest toast. Delayed work runs only when idle advances the paused main
 * looper.
 */
package com.velvirix.youzan_component;

import static com.velvirix.youzan_component.UniHostExample.*;
import static org.junit.Assert.*;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.velvirix.sd.MyApplication;
import com.youzan.androidsdk.YouzanSDK;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Each entry is the event type followed by its params as JSON, in the same shape that event()
     * builds.
     */
    private final List<String> events = new ArrayList<>();

    private YouZanSDKConfig config;

    private YouZanSDKView view;

    @Before
    public void setUp() throws Exception {
        UniSDKInstance instance = page();
        // The page's fireEvent calls this listener directly, so events are recorded in the order
        // the component sends them.
        instance.jsListener = (type, params) -> events.add(type + JSON.toJSONString(params));
        config = (YouZanSDKConfig) create("YouZanSDKConfig", instance);
        view = (YouZanSDKView) create("YouZanSDKView", instance);
        engine(view).performSuccessfulPageLoadClientCallbacks();
        config.setInterceptionUrl(List.of("/cart"));
    }

    /**
     * Builds the expected record. For example, event("onSDKLoginError", "failure", "") gives
     * onSDKLoginError{"detail":{"result":"failure","message":""}}.
     */
    private static String event(String type, String result, String message) {
        return type + "{\"detail\":{\"result\":\"" + result + "\",\"message\":\"" + message + "\"}}";
    }

    /**
     * Stores a profile through login, then sends the shop page's sign-in request. idle(0) runs
     * only the main-looper tasks that are already due, not any delayed ones.
     */
    private void pageAsksForSignIn(String openUserId, boolean needAuth) throws Exception {
        config.login(openUserId, "a.png", "{}", "Lin", "1");
        view.getHostView().postMessage("{'type':'auth','needAuth':" + needAuth + "}");
        idle(0);
    }

    private int reloads() {
        return engine(view).getReloadInvocations();
    }

    @Test
    public void appStartSetsUpSdk() {
        // Robolectric builds the application class named in the manifest. In the shown SDK code,
        // only init sets ready, so this checks that app start called it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication && YouzanSDK.isReady());
    }

    @Test
    public void registrationResolvesToProjectClasses() throws Exception {
        assertTrue(create("YouZanSDKView", page()) instanceof YouZanSDKView);
    }

    @Test
    public void loginStoresProfile() throws Exception {
        config.login("u1", "a.png", "{}", "Lin", "2");
        YouZanDataBus bus = YouZanDataBus.getInstance();
        assertEquals(List.of("u1", "a.png", "{}", "Lin", "2"), List.of(bus.getOpenUserId(), bus.getAvatar(),
                bus.getExtra(), bus.getNickName(), bus.getGender()));
    }

    @Test
    public void pageSignsInWithStoredProfileAndLogoutEndsSession() throws Exception {
        // A stored profile and needAuth true should sign in, set the session cookie and reload the
        // page once. Logout should then clear the cookie.
        pageAsksForSignIn("u1", true);
        assertEquals(1, reloads());
        assertNotNull(session());
        config.logout();
        assertNull(session());
    }

    @Test
    public void signInNotNeededOrFailed() throws Exception {
        // needAuth false should leave the user signed out. The empty user id then makes the SDK
        // fail with "openUserId is empty", which is expected as a toast and one failure event.
        pageAsksForSignIn("u1", false);
        assertNull(session());
        pageAsksForSignIn("", true);
        assertEquals("openUserId is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(event("onSDKLoginError", "failure", "")), events);
        // There is no reload at once; the retry reload only arrives after two seconds of looper
        // time.
        assertEquals(0, reloads());
        idle(2);
        assertEquals(1, reloads());
    }

    @Test
    public void authorizationResults() throws Exception {
        // The two messages reach the component synchronously. The error's code 1 does not show up
        // in the event, but its message does.
        view.getHostView().postMessage("{'type':'authorizationSuccess'}");
        view.getHostView().postMessage("{'type':'authorizationError','code':1,'message':'denied'}");
        assertEquals(List.of(event("onAuthorizationSuccess", "success", ""),
                event("onAuthorizationFailed", "failure", "denied")), events);
    }

    @Test
    public void urlLoadsPageAndTitlesFollow() throws Exception {
        WebView page = (WebView) view.getHostView().getView();
        // Drives the client by hand before the URL is set. The expected titles are two loading
        // titles and then SHOP.
        engine(view).getWebViewClient().onPageStarted(page, SHOP, null);
        engine(view).getWebViewClient().onPageFinished(page, SHOP);
        view.setUrl(SHOP);
        idle(0);
        assertEquals(SHOP, engine(view).getLastLoadedUrl());
        String loading = event("onTitleChanged", "success", "加载中...");
        assertEquals(List.of(loading, loading, event("onTitleChanged", "success", SHOP)), events);
    }

    @Test
    public void urlBeforeSdkIsReadySetsItUpAndReloadsAfterTwoSeconds() throws Exception {
        // Clears the SDK's private static flag through reflection, so that setUrl finds the SDK
        // not ready.
        Field ready = YouzanSDK.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.set(null, false);
        // setUrl is expected to set up the SDK at once and reload the page only after two seconds.
        view.setUrl(SHOP);
        assertTrue(YouzanSDK.isReady());
        assertEquals(0, reloads());
        idle(2);
        assertEquals(1, reloads());
    }

    @Test
    public void linksOpenInNewWindowWhenEmptyOrHoldingKeyword() throws Exception {
        // With the default window mode, even a link holding the "/cart" keyword loads in place.
        assertFalse(follow(view, SHOP + "/cart"));
        view.openInNewWindow(true);
        // Once new windows are on, a link containing a keyword and an empty link are both
        // intercepted, and each sends pushToNewView with that URL. A plain shop link still loads
        // in place.
        assertTrue(follow(view, SHOP + "/cart") && follow(view, ""));
        assertFalse(follow(view, SHOP));
        assertEquals(List.of(event("pushToNewView", "success", SHOP + "/cart"), event("pushToNewView", "success", "")), events);
    }

    @Test
    public void interceptionKeywordsAreReplaced() throws Exception {
        view.openInNewWindow(true);
        // An empty keyword list should intercept no link. A list holding only an empty keyword
        // should intercept even the bare shop URL.
        config.setInterceptionUrl(List.of());
        assertFalse(follow(view, SHOP + "/cart"));
        config.setInterceptionUrl(List.of(""));
        assertTrue(follow(view, SHOP));
    }

    @Test
    public void canGoBackAndGoBackFollowHistory() throws Exception {
        List<Object> results = new ArrayList<>();
        // Each callback result is a map printed as JSON. canGoBack is expected to be false before
        // history is pushed and true after it.
        view.canGoBack(results::add);
        history(view);
        view.canGoBack(results::add);
        assertEquals("[{\"result\":false}, {\"result\":true}]", results.toString());
        view.goBack();
        assertEquals(SHOP, view.getHostView().getTitle());
    }

    @Test
    public void reloadLoadsUrlClearingHistoryOnceOrReloadsCurrentPage() throws Exception {
        history(view);
        // reload with a URL is expected to load it and clear the history. setUrl afterwards keeps
        // the history.
        view.reload(SHOP);
        idle(0);
        assertEquals(SHOP, engine(view).getLastLoadedUrl());
        assertFalse(view.getHostView().pageCanGoBack());
        history(view);
        view.setUrl(SHOP);
        idle(0);
        assertTrue(view.getHostView().pageCanGoBack());
        // An empty URL and a null URL should each just reload the current page, giving two reloads
        // in total.
        view.reload("");
        view.reload(null);
        assertEquals(2, reloads());
    }
}
