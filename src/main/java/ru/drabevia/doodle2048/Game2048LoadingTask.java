/*
 * Drives the loading screen. prepareLoading reads settings, starts the store and the interstitial
 * load, loads two splash textures at once and queues the game's graphics and sounds.
 * processLoading is then polled while drawLoading paints the splash. Loading ends only when all
 * assets are in and more than MAX_ADS_WAITING ms have passed since preparation began. postLoading
 * then builds graphics and audio, decides how ads are shown and shifts the layout centre to make
 * room for the banner.
 */
package ru.drabevia.doodle2048;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import ru.drabevia.audio.Audio;
import ru.drabevia.common.Configuration;
import ru.drabevia.common.LoadingTask;
import ru.drabevia.common.ads.Ads;
import ru.drabevia.common.game.TheGame;
import ru.drabevia.common.iab.Store;

class Game2048LoadingTask implements LoadingTask {

    /**
     * Minimum loading time in ms, counted from prepareLoading.
     */
    private static final long MAX_ADS_WAITING = 6000;
    /**
     * Length in ms of each step of the text animation.
     */
    private static final long ANIMATE_TIME = 500;
    long start_time = 0;

    private Texture loading_bg;
    private float x, y;
    private Texture loading_text;
    private float textX, textY;
    int textWidth;

    private TheGame game;

    public Game2048LoadingTask(TheGame game) {
        this.game = game;
    }

    @Override
    public void disposeLoading() {
        // Releases both splash textures once loading is over.
        game.getAssetManager().unload("loading_bg.png");
        game.getAssetManager().unload("loading_text.png");

        loading_bg = null;
        loading_text = null;
    }

    @Override
    public void drawLoading(int progress) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        SpriteBatch spriteBatch = game.getSpriteBatch();
        spriteBatch.setProjectionMatrix(game.getCameraOrtho().combined);
        spriteBatch.begin();
        {
            spriteBatch.setColor(1, 1, 1, 1);
            spriteBatch.draw(loading_bg, x, y);
            spriteBatch.setColor(1, 0, 0, 1);
            // Draws only the leftmost textWidth pixels of the text texture, tinted red, so the
            // width set by processLoading reveals it in steps.
            spriteBatch.draw(loading_text, textX, textY, 0, 0, textWidth, loading_text.getHeight());
        }
        spriteBatch.end();
    }

    /**
     * Rounds up to the next multiple of 24: 50 becomes 72, and 48 stays 48.
     */
    private int alignBannerHeight(int height) {
        int h = height;
        if (h % 24 != 0) {
            while (((++h) % 24) != 0)
                ;
            return h;
        }
        return h;
    }

    @Override
    public void postLoading() {
        Graph.init();
        Audio.initAll(game.getAssetManager());

        if (!Settings.is_ad_free)
            Ads.showInterstitial();

        if (Settings.is_ad_free)
            Ads.hideBanner();

        int bh = alignBannerHeight(Ads.getBannerHeight());

        if (Settings.is_ad_free) {
            Configuration.center_offset_y = 0;
        } else {
            // The banner shift is used only if the screen is taller than 624 plus the rounded
            // banner height. For example, a banner height of 72 needs a height above 696 and moves
            // the centre by -36; otherwise the banner is hidden.
            if (Configuration.height > (624.0f + bh)) {
                Configuration.center_offset_y = -bh / 2;
            } else {
                Ads.hideBanner();
                Configuration.center_offset_y = 0;
            }
        }

    }

    @Override
    public void prepareLoading() {
        Settings.read();

        Store.init(MainActivity.context);

        Ads.loadInterstitial();

        start_time = System.currentTimeMillis();

        AssetManager assetManager = game.getAssetManager();

        assetManager.load("loading_bg.png", Texture.class);
        assetManager.load("loading_text.png", Texture.class);

        // finishLoading blocks, so both splash textures are ready before drawLoading runs and
        // their sizes can be used below.
        assetManager.finishLoading();

        this.loading_bg = game.getAssetManager().get("loading_bg.png");
        this.loading_text = game.getAssetManager().get("loading_text.png");
        this.x = (Configuration.width - this.loading_bg.getWidth()) / 2.0f;
        this.y = (Configuration.height - this.loading_bg.getHeight()) / 2.0f;

        this.textX = (Configuration.width - this.loading_text.getWidth()) / 2.0f;
        this.textY = (Configuration.height - this.loading_text.getHeight()) / 2.0f;
        this.textWidth = loading_text.getWidth();

        ((Texture) assetManager.get("loading_bg.png")).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        ((Texture) assetManager.get("loading_text.png")).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Graph.load(assetManager);
        Audio.loadAll(assetManager);
    }

    @Override
    public boolean processLoading() {
        long cT = System.currentTimeMillis();
        // (elapsed / 500) % 4 cycles through 0 to 3, so the width is cut by 30, 20, 10 and then 0
        // pixels. At 1200 ms the step is 2, which gives a 10-pixel cut.
        textWidth = (int) (loading_text.getWidth() - (3 - ((cT - start_time) / ANIMATE_TIME) % 4) * 10);
        // Keeps returning false after the assets finish until 6000 ms have passed.
        return (game.getAssetManager().update() && (System.currentTimeMillis() - start_time) > MAX_ADS_WAITING);
    }
}
