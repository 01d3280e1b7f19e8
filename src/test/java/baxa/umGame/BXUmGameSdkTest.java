/*
 * Checks that BXUmGameSdk.umGamePayRmb(6, 60) reaches the analytics pay call as money 6.0, coin
 * 60.0 and channel 2, read back from the MobclickAgent log lines.
 */
package baxa.umGame;

import static com.peldario.fctank.AppActivityTest.analytics;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BXUmGameSdkTest {
	@Test
	public void rechargeIsReportedOnChannelTwo() {
		BXUmGameSdk sdk = new BXUmGameSdk(Robolectric.buildActivity(Activity.class).get());
		sdk.umGamePayRmb(6, 60);
		assertTrue(analytics().contains("pay money=6.0 coin=60.0 channel=2"));
	}
}
