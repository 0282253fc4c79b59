/*
 * Hosts the game. The constructor registers the loading task, init builds the GameScreenGroup and
 * sets the ad banner, and show loads State before attaching gesture input to the group. Back and
 * menu keys go to the group when the base screen does not handle them, and pause saves State.
 */
package ru.drabevia.doodle2048;

import com.badlogic.gdx.input.GestureDetector;

import ru.drabevia.common.LoadingTask;
import ru.drabevia.common.ads.Ads;
import ru.drabevia.common.game.TheGame;
import ru.drabevia.common.screen.TheScreen;

public class GameScreen extends TheScreen {

    public GameScreenGroup gameScreenGroup;

    public GameScreen(TheGame game) {
        super(game);
        LoadingTask loadingTasks[] = {
                new Game2048LoadingTask(game)
        };
        setLoadingTask(loadingTasks);
    }

    public void init() {
        gameScreenGroup = new GameScreenGroup(getGame(), this);
        getStage().addActor(gameScreenGroup);
        // The group's init runs after the group is on the stage.
        gameScreenGroup.init();

        try {
            // Banner visibility is changed on the Android UI thread, and any exception is ignored.
            MainActivity.activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (Settings.is_ad_free)
                        Ads.hideBanner();
                    else
                        Ads.showBanner();
                }
            });
        } catch (Exception e) {
        }

    }

    public void show() {
        super.show();
        // State.load runs before the group's stateLoaded call.
        State.load();
        gameScreenGroup.stateLoaded();
        addInputProcessor("gesture", new GestureDetector(gameScreenGroup.gestureHandler));
    }

    @Override
    public boolean onBackKeyClicked() {
        if (!super.onBackKeyClicked())
            gameScreenGroup.onBackKeyClicked();
        // Always reports the key as handled.
        return true;
    }

    @Override
    public boolean onMenuKeyClicked() {
        if (!super.onMenuKeyClicked())
            gameScreenGroup.onMenuKeyClicked();
        return true;
    }

    @Override
    public void pause() {
        State.save();
    }
}
