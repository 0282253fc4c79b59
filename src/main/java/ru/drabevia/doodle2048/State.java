package ru.drabevia.doodle2048;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import ru.drabevia.common.googleplayservices.Gpgs;

/**
 * The game in progress, kept in the app's preferences: the field (tile values, 127 for an empty
 * cell), the score, the page, and the field and score before the last move for undo.
 */
public class State {
    private static final String PREFERENCES = "state";

    public static byte field[][] = new byte[4][4];
    private static byte backupField[][] = new byte[4][4];
    public static int score;
    private static int backupScore;
    public static int maxValue;
    public static int gameState;
    public static boolean gaming;
    public static int activePage;
    public static boolean canUndo;

    /**
     * Starts the score over. The field and the game state are left to the caller.
     */
    public static void reset() {
        score = 0;
        maxValue = 0;
        canUndo = false;
    }

    public static void backup() {
        copy(field, backupField);
        backupScore = score;
        canUndo = true;
    }

    public static void undo() {
        copy(backupField, field);
        score = backupScore;
        canUndo = false;
    }

    public static void updateField(byte newField[][]) {
        copy(newField, field);
    }

    public static void addScore(int points) {
        score += points;
    }

    public static void addMaxValue(int value) {
        maxValue = Math.max(maxValue, value);
    }

    /**
     * Records a finished game: its score goes to the classic leaderboard.
     */
    public static void addGameResults(boolean win) {
        Gpgs.submitScore(MainActivity.activity.getString(R.string.leaderboard_classic), score);
    }

    public static void save() {
        Preferences preferences = Gdx.app.getPreferences(PREFERENCES);
        preferences.putString("field", write(field));
        preferences.putString("backupField", write(backupField));
        preferences.putInteger("score", score);
        preferences.putInteger("backupScore", backupScore);
        preferences.putInteger("maxValue", maxValue);
        preferences.putInteger("gameState", gameState);
        preferences.putBoolean("gaming", gaming);
        preferences.putInteger("activePage", activePage);
        preferences.putBoolean("canUndo", canUndo);
        preferences.flush();
    }

    /**
     * With nothing saved, this is a first start: an empty field, gaming on the field page.
     */
    public static void load() {
        Preferences preferences = Gdx.app.getPreferences(PREFERENCES);
        read(preferences.getString("field", ""), field);
        read(preferences.getString("backupField", ""), backupField);
        score = preferences.getInteger("score", 0);
        backupScore = preferences.getInteger("backupScore", 0);
        maxValue = preferences.getInteger("maxValue", 0);
        gameState = preferences.getInteger("gameState", Const.GAMESTATE_GAMING);
        gaming = preferences.getBoolean("gaming", false);
        activePage = preferences.getInteger("activePage", Const.ACTIVEPAGE_FIELD);
        canUndo = preferences.getBoolean("canUndo", false);
    }

    private static void copy(byte from[][], byte to[][]) {
        for (int i = 0; i < 4; i++)
            System.arraycopy(from[i], 0, to[i], 0, 4);
    }

    /**
     * Sixteen values, column by column, separated by commas.
     */
    private static String write(byte values[][]) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                builder.append(values[i][j]).append(',');
        return builder.toString();
    }

    private static void read(String string, byte values[][]) {
        String items[] = string.split(",");
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                values[i][j] = items.length == 16 ? Byte.parseByte(items[i * 4 + j]) : 127;
    }
}
