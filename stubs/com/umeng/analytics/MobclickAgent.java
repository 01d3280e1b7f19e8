// Stand-in for Umeng's analytics service (its served build lacks the calls this game makes): each
// call is reported as one log line under the tag "MobclickAgent" while debug mode is on, and an end
// reports the time since the matching begin.
package com.umeng.analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	public static final String TAG = "MobclickAgent";
	protected static boolean debugMode = false;
	private static final Map<String, Long> begun = new HashMap<String, Long>();

	protected static void report(String line) {
		if (debugMode) {
			Log.i(TAG, line);
		}
	}

	protected static void begin(String key) {
		begun.put(key, SystemClock.elapsedRealtime());
	}

	/** The time since begin(key), as text, or a note that key was never begun. */
	protected static String end(String key) {
		Long start = begun.remove(key);
		return start == null ? "not begun" : "duration=" + (SystemClock.elapsedRealtime() - start) + "ms";
	}

	public static void openActivityDurationTrack(boolean open) {
		report("openActivityDurationTrack " + open);
	}

	public static void onPageStart(String page) {
		begin("page " + page);
		report("onPageStart page=" + page);
	}

	public static void onPageEnd(String page) {
		report("onPageEnd page=" + page + " " + end("page " + page));
	}
}
