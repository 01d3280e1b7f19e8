/*
 * Defines the analytics wrapper that game code calls. The constructor stores the activity and then
 * calls init(). Subclasses forward lifecycle, level, payment, item, custom event, online parameter
 * and page timing calls to an analytics SDK.
 */
package baxa.um;

import android.app.Activity;

public abstract class BXUmGameBase {
    protected Activity activity;

    public BXUmGameBase(Activity activity) {
        this.activity = activity;

        // init() runs before the subclass constructor body, so it may use activity but not fields
        // that the subclass sets.
        init();
    }

    protected abstract void init();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onEvent(String strOnEventId);

    public abstract void startLevel(String strLevel);

    public abstract void failLevel(String strLevel);

    public abstract void finishLevel(String strLevel);

    public abstract void umGamePayRmb(double paySum, double coinNum);

    public abstract void umGameBuy(String itemName, int itemCount, double product);

    public abstract void umGameOnEventBegin(String strOnEventId);

    public abstract void umGameOnEventEnd(String strOnEventId);

    public abstract void umGameOnline(String strKey);

    public abstract void umGameOnPageStart(String strPage);

    public abstract void umGameOnPageEnd(String strPage);

    public abstract void umGameUse(String itemName, int itemCount, double product);
}
