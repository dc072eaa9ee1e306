// Stand-in for uni-app's UniJSCallback (the host program): hands a result back to JS.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
