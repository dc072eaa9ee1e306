/*
 * Initializes the Youzan SDK with the X5 web adapter after the DCloud application has finished its
 * own startup in onCreate.
 */
package com.velvirix.sd;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

import io.dcloud.application.DCloudApplication;

public class MyApplication extends DCloudApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        YouzanSDK.init(this, "YOUR_YOUZAN_CLIENT_ID", "YOUR_YOUZAN_APP_KEY", new YouZanSDKX5Adapter());
    }
}
