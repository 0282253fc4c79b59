package ru.drabevia.doodle2048;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.Device;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import ru.drabevia.common.ActorLabel;

/**
 * Starts MainActivity on the device stand-in, as Phone does, and reads the game's own objects on
 * its GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    protected ActivityController<MainActivity> controller;
    protected GameScreenGroup group;

    protected void start() throws Exception {
        controller = Phone.start();
        group = Phone.group();
    }

    /**
     * Pauses the activity, as a phone does when the app goes away, and stops its GL thread.
     */
    protected void pauseAndStop() throws Exception {
        controller.pause();
        Device.stop();
        controller = null;
    }

    @After
    public void stopGame() throws Exception {
        if (controller != null) Device.stop();
    }

    protected static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Saves a game as State does: rows[0] is the top row, -1 an empty cell, other numbers tile
     * values (0 is a 2).
     */
    protected static void saveGame(int score, int[][] rows) {
        StringBuilder field = new StringBuilder();
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                field.append(rows[3 - j][i] < 0 ? 127 : rows[3 - j][i]).append(',');
        preferences("state").edit().putString("field", field.toString()).putInt("score", score)
                .putBoolean("gaming", true).commit();
    }

    /**
     * The board as rows, top row first, -1 for an empty cell.
     */
    protected int[][] rows() throws Exception {
        return Device.gl(() -> {
            byte[][] field = group.board.getField();
            int[][] rows = new int[4][4];
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    rows[3 - j][i] = field[i][j] == 127 ? -1 : field[i][j];
            return rows;
        });
    }

    protected int tiles() throws Exception {
        int count = 0;
        for (int[] row : rows())
            for (int value : row)
                if (value >= 0) count++;
        return count;
    }

    protected String scoreShown() throws Exception {
        return Device.gl(() -> {
            Field string = ActorLabel.class.getDeclaredField("string");
            string.setAccessible(true);
            return (String) string.get(group.scoreLabel);
        });
    }

    protected boolean undoDisabled() throws Exception {
        return Device.gl(() -> group.btnUndo.isDisabled());
    }
}
