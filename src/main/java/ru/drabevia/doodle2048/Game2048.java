package ru.drabevia.doodle2048;

import ru.drabevia.common.game.TheGame;

public class Game2048 extends TheGame {
    @Override
    public void create() {
        super.create();
        // The game screen comes up behind its loading task.
        changeScreen(new GameScreen(this));
    }
}
