/*
 * Walks the field, menu and settings pages by buttons and by the Android back and menu keys. It
 * also checks that the animation speed and sound settings take effect at once and survive a
 * restart. A page counts as shown when State.activePage names it and its group sits at x 0.
 */
package ru.drabevia.doodle2048;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.Device;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import ru.drabevia.common.MyUglyButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PagesTest extends GameTestCase {

    private void assertPage(int page) throws Exception {
        assertEquals(page, State.activePage);
        // The expected page's group must be within 0.01 of x 0 once the run after the input has
        // finished.
        assertEquals(0f, (page == Const.ACTIVEPAGE_FIELD ? group.fieldGroup : page == Const.ACTIVEPAGE_MENU ? group.menuGroup : group.settingsGroup).getX(), 0.01f);
    }

    private void key(int keyCode) throws Exception {
        Device.key(keyCode);
        Device.run(700);
    }

    private Actor menuButton(int index) {
        return group.menuGroup.getChildren().get(index);
    }

    private Actor settingsButton(int index) {
        return group.settingsGroup.getChildren().get(index);
    }

    @Test
    public void buttonsAndKeysMoveBetweenThePages() throws Exception {
        start();
        assertPage(Const.ACTIVEPAGE_FIELD);

        tap(group.btnMenu);
        assertPage(Const.ACTIVEPAGE_MENU);
        assertFalse(State.gaming);
        tap(menuButton(1));
        assertPage(Const.ACTIVEPAGE_FIELD);
        assertTrue(State.gaming);

        tap(group.btnMenu);
        tap(menuButton(2));
        assertPage(Const.ACTIVEPAGE_SETTINGS);
        tap(settingsButton(1));
        assertPage(Const.ACTIVEPAGE_MENU);

        // From the menu, the menu key keeps the menu and back returns to the field; from settings,
        // both keys lead to the menu.
        key(KeyEvent.KEYCODE_MENU);
        assertPage(Const.ACTIVEPAGE_MENU);
        key(KeyEvent.KEYCODE_BACK);
        assertPage(Const.ACTIVEPAGE_FIELD);
        key(KeyEvent.KEYCODE_MENU);
        assertPage(Const.ACTIVEPAGE_MENU);
        tap(menuButton(2));
        key(KeyEvent.KEYCODE_MENU);
        assertPage(Const.ACTIVEPAGE_MENU);
        tap(menuButton(2));
        key(KeyEvent.KEYCODE_BACK);
        assertPage(Const.ACTIVEPAGE_MENU);
        key(KeyEvent.KEYCODE_BACK);
        assertPage(Const.ACTIVEPAGE_FIELD);
        assertFalse(controller.get().isFinishing());

        // Back on the field page finishes the activity.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(controller.get().isFinishing());
    }

    private String picture(Actor button) {
        // The atlas name of the button's up picture shows which value the setting holds.
        return ((AtlasRegion) ((TextureRegionDrawable) ((MyUglyButton) button).getStyle().up).getRegion()).name;
    }

    @Test
    public void animationSpeedAndSoundsAreSetAndKeptForTheNextStart() throws Exception {
        start();
        tap(group.btnMenu);
        tap(menuButton(2));
        assertEquals("btnAnimation1", picture(settingsButton(2)));
        assertEquals("btnSoundsOn", picture(settingsButton(3)));

        float slowest = Settings.getTime(Const.TIME_MOVE);
        // Each tap steps the speed 1, 2, 3, then back to 1, so the taps end at 2.
        for (int speed : new int[] {2, 3, 1, 2}) {
            tap(settingsButton(2));
            assertEquals(speed, Settings.animation);
            assertEquals("btnAnimation" + speed, picture(settingsButton(2)));
            assertEquals(slowest / speed, Settings.getTime(Const.TIME_MOVE), 0.0001f);
        }
        tap(settingsButton(3));
        assertTrue(Settings.is_muted);
        assertEquals("btnSoundsOff", picture(settingsButton(3)));

        pauseAndStop();
        // The statics are overwritten after the stop, so the checks below pass only if the values
        // come back from the saved preferences.
        Settings.animation = 1;
        Settings.is_muted = false;
        start();

        assertEquals(2, Settings.animation);
        assertTrue(Settings.is_muted);
        assertEquals("btnAnimation2", picture(settingsButton(2)));
        assertEquals("btnSoundsOff", picture(settingsButton(3)));
        tap(settingsButton(3));
        // The tap saves at once; a default of true means a missing key would fail the check.
        assertFalse(preferences("settings").getBoolean("is_muted", true));
    }
}
