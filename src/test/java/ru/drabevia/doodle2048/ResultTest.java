/*
 * Checks what follows a finished game. The share button sends the result text through a chooser
 * and marks the settings as shared. A rating dialog comes up on every third ended game: Later
 * starts the count again, Never stops it for good, and Rate opens the market and stops it too.
 */
package ru.drabevia.doodle2048;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.backends.android.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultTest extends GameTestCase {

    /**
     * Taps the second field button and takes the chooser intent that the activity started. It
     * checks the chooser's title and the plain-text send intent inside it with its subject, then
     * returns that inner intent so that callers can check its text.
     */
    private Intent share() throws Exception {
        tap(group.fieldButtonsGroup.getChildren().get(1));
        // Each call takes the next started intent off the shadow activity, so each share reads its
        // own chooser.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("My result", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send;
    }

    @Test
    public void shareStartsAChooserWithTheResultText() throws Exception {
        start();
        loseTheGame();
        // These texts fix the scores that the lose and win helpers reach, 228 and 2148, and they
        // show that a win is worded differently from a loss.
        assertEquals("I scored 228 points in Doodle 2048! http://bit.ly/1oWRkFn", share().getStringExtra(Intent.EXTRA_TEXT));
        // The default read here is false, so this only passes if sharing stored true.
        assertTrue(preferences("settings").getBoolean("is_shared", false));

        playAgain();
        winTheGame();
        assertEquals("I reached 2048 with 2148 points in Doodle 2048! http://bit.ly/1oWRkFn", share().getStringExtra(Intent.EXTRA_TEXT));
    }

    private AlertDialog endAGame() throws Exception {
        // Clearing the shadow's latest dialog makes a null result mean that this game showed none,
        // rather than handing back a dialog from an earlier game.
        ShadowAlertDialog.reset();
        loseTheGame();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is captured before the next game starts, and that game is the one the next
        // call ends.
        playAgain();
        return dialog;
    }

    private void click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        // Lets the main looper and the game run so that the click's handlers and preference writes
        // finish before the assertions.
        Device.run(100);
    }

    @Test
    public void theThirdResultAsksForARatingUntilLaterOrNever() throws Exception {
        start();
        assertNull(endAGame());
        assertNull(endAGame());
        AlertDialog dialog = endAGame();
        assertTrue(dialog.isShowing());

        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        // The -1 default proves the key was written: Later sets the count back to 0, so two more
        // ends pass quietly and the third asks again.
        assertEquals(0, preferences("settings").getInt("rateCount", -1));
        assertNull(endAGame());
        assertNull(endAGame());
        dialog = endAGame();

        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Const.RATE_NEVER, preferences("settings").getInt("rate", 0));
        for (int i = 0; i < 3; i++) assertNull(endAGame());
    }

    @Test
    public void rateNowOpensTheMarketAndAsksNoMore() throws Exception {
        // Seeding the count at 2 before start makes the very first ended game the third.
        preferences("settings").edit().putInt("rateCount", 2).commit();
        start();
        AlertDialog dialog = endAGame();

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Const.RATE_RATED, preferences("settings").getInt("rate", 0));
        Intent market = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=ru.drabevia.doodle2048"), market.getData());
        // Once rated, no later end asks again.
        assertNull(endAGame());
    }
}
