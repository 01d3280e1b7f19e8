/*
 * Holds one lazily created AppType whose appType field starts at APP_TYPE_NORMAL, and no code in
 * the class ever changes it.
 */
package jni;

public class AppType 
{
	//appType
	private static final int APP_TYPE_NORMAL 	= 0x00000000;
	private static final int APP_TYPE_NORMAL_NE = 0x00000001;
	private static final int APP_TYPE_LEVEL10_CN= 0x00000002;
	private static final int APP_TYPE_LEVEL10_EN= 0x00000003;
	private static AppType instance;
	private int appType = APP_TYPE_NORMAL;
	
	private AppType()
	{
		
	}
	
	public static AppType getInstance()
	{
		// The first call creates the instance, and every later call returns that same object.
		if (instance == null)
			instance = new AppType();
		
		return instance;
	}
	
	public int getAppType()
	{
		return appType;
	}
}
