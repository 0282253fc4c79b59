/*
 * Checks that pausing and stopping the activity saves the game. A fresh start must then restore
 * the board, the score, the open menu page and the undo step, or the game-over panel of a game
 * that had ended.
 */
package ru.drabevia.doodle2048;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SavingTest extends GameTestCase {

    @Test
    public void aNewStartRestoresTheBoardScorePageAndUndo() throws Exception {
        start();
        int[][] before = {{E, E, E, E}, {E, 2, E, E}, {E, E, E, E}, {1, 1, E, 0}};
        setBoard(40, before);
        // The swipe takes the score from the 40 set above to 48, and the restart must keep 48.
        Phone.swipe('L');
        int[][] moved = rows();
        // The menu is opened before the pause, so the page that gets saved is the menu.
        tap(group.btnMenu);
        pauseAndStop();

        start();
        assertArrayEquals(moved, rows());
        assertEquals("48", scoreShown());
        assertEquals(Const.ACTIVEPAGE_MENU, State.activePage);
        // An x of 0 checks that the menu panel is actually placed in view, not only that the page
        // value came back.
        assertEquals(0f, group.menuGroup.getX(), 0.01f);

        tap(group.menuGroup.getChildren().get(1));
        assertFalse(undoDisabled());
        tap(group.btnUndo);
        assertArrayEquals(before, rows());
        assertEquals("40", scoreShown());
    }

    @Test
    public void aNewStartAfterAnEndShowsItsPanel() throws Exception {
        start();
        loseTheGame();
        pauseAndStop();

        start();
        assertEquals(Const.GAMESTATE_GAMEOVER, State.gameState);
        assertTrue(group.gameOverGroup.isVisible());
        assertTrue(group.fieldButtonsGroup.isVisible());
        assertFalse(group.board.isVisible());
        // The panel's third child shows the final score, the 228 that a loss reaches.
        assertEquals("228", text(group.gameOverGroup.getChildren().get(2)));
        assertTrue(undoDisabled());
    }
}
