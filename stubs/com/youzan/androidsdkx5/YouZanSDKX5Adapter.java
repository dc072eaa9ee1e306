// Stand-in for Youzan's YouZanSDKX5Adapter (shop SDK): tells init to use the X5 WebView; empty.
package com.youzan.androidsdkx5;

public class YouZanSDKX5Adapter {
}
