/*
 * Callback contract for gesture input: a tap at a screen point, or a swipe given as a direction
 * code.
 */
package ru.drabevia.common.gesture;

public interface GestureHandlerCallback {
	public void tap(float x, float y);
	public boolean swipe(int direction);
}
