// Stand-in for uni-app's AbsComponentData (the host program), empty.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
