/*
 * Reports game statistics to a server over HTTP GET. The singleton is created lazily and must
 * first get the activity, game id and channel id through setActivity, since every report reads
 * them. Each report names the device by its IMEI. When no IMEI is available it uses a UUID that
 * RandKey keeps in private app storage. Each report is sent from a new thread that retries up to
 * three times until the server replies "0". Launch and purchase reports go through
 * postImeiToServer, and named events and the device-info report go through gameEvent.
 */
package baxa.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// 一些统计数据,基础数据的统计, 1, 启动游戏的统计,  2,  玩法事件的触发.
// 友盟大家用  BXUmGameBase  多用一些。
public class BXGameEvent {
	private static BXGameEvent _instance = null;
	private String gameId;
	private int chanelID;
	private Activity activity;

	public static BXGameEvent getInstance() {
		if (_instance == null) {
			_instance = new BXGameEvent();
		}
		return _instance;
	}

	public void setActivity(Activity activity, String gameId, int chanelID) {
		this.activity = activity;
		this.chanelID = chanelID;
		this.gameId = gameId;
	}
	
	/**
	 * Sends an INFO event whose value holds screen size, device model and API level; for example,
	 * a 1080x1920 screen at level 28 gives "1080_1920;<model>;28".
	 */
	public void putshPlayerInfo(String play_action_url) {
		String mtype = Build.MODEL;

		WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		// 分辨率
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		gameEvent(play_action_url, "INFO", width + "_" + height + ";" + mtype + ";" + getAndroidSDKVersion());
	}

	/**
	 * Returns Build.VERSION.SDK_INT, or -1 if reading it throws NumberFormatException.
	 */
	public static int getAndroidSDKVersion() {
		int version = -1;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {

		}
		return version;
	}

	// 打开游戏
	public void openGameEvent(String url) {
		// With empty itemId, serialNum and method, only imei, channelId and gameId are sent, and
		// price is left out.
		postImeiToServer(url, "", "", 0, "");
	}

	public void postImeiToServer(final String url, String itemId, String serialNum, int price, String method) {
		RandKey randKey = new RandKey(activity);
		// The stored key is loaded, and created and saved if absent, even when an IMEI is found,
		// so the key file exists after any report.
		randKey.loadDate();

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null || imei.equals("")) {
			imei = randKey.getKey();
		}
		// A new map is built per call, so the thread sends exactly this call's values.
		final Map<String, String> sendValue = new HashMap<String, String>();
		sendValue.put("imei", imei);
		sendValue.put("channelId", "" + chanelID);
		sendValue.put("gameId", gameId);
		if (itemId != null && !itemId.equals("")) {
			sendValue.put("itemId", itemId);
		}
		if (serialNum != null && !serialNum.equals("")) {
			sendValue.put("serialNum", serialNum);
		}
		if (method != null && !method.equals("")) {
			// price is sent only together with a non-empty method, so a purchase with method ""
			// leaves out both.
			sendValue.put("method", "" + method);
			sendValue.put("price", "" + price);
		}
		// 请求超时続连接两次机制
		// Network calls run off the main thread, which Android forbids for network I/O. There are
		// at most three attempts. A "0" reply sets the counter to 3, the increment makes it 4, and
		// the loop ends.
		Thread thread = new Thread() {
			private int connectServerCount = 0;

			@Override
			public void run() {
				while (connectServerCount < 3) {
					String result = "";
					try {
						// An IOException leaves result empty, which counts as a failed attempt.
						result = HttpUtils.URLGet(url, sendValue);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if ("0".equals(result)) {
						connectServerCount = 3;
					}
					connectServerCount++;
				}
			}
		};
		thread.start();
	}

	public void gameEvent(String url, String event, String value) {
		postPlayActionImeiToServer(url, event, value);
	}

	// 用于玩法事件的触发

	private void postPlayActionImeiToServer(final String url, String event, String value) {
		RandKey randKey = new RandKey(activity);
		randKey.loadDate();

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null || imei.equals("")) {
			imei = randKey.getKey();
		}
		Map<String, String> actionValue = new HashMap<String, String>();
		actionValue.put("imei", imei);
		actionValue.put("channelId", "" + chanelID);
		actionValue.put("gameId", gameId);
		actionValue.put("event", event);
		actionValue.put("value", value);
		// 请求超时連接两次机制
		Thread thread = new Thread() {
			private int actionConnectCount = 0;

			@Override
			public void run() {
				// Same retry rule as postImeiToServer: a "0" reply on the first try sends one
				// request, and any other replies lead to three requests.
				while (actionConnectCount < 3) {
					String result = "";
					try {
						result = HttpUtils.URLGet(url, actionValue);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if ("0".equals(result)) {
						actionConnectCount = 3;
					}
					actionConnectCount++;
				}
			}
		};
		thread.start();
	}

}
