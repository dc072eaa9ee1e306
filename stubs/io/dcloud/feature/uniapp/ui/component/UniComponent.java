// Stand-in for uni-app's UniComponent (the host program): a component and its host view.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

public abstract class UniComponent<T extends View> {

    protected UniSDKInstance mUniSDKInstance;

    private T mHost;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mUniSDKInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    public void createView() {
        mHost = initComponentHostView(mUniSDKInstance.getContext());
    }

    public T getHostView() {
        return mHost;
    }

    /**
     * Passes the event straight to the page's listener on the caller's thread, whereas uni-app
     * delivers it to JS through its bridge.
     */
    public void fireEvent(String type, Map<String, Object> params) {
        mUniSDKInstance.jsListener.accept(type, params);
    }
}
