/*
 * Checks that a pay SDK built on BXPaySdkBase hands the pay request and each result to the handler
 * it was given. Each arrives as a message whose what is the matching HANDLER_ constant and whose
 * obj is the payload. The subclass below does nothing but route pay to callPay. The test idles the
 * main looper once and then asserts that all four messages arrived in call order.
 */
package baxa.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BXPaySdkBaseTest {
	/** A pay SDK as a library's caller hands one in. */
	private static class PaySdk extends BXPaySdkBase {
		PaySdk(Activity activity, Handler handler) {
			super(activity, handler);
		}

		@Override
		protected void init() {
		}

		@Override
		public boolean pay(BXPayData payData) {
			// callPay is what reports the order to the handler as HANDLER_PAY, with the BXPayData
			// itself as obj.
			callPay(payData);
			return true;
		}
	}

	@Test
	public void payResultsReachTheHandler() {
		final List<String> received = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what + " " + msg.obj);
			}
		};
		PaySdk sdk = new PaySdk(Robolectric.buildActivity(Activity.class).get(), handler);
		BXPayData order = new BXPayData();
		sdk.pay(order);
		sdk.callSuccessMsg("ok");
		sdk.callCancelMsg("cancel");
		sdk.callFailMsg("fail");
		// Delivers the messages still queued on the main looper, where the handler runs, before
		// the list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(BXPaySdkBase.HANDLER_PAY + " " + order, BXPaySdkBase.HANDLER_PAY_SUCCESS + " ok",
				BXPaySdkBase.HANDLER_PAY_CANCEL + " cancel", BXPaySdkBase.HANDLER_PAY_FAIL + " fail"), received);
	}
}
