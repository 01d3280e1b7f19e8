/*
 * Hosts the Cocos2d-x game view and offers methods that show dialogs and pass level, item, page
 * and event reports to BXUmGameSdk. The static instance lets other code reach the activity. Exit
 * and wait dialogs are requested by posting messages to a Handler made in onCreate, which builds
 * them on the UI thread. SDK calls go through only when the SDK object exists, and an
 * OnlineTimeTotal event is begun in onCreate and ended in onDestroy.
 */
package com.peldario.fctank;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import baxa.umGame.BXUmGameSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	private ProgressDialog mpd = null;
	private final static int H_SHOW_WAIT = 1;
	private final static int MY_EXIT_APP = 0;
	
	private Handler myHandler ;
	/**
	 * Set in the constructor, so it refers to the most recently constructed activity; the Handler
	 * uses it to reach the dialog methods.
	 */
	private static AppActivity instance;
	
	private BXUmGameSdk umGameSdk;
	
	public AppActivity(){
		instance = this;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The config asks for 5, 6 and 5 bits of red, green and blue, no alpha, a 16-bit depth
		// buffer and an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// request an 8-bit stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	
	public static AppActivity getInstance(){
		return instance;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Created on the UI thread in onCreate, so messages posted from any thread run
    	// handleMessage there. showExitlog and setTouchEable must not be called before onCreate,
    	// while myHandler is still null.
    	myHandler = new Handler(){
    	     public void handleMessage (Message msg) {//此方法在ui线程运行 
    	      System.out.println("msg.what="+msg.what);
    	      switch (msg.what) {  
		          case MY_EXIT_APP:	      
		        	  	AppActivity.getInstance().showCheckDialog();
		        	  	break;
		          case H_SHOW_WAIT:
		        	  	AppActivity.getInstance().showWaitDialog();
		        	  	break;
		         
		      }
    	     }
    	};
    	umGameSdk = new BXUmGameSdk(this);
    	// Paired with umGameOnEventEnd in onDestroy, so the event spans the activity's lifetime.
    	umGameOnEventBegin("OnlineTimeTotal");
    }
    private static final boolean IS_ADD_PAY = false;
    public void buyItem(String codeName,String payCodeText){
    	
    }
    
    /**
     * Posts a message rather than building the dialog here, so the dialog is created on the UI
     * thread.
     */
    public void showExitlog(){
    	Message msg=new Message();  
        msg.what= MY_EXIT_APP;  
        myHandler.sendMessage(msg); 
    }
    
    public void showCheckDialog(){
    	  new AlertDialog.Builder(this)
          .setTitle("温馨提示")
          .setMessage("是否退出游戏？")
          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
            	  System.out.println("关闭游戏");
            	  // finish alone would leave the process running; System.exit(0) then ends it at
            	  // once.
            	  AppActivity.this.finish();
            	  System.exit(0);
              }
          })
          .setNegativeButton("取消",  new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
              }
          })
          .show();
    }
    
    /**
     * True only when the active network is Wi-Fi; a missing connectivity service or no active
     * network gives false.
     */
    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }

    @Override
    protected void onRestart() {
    	super.onRestart();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// The lifecycle is passed to the SDK, paired with the call in onPause.
    	if (umGameSdk != null) {
    		umGameSdk.onResume();
    	}
    	
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	if (umGameSdk != null) {
    		umGameSdk.onPause();
    	}
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	umGameOnEventEnd("OnlineTimeTotal");
    }
    
    /**
     * Returns the compile-time constant IS_ADD_PAY, which is false.
     */
    public static boolean isAddPlay(){
    	return IS_ADD_PAY;
    }
    
    /**
     * Queues the wait dialog and does nothing while no activity instance exists.
     */
    public void setTouchEable(){
    	if(getInstance()==null){
    		return;
    	}
    	Message msg=new Message();  
        msg.what= H_SHOW_WAIT;  
        myHandler.sendMessage(msg); 
    }
    public void setTouchUnEable (){
    	if(getInstance()==null){
    		return;
    	}
    	// A show that is still queued would open the dialog after this hide.
    	myHandler.removeMessages(H_SHOW_WAIT);
    	if(mpd != null){
    		mpd.dismiss();
    	}
		mpd=null;
    }
    
    /**
     * Dismisses any dialog already shown, so only one is ever held in mpd.
     */
    public void showWaitDialog(){
    	if(mpd!=null){
    		mpd.dismiss();
    	}
    	mpd = new ProgressDialog(this); 
		mpd.show();
		// The layout is set after show, because ProgressDialog installs its own content when first
		// shown, which would replace a layout set earlier.
		mpd.setContentView(R.layout.layout_progress);
		mpd.setIndeterminate(false);  
		// Not cancelable, so Back does not close it; only setTouchUnEable or a later show removes
		// it.
		mpd.setCancelable(false);
    }
    
    /**
     * Each method from here down passes its arguments to the matching BXUmGameSdk call and does
     * nothing while umGameSdk is null.
     */
    public void onEvent(String key) {
		if (umGameSdk != null) {
			System.out.println("eventId="+key);
			umGameSdk.onEvent(key);
		}
	}
    public void umGameStartLevel(String id){
    	if (umGameSdk != null) {
    		umGameSdk.startLevel(id);
    		System.out.println("level======="+id+"开始");
    	}
    }
    public void umGameFailtLevel(String id){
    	if (umGameSdk != null) {
    		umGameSdk.failLevel(id);
    	}
    }
    public void umGameFinishLevel(String id){
    	if (umGameSdk != null) {
    		umGameSdk.finishLevel(id);
    	}
    }
    public void umGameBuy(String item,int number,double price){
    	if (umGameSdk != null) {
    		umGameSdk.umGameBuy(item, number, price);
    	}
    }
    
    public void umGameOnEventBegin(String eventId){
    	if (umGameSdk != null) {
    		umGameSdk.umGameOnEventBegin(eventId);
    	}
    }
    public void umGameOnEventEnd(String eventId){
    	if (umGameSdk != null) {
    		umGameSdk.umGameOnEventEnd(eventId);
    	}
    }
    public void umGameOnline(String label){
    	if (umGameSdk != null) {
    		umGameSdk.umGameOnline(label);
    	}
    }
    public void umGameOnPageStart(String pageName){
    	if (umGameSdk != null) {
    		umGameSdk.umGameOnPageStart(pageName);
    	}
    }
    public void umGameOnPageEnd(String pageName){
    	if (umGameSdk != null) {
    		umGameSdk.umGameOnPageEnd(pageName);
    	}
    }
    public void umGameUse(String item,int number,double price){
    	if (umGameSdk != null) {
    		umGameSdk.umGameUse(item, number, price);
    	}
    }
}
