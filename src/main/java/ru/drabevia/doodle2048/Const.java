/*
 * Shared integer codes: keys for Settings.getTime durations, vibration lengths, the swipe
 * directions passed to Board.swipe, and codes for pages, rating answers and game states. Every
 * VIBRATE constant equals VIBRATE_NONE, which is 0.
 */
package ru.drabevia.doodle2048;

public class Const {
    /**
     * Keys passed to Settings.getTime, not durations themselves. TIME_MOVE sets both the slide
     * time and the delay before a new tile appears.
     */
    public static final int TIME_MOVE = 1;
    public static final int TIME_APPEAR_DELAY = 0;
    public static final int TIME_APPEAR_1 = 2;
    public static final int TIME_APPEAR_2 = 3;
    public static final int TIME_MERGE_1 = 4;
    public static final int TIME_MERGE_2 = 5;

    /**
     * Board passes these to Gdx.input.vibrate as milliseconds, so every such call asks for 0.
     */
    public static final int VIBRATE_NONE = 0;
    public static final int VIBRATE_NOMOVE = VIBRATE_NONE;
    public static final int VIBRATE_MOVE = VIBRATE_NONE;
    public static final int VIBRATE_GAMEOVER = VIBRATE_NONE;
    public static final int VIBRATE_WIN = VIBRATE_NONE;
    public static final int VIBRATE_MERGE = VIBRATE_NONE;
    public static final int VIBRATE_MENU = VIBRATE_NONE;
    public static final int VIBRATE_BACK = VIBRATE_NONE;
    public static final int VIBRATE_BUTTON = VIBRATE_NONE;

    public static final int ACTIVEPAGE_NONE = 0;
    public static final int ACTIVEPAGE_FIELD = 1;
    public static final int ACTIVEPAGE_MENU = 2;
    public static final int ACTIVEPAGE_SETTINGS = 3;

    public static final int SWIPE_UP = 0;
    public static final int SWIPE_DOWN = 1;
    public static final int SWIPE_LEFT = 2;
    public static final int SWIPE_RIGHT = 3;

    public static final int RATE_NONE = -1;
    public static final int RATE_RATED = 1;
    public static final int RATE_LATER = 2;
    public static final int RATE_NEVER = 3;

    public static final int GAMESTATE_NONE = 0;
    public static final int GAMESTATE_GAMING = 1;
    public static final int GAMESTATE_GAMEOVER = 2;
    public static final int GAMESTATE_WIN = 3;

}
