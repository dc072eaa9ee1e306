// Stand-in for uni-app's UniJSMethod (the host program): marks a method that JS may call.
package io.dcloud.feature.uniapp.annotation;

public @interface UniJSMethod {
    boolean uiThread() default true;
}
