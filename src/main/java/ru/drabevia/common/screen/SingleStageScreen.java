/*
 * Screen built around one scene2d Stage. show creates the stage, lets the subclass's init fill it,
 * then registers it for input under "ui". render updates, clears and draws the stage each frame
 * and then sleeps to cap the frame rate.
 */
package ru.drabevia.common.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;

import ru.drabevia.common.Configuration;
import ru.drabevia.common.game.TheGame;

public abstract class SingleStageScreen extends LoadingScreen {
	
	/*
	 * Fields.
	 */

	protected Stage stage;
	private long diff;
    private long start = System.currentTimeMillis();
    /**
     * Target frame time in milliseconds; 33 ms gives about 30 frames per second.
     */
    private long targetDelay = 33L;
	

	/*
	 * Ctors.
	 */

	public SingleStageScreen(TheGame g) {
		super(g);
	}
	

	/*
	 * Getters & Setters. 
	 */

	public Stage getStage() {
		return stage;
	}
	
	public void initStage() {
		// Stage sized to Configuration's width and height without keeping aspect ratio, sharing
		// the game's SpriteBatch.
		stage = new Stage(Configuration.width, Configuration.height, false, getGame().getSpriteBatch());
	}
	
	
	/*
	 * InputCallback implementation.
	 */

	public boolean onMenuKeyClicked() {
		return false;
	}

	public boolean onBackKeyClicked() {
		return false;
	}
	
	
	/*
	 * Screen implementation.
	 */
	public void sleep() {
	       // Example: if 20 ms passed since start, the thread sleeps 13 ms; at 40 ms there is no
	       // sleep. start is reset after the sleep so the next frame is measured from this point.
	       diff = System.currentTimeMillis() - start;
	        if (diff < targetDelay) {
	            try {
	                Thread.sleep(targetDelay - diff);
	            } catch (InterruptedException e) {}
	        }
	       start = System.currentTimeMillis();
	}
	
	@Override
	public void render(float delta) {
		stage.act(delta);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	    stage.draw();
	    
	    // cap the frame rate
	    sleep();
	}
	
	public void render_old(float delta) {
	    Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	    stage.act(delta);
	    stage.draw();
	}

	@Override
	public void show() {
		super.show();
		// The stage must exist before init, since subclasses use init to add their actors to it.
		initStage();
		init();
		addInputProcessor("ui", stage);
	}

	
	/*
	 * Abstract methods.
	 */ 

	public abstract void init();
	
}
