/*
 * Runs a 4x4 sliding-tile board. A fixed pool of 20 Tile actors is placed onto a grid of Cells,
 * and each swipe slides and merges tiles, then waits for the slide to finish, adds a random tile
 * and checks for a loss or a win. Tile values are exponents, so value 0 draws as 2 and value 10
 * counts as the winning tile. Cells and tiles point at each other, and every placement, move and
 * merge updates both links; a tile with no cell is free for reuse. The board is copied to and from
 * State.field as a 4x4 byte grid in which 127 marks an empty cell.
 */
package ru.drabevia.doodle2048;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Random;

import ru.drabevia.audio.Audio;
import ru.drabevia.common.xGroup;

public class Board extends xGroup {
    /**
     * Results of the move methods. MERGE wins over MOVE when a swipe does both, and swipe picks
     * its sound and follow-up from the result.
     */
    private static final int NOMOVE = 0;
    private static final int MOVE = 1;
    private static final int MERGE = 2;
    /**
     * Points for a merge that produces value v are scores[v]. Index 0 is 2, so a merge into value
     * 3 adds 16.
     */
    private final int scores[] = {2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384};
    /**
     * Pool of 20 tiles, created once and reused. A tile is in use while its cell field is set.
     */
    public ArrayList<Tile> tiles;
    /**
     * Indexed [column][row]. Column i grows to the right from leftX and row j grows upward from
     * bottomY, one offset per step.
     */
    public Cell[][] cells;
    private Random random = new Random(System.currentTimeMillis());
    private float leftX = 0, bottomY = 0, offset = 0;
    /**
     * Scratch grid for getField. Each call overwrites it and returns this same array.
     */
    private byte field[][] = new byte[4][4];
    /**
     * Invisible actor used only as a timer. swipe queues the delayed spawn of a new tile on it,
     * and reset clears it so a spawn still pending from an earlier game cannot fire.
     */
    private Actor delay;
    private GameScreenGroup gameScreenGroup;

    public Board(GameScreenGroup gameScreenGroup, float x, float y, float offset) {
        super();
        this.gameScreenGroup = gameScreenGroup;
        leftX = x;
        bottomY = y;
        this.offset = offset;
        init();
    }

    public void init() {
        initCells();
        // Tile constructors read Graph.tile, so Graph must be initialised before a Board is built.
        initTiles();
        delay = new Actor();
        delay.setVisible(false);
        addActor(delay);
    }

    public void initCells() {
        cells = new Cell[4][4];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++) {
                // For example, cell (1,2) sits at leftX + offset, bottomY + 2 * offset.
                cells[i][j] = new Cell(i, j, leftX + i * offset, bottomY + j * offset);
            }
    }

    public void initTiles() {
        tiles = new ArrayList<Tile>();
        for (int i = 0; i < 20; i++) {
            Tile tile = new Tile();
            tiles.add(tile);
            addActor(tile);
        }
    }

    /**
     * Clears every link, then rebuilds the board from State.field without animation. Tiles are
     * taken from the pool in scan order, so k counts the non-empty entries seen so far.
     */
    public void undo() {
        reset();
        int k = 0;
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                if (State.field[i][j] != 127) {
                    tiles.get(k++).placeToCell(cells[i][j], State.field[i][j], false);
                }
    }

    /**
     * Clears the board and State, marks the game as running, drops two animated random tiles and
     * records the resulting grid in State.
     */
    public void newGame() {
        reset();
        State.reset();
        State.gameState = Const.GAMESTATE_GAMING;
        State.gaming = true;
        for (int i = 0; i < 2; i++)
            addRandomTile();
        State.updateField(getField());
        if (!BuildConfig.DEBUG) FlurryAgent.logEvent("new_game");
    }

    /**
     * Unlinks every cell and tile, stops all tile animations and cancels any pending delayed
     * spawn, which leaves all 20 tiles free and hidden.
     */
    public void reset() {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                cells[i][j].reset();
        for (Tile tile : tiles)
            tile.reset();
        delay.clearActions();
    }

    /**
     * Places a tile for each non-empty State.field entry, taking tiles from the start of the pool.
     * Unlike undo, it does not reset the board first.
     */
    public void load() {
        int k = 0;
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                if (State.field[i][j] != 127) {
                    tiles.get(k++).placeToCell(cells[i][j], State.field[i][j], false);
                }
    }

    /**
     * Does nothing when the board is full. Otherwise it picks value 0 (a 2) with probability 0.9
     * and value 1 (a 4) otherwise, and animates the new tile in.
     */
    public void addRandomTile() {
        Cell cell = getRandomAvailableCell();
        if (cell != null) {
            Tile tile = getFreeTile();
            tile.placeToCell(cell, random.nextFloat() < 0.9f ? 0 : 1, true);
        }
    }

    public ArrayList<Cell> getAvailableCells() {
        ArrayList<Cell> availableCells = new ArrayList<Cell>();
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                if (cells[i][j].tile == null)
                    availableCells.add(cells[i][j]);
        return availableCells;
    }

    public Cell getRandomAvailableCell() {
        ArrayList<Cell> availableCells = getAvailableCells();
        return availableCells.isEmpty() ? null : availableCells.get(random.nextInt(availableCells.size()));
    }

    /**
     * Returns the first pool tile that has no cell, or null when all 20 are in use.
     */
    public Tile getFreeTile() {
        for (Tile tile : tiles)
            if (tile.cell == null)
                return tile;
        return null;
    }

    public boolean freeCellExists() {
        return !getAvailableCells().isEmpty();
    }

    /**
     * If a free cell exists, a move always exists. On a full board, a move exists only if two
     * side-by-side or stacked neighbours share a value, and every tile in the loops is non-null
     * because the board is full.
     */
    public boolean moveExists() {
        if (!freeCellExists()) {
            // Horizontal pairs (i, i+1) in each row.
            for (int j = 0; j < 4; j++) {
                for (int i = 0; i < 3; i++) {
                    if (cells[i][j].tile.getValue() == cells[i + 1][j].tile.getValue()) {
                        return true;
                    }
                }
            }
            // Vertical pairs (j, j+1) in each column.
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    if (cells[i][j].tile.getValue() == cells[i][j + 1].tile.getValue()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public boolean isGameOver() {
        return !moveExists();
    }

    /**
     * Scans the pool rather than the grid, and value 10 is the 2048 tile. A tile's value rises as
     * soon as its merge starts, so the win counts before the animation shows it.
     */
    public boolean isWin() {
        for (Tile tile : tiles)
            if (tile.cell != null) {
                if (tile.value == 10)
                    return true;
            }
        return false;
    }

    /**
     * Slides each row toward column 0. k is the column of the last tile already placed in the row,
     * or -1 if none has been placed. Each tile either fills an empty column k, merges into it, or
     * lands at column k+1.
     */
    public int moveLeft() {
        boolean moved = false, merged = false;
        for (int j = 0; j < 4; j++) {
            int k = -1;
            for (int i = 0; i < 4; i++) {
                if (cells[i][j].tile != null) {
                    if (k >= 0) {
                        if (cells[k][j].tile == null) {
                            cells[i][j].tile.moveToCell(cells[k][j]);
                            moved = true;
                        } else {
                            // A merged tile's value has grown already, and the k++ keeps the
                            // merged cell from being compared again.
                            if (cells[k][j].tile.getValue() == cells[i][j].tile.getValue()) {
                                cells[i][j].tile.mergeToCell(cells[k][j]);
                                merged = true;
                            } else if (i - k > 1) {
                                cells[i][j].tile.moveToCell(cells[k + 1][j]);
                                moved = true;
                            }
                            k++;
                        }
                    } else {
                        // The first tile found in the row goes to column 0.
                        if (i != 0) {
                            cells[i][j].tile.moveToCell(cells[0][j]);
                            moved = true;
                        }
                        k = 0;
                    }
                }
            }
        }
        return merged ? MERGE : moved ? MOVE : NOMOVE;
    }

    /**
     * Mirror of moveLeft toward column 3, with k counting down.
     */
    public int moveRight() {
        boolean moved = false, merged = false;
        for (int j = 0; j < 4; j++) {
            int k = -1;
            for (int i = 3; i >= 0; i--) {
                if (cells[i][j].tile != null) {
                    if (k >= 0) {
                        if (cells[k][j].tile == null) {
                            cells[i][j].tile.moveToCell(cells[k][j]);
                            moved = true;
                        } else {
                            if (cells[k][j].tile.getValue() == cells[i][j].tile.getValue()) {
                                cells[i][j].tile.mergeToCell(cells[k][j]);
                                merged = true;
                            } else if (k - i > 1) {
                                cells[i][j].tile.moveToCell(cells[k - 1][j]);
                                moved = true;
                            }
                            k--;
                        }
                    } else {
                        if (i != 3) {
                            cells[i][j].tile.moveToCell(cells[3][j]);
                            moved = true;
                        }
                        k = 3;
                    }
                }
            }
        }
        return merged ? MERGE : moved ? MOVE : NOMOVE;
    }

    /**
     * Same scan as moveRight, done on each column toward row 3. Row 3 is the top because j grows
     * with y.
     */
    public int moveUp() {
        boolean moved = false, merged = false;
        for (int i = 0; i < 4; i++) {
            int k = -1;
            for (int j = 3; j >= 0; j--) {
                if (cells[i][j].tile != null) {
                    if (k >= 0) {
                        if (cells[i][k].tile == null) {
                            cells[i][j].tile.moveToCell(cells[i][k]);
                            moved = true;
                        } else {
                            if (cells[i][k].tile.getValue() == cells[i][j].tile.getValue()) {
                                cells[i][j].tile.mergeToCell(cells[i][k]);
                                merged = true;
                            } else if (k - j > 1) {
                                cells[i][j].tile.moveToCell(cells[i][k - 1]);
                                moved = true;
                            }
                            k--;
                        }
                    } else {
                        if (j != 3) {
                            cells[i][j].tile.moveToCell(cells[i][3]);
                            moved = true;
                        }
                        k = 3;
                    }
                }
            }
        }
        return merged ? MERGE : moved ? MOVE : NOMOVE;
    }

    /**
     * Same scan as moveLeft, done on each column toward row 0, the bottom.
     */
    public int moveDown() {
        boolean moved = false, merged = false;
        for (int i = 0; i < 4; i++) {
            int k = -1;
            for (int j = 0; j < 4; j++) {
                if (cells[i][j].tile != null) {
                    if (k >= 0) {
                        if (cells[i][k].tile == null) {
                            cells[i][j].tile.moveToCell(cells[i][k]);
                            moved = true;
                        } else {
                            if (cells[i][k].tile.getValue() == cells[i][j].tile.getValue()) {
                                cells[i][j].tile.mergeToCell(cells[i][k]);
                                merged = true;
                            } else if (j - k > 1) {
                                cells[i][j].tile.moveToCell(cells[i][k + 1]);
                                moved = true;
                            }
                            k++;
                        }
                    } else {
                        if (j != 0) {
                            cells[i][j].tile.moveToCell(cells[i][0]);
                            moved = true;
                        }
                        k = 0;
                    }
                }
            }
        }
        return merged ? MERGE : moved ? MOVE : NOMOVE;
    }

    /**
     * Stores each tile's exponent, or 127 for an empty cell, which matches the check in undo and
     * load.
     */
    public byte[][] getField() {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++) {
                Cell cell = cells[i][j];
                if (cell.tile != null) {
                    field[i][j] = (byte) cells[i][j].tile.getValue();
                } else {
                    field[i][j] = 127;
                }
            }
        return field;
    }

    /**
     * Loss is checked before win, so a blocked full board that holds a 2048 tile counts as lost.
     * Returning true tells swipe to skip its save step.
     */
    private boolean checkForEndGame() {
        if (isGameOver()) {
            if (!BuildConfig.DEBUG) FlurryAgent.logEvent("game_over");

            State.addGameResults(false);
            Audio.play_gameOver();
            gameScreenGroup.gameResult(false);
            return true;
        } else if (isWin()) {
            if (!BuildConfig.DEBUG) FlurryAgent.logEvent("win");
            State.addGameResults(true);
            Audio.play_win();
            gameScreenGroup.gameResult(true);
            return true;
        }
        return false;
    }

    /**
     * Ignored unless State.gaming is set. A direction other than the four SWIPE constants leaves
     * the result at NOMOVE, so it plays the no-move feedback.
     */
    public void swipe(int direction) {
        if (State.gaming) {
            int moved = NOMOVE;
            switch (direction) {
                case Const.SWIPE_UP:
                    moved = moveUp();
                    break;
                case Const.SWIPE_DOWN:
                    moved = moveDown();
                    break;
                case Const.SWIPE_LEFT:
                    moved = moveLeft();
                    break;
                case Const.SWIPE_RIGHT:
                    moved = moveRight();
                    break;
            }

            switch (moved) {
                case MOVE:
                case MERGE:
                    if (moved == MOVE) Audio.play_move();
                    else Audio.play_merge();
                    Gdx.input.vibrate(Const.VIBRATE_MOVE);
                    State.backup();
                    // The spawn waits TIME_MOVE so the new tile appears after the slide. The
                    // end-of-game check and the save run only after the spawn.
                    if (freeCellExists()) {
                        delay.addAction(Actions.sequence(Actions.delay(Settings.getTime(Const.TIME_MOVE)), Actions.run(new Runnable() {
                            public void run() {
                                addRandomTile();


                                if (!checkForEndGame()) {
                                    State.updateField(getField());
                                    gameScreenGroup.btnUndo.setDisabled(!State.canUndo);
                                    State.save();
                                }
                            }
                        })));
                    } else {
                        // With no free cell, no tile is added and the end check runs at once.
                        if (!checkForEndGame()) {
                            gameScreenGroup.btnUndo.setDisabled(!State.canUndo);
                            State.save();
                        }
                    }
                    break;
                case NOMOVE:
                    Audio.play_noMove();
                    Gdx.input.vibrate(Const.VIBRATE_NOMOVE);
                    break;
            }
        }
    }

    /**
     * A grid slot at a fixed stage position. tile holds the occupant, or null when the slot is
     * empty.
     */
    class Cell {
        public Vector2 pos = new Vector2();
        public Tile tile;
        public int i, j;

        public Cell(int i, int j, float x, float y) {
            this.i = i;
            this.j = j;
            pos.x = x;
            pos.y = y;
            tile = null;
        }

        /**
         * Also clears the tile's back-link, so the tile becomes free in the pool.
         */
        public void reset() {
            if (tile != null)
                tile.cell = null;
            tile = null;
        }

        public boolean isEmpty() {
            return tile == null;
        }
    }

    /**
     * An Image reused from the pool. value is the exponent, and cell, when set, is the slot the
     * tile occupies.
     */
    class Tile extends Image {
        public Cell cell = null;
        private int value = 0;

        public Tile() {
            super();
            setVisible(false);
            // Sets the origin at the centre so the scale animations grow and shrink around the
            // middle of the tile.
            setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        }

        /**
         * The size is fixed by the first tile image, whatever drawable is currently set.
         */
        public float getWidth() {
            return Graph.tile[0].getMinWidth();
        }

        public float getHeight() {
            return Graph.tile[0].getMinHeight();
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
            setDrawable(Graph.tile[value]);
            setColor(Graph.tileColor[value]);
        }

        public void incValue() {
            value = value + 1;
            setDrawable(Graph.tile[value]);
            setColor(Graph.tileColor[value]);
        }

        /**
         * clearActions stops a slide in progress, or a merge callback still pending, on this tile.
         */
        public void reset() {
            clearActions();
            setVisible(false);
            cell = null;
        }

        /**
         * Links the tile and the cell both ways and snaps the tile to the cell position. With
         * animate set, the tile grows from 0 to 1.1 and then settles at 1.0. Neither the target
         * cell's previous occupant nor this tile's previous cell is cleared here.
         */
        public void placeToCell(Cell cell, int value, boolean animate) {
            this.cell = cell;
            this.cell.tile = this;
            setValue(value);
            setVisible(true);
            setPosition(cell.pos.x, cell.pos.y);
            if (animate) {
                setScale(0.0f);
                addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, Settings.getTime(Const.TIME_APPEAR_1), Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, Settings.getTime(Const.TIME_APPEAR_2), Interpolation.pow2In)));
            } else
                setScale(1.0f);
        }

        /**
         * The mover owns the target cell at once, so the rest of the swipe's scan sees it. The
         * absorbed tile keeps its cell until the slide ends and is then hidden and freed. The
         * mover's value grows at once, so a swipe made during the slide sees it; its picture, the
         * score, label and max value update when the slide ends.
         */
        public void mergeToCell(Cell cell) {
            final Tile oldTile = cell.tile;
            final int merged = ++value;
            this.cell.tile = null;
            this.cell = cell;
            cell.tile = this;
            addAction(Actions.sequence(Actions.moveTo(cell.pos.x, cell.pos.y, Settings.getTime(Const.TIME_MOVE), Interpolation.pow2Out),
                    Actions.run(new Runnable() {
                        public void run() {
                            oldTile.cell = null;
                            oldTile.setVisible(false);
                            setDrawable(Graph.tile[merged]);
                            setColor(Graph.tileColor[merged]);
                            // For example, merging two 8s gives merged 3 and adds scores[3] = 16.
                            State.addScore(scores[merged]);
                            gameScreenGroup.scoreLabel.setScore(State.score);
                            State.addMaxValue(merged);
                        }
                    }),
                    Actions.scaleTo(1.1f, 1.1f, Settings.getTime(Const.TIME_MERGE_1), Interpolation.pow2Out),
                    Actions.scaleTo(1.0f, 1.0f, Settings.getTime(Const.TIME_MERGE_2), Interpolation.pow2In)
            ));
        }

        /**
         * Frees the old cell before taking the new one, so the rest of a move method's scan sees
         * the old cell as empty right away. Only the position is animated.
         */
        public void moveToCell(Cell cell) {
            this.cell.tile = null;
            this.cell = cell;
            cell.tile = this;
            addAction(Actions.moveTo(cell.pos.x, cell.pos.y, Settings.getTime(Const.TIME_MOVE), Interpolation.pow2Out));
        }
    }
}
