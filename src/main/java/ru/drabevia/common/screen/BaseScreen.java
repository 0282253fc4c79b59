/*
 * Gives every screen a default libGDX Screen lifecycle that only logs each call with the concrete
 * class name, so subclasses override just the events they need. render is not defined here and is
 * left to subclasses.
 */
package ru.drabevia.common.screen;

import com.badlogic.gdx.Screen;

import ru.drabevia.util.LogUtil;

public abstract class BaseScreen implements Screen {
	
	/*
	 * Screen implementation.
	 */

	@Override public void dispose() 			{ LogUtil.debug("screen: " + this.getClass().getName() + " dispose"); }
	@Override public void hide() 				{ LogUtil.debug("screen: " + this.getClass().getName() + " hide"); }
	@Override public void pause() 				{ LogUtil.debug("screen: " + this.getClass().getName() + " pause"); }
	/**
	 * The new size is ignored; only the event is logged.
	 */
	@Override public void resize(int w, int h) 	{ LogUtil.debug("screen: " + this.getClass().getName() + " resize"); }
	@Override public void resume() 				{ LogUtil.debug("screen: " + this.getClass().getName() + " resume"); }
	@Override public void show() 				{ LogUtil.debug("screen: " + this.getClass().getName() + " show"); }

}
