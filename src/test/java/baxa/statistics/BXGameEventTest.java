/*
 * Tests BXGameEvent's statistics reports against a local HTTP server that is started before each
 * test on a free loopback port. The server decodes each request's query into a map and records it.
 * Tests set the reply body, the HTTP status and a latch that holds the answer before they report.
 * BXGameEvent sends from its own threads, so sent() joins those threads before it reads the
 * requests. The tests then assert on the parameters and on the number of tries.
 */
package baxa.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class BXGameEventTest {
	/** Stands in for the statistics server on loopback: records each query and answers reply. */
	private HttpServer server;
	private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	private volatile String reply = "0";
	private volatile int status = 200;
	/** A request waits on held before it is answered; arrived opens at the first request. */
	private volatile CountDownLatch held = new CountDownLatch(0);
	private final CountDownLatch arrived = new CountDownLatch(1);
	private String url;
	private Activity activity;
	private final BXGameEvent gameEvent = BXGameEvent.getInstance();

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/stat", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			// Splits each pair at its first '=' only, so a value may itself contain '='. Only
			// values are URL-decoded; keys are used raw.
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
			synchronized (requests) {
				requests.add(query);
			}
			// Counted down before the hold, so a test can wait on arrived while this first request
			// is still unanswered.
			arrived.countDown();
			try {
				// held starts at zero, so requests are answered at once unless a test swaps in an
				// unopened latch. The wait is bounded at ten seconds.
				held.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] body = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Port 0 at create lets the system pick the port, so the URL is built from the address
		// actually bound.
		url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/stat";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Game id "7" and channel 3 come back in the requests as gameId "7" and channelId "3".
		gameEvent.setActivity(activity, "7", 3);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Waits, with a bound, for the request threads that BXGameEvent started, then gives their requests. */
	private List<Map<String, String>> sent() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Request threads are recognised by class name: BXGameEvent's nested or anonymous
			// thread classes are named "BXGameEvent$…". Threads of any other class are not waited
			// for.
			if (thread.getClass().getName().startsWith(BXGameEvent.class.getName() + "$")) {
				thread.join(10000);
			}
		}
		synchronized (requests) {
			// Returns a copy, so requests recorded later by the server thread do not change the
			// list a test is reading.
			return new ArrayList<Map<String, String>>(requests);
		}
	}

	@Test
	public void openSendsTheStoredRandomKeyOrTheDeviceId() throws Exception {
		gameEvent.openGameEvent(url);
		// Waiting between the two opens makes the first finish before the second starts, so the
		// order of requests matches the order of calls.
		sent();
		gameEvent.openGameEvent(url);
		List<Map<String, String>> sent = sent();
		// Without a device id, both opens send the same key, the one a fresh RandKey loads back
		// for this activity.
		RandKey stored = new RandKey(activity);
		stored.loadDate();
		assertEquals(2, sent.size());
		assertEquals(stored.getKey(), sent.get(0).get("imei"));
		assertEquals(stored.getKey(), sent.get(1).get("imei"));
		assertEquals("3", sent.get(0).get("channelId"));
		assertEquals("7", sent.get(0).get("gameId"));

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Once the telephony service reports a device id, that id is sent as imei instead of the
		// key; it is the third request, index 2.
		shadowOf(tm).setDeviceId("860000000000001");
		gameEvent.openGameEvent(url);
		assertEquals("860000000000001", sent().get(2).get("imei"));
	}

	@Test
	public void onlyAZeroReplyStopsTheThreeTries() throws Exception {
		gameEvent.gameEvent(url, "LEVEL", "5");
		// With reply "0", one try is enough: 1 request.
		assertEquals(1, sent().size());
		reply = "1";
		gameEvent.gameEvent(url, "LEVEL", "5");
		// Reply "1" makes the report try three times: 1 + 3 = 4.
		assertEquals(4, sent().size());
		status = 500;
		gameEvent.openGameEvent(url);
		// A 500 status with reply "1" is also tried three times: 4 + 3 = 7.
		assertEquals(7, sent().size());
	}

	@Test
	public void overlappingReportsKeepTheirOwnValuesAndTries() throws Exception {
		reply = "1";
		// An unopened latch holds the first request at the server, so the second report starts
		// while the first still awaits its answer.
		held = new CountDownLatch(1);
		gameEvent.postImeiToServer(url, "item1", "", 0, "");
		arrived.await(10, TimeUnit.SECONDS);
		gameEvent.postImeiToServer(url, "item2", "", 0, "");
		// Opening the latch releases the held request, and it stays open for all the retries that
		// follow.
		held.countDown();
		List<Map<String, String>> sent = sent();
		int first = 0;
		for (Map<String, String> request : sent) {
			first += "item1".equals(request.get("itemId")) ? 1 : 0;
		}
		// With reply "1", each report makes three tries. Three of the six carrying item1 shows
		// that the first report kept its own values after item2 began.
		assertEquals(3, first);
		assertEquals(6, sent.size());
	}

	@Test
	public void purchaseSendsOnlyTheValuesGiven() throws Exception {
		gameEvent.postImeiToServer(url, "item9", "", 12, "alipay");
		sent();
		// An empty string leaves its parameter out of the query. This call still passes price 12,
		// yet neither method nor price appears in its request.
		gameEvent.postImeiToServer(url, "", "sn1", 12, "");
		List<Map<String, String>> sent = sent();
		assertEquals("item9", sent.get(0).get("itemId"));
		assertFalse(sent.get(0).containsKey("serialNum"));
		assertEquals("alipay", sent.get(0).get("method"));
		assertEquals("12", sent.get(0).get("price"));
		assertFalse(sent.get(1).containsKey("itemId"));
		assertEquals("sn1", sent.get(1).get("serialNum"));
		assertFalse(sent.get(1).containsKey("method") || sent.get(1).containsKey("price"));
	}

	@Test
	public void eventsSendTheirNameAndValue() throws Exception {
		gameEvent.gameEvent(url, "LEVEL", "5");
		sent();
		gameEvent.putshPlayerInfo(url);
		List<Map<String, String>> sent = sent();
		assertEquals("LEVEL", sent.get(0).get("event"));
		assertEquals("5", sent.get(0).get("value"));
		assertEquals("INFO", sent.get(1).get("event"));
		// The INFO value must be two digit runs joined by '_', then ';', Build.MODEL, and ';35'.
		assertTrue(sent.get(1).get("value").matches("\\d+_\\d+;" + Pattern.quote(Build.MODEL) + ";35"));
	}
}
