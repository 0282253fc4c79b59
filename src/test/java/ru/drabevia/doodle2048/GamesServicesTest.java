/*
 * Drives the games-services menu entries through the UI and reads the results from Gpgs and from
 * the activities Robolectric records as started for a result. Each test signs out afterwards, so
 * one test's sign-in does not carry into the next.
 */
package ru.drabevia.doodle2048;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import ru.drabevia.common.googleplayservices.Gpgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamesServicesTest extends GameTestCase {

    @After
    public void signOut() {
        Gpgs.signOut();
    }

    private Intent started() {
        // Takes the next recorded start from the shadow activity's queue, so each call consumes
        // one; null when nothing was started.
        ShadowActivity.IntentForResult next = shadowOf(controller.get()).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    /**
     * A helper that is asked for before the start, as in a new process, is still set up.
     */
    @Test
    public void aHelperTakenBeforeTheStartStillSignsIn() throws Exception {
        // Clears the static helper and its setup flag by reflection, so getGameHelper below
        // creates a fresh one before any activity exists.
        Field helper = Gpgs.class.getDeclaredField("mHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        Field setupDone = Gpgs.class.getDeclaredField("mSetupDone");
        setupDone.setAccessible(true);
        setupDone.set(null, false);
        Gpgs.getGameHelper();
        start();

        tap(group.btnMenu);
        tap(group.menuGroup.getChildren().get(3));
        assertTrue(Gpgs.isSignedIn());
    }

    @Test
    public void menuButtonsSignInThenShowAchievementsAndTheClassicLeaderboard() throws Exception {
        start();
        assertFalse(Gpgs.isSignedIn());
        loseTheGame();
        playAgain();

        tap(group.btnMenu);
        tap(group.menuGroup.getChildren().get(3));
        assertTrue(Gpgs.isSignedIn());
        // The first tap on menu entry 3 only signs in; the second tap on it opens the achievements
        // screen.
        assertNull(started());
        assertTrue("a score from before the sign-in is dropped", Gpgs.getApiClient().scores.isEmpty());

        tap(group.menuGroup.getChildren().get(3));
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started().getAction());
        tap(group.menuGroup.getChildren().get(4));
        Intent leaderboard = started();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", leaderboard.getAction());
        assertEquals("classic", leaderboard.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

        // Menu entry 1 goes back to the field; the next lost game ends at 228, which now reaches
        // the classic leaderboard because the player is signed in.
        tap(group.menuGroup.getChildren().get(1));
        loseTheGame();
        assertEquals(Long.valueOf(228), Gpgs.getApiClient().scores.get("classic"));
    }
}
