// Stand-in for Youzan's AbsAuthEvent (shop SDK): the shop page asks for sign-in.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needAuth);
}
