/*
 * Launches the game's activity and checks three things: it shows the engine's GL view, it
 * registers itself as the instance, and it reports an online-time session to analytics. The static
 * helpers analytics() and durationIn() read back the lines logged under MobclickAgent.TAG. Other
 * test classes use these helpers too.
 */
package com.peldario.fctank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/** What the analytics stand-in has reported so far. */
	public static List<String> analytics() {
		List<String> lines = new ArrayList<String>();
		// Collects only lines logged under MobclickAgent.TAG, in the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MobclickAgent.TAG)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** The milliseconds in the reported line that starts with prefix. */
	static long durationIn(List<String> lines, String prefix) {
		for (String line : lines) {
			if (line.startsWith(prefix)) {
				// Cuts off the prefix and the last two characters, the "ms" unit:
				// "duration=90012ms" gives 90012. A non-numeric remainder throws
				// NumberFormatException.
				return Long.parseLong(line.substring(prefix.length(), line.length() - 2));
			}
		}
		throw new AssertionError("no line " + prefix + " in " + lines);
	}

	@Test
	public void launchShowsTheGameViewAndReportsTheSession() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(activity, AppActivity.getInstance());
		assertTrue(analytics().contains("init com.peldario.fctank"));
		assertTrue(analytics().contains("onEventBegin id=OnlineTimeTotal"));
		assertTrue(analytics().contains("onResume AppActivity"));

		// Advances the main looper's clock by 90 s, which the session end measures. The asserted
		// range allows up to one more second of elapsed time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		controller.pause().stop().destroy();
		assertTrue(analytics().contains("onPause AppActivity"));
		long ms = durationIn(analytics(), "onEventEnd id=OnlineTimeTotal duration=");
		assertTrue(ms >= 90000 && ms < 91000);
	}
}
