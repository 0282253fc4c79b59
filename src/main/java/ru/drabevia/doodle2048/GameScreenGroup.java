/*
 * Builds the game screen's scene graph and routes user input through it. Three full-width pages
 * (the playing field, a menu and a settings page) sit side by side horizontally, and the code
 * slides them by multiples of Configuration.width with moveBy actions. Which page is showing is
 * tracked in the static State, and Settings holds the persisted preferences. After the
 * constructor, init() must run before anything else because it creates every group, font and
 * button; stateLoaded() then moves the pages into place for the saved State. Swipes arrive through
 * the gesture callback and go to the Board, and Board reports the end of a game back through
 * gameResult().
 */
package ru.drabevia.doodle2048;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.flurry.android.FlurryAgent;

import ru.drabevia.audio.Audio;
import ru.drabevia.common.Configuration;
import ru.drabevia.common.MyUglyButton;
import ru.drabevia.common.MyUglyButton.ButtonClickedListener;
import ru.drabevia.common.ScoreLabel;
import ru.drabevia.common.ads.Ads;
import ru.drabevia.common.game.TheGame;
import ru.drabevia.common.gesture.GestureHandler;
import ru.drabevia.common.gesture.GestureHandlerCallback;
import ru.drabevia.common.googleplayservices.Gpgs;
import ru.drabevia.common.screen.TheScreen;
import ru.drabevia.common.xGroup;
import ru.drabevia.util.LogUtil;

/**
 * Root group of the screen; it also serves as the gesture callback, so swipes reach the board
 * through swipe().
 */
public class GameScreenGroup extends Group implements GestureHandlerCallback {
	
	/**
	 * Market URI opened by the rate dialog's positive button.
	 */
	private static final String market_url_rate = "market://details?id=ru.drabevia.doodle2048";
	/**
	 * Passed as the third format argument of the share text in share().
	 */
	private static final String market_url_share = "http://bit.ly/1oWRkFn";
	
	/**
	 * All three fonts load the same glyph file and texture and differ only by the scale set in
	 * init(); that scale also sets the shader edge band in MyButton and ActorLabel.
	 */
	private BitmapFont font24;
	private BitmapFont font32;
	private BitmapFont font48;
	
	/**
	 * Easing used for every animated page slide (0.5 s each).
	 */
	private Interpolation interpolation = Interpolation.circle;
	
	/**
	 * fieldGroup, menuGroup and settingsGroup are the sliding pages; the other groups are either
	 * fixed (static, buttons) or overlays inside the field page.
	 */
	public xGroup staticGroup;
	public xGroup fieldGroup;
	public xGroup buttonsGroup;
	public xGroup menuGroup;
	public xGroup settingsGroup;
	public xGroup fieldButtonsGroup;
	public xGroup gameOverGroup;
	public xGroup winGroup;
	
	public ScoreLabel scoreLabel;
	
	TheGame game;
	TheScreen screen;
	
	/**
	 * Created in init_fieldGroup(); button handlers read it only at click time, so creating the
	 * buttons before the field is fine.
	 */
	public Board board;
	
	/**
	 * Top-bar buttons that disableButtons() switches off while the field page is not showing.
	 */
	MyUglyButton btnMenu;
	MyUglyButton btnReset;
	MyUglyButton btnUndo;
	
	/**
	 * Built in init() with this group as its callback; the field is not read anywhere else in this
	 * class.
	 */
	GestureHandler gestureHandler;
	
	/**
	 * Only stores references; every group, button and the board stay null until init() runs.
	 */
	public GameScreenGroup(TheGame game, TheScreen screen) {
		super();
		this.game = game;
		this.screen = screen;
	}

	/**
	 * Children draw in the order they are added, so the static background goes first and the
	 * shadow last, letting the shadow cover every page when it is shown.
	 */
	public void init() {
		gestureHandler = new GestureHandler(this);
		
		// Base font at 0.75 of its native size, used for button captions.
		font24 = new BitmapFont(Gdx.files.internal("font.fnt"), new TextureRegion(Graph.fontTexture), false);
		font24.setColor(Graph.black);
		font24.setScale(0.75f);
		
		font32 = new BitmapFont(Gdx.files.internal("font.fnt"), new TextureRegion(Graph.fontTexture), false);
		font32.setColor(Graph.black);
		font32.setScale(1f);

		font48 = new BitmapFont(Gdx.files.internal("font.fnt"), new TextureRegion(Graph.fontTexture), false);
		font48.setColor(Graph.black);
		font48.setScale(1.5f);
		
		init_staticGroup();
		init_buttonsGroup();
		init_fieldGroup();
		init_menuGroup();
		init_settingsGroup();
		
		// Full-screen dimming overlay drawn with the game's ShapeRenderer instead of the
		// SpriteBatch.
		shadow = new Actor() {
			private void drawShadow() {
				// Blending must be enabled, otherwise the 0.5 alpha would paint solid black
				// instead of darkening.
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

				game.getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);
				game.getShapeRenderer().setColor(0f, 0f, 0f, 0.5f);
				game.getShapeRenderer().rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				game.getShapeRenderer().end();
			}
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// The batch is ended before the shape renderer runs and begun again afterwards, so
				// the actors drawn after this one still find an active batch.
				batch.end();
				
				drawShadow();
				
				batch.begin();
			}
		};
		addActor(shadow);
		// Starts hidden; this class never makes it visible.
		shadow.setVisible(false);
	}
	
	/**
	 * Every page group starts at x = 0, and this shifts them so the active page sits at 0 and the
	 * others lie a screen width apart. For example, on the field page the menu moves to +width and
	 * settings to +2·width. The moves have no duration, so they apply on the next act() and add to
	 * the current positions; a second call would shift the pages again.
	 */
	public void stateLoaded() {
		switch (State.activePage) {
		case Const.ACTIVEPAGE_FIELD:
			menuGroup.addAction(Actions.moveBy(Configuration.width, 0));
			settingsGroup.addAction(Actions.moveBy(Configuration.width*2, 0));
			break;
		case Const.ACTIVEPAGE_MENU:
			fieldGroup.addAction(Actions.moveBy(-Configuration.width, 0));
			settingsGroup.addAction(Actions.moveBy(Configuration.width, 0));
			break;
		case Const.ACTIVEPAGE_SETTINGS:
			fieldGroup.addAction(Actions.moveBy(-Configuration.width*2, 0));
			menuGroup.addAction(Actions.moveBy(-Configuration.width, 0));
			break;
		}
		// The top-bar buttons work only on the field page.
		disableButtons(State.activePage != Const.ACTIVEPAGE_FIELD);
		
		switch (State.gameState) {
		case Const.GAMESTATE_GAMING:
			board.setVisible(true);
			fieldButtonsGroup.setVisible(false);
			gameOverGroup.setVisible(false);
			winGroup.setVisible(false);
			// Undo stays enabled only when the field page is showing and State says a step can be
			// undone.
			btnUndo.setDisabled(State.activePage != Const.ACTIVEPAGE_FIELD || !State.canUndo);
			break;
		case Const.GAMESTATE_GAMEOVER:
			board.setVisible(false);
			fieldButtonsGroup.setVisible(true);
			gameOverGroup.setVisible(true);
			winGroup.setVisible(false);
			btnUndo.setDisabled(true);
			break;
		case Const.GAMESTATE_WIN:
			board.setVisible(false);
			fieldButtonsGroup.setVisible(true);
			gameOverGroup.setVisible(false);
			winGroup.setVisible(true);
			btnUndo.setDisabled(true);
			break;
		}
		// A fresh board is generated only when the field is showing and no game is marked as in
		// progress; otherwise the saved board is restored.
		if (State.gameState == Const.GAMESTATE_GAMING) {
			if (State.activePage == Const.ACTIVEPAGE_FIELD && !State.gaming) {
				board.newGame();
				// The State reset runs after board.newGame(), so the fresh board is paired with
				// cleared State values.
				State.reset();
			} else {
				board.load();
			}
		}
		// The score is set without its counting animation, because this restores a value rather
		// than showing a gain.
		scoreLabel.setScoreImmediate(State.score);
		
		LogUtil.error("GameScreenGroup.stateLoaded: gameState = " + State.gameState);
	}
	
	/**
	 * Fixed backdrop that does not slide with the pages. Vertical positions are offsets from the
	 * screen's middle plus center_offset_y: long lines at +312, +192 and −312, and a short line at
	 * +252. The short line is centred at x = 108, the same centre x as the score title and value,
	 * so it separates them.
	 */
	private void init_staticGroup() {
		staticGroup = new xGroup();
		Image bg;
		
		bg = new Image(Graph.atlas.findRegion("bg"));
		bg.setColor(Graph.white);
		bg.setPosition(0, (Configuration.height - bg.getHeight())/2);
		staticGroup.addActor(bg);
		
		Image net;
		
		net = new Image(Graph.atlas.findRegion("net"));
		net.setColor(Graph.net);
		net.setPosition(0, (Configuration.height - net.getHeight())/2);
		staticGroup.addActor(net);
		
		Image line;
		float x;
		float y;
		
		line = new Image(Graph.atlas.findRegion("horLineLong"));
		x = (Configuration.width - line.getWidth())/2;
		y = (Configuration.height - line.getHeight())/2 + Configuration.center_offset_y + 312;
		line.setPosition(x, y);
		line.setColor(Graph.blue);
		staticGroup.addActor(line);
		
		line = new Image(Graph.atlas.findRegion("horLineLong"));
		x = (Configuration.width - line.getWidth())/2;
		y = (Configuration.height - line.getHeight())/2 + Configuration.center_offset_y + 192;
		line.setPosition(x, y);
		line.setColor(Graph.blue);
		staticGroup.addActor(line);
		
		line = new Image(Graph.atlas.findRegion("horLineLong"));
		x = (Configuration.width - line.getWidth())/2;
		y = (Configuration.height - line.getHeight())/2 + Configuration.center_offset_y - 312;
		line.setPosition(x, y);
		line.setColor(Graph.blue);
		staticGroup.addActor(line);
		
		line = new Image(Graph.atlas.findRegion("horLineShort"));
		x = 108 - line.getWidth()/2;
		y = (Configuration.height - line.getHeight())/2 + Configuration.center_offset_y + 252;
		line.setPosition(x, y);
		line.setColor(Graph.blue);
		staticGroup.addActor(line);
		
		// The title is centred 324 above the middle and the live value 225 above it, both at x =
		// 108.
		ActorLabel score = new ActorLabel(MainActivity.activity.getString(R.string.score), font32, Graph.fontShader, 108, Configuration.height/2 + Configuration.center_offset_y + 324);
		staticGroup.addActor(score);
		scoreLabel = new ScoreLabel(font32, Graph.fontShader, 108, Configuration.height/2 + Configuration.center_offset_y + 225);
		staticGroup.addActor(scoreLabel);
		
		addActor(staticGroup);
	}
	
	/**
	 * The buttons are laid out right to left on one row: the menu button 21 units from the right
	 * edge, then reset and undo each 10 units further left. If each button were 80 wide, the menu
	 * would start at width−101, reset at width−191 and undo at width−281.
	 */
	private void init_buttonsGroup() {
		buttonsGroup = new xGroup();

		float x;
		float y;
		
		btnMenu = new MyUglyButton(Graph.atlas.findRegion("btnMenu"));
		x = Configuration.width - 21 - btnMenu.getWidth();
		y = (Configuration.height - btnMenu.getHeight())/2 + Configuration.center_offset_y + 252;
		btnMenu.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				showMenu();
			}
		});
		btnMenu.setPosition(x, y);
		buttonsGroup.addActor(btnMenu);
		
		btnReset = new MyUglyButton(Graph.atlas.findRegion("btnReset"));
		x -= btnReset.getWidth() + 10;
		btnReset.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				// State is cleared before the new board is built, and the board's field is then
				// copied back into State so the saved game matches what is shown.
				State.reset();
				board.newGame();
				scoreLabel.setScoreImmediate(State.score);
				State.updateField(board.getField());
				
				// A brand-new game has no move to undo.
				btnUndo.setDisabled(true);
				
				// Clears any game-over or win overlay left from a finished game.
				board.setVisible(true);
				fieldButtonsGroup.setVisible(false);
				gameOverGroup.setVisible(false);
				winGroup.setVisible(false);
				
				Ads.showInterstitial();
			}
		});
		btnReset.setPosition(x, y);
		buttonsGroup.addActor(btnReset);
		
		btnUndo = new MyUglyButton(Graph.atlas.findRegion("btnUndo"));
		x -= btnUndo.getWidth() + 10;
		btnUndo.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				// State rolls back only while the board is showing and an undo is available.
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				if (board.isVisible() && State.canUndo) {
					State.undo();
				}
				
				board.undo();
				
				scoreLabel.setScoreImmediate(State.score);
				
				// The button disables itself after one use, so the same step cannot be undone
				// again until another call enables it.
				btnUndo.setDisabled(true);
				
				Audio.play_undo();
			}
		});
		btnUndo.setPosition(x, y);
		btnUndo.setDisabled(true);
		buttonsGroup.addActor(btnUndo);
		
		addActor(buttonsGroup);
	}
	
	/**
	 * The field page holds the border, the board and three overlays; the overlays are added after
	 * the board so they draw above it.
	 */
	private void init_fieldGroup() {
		fieldGroup = new xGroup();
		
		Image border = new Image(Graph.atlas.findRegion("border"));
		border.setColor(Graph.blue);
		border.setPosition((Configuration.width - border.getWidth())/2, (Configuration.height - border.getHeight())/2 + Configuration.center_offset_y - 60);
		fieldGroup.addActor(border);
		
		board = new Board(this, Configuration.width/2 - 215, Configuration.height/2 + Configuration.center_offset_y - 275, 110);
		fieldGroup.addActor(board);
		
		init_fieldButtonsGroup();
		init_gameOverGroup();
		init_winGroup();
		
		addActor(fieldGroup);
	}
	
	/**
	 * The buttons shown when a game ends sit 100 units left and right of centre, 150 below the
	 * middle.
	 */
	private void init_fieldButtonsGroup() {
		fieldButtonsGroup = new xGroup();
		
		float x;
		float y;
		
		MyButton btnPlayAgain = new MyButton(Graph.atlas.findRegion("btnReplay"), MainActivity.activity.getString(R.string.play_again), font24, Graph.fontShader);
		btnPlayAgain.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				// Restarts the board and hides the result overlays, but leaves the page position
				// unchanged.
				board.newGame();
				scoreLabel.setScoreImmediate(State.score);

				btnUndo.setDisabled(true);
				
				board.setVisible(true);
				fieldButtonsGroup.setVisible(false);
				gameOverGroup.setVisible(false);
				winGroup.setVisible(false);
				
				Ads.showInterstitial();
			}
		});
		// The x value centres the button, then moves it 100 left; the share button below uses +100
		// for the mirrored slot.
		x = (Configuration.width - btnPlayAgain.getWidth())/2 - 100;
		y = Configuration.height/2 + Configuration.center_offset_y - 150 - btnPlayAgain.getHeight()/2;
		btnPlayAgain.setPosition(x, y);
		fieldButtonsGroup.addActor(btnPlayAgain);
		
		MyButton btnShare = new MyButton(Graph.atlas.findRegion("btnShare"), MainActivity.activity.getString(R.string.share), font24, Graph.fontShader);
		btnShare.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				FlurryAgent.logEvent("click_share_button");
				
				// share() builds its text from State.gameState, so it chooses the win or game-over
				// wording on its own.
				share();
			}
		});
		x = (Configuration.width - btnShare.getWidth())/2 + 100;
		y = Configuration.height/2 + Configuration.center_offset_y - 150 - btnShare.getHeight()/2;
		btnShare.setPosition(x, y);
		fieldButtonsGroup.addActor(btnShare);
		
		fieldGroup.addActor(fieldButtonsGroup);
	}
	
	private void init_gameOverGroup() {
		gameOverGroup = new xGroup();
		
		ActorLabel gameover1 = new ActorLabel(MainActivity.activity.getString(R.string.game_over), font48, Graph.fontShader, Configuration.width/2, Configuration.height/2 + Configuration.center_offset_y + 153);
		gameOverGroup.addActor(gameover1);

		ActorLabel gameover2 = new ActorLabel(MainActivity.activity.getString(R.string.result), font32, Graph.fontShader, Configuration.width/2, Configuration.height/2 + Configuration.center_offset_y + 56);
		gameOverGroup.addActor(gameover2);

		// Rewrites its text from State.score on every frame, so the final score shows whenever the
		// overlay appears. Because act() is overridden without calling super, actions added to
		// this label itself would never run; fades are applied to the parent group instead.
		ActorLabel gameover3 = new ActorLabel("", font32, Graph.fontShader, Configuration.width/2, 5 + Configuration.height/2 + Configuration.center_offset_y) {
			@Override public void act(float delta) {
				setString(Integer.toString(State.score));
			}
		};
		gameOverGroup.addActor(gameover3);
		
		fieldGroup.addActor(gameOverGroup);
	}
	
	/**
	 * Same layout as the game-over overlay, with the win title in place of the game-over title.
	 */
	private void init_winGroup() {
		winGroup = new xGroup();
		
		ActorLabel win1 = new ActorLabel(MainActivity.activity.getString(R.string.win), font48, Graph.fontShader, Configuration.width/2, Configuration.height/2 + Configuration.center_offset_y + 153);
		winGroup.addActor(win1);
		
		ActorLabel win2 = new ActorLabel(MainActivity.activity.getString(R.string.result), font32, Graph.fontShader, Configuration.width/2, Configuration.height/2 + Configuration.center_offset_y + 56);
		winGroup.addActor(win2);
		
		ActorLabel win3 = new ActorLabel("", font32, Graph.fontShader, Configuration.width/2, 5 + Configuration.height/2 + Configuration.center_offset_y) {
			@Override public void act(float delta) {
				setString(Integer.toString(State.score));
			}
		};
		winGroup.addActor(win3);
		
		fieldGroup.addActor(winGroup);
	}
	
	/**
	 * The menu page has two rows of captioned buttons, at +60 and −150 from the middle, in columns
	 * 100 units either side of centre.
	 */
	private void init_menuGroup() {
		menuGroup = new xGroup();
		
		Image border = new Image(Graph.atlas.findRegion("border"));
		border.setColor(Graph.blue);
		border.setPosition((Configuration.width - border.getWidth())/2, (Configuration.height - border.getHeight())/2 + Configuration.center_offset_y - 60);
		menuGroup.addActor(border);

		float x;
		float y;
		
		MyButton btnBack = new MyButton(Graph.atlas.findRegion("btnBack"), MainActivity.activity.getString(R.string.back), font24, Graph.fontShader);
		btnBack.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				back_to_field();
			}
		});
		x = (Configuration.width - btnBack.getWidth())/2 - 100;
		y = Configuration.height/2 + Configuration.center_offset_y + 60 - btnBack.getHeight()/2;
		btnBack.setPosition(x, y);
		menuGroup.addActor(btnBack);
		
		MyButton btnSettings = new MyButton(Graph.atlas.findRegion("btnSettings"), MainActivity.activity.getString(R.string.settings), font24, Graph.fontShader);
		btnSettings.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				showSettings();
			}
		});
		x = (Configuration.width - btnSettings.getWidth())/2 + 100;
		y = Configuration.height/2 + Configuration.center_offset_y + 60 - btnSettings.getHeight()/2;
		btnSettings.setPosition(x, y);
		menuGroup.addActor(btnSettings);
		
		MyButton btnAchievements = new MyButton(Graph.atlas.findRegion("btnAchievements"), MainActivity.activity.getString(R.string.achievements), font24, Graph.fontShader);
		btnAchievements.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				Gpgs.showAchievements();
			}
		});
		x = (Configuration.width - btnAchievements.getWidth())/2 - 100;
		y = Configuration.height/2 + Configuration.center_offset_y - 150 - btnAchievements.getHeight()/2;
		btnAchievements.setPosition(x, y);
		menuGroup.addActor(btnAchievements);
		
		MyButton btnLeaderboards = new MyButton(Graph.atlas.findRegion("btnLeaderboards"), MainActivity.activity.getString(R.string.leaderboards), font24, Graph.fontShader);
		btnLeaderboards.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				Gpgs.showLeaderboard(MainActivity.activity.getString(R.string.leaderboard_classic));
			}
		});
		x = (Configuration.width - btnLeaderboards.getWidth())/2 + 100;
		y = Configuration.height/2 + Configuration.center_offset_y - 150 - btnLeaderboards.getHeight()/2;
		btnLeaderboards.setPosition(x, y);
		menuGroup.addActor(btnLeaderboards);
		
		// Kept visible because its off-screen position hides it; the slide methods later switch
		// visibility when it moves in or out.
		menuGroup.setVisible(true);
		addActor(menuGroup);
	}

	/**
	 * The settings page uses the same border and grid as the menu: back sits in the top-left slot
	 * and the two toggles in the bottom row.
	 */
	private void init_settingsGroup() {
		settingsGroup = new xGroup();
		
		Image border = new Image(Graph.atlas.findRegion("border"));
		border.setColor(Graph.blue);
		border.setPosition((Configuration.width - border.getWidth())/2, (Configuration.height - border.getHeight())/2 + Configuration.center_offset_y - 60);
		settingsGroup.addActor(border);

		float x;
		float y;
		
		MyButton btnBack = new MyButton(Graph.atlas.findRegion("btnBack"), MainActivity.activity.getString(R.string.back), font24, Graph.fontShader);
		btnBack.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				back_to_menu();
			}
		});
		x = (Configuration.width - btnBack.getWidth())/2 - 100;
		y = Configuration.height/2 + Configuration.center_offset_y + 60 - btnBack.getHeight()/2;
		btnBack.setPosition(x, y);
		settingsGroup.addActor(btnBack);

		// The atlas region name carries the current setting, and Settings.animation cycles 1 → 2 →
		// 3 → 1 (from 3, the next value is 1).
		final MyButton btnAnimation = new MyButton(Graph.atlas.findRegion("btnAnimation" + Settings.animation), MainActivity.activity.getString(R.string.animation), font24, Graph.fontShader);
		btnAnimation.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				Settings.set_animation(Settings.animation == 3 ? 1 : Settings.animation + 1);
				// Settings.write() follows each change, so every toggle is saved at once.
				Settings.write();
				((TextureRegionDrawable) btnAnimation.getStyle().up).setRegion(Graph.atlas.findRegion("btnAnimation" + Settings.animation));
				// The up drawable's region is swapped in place, but the down state gets a new
				// drawable, so the pressed image also matches the new value.
				btnAnimation.getStyle().down = new SpriteDrawable(new Sprite(Graph.atlas.findRegion("btnAnimation" + Settings.animation)));
			}
		});
		x = (Configuration.width - btnAnimation.getWidth())/2 - 100;
		y = Configuration.height/2 + Configuration.center_offset_y - 150 - btnAnimation.getHeight()/2;
		btnAnimation.setPosition(x, y);
		settingsGroup.addActor(btnAnimation);
		
		// The region suffix is "Off" when muted and "On" otherwise, and clicks flip
		// Settings.is_muted.
		final MyButton btnSounds = new MyButton(Graph.atlas.findRegion("btnSounds" + (Settings.is_muted ? "Off" : "On")), MainActivity.activity.getString(R.string.sounds), font24, Graph.fontShader);
		btnSounds.setClickListener(new ButtonClickedListener() {
			@Override public void onClicked() {
				Audio.play_button();
				Gdx.input.vibrate(Const.VIBRATE_BUTTON);
				
				Settings.set_muted(!Settings.is_muted);
				Settings.write();
				((TextureRegionDrawable) btnSounds.getStyle().up).setRegion(Graph.atlas.findRegion("btnSounds" + (Settings.is_muted ? "Off" : "On")));
				btnSounds.getStyle().down = new SpriteDrawable(new Sprite(Graph.atlas.findRegion("btnSounds" + (Settings.is_muted ? "Off" : "On"))));
			}
		});
		x = (Configuration.width - btnSounds.getWidth())/2 + 100;
		y = Configuration.height/2 + Configuration.center_offset_y - 150 - btnSounds.getHeight()/2;
		btnSounds.setPosition(x, y);
		settingsGroup.addActor(btnSounds);
		
		settingsGroup.setVisible(true);
		addActor(settingsGroup);
	}

	/**
	 * Marks the game as finished, then cross-fades over 0.5 s from the board to the result overlay
	 * and its buttons.
	 */
	public void gameResult(final boolean win) {
		Gdx.input.vibrate(win ? Const.VIBRATE_WIN : Const.VIBRATE_GAMEOVER);
		
		State.gameState = win ? Const.GAMESTATE_WIN : Const.GAMESTATE_GAMEOVER;
		State.gaming = false;
		
		final Actor actor;

		// The board fades out, is hidden, and then gets alpha 1 back so it appears normally the
		// next time it is shown.
		board.addAction(Actions.sequence(Actions.alpha(0, 0.5f, Interpolation.fade), Actions.run(new Runnable() {
			@Override public void run() {
				board.setVisible(false);
				board.getColor().a = 1f;
			}
		})));
		
		// Alpha is zeroed before the group is made visible, so the fade-in does not start with a
		// one-frame flash at full opacity.
		fieldButtonsGroup.addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override public void run() {
				fieldButtonsGroup.getColor().a = 0f;
				fieldButtonsGroup.setVisible(true);
			}
		}), Actions.alpha(1, 0.5f, Interpolation.fade)));
		
		// Declared final so the Runnable can capture it; it picks the win or game-over overlay.
		actor = win ? winGroup : gameOverGroup;
		actor.addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override public void run() {
				actor.getColor().a = 0f;
				actor.setVisible(true);
			}
		}), Actions.alpha(1, 0.5f, Interpolation.fade)));
		
		btnUndo.setDisabled(true);
		// Clearing canUndo also keeps undo disabled when disableButtons() runs later.
		State.canUndo = false;

		// The prompt appears only while the rating is "later". Starting from a count of 0, the
		// first two results raise it to 1 and then 2, and the third result opens the dialog.
		if (Settings.rate == Const.RATE_LATER) {
			if (Settings.rateCount == 2) {
				showRateDialog();
			} else {
				Settings.inc_rateCount();
			}
		}
	}

	/**
	 * Even when enabling, undo stays off unless State allows an undo.
	 */
	private void disableButtons(boolean disable) {
		btnUndo.setDisabled(disable || !State.canUndo);
		btnReset.setDisabled(disable);
		btnMenu.setDisabled(disable);
	}
	
	/**
	 * The field slides left by one width and is hidden afterwards, while the menu is made visible
	 * and slides in from the right. Settings jumps left by the same amount at once, so it stays
	 * one width to the right of the menu. The top-bar buttons are disabled by the sequence's first
	 * run action, before the slide begins.
	 */
	private void showMenu() {
		State.gaming = false;
		
		fieldGroup.addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override public void run() {
				disableButtons(true);
			}
		}), Actions.moveBy(-Configuration.width, 0, 0.5f, interpolation), Actions.run(new Runnable() {
			@Override public void run() {
				fieldGroup.setVisible(false);
			}
		})));
		
		menuGroup.addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override public void run() {
				menuGroup.setVisible(true);
			}
		}), Actions.moveBy(-Configuration.width, 0, 0.5f, interpolation)));
		
		settingsGroup.addAction(Actions.moveBy(-Configuration.width, 0));
		
		State.activePage = Const.ACTIVEPAGE_MENU;
		State.gaming = false;
	}
	
	/**
	 * The field is already off-screen and hidden, so it moves instantly to keep its spacing; only
	 * the menu and settings pages animate.
	 */
	private void showSettings() {
		fieldGroup.addAction(Actions.moveBy(-Configuration.width, 0));
		menuGroup.addAction(Actions.sequence(Actions.moveBy(-Configuration.width, 0, 0.5f, interpolation), Actions.run(new Runnable() {
			@Override public void run() {
				menuGroup.setVisible(false);
			}
		})));
		settingsGroup.addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override public void run() {
				settingsGroup.setVisible(true);
			}
		}), Actions.moveBy(-Configuration.width, 0, 0.5f, interpolation)));
		
		State.activePage = Const.ACTIVEPAGE_SETTINGS;
	}
	
	/**
	 * Called from the game's render loop; Android dialogs must be built on the UI thread, so the
	 * work is posted there.
	 */
	private void showRateDialog() {
		MainActivity.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activity)
					.setMessage(MainActivity.activity.getString(R.string.rate_dialog_message))
					.setTitle(MainActivity.activity.getString(R.string.rate_dialog_title))
					.setNegativeButton(MainActivity.activity.getString(R.string.rate_dialog_never), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// "Never" sets a rating other than RATE_LATER, which stops
							// gameResult() from prompting again.
							Settings.set_rate(Const.RATE_NEVER);
							Settings.write();
						}
					})
					.setNeutralButton(MainActivity.activity.getString(R.string.rate_dialog_later), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// "Later" sets the count back to 0, so two more results pass without a
							// prompt and the third prompts again.
							Settings.set_rateCount(0);
							Settings.write();
						}
					})
					.setPositiveButton(MainActivity.activity.getString(R.string.rate_dialog_now), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Records the rating before opening the store page, so the prompt does
							// not come back.
							Settings.set_rate(Const.RATE_RATED);
							Settings.write();
							MainActivity.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(market_url_rate)));
						}
					});
				builder.create().show();
			}
		});
	}
	
	/**
	 * Mirrors showSettings(): the menu slides back in from the left and settings slides out right
	 * and is hidden; the field follows instantly.
	 */
	private void back_to_menu() {
		fieldGroup.addAction(Actions.moveBy(Configuration.width, 0));
		menuGroup.addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override public void run() {
				menuGroup.setVisible(true);
			}
		}), Actions.moveBy(Configuration.width, 0, 0.5f, interpolation)));
		settingsGroup.addAction(Actions.sequence(Actions.moveBy(Configuration.width, 0, 0.5f, interpolation), Actions.run(new Runnable() {
			@Override public void run() {
				settingsGroup.setVisible(false);
			}
		})));
		
		State.activePage = Const.ACTIVEPAGE_MENU;
	}

	/**
	 * The field slides back in from the left. State.gaming is restored only after the slide ends
	 * and only if the game is still running, and the top-bar buttons come back once the menu has
	 * slid out.
	 */
	private void back_to_field() {
		fieldGroup.addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override public void run() {
				fieldGroup.setVisible(true);
			}
		}), Actions.moveBy(Configuration.width, 0, 0.5f, interpolation), Actions.run(new Runnable() {
			@Override public void run() {
				State.gaming = (State.gameState == Const.GAMESTATE_GAMING);
			}
		})));
		
		menuGroup.addAction(Actions.sequence(Actions.moveBy(Configuration.width, 0, 0.5f, interpolation), Actions.run(new Runnable() {
			@Override public void run() {
				menuGroup.setVisible(false);
				disableButtons(false);
			}
		})));
		
		settingsGroup.addAction(Actions.moveBy(Configuration.width, 0));
		
		State.activePage = Const.ACTIVEPAGE_FIELD;
	}
	
	/**
	 * Back on the field page exits the app; on the other pages it goes back one page with the
	 * button sound.
	 */
	private void back() {
		switch (State.activePage) {
		case Const.ACTIVEPAGE_FIELD:
			Gdx.app.exit();
			break;
		case Const.ACTIVEPAGE_MENU:
			Audio.play_button();
			back_to_field();
			break;
		case Const.ACTIVEPAGE_SETTINGS:
			Audio.play_button();
			back_to_menu();
			break;
		}
	}
	
	/**
	 * The format fills in the score, the app name and the share link; the chooser lets the user
	 * pick the target app, and the shared flag is saved right away.
	 */
	public void share() {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		String string = State.gameState == Const.GAMESTATE_WIN ? MainActivity.activity.getString(R.string.share_dialog_text_win) : MainActivity.activity.getString(R.string.share_dialog_text_gameover);
		intent.putExtra("android.intent.extra.TEXT", String.format(string, State.score, MainActivity.activity.getString(R.string.app_name), market_url_share));
		intent.putExtra("android.intent.extra.SUBJECT", MainActivity.activity.getString(R.string.share_dialog_subject));
		MainActivity.activity.startActivity(Intent.createChooser(intent, MainActivity.activity.getString(R.string.share_dialog_title)));
		
		Settings.set_shared(true);
		Settings.write();
	}
	
	public TheGame getGame() {
		return game;
	}
	
	/**
	 * Always returns false after handling the key.
	 */
	public boolean onBackKeyClicked() {
		Gdx.input.vibrate(Const.VIBRATE_BACK);
		
		back();
		
		return false;
	}
	
	/**
	 * On the field page this acts as a tap on the menu button, so sound and vibration match a real
	 * tap. On settings it goes back to the menu, and on the menu page it does nothing.
	 */
	public boolean onMenuKeyClicked() {
		Gdx.input.vibrate(Const.VIBRATE_MENU);
		
		switch (State.activePage) {
		case Const.ACTIVEPAGE_FIELD:
			btnMenu.do_click();
			break;
		case Const.ACTIVEPAGE_SETTINGS:
			back();
			break;
		}
		return false;
	}

	/**
	 * Always returns false.
	 */
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		return false;
	}

	public TheScreen getGameScreen() {
		return screen;
	}

	/**
	 * The direction value goes to the board unchanged.
	 */
	@Override
	public boolean swipe(int dir) {
		board.swipe(dir);
		return false;
	}

	@Override
	public void tap(float x, float y) {
	}

	/**
	 * An image button with a text caption drawn through the same shader as the other text.
	 */
	public class MyButton extends MyUglyButton {
		
		private static final float BUTTON_TEXT_OFFSET = 10f; 
		
		private String string;
		private BitmapFont font;
		private float dX = 0, dY = 0;
		private ShaderProgram shader;
		private float delta;
		
		public MyButton(TextureRegion trUp, String string, BitmapFont font, ShaderProgram shader) {
			super(trUp);
			
			this.string = string;
			this.font = font;
			this.shader = shader;
			// The edge band grows with the font's scale, clamped to [0, 1]. With scale 0.75, delta
			// is 0.09375, so u_lower is 0.40625 and u_upper is 0.59375.
			this.delta = MathUtils.clamp(0.125f*font.getScaleX(), 0f, 1f);
			
			calcXY();
		}

		private void calcXY() {
			// Computed once with the current font scale: the caption is centred horizontally, and
			// its y is placed 10 units below the button's bottom edge.
			dX = (this.getWidth() - font.getBounds(string).width)/2;
			dY = -BUTTON_TEXT_OFFSET;
		}
		
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			
			// The caption is skipped while hidden, even though super.draw has already run.
			if (!this.isVisible()) return;

			batch.setShader(shader);
			shader.setUniformf("u_lower", 0.5f - delta);
			shader.setUniformf("u_upper", 0.5f + delta);
			shader.setUniformf("u_alpha", parentAlpha);
			
			font.draw(batch, string, getX() + dX, getY() + dY);
			
			// The default shader is restored so the actors drawn after this one are unaffected.
			batch.setShader(null);
		}
	}
	
	/**
	 * Text drawn centred on a point, using the same shader as MyButton with half its edge band; at
	 * scale 1, delta is 0.0625, giving a band from 0.4375 to 0.5625.
	 */
	public class ActorLabel extends Actor {

		private float x = 0f;
		private float y = 0f;
		
		private float centerX = 0f;
		private float centerY = 0f;
		
		private String string;
		private BitmapFont font;
		private ShaderProgram shader;
		private float delta;
		
		public ActorLabel(String string, BitmapFont font, ShaderProgram shader, float centerX, float centerY) {
			super();
			this.string = string;
			this.font = font;
			this.shader = shader;
			delta = 0.5f*MathUtils.clamp(0.125f*font.getScaleX(), 0f, 1f);
			setCenterXY(centerX, centerY);
		}

		public void setCenterXY(float centerX, float centerY) {
			this.centerX = centerX;
			this.centerY = centerY;
			calcXY();
		}
		
		public void setString(String string) {
			this.string = string;
			calcXY();
		}
		
		/**
		 * Recomputed whenever the text or the centre changes, because the bounds depend on both.
		 * For example, text 100 wide with centerX 360 gives x = 310.
		 */
		private void calcXY() {
			x = centerX - font.getBounds(string).width/2;
			y = centerY - font.getBounds(string).height/2;
		}
		
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			batch.setShader(shader);
			shader.setUniformf("u_lower", 0.5f - delta);
			shader.setUniformf("u_upper", 0.5f + delta);
			shader.setUniformf("u_alpha", parentAlpha);
			// The actor's own position is added, so moving the label or its parent shifts the text
			// as well.
			font.draw(batch, string, getX() + x, getY() + y);
			batch.setShader(null);
		}
		
	}
	
	/**
	 * Set in init(); the field is public so code outside this class can show or hide the overlay.
	 */
	public Actor shadow;
}
