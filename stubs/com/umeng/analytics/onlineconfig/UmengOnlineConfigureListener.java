// Stand-in for Umeng analytics' online-parameter listener (the served build lacks it).
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
