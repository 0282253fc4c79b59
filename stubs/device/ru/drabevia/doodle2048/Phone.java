package ru.drabevia.doodle2048;

import android.content.Context;

import com.badlogic.gdx.backends.android.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start for a person: boots MainActivity on the device stand-in, waits for the game screen,
 * plays the swipes given as letters U, D, L and R in the property "swipes", pauses the activity
 * so that the game saves, and prints the app's log and its saved preferences.
 * mvn -q test -Dtest=Phone -Dswipes=LURD
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    /**
     * Creates, starts and resumes MainActivity on the device stand-in and waits until the game
     * screen shows.
     */
    public static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Device.start(controller.get());
        long end = System.currentTimeMillis() + 30000;
        while (!(Device.screen() instanceof GameScreen)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the game screen did not show");
            Device.run(100);
        }
        // The screen fades in.
        Device.run(500);
        return controller;
    }

    public static GameScreenGroup group() throws Exception {
        return ((GameScreen) Device.screen()).gameScreenGroup;
    }

    /**
     * A swipe on the middle of the board, and the time its slide and new tile take.
     */
    public static void swipe(char direction) throws Exception {
        Device.fling(direction, Device.WIDTH / 2, Device.HEIGHT / 2);
        Device.run(1000);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = start();
        for (char direction : System.getProperty("swipes", "").toCharArray()) {
            System.out.println("swipe " + direction);
            swipe(direction);
        }
        controller.pause();
        Device.stop();
        for (String name : new String[] {"settings", "state"}) {
            System.out.println(name + ": " + controller.get().getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
        }
    }
}
