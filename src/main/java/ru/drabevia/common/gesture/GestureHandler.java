package ru.drabevia.common.gesture;

import com.badlogic.gdx.input.GestureDetector.GestureAdapter;

import ru.drabevia.doodle2048.Const;

/**
 * Turns flings into swipes along their stronger axis, and taps into taps. Screen y grows
 * downward, so a fling with negative velocityY is a swipe up.
 */
public class GestureHandler extends GestureAdapter {
	private GestureHandlerCallback callback;

	public GestureHandler(GestureHandlerCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		callback.tap(x, y);
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			return callback.swipe(velocityX > 0 ? Const.SWIPE_RIGHT : Const.SWIPE_LEFT);
		}
		return callback.swipe(velocityY > 0 ? Const.SWIPE_DOWN : Const.SWIPE_UP);
	}
}
