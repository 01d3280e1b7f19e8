/*
 * Tracks one input device's direction state for a player. D-pad key presses are kept as bit flags
 * in mDPadState. Joystick motion events are reduced to a single direction code and the last pair
 * of axis values. onGenericMotionEvent reads the axes only while no D-pad flag is set, feeding
 * each batched history sample and then the current sample through processJoystickInput. Callers
 * poll getOnDirection, getMaxisX and getMaxisY, and setInputDevice or the first motion event fixes
 * the device whose ranges and vibrator are used.
 */
package com.peldario.baxajoystick.mode.player;

import android.os.Build;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class BXPlayer {
	/**
	 * Direction codes reported by getOnDirection: KEY_DIRECTION_CLEAR means the stick is centered,
	 * and KEY_NONE means it is off center but inside no direction band.
	 */
	public final static int	KEY_DIRECTION_UP 	  = 0;
	public final static int	KEY_DIRECTION_DOWN 	  = 1;
	public final static int	KEY_DIRECTION_LIFT 	  = 2;
	public final static int	KEY_DIRECTION_RIGHT   = 3;
	public final static int KEY_DIRECTION_CLEAR	  = 10;
	public final static int KEY_NONE			  = -1;
	
	public static final int DEVICE_TYPE_GAMEPAD	  = 0;
	public static final int	DEVICE_TYPE_JOYSTICK  = 1;
	
	/** Dpad State */
	private static final int DPAD_STATE_LEFT  = 1<<0;
	private static final int DPAD_STATE_RIGHT = 1<<1;
	private static final int DPAD_STATE_UP    = 1<<2;
	private static final int DPAD_STATE_DOWN  = 1<<3;
	
	/** 该设备的ID号 */
	private final int			mPid;
	
	/**
	 * Device whose motion ranges are read; taken from the first motion event if it was not set
	 * earlier, then kept for later events.
	 */
	private InputDevice		mInputDevice;
	
	/**
	 * Bit set of the DPAD_STATE_* flags for D-pad keys now held; while it is non-zero,
	 * onGenericMotionEvent skips axis processing.
	 */
	private int				mDPadState;
	
	private int 			mOnDirection = KEY_DIRECTION_CLEAR;
	
	/**
	 * Last processed axis values, zeroed when both lie within 0.1 of center.
	 */
	private float			maxisX;
	private float			maxisY;
	
	private int				mPlayerId;
	
	private int				deviceType;
	
	
	public BXPlayer(int pid) {
		mPid 	  = pid;
		
		maxisX 	  = 0.0f;
		maxisY	  = 0.0f;
		
		mPlayerId = 0;
		
		deviceType = DEVICE_TYPE_GAMEPAD;
	}
	
	/**
	 * Clears the flag of a released D-pad key and returns true; any other key returns false and
	 * leaves the state unchanged.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean taken = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:   mDPadState &= ~DPAD_STATE_UP;    taken = true; break;
		case KeyEvent.KEYCODE_DPAD_DOWN: mDPadState &= ~DPAD_STATE_DOWN;  taken = true; break;
		case KeyEvent.KEYCODE_DPAD_LEFT: mDPadState &= ~DPAD_STATE_LEFT;  taken = true; break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: mDPadState &= ~DPAD_STATE_RIGHT; taken = true; break;
		}
		return taken;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean taken = false;
		// Only the first press sets a flag; auto-repeat events for a held key return false, so
		// they are not reported as handled.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:   mDPadState |= DPAD_STATE_UP;    taken = true; break;
			case KeyEvent.KEYCODE_DPAD_DOWN: mDPadState |= DPAD_STATE_DOWN;  taken = true; break;
			case KeyEvent.KEYCODE_DPAD_LEFT: mDPadState |= DPAD_STATE_LEFT;  taken = true; break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: mDPadState |= DPAD_STATE_RIGHT; taken = true; break;
			}
		}
		return taken;
	}
	
	
	/**
	 * Reduces one sample (historyPos of 0 or more for a batched past sample, -1 for the current
	 * one) to a direction. It tries the X/Y axes, then the hat axes, then Z/RZ, then the device's
	 * own X/Y ranges, each only while that axis is still zero.
	 */
	private void processJoystickInput(MotionEvent event,
	        int historyPos) {

	    if (mInputDevice == null) {
	    	mInputDevice = event.getDevice();
	    }

	    // X axis
	    float x = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_X, historyPos);
	    float y = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Y, historyPos);
	    if ( x == 0 ) { // Check the hat (d-pad) axes
	        x = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_HAT_X, historyPos);
	    }
	    if ( y == 0 ) {
	        y = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_HAT_Y, historyPos);
	    }
	    
	    //兼容性 compatibility
	    if ( x == 0 ) { // Check the right stick axes
	        x = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Z, historyPos);
	    }
	    if ( y == 0 ) {
	        y = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_RZ, historyPos);
	    }
	    

	    //兼容性 compatibility 3
	    if ( x == 0 ) {
	        InputDevice.MotionRange range;   
	        // Unlike getCenteredAxis, this fallback reads the raw axis value with no flat
	        // threshold, trying the joystick source before the gamepad source.
	        range = mInputDevice.getMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK);  
	        if (range == null)   
	        	range = mInputDevice.getMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_GAMEPAD);  
	        if ( range != null ) {
	        	int nAxisIdX = range.getAxis();
	        	x = event.getAxisValue(nAxisIdX);
	        }
	    }

	    if ( y == 0 ) {
	        InputDevice.MotionRange range;   
	        range = mInputDevice.getMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK);  
	        if (range == null)   
	        	range = mInputDevice.getMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_GAMEPAD);  
	        if ( range != null ) {
	        	int nAxisIdY = range.getAxis();
	        	y = event.getAxisValue(nAxisIdY);
	        }
	    }
	    
	    
	    

	    // Bands are checked in order and the last match wins, so y overrides x: x=0.9, y=-0.85
	    // sets RIGHT, then UP, giving UP. A value between 0.1 and 0.8, such as x=0.5 with y=0,
	    // leaves KEY_NONE while maxisX keeps 0.5.
	    mOnDirection = KEY_NONE;
		if ( x<=-0.8 && x>=-1 ) {
    		mOnDirection = KEY_DIRECTION_LIFT;
    	}
    	if ( x<=1 && x>=0.8 ) {
    		mOnDirection = KEY_DIRECTION_RIGHT;
    	}

    	if ( y<=-0.8 && y>=-1 ) {
    		mOnDirection = KEY_DIRECTION_UP;
    	}
    	if ( y<=1 && y>=0.8 ) {
    		mOnDirection = KEY_DIRECTION_DOWN;
    	}
    	
		// Both axes within 0.1 count as centered: x=0.05, y=-0.08 become 0 and the direction
		// becomes CLEAR.
		if( Math.abs(y) <= 0.1 && Math.abs(x) <= 0.1 ) {
			x = 0;
			y = 0;
			mOnDirection = KEY_DIRECTION_CLEAR;
		}
		
		
		maxisX = x;
		maxisY = y;
	}
	
	/**
	 * While any D-pad key is held, the axes are not read, so the direction and axis values keep
	 * their last values; true is returned either way.
	 */
	public boolean onGenericMotionEvent(MotionEvent event) {
		//当其他数值为0
		if (mDPadState == 0) {
			final int historySize = event.getHistorySize();
			// History samples run oldest first, so the current sample, processed last, decides the
			// stored result.
			for(int i=0;i<historySize;++i) {
				processJoystickInput(event, i);
			}
			processJoystickInput(event, -1);
			return true;
		}
		return true;
	}
	
	
	private static float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos) {
		// The range is looked up for the event's own source. A missing range, or a value no larger
		// than the flat size, returns 0: flat 0.05 with value 0.03 gives 0.
		final InputDevice.MotionRange range = device.getMotionRange(axis,event.getSource());
		if (range != null) {
		    final float flat = range.getFlat();
		    final float value = historyPos < 0 ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);
			if ( Math.abs(value) > flat ) {
				return value;
		    }
		}
		return 0;
	}
	
	//震动设置
	private final Vibrator getVibrator() {
        // Device vibrators need API 16; on older systems, or with no device set, this returns null
        // and both vibrateController overloads do nothing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                mInputDevice != null ? mInputDevice.getVibrator() : null;
	}
	
	
	/** 震动控制器 */
	private void vibrateController(int milliseconds) {
	    Vibrator vibrator = getVibrator();
	    if (vibrator != null) {
	        vibrator.vibrate(milliseconds);
	    }
	}
	
	
	/** 震动控制器 */
	private void vibrateController(long[] pattern, int repeat) {
	    Vibrator vibrator = getVibrator();
	    if (vibrator != null) {
	        vibrator.vibrate(pattern, repeat);
	    }
	}
	
	/** 设置输入设备 */
	public void setInputDevice(InputDevice device) {
		mInputDevice = device;
	}

	public int getPid() {
		return mPid;
	}

	public int getDPadState() {
		return mDPadState;
	}

	public void setDPadState(int mDPadState) {
		this.mDPadState = mDPadState;
	}

	public int getOnDirection() {
		return mOnDirection;
	}

	public int getPlayerId() {
		return mPlayerId;
	}

	public void setPlayerId(int mPlayerId) {
		this.mPlayerId = mPlayerId;
	}
	
	public void updateDeviceType(int eventSources) {
		// Any SOURCE_JOYSTICK bit makes this a joystick even when gamepad bits are also present;
		// everything else counts as a gamepad.
		if( (eventSources&InputDevice.SOURCE_JOYSTICK) != 0 ) {
			deviceType = DEVICE_TYPE_JOYSTICK;
		} else {
			deviceType = DEVICE_TYPE_GAMEPAD;
		}
	}
	
	public int getDeviceType() {
		return deviceType;
	}

	public float getMaxisX() {
		return maxisX;
	}

	public float getMaxisY() {
		return maxisY;
	}
}
