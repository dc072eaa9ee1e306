// Stand-in for uni-app's AbsVContainer (the host program), empty.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
