/*
 * The concrete game: each frame renders the current screen with a capped delta, plays at most one
 * queued sound, and logs sprite batch render calls when they exceed 100.
 */
package ru.drabevia.common.game;

import com.badlogic.gdx.Gdx;

import ru.drabevia.audio.Audio;
import ru.drabevia.common.Configuration;
import ru.drabevia.util.LogUtil;

public class TheGame extends BadInputGame {
	@Override
	public void create() {
		super.create();
	}

	@Override
	public void render() {
        if (getScreen() != null) {
            // Capping the delta means a 0.2 s stall advances the screen by only 0.03333 s.
            getScreen().render(Math.min(Gdx.graphics.getDeltaTime(), Configuration.max_delta));
            Audio.play_sound_by_gl_thread();

            if (getSpriteBatch().renderCalls > 100) {
                LogUtil.info("renderCalls call: " + getSpriteBatch().renderCalls);
            }
        }
	}
}
