// Stand-in for Youzan's AbsAuthorizationSuccessEvent (shop SDK): authorization succeeded.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthorizationSuccessEvent {
    public abstract void call(Context context);
}
