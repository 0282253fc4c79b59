/*
 * Adds a full-screen fade overlay on top of the stage for screen transitions and flashes. show
 * creates the overlay after the subclass's init has run, so it is the last actor added and draws
 * over the rest. It starts opaque black and fades out over 0.3 s. changeScreen, blackTransient and
 * whiteBlink each replace the overlay's running actions with a new alpha animation, so they can
 * only be used after show.
 */
package ru.drabevia.common.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Random;

import ru.drabevia.common.game.TheGame;

public abstract class TheScreen extends SingleStageScreen {

	/*
	 * Fields.
	 */
	
	public static Random random = new Random(System.currentTimeMillis());
	
	/**
	 * Overlay actor; null until show runs.
	 */
	BlinkActor blink;
	
	
	/*
	 * Ctors.
	 */

	public TheScreen(TheGame g) {
		super(g);
	}
	
	
	/*
	 * Getters & Setters. 
	 */

	@Override
	public TheGame getGame() {
		// The constructor only accepts a TheGame, so the cast matches the object that was passed
		// in.
		return (TheGame)super.getGame();
	}

	
	/*
	 * Inner classes.
	 */
	
	protected class BlinkActor extends Actor {
		protected BlinkActor() {
			super();
			setPosition(0, 0);
			setWidth(Gdx.graphics.getWidth());
			setHeight(Gdx.graphics.getHeight());
		}

		@Override
		public void act(float delta) {
			super.act(delta);
		}	

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// SpriteBatch and ShapeRenderer cannot be active together, so the batch is ended here
			// and restarted after the rectangle so later actors still draw.
			batch.end();
			
		    // Blending lets the actor's alpha, animated by the actions, make the filled rectangle
		    // translucent.
		    Gdx.gl.glEnable(GL10.GL_BLEND);
		    Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			getGame().getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);
			getGame().getShapeRenderer().setColor(this.getColor());
			getGame().getShapeRenderer().rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			getGame().getShapeRenderer().end();
		    Gdx.gl.glDisable(GL10.GL_BLEND);
		    
		    batch.begin();
		}
	}

	
	/*
	 * SingleStageScreen implementation.
	 */

	@Override
	public void init() {}

		
	/*
	 * TheScreen API.
	 */
	
	protected void changeScreen(final LoadingScreen screen) {
		// clearActions stops any fade already running; the overlay then fades to black over 0.3 s
		// and only then hands the new screen to the game.
		blink.clearActions();
		blink.setVisible(true);
		blink.addAction(Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						blink.setColor(0f, 0f, 0f, 0f);
					}
				}),
				Actions.alpha(1f, 0.3f), 
				Actions.run(new Runnable() {
					@Override
					public void run() {
						getGame().changeScreen(screen);
					}
				})
		));
	}
	
	/**
	 * Fades to black over 0.3 s, back to clear over 0.3 s, then hides the overlay.
	 */
	protected void blackTransient() {
		blink.clearActions();
		blink.setColor(0f, 0f, 0f, 0f);
		blink.setVisible(true);
		blink.addAction(Actions.sequence(
			Actions.alpha(1f, 0.3f), 
			Actions.alpha(0f, 0.3f),
			Actions.run(new Runnable() {
				@Override
				public void run() {
					blink.setVisible(false);
				}
			})
		));
	}

	/**
	 * Starts at 90% opaque white, fades out over 0.3 s, then hides.
	 */
	public void whiteBlink() {
		blink.clearActions();
		blink.setColor(1f, 1f, 1f, 0.9f);
		blink.setVisible(true);
		blink.addAction(Actions.sequence(
				Actions.alpha(0.0f, 0.3f), 
				Actions.run(new Runnable() {
					@Override
					public void run() {
						blink.setVisible(false);
					}
				})
		));
	}
	

	/*
	 * Screen overrides.
	 */

	@Override
	public void show() {
		super.show();
		
		blink = new BlinkActor();
		blink.addAction(Actions.sequence(Actions.run(new Runnable() {
											@Override
											public void run() {
												blink.setColor(0, 0, 0, 1);
											}
										}),
										Actions.alpha(0f, 0.3f), 
										Actions.run(new Runnable() {
											@Override
											public void run() {
												blink.setVisible(false);
											}
										})
		));
		getStage().addActor(blink);
	}
}
