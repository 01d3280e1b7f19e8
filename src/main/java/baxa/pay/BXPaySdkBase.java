/*
 * Defines the base for payment SDK wrappers. The constructor stores the activity and handler, then
 * calls the subclass's init(), and subclasses implement pay(). Results go back as Handler messages
 * whose what field is 14050 (pay request), 14051 (success), 14052 (cancel) or 14053 (fail), with
 * the caller's object in obj.
 */
package baxa.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public abstract class BXPaySdkBase {
    // 支付，回调消息等。
    public static final int HANDLER_PAY = 14000 + 50;
    public static final int HANDLER_PAY_SUCCESS = 14000 + 51;
    public static final int HANDLER_PAY_CANCEL = 14000 + 52;
    public static final int HANDLER_PAY_FAIL = 14000 + 53;

    protected Activity activity;
    protected BXPayData payData;
    protected Handler handler;

    public BXPaySdkBase(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        payData = null;

        // Runs before any subclass constructor body or field initializer, so init() must not rely
        // on fields that the subclass sets itself.
        init();
    }

    protected abstract void init();

    public abstract boolean pay(BXPayData payData);

    public void callPay(Object obj) {
        Message msg = new Message();
        msg.what = HANDLER_PAY;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void callSuccessMsg(Object obj) {
        Message msg = new Message();
        msg.what = HANDLER_PAY_SUCCESS;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void callCancelMsg(Object obj) {
        Message msg = new Message();
        msg.what = HANDLER_PAY_CANCEL;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void callFailMsg(Object obj) {
        Message msg = new Message();
        msg.what = HANDLER_PAY_FAIL;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
