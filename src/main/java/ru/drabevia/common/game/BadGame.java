/*
 * A game base that owns the rendering resources shared by screens: an asset manager, a sprite
 * batch, a shape renderer and an orthographic camera. All of them are created in create and
 * disposed in dispose, so each getter returns null before create has run. changeScreen switches
 * screens by wrapping the target loading screen in a TransientScreen.
 */
package ru.drabevia.common.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import ru.drabevia.common.Configuration;
import ru.drabevia.common.screen.LoadingScreen;
import ru.drabevia.common.screen.TransientScreen;
import ru.drabevia.util.LogUtil;

public class BadGame extends BaseGame {
    private AssetManager manager;
    private SpriteBatch spriteBatch;
    private ShapeRenderer shapeRenderer;
    private OrthographicCamera cameraOrtho;

    public void changeScreen(LoadingScreen screen) {
        getScreen();
        setScreen(new TransientScreen(screen));
    }

    public void create() {
        super.create();

        manager = new AssetManager();

        spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        // The height is scaled so the 480-wide virtual screen keeps the device's aspect ratio: a
        // 1080x1920 display gives 1920 * 480 / 1080 = 853.3.
        Configuration.height = Gdx.graphics.getHeight() * 480f / Gdx.graphics.getWidth();

        cameraOrtho = new OrthographicCamera();
        // Set after the height so the viewport uses the adjusted value; false keeps the y axis
        // pointing up.
        cameraOrtho.setToOrtho(false, Configuration.width, Configuration.height);
    }


    @Override
    public void dispose() {
        // Game.dispose hides the current screen before the shared resources below are released.
        super.dispose();
        LogUtil.debug("game disposed!");

        spriteBatch.dispose();
        shapeRenderer.dispose();
        manager.dispose();
    }

    public AssetManager getAssetManager() {
        return manager;
    }

    public OrthographicCamera getCameraOrtho() {
        return cameraOrtho;
    }

    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    public SpriteBatch getSpriteBatch() {
        return spriteBatch;
    }

}
