/*
 * Base screen that keeps the game object it was built with and hands it to subclasses.
 */
package ru.drabevia.common.screen;

import ru.drabevia.common.game.BadGame;

public abstract class BadScreen extends BaseScreen {
	
	/*
	 * Fields.
	 */

	public BadGame game;
	
	
	/*
	 * Ctors.
	 */

	public BadScreen(BadGame g) {
		game = g;
	}
	
	
	/*
	 * Getters.
	 */
	
	public BadGame getGame() { return game; }
}
