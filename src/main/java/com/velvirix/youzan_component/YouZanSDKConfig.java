/*
 * Exposes uni-app JS methods that save the login profile and the link interception keywords in the
 * shared YouZanDataBus singleton, and pass logout to the Youzan SDK. The view component reads
 * these saved values later, when the SDK asks for authentication or a link is checked.
 */
package com.velvirix.youzan_component;

import android.util.Log;

import com.youzan.androidsdk.YouzanSDK;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class YouZanSDKConfig extends UniModule {

    private static final String TAG = "YouZanSDKConfig";

    @UniJSMethod(uiThread = false)
    public void login(String openUserId, String avatar, String extra, String nickName, String gender) {
        // Nothing goes to the SDK here; the profile is only stored until an auth event triggers
        // yzlogin.
        YouZanDataBus.getInstance().setOpenUserId(openUserId);
        YouZanDataBus.getInstance().setAvatar(avatar);
        YouZanDataBus.getInstance().setExtra(extra);
        YouZanDataBus.getInstance().setNickName(nickName);
        YouZanDataBus.getInstance().setGender(gender);
        Log.d(TAG, "login: " + openUserId);
    }

    @UniJSMethod(uiThread = false)
    public void logout() {
        // 发送注销用户消息类消息给有赞sdk
        YouzanSDK.userLogout(mUniSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = false)
    public void setInterceptionUrl(List<String> interceptionUrl) {
        Log.d(TAG, "setInterceptionUrl: " + interceptionUrl);
        YouZanDataBus.getInstance().setInterceptionUrl(interceptionUrl);
    }

}
