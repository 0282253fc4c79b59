/*
 * Checks the first launch: the game screen shows a new game with two tiles, every cell reads -1, 0
 * or 1, the score is 0, undo is off and the field page is active.
 */
package ru.drabevia.doodle2048;

import com.badlogic.gdx.backends.android.Device;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTestCase {

    @Test
    public void firstStartShowsTheGameScreenWithANewGameOfTwoTiles() throws Exception {
        start();

        assertTrue(Device.screen() instanceof GameScreen);
        assertEquals(2, tiles());
        for (int[] row : rows())
            for (int value : row)
                assertTrue(value == -1 || value == 0 || value == 1);
        assertEquals("0", scoreShown());
        assertTrue(undoDisabled());
        assertEquals(Const.ACTIVEPAGE_FIELD, State.activePage);
    }
}
