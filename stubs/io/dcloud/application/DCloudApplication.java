// Stand-in for uni-app's DCloudApplication (the host program): a plain Application.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
