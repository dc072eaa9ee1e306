// Stand-in for Youzan's YouzanToken (shop SDK): the session that sign-in gives a user.
package com.youzan.androidsdk;

public class YouzanToken {

    final String accessToken;

    YouzanToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
