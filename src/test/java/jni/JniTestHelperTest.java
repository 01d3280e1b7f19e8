/*
 * Tests JniTestHelper's static entry points the way native code calls them: by name through
 * reflection, on an AppActivity launched before each test. Dialog tests idle the main looper after
 * a call so that posted work has run before they check. Analytics tests read back lines through
 * AppActivityTest.analytics(). Idling also moves the clock that begin/end durations are measured
 * with.
 */
package jni;

import static com.peldario.fctank.AppActivityTest.analytics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.peldario.fctank.AppActivity;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JniTestHelperTest {
	private AppActivity activity;

	/** Calls JniTestHelper's static method as the native side does, private ones too. */
	private static Object jni(String name, Object... args) throws Exception {
		// Takes the first declared method with that name, so overloads are not told apart. invoke
		// unboxes Integer and Double arguments for primitive parameters.
		for (Method method : JniTestHelper.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static void idleFor(long seconds) {
		// idleFor(0) runs only the work already due; larger values also advance the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Before
	public void launch() {
		// What the analytics server would send as online parameters, loaded when the game starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(UMGameAgent.ONLINE_CONFIG_FILE, Context.MODE_PRIVATE)
				.edit().putString("notice", "double coins").commit();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void exitDialogAsksAndCancelKeepsTheGame() throws Exception {
		// The exit prompt must show with the expected title, message and positive button text.
		jni("showExitlog");
		idleFor(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
		assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertFalse(dialog.isShowing());
		// Cancelling closes the prompt and leaves the activity running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void waitDialogHoldsUntilReleasedAndIsNeverDoubled() throws Exception {
		jni("setTouchEable");
		idleFor(0);
		Dialog first = ShadowDialog.getLatestDialog();
		// The wait dialog is a ProgressDialog whose content is a ProgressBar.
		assertTrue(first instanceof ProgressDialog && first.isShowing());
		ViewGroup content = first.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof ProgressBar);
		// Back does not close it, so it stays up until it is released.
		first.onBackPressed();
		assertTrue(first.isShowing());

		// A second call replaces the showing dialog with a new one instead of stacking two.
		jni("setTouchEable");
		idleFor(0);
		Dialog second = ShadowDialog.getLatestDialog();
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());

		jni("setTouchUnEable");
		// The release closes the dialog at once, without idling the looper.
		assertFalse(second.isShowing());

		jni("setTouchEable");
		jni("setTouchUnEable");
		idleFor(0);
		// Showing and releasing before the looper runs leaves no new dialog, so the latest is
		// still the second one.
		assertSame(second, ShadowDialog.getLatestDialog());
	}

	@Test
	public void wifiIsReportedOnlyOnAWifiNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only an active network of TYPE_WIFI gives true. A mobile network, or no active network
		// at all, gives false.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(true, jni("isWifiConnected"));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(false, jni("isWifiConnected"));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(false, jni("isWifiConnected"));
	}

	@Test
	public void levelItemAndEventAnalyticsAreReported() throws Exception {
		jni("isStartGame", "3");
		jni("isFailGame", "3");
		jni("isFinishGame", "4");
		// Counts and prices pass as boxed int and double and are logged as 2 and 1.5.
		jni("isUmGameBuy", "shell", 2, 1.5);
		jni("isUmGameUse", "shield", 1, 3.0);
		jni("onUmEvent", "boss_seen");
		jni("isUmGameOnEventBegin", "shop");
		idleFor(5);
		// The five idle seconds between begin and end show up as duration=5000ms.
		jni("isUmGameOnEventEnd", "shop");
		assertTrue(analytics().containsAll(Arrays.asList("startLevel level=3", "failLevel level=3",
				"finishLevel level=4", "buy item=shell count=2 price=1.5", "use item=shield count=1 price=3.0",
				"onEvent id=boss_seen", "onEventEnd id=shop duration=5000ms")));
	}

	@Test
	public void pageTimeIsMeasuredFromStartToEnd() throws Exception {
		jni("isUmGameOnPageStart", "shop");
		idleFor(3);
		jni("isUmGameOnPageEnd", "shop");
		// Three idle seconds between page start and end give 3000ms.
		assertTrue(analytics().contains("onPageEnd page=shop duration=3000ms"));
	}

	@Test
	public void onlineParametersArePrintedOrMissing() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// isUmGameOnline prints to System.out, so the output is captured as UTF-8. The console is
		// restored even if a call throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			jni("isUmGameOnline", "notice");
			jni("isUmGameOnline", "no_such_key");
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString("UTF-8").contains(" Online Params==double coins"));
		// "notice" was stored before launch and prints its value; an unknown key prints the
		// missing-parameter line.
		assertTrue(out.toString("UTF-8").contains("Get No Online Params=="));
	}

	@Test
	public void normalBuildHasNoPurchases() throws Exception {
		// In this build the app type is 0 and isAddPlay gives false.
		assertEquals(0, jni("getAppType"));
		assertEquals(false, jni("isAddPlay"));
	}
}
