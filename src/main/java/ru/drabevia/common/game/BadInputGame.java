/*
 * A game that gives input to each new screen that is an InputProcessor, and catches the back and
 * menu keys instead of leaving them to the system. Switching to a screen that is not an
 * InputProcessor leaves the previous processor installed.
 */
package ru.drabevia.common.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

public class BadInputGame extends BadGame {

    public BadInputGame() {

    }

    @Override
    public void setScreen(Screen s) {
        super.setScreen(s);

        if (s instanceof InputProcessor) {
            Gdx.input.setInputProcessor((InputProcessor)s);
        }
    }

    @Override
    public void create() {
        super.create();

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
    }
}
