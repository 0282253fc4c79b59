/*
 * Intermediate screen that loads the next screen over several frames. show prepares the next
 * screen's tasks. On frame 0 nothing happens, and frame 1 disposes whatever screen was current
 * when this one was built. From frame 2 on, the tasks are processed until done, then post-loading
 * runs and the game switches screens. drawLoading runs on every frame.
 */
package ru.drabevia.common.screen;

import com.badlogic.gdx.Screen;

public class TransientScreen extends BadInputScreen {
	
	/*
	 * Fields.
	 */

	private Screen lastScreen;
	private LoadingScreen nextScreen;
	private int frame;
	
	
	/*
	 * Ctors.
	 */
	
	public TransientScreen(LoadingScreen next) {
		super(next.getGame());
		lastScreen = getGame().getScreen();
		nextScreen = next;
	}
	
	
	/*
	 * InputCallback implementation.
	 */

	public boolean onMenuKeyClicked() { return false; }
	public boolean onBackKeyClicked() { return false; }
	
	
	/*
	 * Screen implementation.
	 */
	
	public void show() {
		nextScreen.prepareLoading();
	}
	
	public void render(float delta) {
		switch (frame) {
			case 0: {
				// do nothing
			} break;
			
			case 1: { 
				if (lastScreen != null) {
					lastScreen.dispose(); 
				}
			} break;
	
			default : {
				// Because processLoading lags one pass, tasks that all finish on their first poll
				// switch the screen on frame 3.
				if (nextScreen.processLoading()) {
					nextScreen.postLoading();
					getGame().setScreen(nextScreen);
				}
			}
		}
		
		nextScreen.drawLoading(frame);
		
		frame++;
	}
}
