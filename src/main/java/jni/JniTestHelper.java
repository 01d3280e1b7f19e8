/*
 * Gives static entry points that forward each call to the shared AppActivity instance or, for the
 * app type, to AppType, and they hold no state of their own. buyItemCallBack is declared native,
 * so its body comes from a native library, and calling it needs that library loaded.
 */
package jni;

import com.peldario.fctank.AppActivity;

public class JniTestHelper
{
	private static boolean isWifiConnected() 
	{
		// Each forwarding method fetches AppActivity.getInstance() on every call instead of
		// caching it.
		return AppActivity.getInstance().isWifiConnected();
	}
	
	private static void setTouchEable() 
	{
		AppActivity.getInstance().setTouchEable();
	}
	
	private static void setTouchUnEable() 
	{
		AppActivity.getInstance().setTouchUnEable();
	}
	
	private static int getAppType()
	{
		// Returns AppType's stored value, which starts at APP_TYPE_NORMAL (0) and is never changed
		// inside AppType.
		return AppType.getInstance().getAppType();
	}
	
	private static void isShowShare(String level)
	{	
	}
	
	private static void buyItem(String itemId, String money) 
	{
		// Both values stay strings here, and money is passed on without parsing.
		AppActivity.getInstance().buyItem(itemId, money);
	}
	
	public native static void buyItemCallBack(String itemId, int ret);
	
	private static void isAdSDK() {
	}
	
	private static void playLevelEvent(String levelNum, int isWin) {
	}
	
	private static boolean isAddPlay() {
		// Calls a static AppActivity method, so no instance lookup is made.
		return AppActivity.isAddPlay();
	}
	
	private static void showExitlog()
	{
		AppActivity.getInstance().showExitlog();
	}
	
	//---level eventid-----
	private static void isStartGame(String eventlabel){
		AppActivity.getInstance().umGameStartLevel(eventlabel);
	}
	
	private static void isFailGame(String eventlabel){
		AppActivity.getInstance().umGameFailtLevel(eventlabel);
	}
	
	private static void isFinishGame(String eventlabel){
		AppActivity.getInstance().umGameFinishLevel(eventlabel);
	}
	
	//-----Buy eventid-----
	private static void isUmGameBuy(String item, int number, double price){
		// number and price are forwarded unchanged, with no range check here.
		AppActivity.getInstance().umGameBuy(item, number, price);
	}
	
	//---start event/end event----//
	private static void isUmGameOnEventBegin(String eventId){
		AppActivity.getInstance().umGameOnEventBegin(eventId);
	}
	
	private static void isUmGameOnEventEnd(String eventId){
		AppActivity.getInstance().umGameOnEventEnd(eventId);
	}
	
	//---game online params----//
	private static void isUmGameOnline(String key){
		AppActivity.getInstance().umGameOnline(key);
	}
	
	//---page time---//
	private static void isUmGameOnPageStart(String pageName){
		AppActivity.getInstance().umGameOnPageStart(pageName);
	}
	
	private static void isUmGameOnPageEnd(String pageName){
		AppActivity.getInstance().umGameOnPageEnd(pageName);
	}
	
	//--消费统计---//
	private static void isUmGameUse(String item, int number, double price){
		AppActivity.getInstance().umGameUse(item, number, price);
	}
	
	private static void onUmEvent(String eventId){
		AppActivity.getInstance().onEvent(eventId);
	}

}
