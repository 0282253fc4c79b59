package ru.drabevia.common.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

import java.util.HashMap;
import java.util.Map;

import ru.drabevia.common.game.BadGame;

/**
 * A screen that BadInputGame installs as the input processor. The back and menu keys go to
 * onBackKeyClicked and onMenuKeyClicked; every other event goes to the named processors, in the
 * order they were added, until one handles it.
 */
public abstract class BadInputScreen extends BadScreen implements InputProcessor {
	
	/*
	 * Fields.
	 */

	private InputMultiplexer processors = new InputMultiplexer();
	private Map<String, InputProcessor> names = new HashMap<String, InputProcessor>();
	
	
	/*
	 * Ctors.
	 */

	public BadInputScreen(BadGame g) {
		super(g);
	}
	
	
	/*
	 * API.
	 */

	/**
	 * A processor added again under the same name replaces the earlier one.
	 */
	public void addInputProcessor(String name, InputProcessor processor) {
		if (names.containsKey(name)) {
			processors.removeProcessor(names.get(name));
		}
		names.put(name, processor);
		processors.addProcessor(processor);
	}
	
	
	/*
	 * InputCallback.
	 */

	public abstract boolean onMenuKeyClicked();
	public abstract boolean onBackKeyClicked();
	
	
	/*
	 * InputProcessor implementation.
	 */

	@Override
	public boolean keyDown(int keycode) {
		switch (keycode) {
			case Keys.BACK: return onBackKeyClicked();
			case Keys.MENU: return onMenuKeyClicked();
		}
		return processors.keyDown(keycode);
	}

	@Override public boolean keyUp(int keycode) 									{ return processors.keyUp(keycode); }
	@Override public boolean keyTyped(char character) 								{ return processors.keyTyped(character); }
	@Override public boolean touchDown(int screenX, int screenY, int pointer, int button) 	{ return processors.touchDown(screenX, screenY, pointer, button); }
	@Override public boolean touchUp(int screenX, int screenY, int pointer, int button) 	{ return processors.touchUp(screenX, screenY, pointer, button); }
	@Override public boolean touchDragged(int screenX, int screenY, int pointer) 		{ return processors.touchDragged(screenX, screenY, pointer); }
	@Override public boolean mouseMoved(int screenX, int screenY) 					{ return processors.mouseMoved(screenX, screenY); }
	@Override public boolean scrolled(int amount) 									{ return processors.scrolled(amount); }
}
