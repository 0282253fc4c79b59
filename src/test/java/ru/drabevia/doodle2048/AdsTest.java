/*
 * Checks interstitial pacing through the saved counter. After the start, an interstitial is
 * loaded, the banner shows and ads_counter is 1. A new game from the reset button shows no
 * interstitial and lowers the counter to 0. Play-again after a lost game then shows one and resets
 * the counter to 2.
 */
package ru.drabevia.doodle2048;

import org.junit.Test;

import ru.drabevia.common.Configuration;
import ru.drabevia.common.ads.Ads;
import ru.drabevia.common.ads.LocalAdsActionResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdsTest extends GameTestCase {

    @Test
    public void newGamesShowAnInterstitialAsTheCounterAllowsAndTheBannerShows() throws Exception {
        start();
        assertTrue(Ads.isInterstatitialLoaded());
        assertTrue(LocalAdsActionResolver.bannerShown);
        assertEquals("a 50-unit banner takes 72 units, half of them below the centre", -36f, Configuration.center_offset_y, 0f);
        int shown = LocalAdsActionResolver.interstitialsShown;
        assertEquals(1, preferences("settings").getInt("ads_counter", -1));

        tap(group.btnReset);
        assertEquals(shown, LocalAdsActionResolver.interstitialsShown);
        assertEquals(0, preferences("settings").getInt("ads_counter", -1));

        loseTheGame();
        playAgain();
        assertEquals(shown + 1, LocalAdsActionResolver.interstitialsShown);
        assertEquals(2, preferences("settings").getInt("ads_counter", -1));
    }
}
