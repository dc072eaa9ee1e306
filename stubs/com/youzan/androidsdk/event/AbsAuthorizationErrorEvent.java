// Stand-in for Youzan's AbsAuthorizationErrorEvent (shop SDK): authorization failed.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthorizationErrorEvent {
    public abstract void call(Context context, int errorCode, String errorMessage);
}
