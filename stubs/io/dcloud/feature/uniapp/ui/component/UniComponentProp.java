// Stand-in for uni-app's UniComponentProp (the host program): marks the setter of a component's prop.
package io.dcloud.feature.uniapp.ui.component;

public @interface UniComponentProp {
    String name();
}
