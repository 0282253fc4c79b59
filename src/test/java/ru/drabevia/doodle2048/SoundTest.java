/*
 * Checks which sound each game event plays. The sounds that Audio has loaded are swapped for
 * recording proxies, and the ids they log are compared in order after each step. With the sound
 * muted, the list must stay empty.
 */
package ru.drabevia.doodle2048;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.Device;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.drabevia.audio.Audio;

import static org.junit.Assert.assertEquals;

public class SoundTest extends GameTestCase {
    /**
     * These are indexes into Audio's sounds array; each must match the slot that the game plays
     * for that event.
     */
    private static final int MOVE = 0, NO_MOVE = 1, MERGE = 2, WIN = 3, GAME_OVER = 4, BUTTON = 5, UNDO = 6;

    /**
     * The proxies add to this list from the game's render thread while the test thread reads and
     * clears it, hence a thread-safe list.
     */
    private final List<Integer> played = new CopyOnWriteArrayList<>();

    /**
     * Puts recording sounds in place of the loaded ones: each notes its id when the render loop
     * plays it.
     */
    private void recordSounds() throws Exception {
        // Reads the private static array by reflection and replaces its entries in place, so
        // Audio's own array holds the proxies. It must run after start, when the sounds have been
        // loaded.
        Field field = Audio.class.getDeclaredField("sounds");
        field.setAccessible(true);
        Sound[] sounds = (Sound[]) field.get(null);
        for (int i = 0; i < sounds.length; i++) {
            final int id = i;
            sounds[i] = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] {Sound.class}, (proxy, method, args) -> {
                if (method.getName().equals("play")) played.add(id);
                // play returns a long sound id, and a proxy that returned null for a long return
                // type would throw a NullPointerException, so 0L is returned there.
                return method.getReturnType() == long.class ? 0L : null;
            });
        }
    }

    private void assertPlayed(Integer... ids) throws Exception {
        // Waits 300 ms for the frames to play their sounds, then compares the exact ordered list
        // and clears it for the next step. With no ids, it asserts that nothing played.
        Device.run(300);
        assertEquals(Arrays.asList(ids), played);
        played.clear();
    }

    @Test
    public void eachEventPlaysItsSound() throws Exception {
        start();
        recordSounds();
        setBoard(0, new int[][] {{E, E, E, E}, {E, E, E, E}, {E, E, E, E}, {E, 0, E, 1}});

        // The two different tiles are apart in the bottom row, so the left swipe moves them
        // without merging.
        Phone.swipe('L');
        assertPlayed(MOVE);
        tap(group.btnUndo);
        assertPlayed(UNDO);
        setBoard(0, new int[][] {{E, E, E, E}, {E, E, E, E}, {E, E, E, E}, {0, 1, E, E}});
        // These tiles are already packed to the left, so the swipe moves nothing.
        Phone.swipe('L');
        assertPlayed(NO_MOVE);
        setBoard(0, new int[][] {{E, E, E, E}, {E, E, E, E}, {E, E, E, E}, {E, 0, E, 0}});
        // An equal pair lies in one row, so the swipe merges it.
        Phone.swipe('L');
        assertPlayed(MERGE);
        winTheGame();
        // The winning move plays its merge first and then the win sound, and a loss likewise ends
        // on the game-over sound.
        assertPlayed(MERGE, WIN);
        playAgain();
        assertPlayed(BUTTON);
        loseTheGame();
        assertPlayed(MERGE, GAME_OVER);
    }

    @Test
    public void nothingPlaysWhileMuted() throws Exception {
        start();
        // These taps go through the menu and settings groups by child index and must leave the
        // sound muted, or the empty assertion below fails.
        tap(group.btnMenu);
        tap(group.menuGroup.getChildren().get(2));
        tap(group.settingsGroup.getChildren().get(3));
        tap(group.settingsGroup.getChildren().get(1));
        tap(group.menuGroup.getChildren().get(1));
        // Recording starts only after the menu taps, so only the game events below are counted.
        recordSounds();

        loseTheGame();
        playAgain();
        tap(group.btnUndo);
        assertPlayed();
    }
}
