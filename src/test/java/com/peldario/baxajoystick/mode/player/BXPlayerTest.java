/*
 * Tests how BXPlayer turns joystick motion and d-pad keys into a single direction and into stored
 * axis values. Before each test, a device with X, Y and hat axes, each ranging from -1 to 1, is
 * attached to the player. move() builds one joystick MOVE event from chosen axis values and
 * asserts that the player handled it. The tests read back the d-pad state, the direction and the
 * stored axis values.
 */
package com.peldario.baxajoystick.mode.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputDevice;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BXPlayerTest {
	private final BXPlayer player = new BXPlayer(1);

	/** A joystick with a stick (X/Y) and a hat (HAT_X/HAT_Y), each from -1 to 1. */
	@Before
	public void plugJoystick() throws Exception {
		InputDevice device = ShadowInputDevice.makeInputDeviceNamed("pad");
		// addMotionRange is hidden from apps, so it is reached through reflection. Its arguments
		// are axis, source, min, max, flat, fuzz and resolution, so the flat here is 0.01.
		Method addMotionRange = InputDevice.class.getDeclaredMethod("addMotionRange",
				int.class, int.class, float.class, float.class, float.class, float.class, float.class);
		addMotionRange.setAccessible(true);
		for (int axis : new int[] {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y}) {
			addMotionRange.invoke(device, axis, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.01f, 0f, 0f);
		}
		player.setInputDevice(device);
	}

	private void move(float x, float y, float hatX) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, x);
		coords.setAxisValue(MotionEvent.AXIS_Y, y);
		coords.setAxisValue(MotionEvent.AXIS_HAT_X, hatX);
		// One pointer from a joystick source; AXIS_HAT_Y and all other axes stay 0.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
				0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
		assertTrue(player.onGenericMotionEvent(event));
		event.recycle();
	}

	@Test
	public void dpadKeysHoldTheStickUntilReleased() {
		assertTrue(player.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0)));
		int up = player.getDPadState();
		assertTrue(up != 0);
		// A second d-pad key pressed while one is held is refused, and the state is left as it
		// was.
		assertFalse(player.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 1)));
		assertEquals(up, player.getDPadState());

		move(-0.9f, 0f, 0f);
		// While UP is held, pushing the stick to -0.9 on X gives no left turn: the direction reads
		// CLEAR.
		assertEquals(BXPlayer.KEY_DIRECTION_CLEAR, player.getOnDirection());

		assertTrue(player.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP)));
		assertEquals(0, player.getDPadState());
		move(-0.9f, 0f, 0f);
		// After UP is released, the same push gives KEY_DIRECTION_LIFT.
		assertEquals(BXPlayer.KEY_DIRECTION_LIFT, player.getOnDirection());
	}

	@Test
	public void stickGivesDirectionPastThresholdAndClearsInDeadZone() {
		move(0f, 0.9f, 0f);
		// Positive Y is down: 0.9 gives DOWN.
		assertEquals(BXPlayer.KEY_DIRECTION_DOWN, player.getOnDirection());

		move(0.5f, 0f, 0f);
		// 0.5 on X gives KEY_NONE but is still stored as the X value, so the direction threshold
		// lies between 0.5 and 0.9.
		assertEquals(BXPlayer.KEY_NONE, player.getOnDirection());
		assertEquals(0.5f, player.getMaxisX(), 0f);

		move(0.05f, -0.05f, 0f);
		// ±0.05 on both axes counts as centred: the direction is CLEAR and both stored axis values
		// are reset to 0.
		assertEquals(BXPlayer.KEY_DIRECTION_CLEAR, player.getOnDirection());
		assertEquals(0f, player.getMaxisX(), 0f);
		assertEquals(0f, player.getMaxisY(), 0f);

		move(0f, 0f, 1f);
		// With the stick centred, a hat value of 1 gives RIGHT.
		assertEquals(BXPlayer.KEY_DIRECTION_RIGHT, player.getOnDirection());
	}

	@Test
	public void joystickSourceBitWinsOverGamepad() {
		// When both source bits are set, the joystick bit decides the type.
		player.updateDeviceType(InputDevice.SOURCE_JOYSTICK | InputDevice.SOURCE_GAMEPAD);
		assertEquals(BXPlayer.DEVICE_TYPE_JOYSTICK, player.getDeviceType());
		player.updateDeviceType(InputDevice.SOURCE_GAMEPAD);
		assertEquals(BXPlayer.DEVICE_TYPE_GAMEPAD, player.getDeviceType());
	}
}
