/*
 * Keeps one shared, mutable record of a user's profile, the link keywords and the sign-in token,
 * reached through getInstance(). The tests show that YouZanSDKConfig.login fills the five profile
 * fields, and later reads see those values. The setters do no checks, so a null is stored as
 * given. setInterceptionUrl keeps the caller's own list object rather than a copy. Values stay in
 * place for as long as the class is loaded.
 */
package com.velvirix.youzan_component;

import com.youzan.androidsdk.YouzanToken;

import java.util.ArrayList;
import java.util.List;

/** What YouZanSDKConfig stores for YouZanSDKView. */
public class YouZanDataBus {

    /**
     * Created eagerly when the class loads, so every caller shares this one object.
     */
    private static final YouZanDataBus INSTANCE = new YouZanDataBus();

    private String openUserId;

    private String avatar;

    private String extra;

    private String nickName;

    private String gender;

    /**
     * Starts as an empty list, so a read before any setter call gives no keywords rather than
     * null.
     */
    private List<String> interceptionUrl = new ArrayList<>();

    private YouzanToken token;

    public static YouZanDataBus getInstance() {
        return INSTANCE;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<String> getInterceptionUrl() {
        return interceptionUrl;
    }

    public void setInterceptionUrl(List<String> interceptionUrl) {
        this.interceptionUrl = interceptionUrl;
    }

    public void setToken(YouzanToken token) {
        this.token = token;
    }
}
