/*
 * Implements the analytics wrapper on the Umeng game SDK (UMGameAgent and MobclickAgent). init()
 * sets up the SDK once from the base constructor. onResume and onPause must then be called from
 * the activity's matching lifecycle callbacks so that sessions are timed. Most other methods pass
 * their arguments to a single SDK call, with the activity given where the SDK needs a context.
 */
package baxa.umGame;

import android.app.Activity;

import baxa.um.BXUmGameBase;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class BXUmGameSdk extends BXUmGameBase {
    public BXUmGameSdk(Activity activity) {
        super(activity);
    }

    @Override
    protected void init() {
        // Online parameters are requested before init, and debug mode is turned on, which makes
        // the SDK write log output.
        UMGameAgent.updateOnlineConfig(activity);
        UMGameAgent.setDebugMode(true);
        UMGameAgent.init(activity);
        // Turns off automatic activity timing, so page durations come only from umGameOnPageStart
        // and umGameOnPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    public void onResume() {
        UMGameAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        UMGameAgent.onPause(activity);
    }

    /*
    * ZHI_FU_BAO 支付宝支付 WANG_YIN 网银支付 CAI_FU_TONG 财付通支付 YI_DONG 移动支付 LIAN_TONG 联通支付
    * DIAN_XIN 电信支付 WANDOUJIA 豌豆荚渠道 PAYPAL 在线支付
    */
    private interface PayChannels {
        /**
         * Source codes passed to UMGameAgent.pay; only ZHI_FU_BAO is used in this class.
         */
        public static final int APPSTORE = 1;
        public static final int ZHI_FU_BAO = 2;
        public static final int WANG_YIN = 3;
        public static final int CAI_FU_TONG = 4;
        public static final int YI_DONG = 5;
        public static final int LIAN_TONG = 6;
        public static final int DIAN_XIN = 7;
        public static final int PAYPAL = 8;
        public static final int WANDOUJIA = 21;
    }

    @Override
    public void onEvent(String strOnEventId) {
        UMGameAgent.onEvent(activity, strOnEventId);
    }

    @Override
    public void startLevel(String strLevel) {
        UMGameAgent.startLevel(strLevel);
    }

    @Override
    public void failLevel(String strLevel) {
        UMGameAgent.failLevel(strLevel);
    }

    @Override
    public void finishLevel(String strLevel) {
        UMGameAgent.finishLevel(strLevel);
    }

	/*
    * 充值事件
	 */
    @Override
    public void umGamePayRmb(double paySum, double coinNum) {
        System.out.println("UmGameSdk  umGamePayRmb");
        // Every recharge is reported with source 2 (ZHI_FU_BAO), whatever method the player used.
        UMGameAgent.pay(paySum, coinNum, PayChannels.ZHI_FU_BAO); // paySum
        // 现金付款金额
        // coinNum
        // 当前虚拟币余量
        // 支付渠道
    }

	/*
    * 购买道具事件
	 */
    @Override
    public void umGameBuy(String itemName, int itemCount, double product) {
        System.out.println("UmGameSdk  umGameBuy");
        UMGameAgent.buy(itemName, itemCount, product); // itemName 道具名称
        // itemCount
        // 道具数量
        // product
        // 道具单价
    }

	/*
    * 开始自定义消息事件
	 */
    @Override
    public void umGameOnEventBegin(String strOnEventId) {
        UMGameAgent.onEventBegin(activity, strOnEventId);
    }

	/*
    * 结束自定义消息事件
	 */
    @Override
    public void umGameOnEventEnd(String strOnEventId) {
        UMGameAgent.onEventEnd(activity, strOnEventId);
    }

	/*
    * 获取友盟在线参数
	 */
    @Override
    public void umGameOnline(String strKey) {
        // Reads a parameter cached from the online configuration; the printed message only tells
        // an empty value apart from a set one.
        String paramValue = UMGameAgent.getConfigParams(activity, strKey);
        if (paramValue.equals("")) {
            System.out.println("Get No Online Params==" + paramValue);

        } else {
            System.out.println(" Online Params==" + paramValue);
        }

        // A new listener is registered on each call, and its body ignores the received data.
        UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {

            }
        });
    }

	/*
    * 统计页面开始的时候调用，开启页面时长统计
	 */
    @Override
    public void umGameOnPageStart(String strPage) {
        // Each onPageStart needs a matching onPageEnd with the same page name to record that
        // page's duration.
        MobclickAgent.onPageStart(strPage);
    }

	/*
    * 统计页面结束的时候调用，结束页面时长统计
	 */
    @Override
    public void umGameOnPageEnd(String strPage) {
        MobclickAgent.onPageEnd(strPage);
    }

	/*
    * 虚拟币消耗
	 */
    @Override
    public void umGameUse(String itemName, int itemCount, double product) {
        UMGameAgent.use(itemName, itemCount, product); // itemName 道具名称
        // itemCount
        // 道具数量
        // product
        // 道具单价
    }
}
