// Stand-in for Umeng's game analytics (its served build lacks the calls this game makes): see
// MobclickAgent. Online parameters come from the app's SharedPreferences file "umeng_online_config",
// which stands in for what the server would send.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.HashMap;
import java.util.Map;

public class UMGameAgent extends MobclickAgent {
	public static final String ONLINE_CONFIG_FILE = "umeng_online_config";
	private static Map<String, ?> onlineParams = new HashMap<String, Object>();
	private static UmengOnlineConfigureListener onlineListener;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
		report("setDebugMode " + debug);
	}

	public static void init(Context context) {
		report("init " + context.getPackageName());
	}

	public static void updateOnlineConfig(Context context) {
		onlineParams = context.getSharedPreferences(ONLINE_CONFIG_FILE, Context.MODE_PRIVATE).getAll();
		report("updateOnlineConfig params=" + onlineParams.size());
	}

	public static String getConfigParams(Context context, String key) {
		Object value = onlineParams.get(key);
		report("getConfigParams key=" + key + " value=" + value);
		return value == null ? "" : value.toString();
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		// The listener is only stored and never called here. Umeng's SDK calls onDataReceived when
		// online parameters arrive.
		onlineListener = listener;
		report("setOnlineConfigureListener");
	}

	public static void onResume(Context context) {
		report("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		report("onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		report("onEvent id=" + eventId);
	}

	public static void onEventBegin(Context context, String eventId) {
		begin("event " + eventId);
		report("onEventBegin id=" + eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		report("onEventEnd id=" + eventId + " " + end("event " + eventId));
	}

	public static void startLevel(String level) {
		report("startLevel level=" + level);
	}

	public static void failLevel(String level) {
		report("failLevel level=" + level);
	}

	public static void finishLevel(String level) {
		report("finishLevel level=" + level);
	}

	public static void pay(double money, double coin, int source) {
		// Only logs the call. Umeng's agent records the payment and sends it to its server.
		report("pay money=" + money + " coin=" + coin + " channel=" + source);
	}

	public static void buy(String item, int number, double price) {
		report("buy item=" + item + " count=" + number + " price=" + price);
	}

	public static void use(String item, int number, double price) {
		report("use item=" + item + " count=" + number + " price=" + price);
	}
}
