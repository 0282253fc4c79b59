package ru.drabevia.doodle2048;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.Device;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Starts MainActivity on the device stand-in, as Phone does, and reads the game's own objects on
 * its GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    /**
     * An empty cell in a board's rows.
     */
    protected static final int E = -1;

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
     * Puts a board in play as undo and a restart do, from State's field: rows[0] is the top row,
     * E an empty cell, other numbers tile values (0 is a 2).
     */
    protected void setBoard(int score, int[][] rows) throws Exception {
        Device.gl(() -> {
            byte[][] field = new byte[4][4];
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    field[i][j] = (byte) (rows[3 - j][i] < 0 ? 127 : rows[3 - j][i]);
            State.updateField(field);
            State.score = score;
            group.board.undo();
            group.scoreLabel.setScoreImmediate(score);
            return null;
        });
    }

    /**
     * The board as rows, top row first, E for an empty cell.
     */
    protected int[][] rows() throws Exception {
        return Device.gl(() -> {
            byte[][] field = group.board.getField();
            int[][] rows = new int[4][4];
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    rows[3 - j][i] = field[i][j] == 127 ? E : field[i][j];
            return rows;
        });
    }

    /**
     * A full board whose only pair, two 32s, merges on a swipe left, after which no move is left:
     * the game ends with score 228.
     */
    protected void loseTheGame() throws Exception {
        setBoard(100, new int[][] {{2, 3, 2, 3}, {3, 2, 3, 2}, {2, 3, 2, 3}, {5, 5, 4, 6}});
        Phone.swipe('L');
        Device.run(700);
    }

    /**
     * Two 1024s merge on a swipe left: the game is won with score 2148.
     */
    protected void winTheGame() throws Exception {
        setBoard(100, new int[][] {{E, E, E, E}, {E, E, E, E}, {E, E, E, E}, {9, 9, E, E}});
        Phone.swipe('L');
        Device.run(700);
    }

    protected void playAgain() throws Exception {
        tap(group.fieldButtonsGroup.getChildren().get(0));
    }

    protected int tiles() throws Exception {
        int count = 0;
        for (int[] row : rows())
            for (int value : row)
                if (value >= 0) count++;
        return count;
    }

    protected String scoreShown() throws Exception {
        return text(group.scoreLabel);
    }

    /**
     * The text a label shows.
     */
    protected static String text(Actor label) throws Exception {
        return Device.gl(() -> {
            Class<?> type = label.getClass();
            while (type.getSuperclass() != Actor.class) type = type.getSuperclass();
            Field string = type.getDeclaredField("string");
            string.setAccessible(true);
            return (String) string.get(label);
        });
    }

    protected static void tap(Actor button) throws Exception {
        Device.tap(button);
        Device.run(700);
    }

    protected boolean undoDisabled() throws Exception {
        return Device.gl(() -> group.btnUndo.isDisabled());
    }
}
