/*
 * The root game class, which turns on debug-level logging at creation; subclasses reach it through
 * super.create.
 */
package ru.drabevia.common.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;

import ru.drabevia.util.LogUtil;

public class BaseGame extends Game {
    @Override
    public void create() {
        LogUtil.setLogLevel(Application.LOG_DEBUG);
    }
}
