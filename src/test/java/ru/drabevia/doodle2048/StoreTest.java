/*
 * Checks the ad-free purchase. Buying alone leaves the game unpaid. A purchase put into the store
 * counts only after restorePurchases queries it, is saved to the settings and outlasts a restart
 * without a banner. A purchase whose payload names another account is refused.
 */
package ru.drabevia.doodle2048;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.badlogic.gdx.backends.android.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.drabevia.common.Configuration;
import ru.drabevia.common.ads.LocalAdsActionResolver;
import ru.drabevia.common.iab.Store;
import ru.drabevia.common.iab.util.IabHelper;
import ru.drabevia.common.iab.util.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreTest extends GameTestCase {

    @Before
    public void signInToTheStore() {
        // Signs a Google account into the shadow AccountManager before each test; purchase
        // payloads are built from this account's name.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
    }

    @After
    public void emptyTheStore() {
        // The owned purchases are held statically in IabHelper, so they would otherwise carry over
        // into the next test.
        IabHelper.clearOwnedPurchases();
    }

    private boolean savedAdFree() {
        // The default is true, so a false result proves that false was actually stored.
        return preferences("settings").getBoolean("is_ad_free", true);
    }

    @Test
    public void buyingEndsUnpaidAndAPurchasePutInMakesTheGameAdFreeFromTheNextQuery() throws Exception {
        start();
        assertFalse(Settings.is_ad_free);
        assertFalse(savedAdFree());

        Store.buy_ad_free();
        Device.run(100);
        assertFalse(Settings.is_ad_free);

        // The payload is the account name, an underscore and the SKU, which matches the signed-in
        // account.
        IabHelper.addOwnedPurchase(new Purchase(Store.SKU_AD_FREE, "player@example.com_" + Store.SKU_AD_FREE));
        // Adding a purchase changes nothing until the store is queried again.
        assertFalse(Settings.is_ad_free);
        Store.restorePurchases();
        Device.run(100);
        assertTrue(Settings.is_ad_free);
        assertTrue(savedAdFree());

        pauseAndStop();
        start();
        assertTrue(Settings.is_ad_free);
        assertFalse(LocalAdsActionResolver.bannerShown);
        // Checked together with the missing banner: the center offset stays at 0.
        assertEquals(0f, Configuration.center_offset_y, 0f);
    }

    @Test
    public void aPurchaseWithAnotherAccountsPayloadIsRefused() throws Exception {
        // The purchase is added before start, so the start-up query already finds it.
        IabHelper.addOwnedPurchase(new Purchase(Store.SKU_AD_FREE, "someone@example.com_" + Store.SKU_AD_FREE));
        start();
        assertFalse(Settings.is_ad_free);
        assertFalse(savedAdFree());
        assertTrue(LocalAdsActionResolver.bannerShown);
    }
}
