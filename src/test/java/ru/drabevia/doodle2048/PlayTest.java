/*
 * Plays real moves: each test sets a board with setBoard, swipes or taps, then checks rows(), the
 * score shown, the undo button and the end panels. Values are exponents, value v being the tile
 * 2^(v+1): 0 is a 2, 1 a 4, 5 a 64, 9 a 1024.
 */
package ru.drabevia.doodle2048;

import com.badlogic.gdx.backends.android.Device;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest extends GameTestCase {

    /**
     * Four 2s along the swipe's line and one 8 elsewhere: the 2s merge once, into two 4s at the
     * edge, the 8 slides to the edge, and one new tile drops in.
     */
    @Test
    public void swipesMoveAndMergeTowardTheirEdge() throws Exception {
        start();
        int score = 0;
        for (char direction : "LRUD".toCharArray()) {
            boolean across = direction == 'L' || direction == 'R';
            int[][] rows = new int[4][4];
            for (int[] row : rows) Arrays.fill(row, E);
            // For L and R the four 2s fill the bottom row and the 8 sits at row 1, column 1; for U
            // and D they fill column 0 and the 8 sits at row 2, column 2.
            for (int k = 0; k < 4; k++) {
                if (across) rows[3][k] = 0;
                else rows[k][0] = 0;
            }
            if (across) rows[1][1] = 2;
            else rows[2][2] = 2;
            setBoard(score, rows);

            Phone.swipe(direction);

            int[][] after = rows();
            switch (direction) {
                // A 1 is a 4 and a 2 is an 8; the new tile's cell is not checked, only counted
                // below.
                case 'L': assertEquals(1, after[3][0]); assertEquals(1, after[3][1]); assertEquals(2, after[1][0]); break;
                case 'R': assertEquals(1, after[3][3]); assertEquals(1, after[3][2]); assertEquals(2, after[1][3]); break;
                case 'U': assertEquals(1, after[0][0]); assertEquals(1, after[1][0]); assertEquals(2, after[0][2]); break;
                case 'D': assertEquals(1, after[3][0]); assertEquals(1, after[2][0]); assertEquals(2, after[3][2]); break;
            }
            assertEquals(direction + ": two 4s, the 8 and the new tile", 4, tiles());
            // Each swipe merges two pairs of 2s, 4 + 4 = 8 points; setBoard carries the total
            // forward, so the shown score goes 8, 16, 24, 32.
            score += 8;
            assertEquals(Integer.toString(score), scoreShown());
            assertFalse(undoDisabled());
        }
    }

    @Test
    public void aSwipeThatMovesNothingChangesNothing() throws Exception {
        start();
        // Both tiles already touch the left edge and the bottom, and no equal values are
        // neighbours, so L and D move nothing.
        int[][] rows = {{E, E, E, E}, {E, E, E, E}, {1, E, E, E}, {0, 1, E, E}};
        setBoard(12, rows);

        Phone.swipe('L');
        Phone.swipe('D');

        assertArrayEquals(rows, rows());
        assertEquals("12", scoreShown());
        assertTrue(undoDisabled());
    }

    @Test
    public void a2048TileWinsAndShowsTheWinPanel() throws Exception {
        start();
        // Two 1024s (9) make 2048: 100 + 2048 = 2148.
        winTheGame();

        assertEquals(Const.GAMESTATE_WIN, State.gameState);
        assertEndPanel(true, "2148");
    }

    /**
     * Only the bottom row's 32s can merge; after it, the new tile has no equal neighbour.
     */
    @Test
    public void aFullBoardWithNoMoveLeftIsLostAndShowsTheGameOverPanel() throws Exception {
        start();
        // The bottom row's two 64s (5) merge into a 128: 100 + 128 = 228.
        loseTheGame();

        assertEquals(Const.GAMESTATE_GAMEOVER, State.gameState);
        assertEndPanel(false, "228");

        tap(group.btnMenu);
        tap(group.menuGroup.getChildren().get(1));
        assertTrue("no undo of the last move after the end", undoDisabled());
    }

    /**
     * The score label is the panel's third child, and the field buttons shown after an end number
     * two.
     */
    private void assertEndPanel(boolean win, String score) throws Exception {
        assertEquals(win, group.winGroup.isVisible());
        assertEquals(!win, group.gameOverGroup.isVisible());
        assertTrue(group.fieldButtonsGroup.isVisible());
        assertFalse(group.board.isVisible());
        assertEquals(score, text((win ? group.winGroup : group.gameOverGroup).getChildren().get(2)));
        assertEquals(2, group.fieldButtonsGroup.getChildren().size);
        assertTrue(undoDisabled());
    }

    /**
     * After the move, the only equal pair of the full board lies in the last column, and then in
     * the top row: the game goes on.
     */
    @Test
    public void aPairInTheLastColumnOrTheTopRowIsStillAMove() throws Exception {
        start();
        // Swipe left merges only the bottom row's 64s; the two 256s (7) at the top of the last
        // column stay a vertical pair.
        setBoard(100, new int[][] {{2, 3, 2, 7}, {3, 2, 3, 7}, {2, 3, 2, 3}, {5, 5, 4, 6}});
        Phone.swipe('L');
        assertEquals(Const.GAMESTATE_GAMING, State.gameState);
        assertTrue(group.board.isVisible());

        // Swipe down merges only column 0's 64s; the top row's two 256s stay a pair.
        setBoard(100, new int[][] {{5, 3, 7, 7}, {5, 2, 3, 2}, {2, 3, 2, 3}, {3, 2, 3, 2}});
        Phone.swipe('D');
        assertEquals(Const.GAMESTATE_GAMING, State.gameState);
        assertTrue(group.board.isVisible());
    }

    /**
     * A second swipe while the first one's merge still slides sees the merged 4, so it does not
     * merge it with a 2; a new game in the middle of eight merges frees all eight absorbed tiles.
     */
    @Test
    public void aSwipeOrANewGameDuringAMergeSeesItsResult() throws Exception {
        start();
        // Rows 0 to 2 hold no equal neighbours, so only the bottom row, 2, 2, 2, 8, changes: it
        // becomes 4, 2, 8, worth 4 points.
        setBoard(0, new int[][] {{5, 6, 5, 6}, {6, 5, 6, 5}, {1, 7, 8, 9}, {0, 0, 0, 2}});
        Device.fling('L', Device.WIDTH / 2, Device.HEIGHT / 2);
        Phone.swipe('L');
        assertEquals(1, rows()[3][0]);
        assertEquals(0, rows()[3][1]);
        assertEquals("4", scoreShown());

        // Sixteen 2s: a swipe left makes two merges in each row, eight in all.
        setBoard(0, new int[][] {{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        Device.fling('L', Device.WIDTH / 2, Device.HEIGHT / 2);
        tap(group.btnReset);
        int free = Device.gl(() -> {
            int count = 0;
            for (Board.Tile tile : group.board.tiles)
                if (tile.cell == null) count++;
            return count;
        });
        // 18 free plus the two dealt makes a pool of 20, so all eight absorbed tiles were
        // returned.
        assertEquals("the pool less the two dealt tiles", 18, free);
    }

    @Test
    public void undoBringsBackTheBoardAndScoreBeforeTheLastMoveOnce() throws Exception {
        start();
        int[][] before = {{E, E, E, E}, {E, 2, E, E}, {E, E, E, E}, {1, 1, E, 0}};
        // Swipe left merges the bottom row's two 4s (1) into an 8: 40 + 8 = 48.
        setBoard(40, before);
        Phone.swipe('L');
        assertEquals("48", scoreShown());

        tap(group.btnUndo);
        assertArrayEquals(before, rows());
        assertEquals("40", scoreShown());
        assertTrue(undoDisabled());

        tap(group.btnUndo);
        assertArrayEquals(before, rows());
        assertEquals(40, State.score);
    }

    @Test
    public void undoOfTheFirstMoveBringsBackTheNewGame() throws Exception {
        start();
        assertUndoOfTheFirstMove();

        tap(group.btnReset);
        assertUndoOfTheFirstMove();

        loseTheGame();
        playAgain();
        assertUndoOfTheFirstMove();
    }

    private void assertUndoOfTheFirstMove() throws Exception {
        int[][] dealt = rows();
        assertEquals(2, tiles());
        // Stops at the first direction that changes the board; the assertion below fails if none
        // did.
        for (char direction : "LRUD".toCharArray()) {
            Phone.swipe(direction);
            if (!Arrays.deepEquals(dealt, rows())) break;
        }
        assertFalse(undoDisabled());

        tap(group.btnUndo);
        assertArrayEquals(dealt, rows());
        assertEquals("0", scoreShown());
        assertTrue(undoDisabled());
    }

    @Test
    public void newGameAndPlayAgainDealTwoFreshTiles() throws Exception {
        start();
        setBoard(300, new int[][] {{E, E, E, E}, {E, 2, E, E}, {4, 3, 1, E}, {1, 1, E, 0}});
        tap(group.btnReset);
        assertNewGame();

        loseTheGame();
        playAgain();
        assertNewGame();
    }

    private void assertNewGame() throws Exception {
        assertEquals("0", scoreShown());
        assertEquals(2, tiles());
        assertTrue(group.board.isVisible());
        assertFalse(group.fieldButtonsGroup.isVisible());
        assertFalse(group.gameOverGroup.isVisible());
        assertFalse(group.winGroup.isVisible());
        assertTrue(undoDisabled());
        assertEquals(Const.GAMESTATE_GAMING, State.gameState);
    }
}
