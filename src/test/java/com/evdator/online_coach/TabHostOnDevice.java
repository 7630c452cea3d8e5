package com.evdator.online_coach;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's own TabHost shadows, which keep tab specs in a list, with none, so the
 * real TabHost lays out its tab indicators as a device does.
 */
@Implements(TabHost.class)
public class TabHostOnDevice extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecOnDevice {
	}
}
