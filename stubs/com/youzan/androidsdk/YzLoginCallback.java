// Stand-in for Youzan's YzLoginCallback (shop SDK): the result of a sign-in.
package com.youzan.androidsdk;

public interface YzLoginCallback {
    void onSuccess(YouzanToken youzanToken);

    void onFail(String msg);
}
