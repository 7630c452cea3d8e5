// Stand-in for Google Play services analytics: keeps the screen name it is given and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getScreenName() {
		return screenName;
	}

	public void send(Map<String, String> hit) {
	}
}
