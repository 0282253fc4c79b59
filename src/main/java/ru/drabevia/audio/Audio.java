/*
 * Plays the game's sound effects through a queue. Each public play method only appends a sound
 * index to a pending list, and play_sound_by_gl_thread, called from the render loop, removes one
 * index at a time and plays it. It plays at most one sound per gap of sound_timestamp_min
 * milliseconds. loadAll queues every file with the AssetManager, and initAll may run only after
 * the manager has finished, since it fetches each loaded Sound by path. When muted, requests are
 * dropped before they reach the queue.
 */
package ru.drabevia.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

import ru.drabevia.doodle2048.Settings;

public class Audio {
    /**
     * The position in this array is the sound id passed to play_sound, and the play_ methods
     * depend on this order.
     */
    private static String file_names[] = new String[] {
            "ogg/move.ogg",
            "ogg/nomove.ogg",
            "ogg/merge.ogg",
            "ogg/win.ogg",
            "ogg/gameover.ogg",
            "ogg/button.ogg",
            "ogg/undo.ogg",
            "ogg/back.ogg"
    };

    /**
     * Minimum milliseconds between two played sounds: with 100, a queued sound waits until more
     * than 100 ms have passed since the previous one started.
     */
    private static long sound_timestamp_min = 100;


    private static long sound_timestamp;
    private static Sound sounds[];
    /**
     * Pending sound ids, oldest first, filled by play_sound and drained by
     * play_sound_by_gl_thread.
     */
    private static ArrayList<Integer> sounds_array = new ArrayList<Integer>();

    public static void initAll(AssetManager assets) {
        sounds = new Sound[file_names.length];

        for (int i = 0; i < file_names.length; i++) {
            sounds[i] = assets.get(file_names[i], Sound.class);
        }
    }

    public static void loadAll(AssetManager assets) {
        for (int i = 0; i < file_names.length; i++) {
            assets.load(file_names[i], Sound.class);
        }
    }

    public static void unloadAll(AssetManager assets) {
        for (int i = 0; i < file_names.length; i++) {
            assets.unload(file_names[i]);
            if (sounds[i] != null) {
                sounds[i].dispose();
            }
        }
    }

    public static void play_move() {
        play_sound(0);
    }

    public static void play_noMove() {
        play_sound(1);
    }

    public static void play_merge() {
        play_sound(2);
    }

    public static void play_win() {
        play_sound(3);
    }

    public static void play_gameOver() {
        play_sound(4);
    }

    public static void play_button() {
        play_sound(5);
    }

    public static void play_undo() {
        play_sound(6);
    }

    public static void play_back() {
        play_sound(7);
    }

    private static void play_sound(int id) {
        if (!Settings.is_muted) {
            try {
                // A new id is added whenever fewer than two are pending, but otherwise only if it
                // differs from both of the first two entries: with queue [2, 0], another merge (2)
                // is skipped.
                if (sounds_array.size() <= 1 || (id != sounds_array.get(0) && id != sounds_array.get(1))) {
                    sounds_array.add(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void play_sound_by_gl_thread() {
        // Plays one queued sound per call, so a burst of requests is spread over several frames.
        if (sounds_array.size() > 0 && (System.currentTimeMillis() - sound_timestamp) > sound_timestamp_min) {
            sounds[sounds_array.remove(0)].play();
            sound_timestamp = System.currentTimeMillis();
        }
    }
}
