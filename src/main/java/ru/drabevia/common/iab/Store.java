/*
 * Handles in-app billing for the single ad-free upgrade through a static IabHelper. init creates
 * the helper, starts its setup and, when setup succeeds, queries inventory. That query sets
 * Settings.is_ad_free from the owned purchase and saves settings. init also records the first
 * Google account name, which buy_ad_free puts at the start of the purchase payload and
 * verifyDeveloperPayload checks on both inventory and purchase results. Every other method uses
 * mHelper, so init must run first.
 */
package ru.drabevia.common.iab;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import ru.drabevia.common.iab.util.IabHelper;
import ru.drabevia.common.iab.util.IabResult;
import ru.drabevia.common.iab.util.Inventory;
import ru.drabevia.common.iab.util.Purchase;
import ru.drabevia.doodle2048.MainActivity;
import ru.drabevia.doodle2048.Settings;
import ru.drabevia.util.LogUtil;

public class Store {
	
	static final int RC_REQUEST = 10001; // arbitrary code.
	
    /**
     * Name of the device's first Google account, set in init; it prefixes every developer payload
     * this class creates and checks.
     */
    private static String email = "";
    
	public static final String SKU_AD_FREE = "ad_free";	// sku is a product ID. Used in request.
	
	/**
	 * Billing public key handed to IabHelper in init.
	 */
	private static String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1R+SOlXwqt8zx2BMjv/2GoGzr6Nn30kJAYisTWxCe75xhEvnApLcTbf6c6UkpGPm4KJORJ3JiGC29CxLZniozYr0qHCyxNMSGN/CoVKgIu2Y5+KefWozq65NFnooAE/axgT75k4gCSNgLn26j749uxeTSTojdEpGcrhooCMNi6xMnqdjY5CQ/HkzqmdXU8u/3SMVKhhUHb2BNhV/zS1G7iqvOylZoxL9Dh3WF7Bf/yZplh1B2fiBG+7vAAsjP1gSC7fQMYEhMc4PARyHvWgZS8dW8QPCamHL+nOrtSXehGjR534fKjQfIuvvRxUTbszL1cKVNz9DIYSW7gAnhj3xhQIDAQAB";
	private static IabHelper mHelper;

	// Listener that's called when we finish querying the items and subscriptions we own
	private static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			LogUtil.debug("Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				LogUtil.error("Failed to query inventory: " + result);
				return;
			}

			LogUtil.debug("Query inventory was successful.");

			 // Do we have the ad free upgrade?
	        Purchase adFreePurchase = inventory.getPurchase(SKU_AD_FREE);
	        // The upgrade counts only when a purchase exists and its payload passes
	        // verifyDeveloperPayload; the result is saved at once with Settings.write.
	        Settings.is_ad_free = (adFreePurchase != null && verifyDeveloperPayload(adFreePurchase));
	        LogUtil.debug(" User is " + (Settings.is_ad_free ? "has" : "has not") + " ad free upgrade");
	        Settings.write();

			LogUtil.debug("Initial inventory query finished.");
		}
	};

	/**
	 * The context argument is used only for the helper; the account lookup below reads
	 * MainActivity.context.
	 */
	public static void init(Context context) {
		LogUtil.debug("Creating IAB helper.");
		mHelper = new IabHelper(context, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);

		LogUtil.debug("Starting In-App setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				LogUtil.debug("Setup In-App finished.");

				if (!result.isSuccess()) {
					LogUtil.error("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) return;

				LogUtil.debug("Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

		// Takes the name of the first account of type "com.google", if the device has one.
		Account[] accounts = AccountManager.get(MainActivity.context).getAccountsByType("com.google");
	    email = accounts.length > 0 ? accounts[0].name : "";
	}


	/**
	 * Reruns the same inventory query as setup, so Settings.is_ad_free is recomputed and saved
	 * again.
	 */
	public static void restorePurchases() {
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}
    
	/**
	 * A purchase passes when its payload begins with email. buy_ad_free builds the payload as
	 * email + "_" + SKU, so a payload of "name_ad_free" passes when email is "name".
	 */
	static boolean verifyDeveloperPayload(Purchase p) {
	    return p.getDeveloperPayload().startsWith(email);
	}  
    
    
	
	/*
	 * Callbacks.
	 */

	// Callback for when a purchase is finished
	private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			LogUtil.debug("Purchase finished: " + result + ", purchase: " + purchase);

			if (mHelper == null) return;

			if (result.isFailure()) {
				LogUtil.error("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				LogUtil.error("Error purchasing. Authenticity verification failed.");
				return;
			}

			LogUtil.debug("Purchase successful.");

			// Only the ad-free SKU changes state; any other verified SKU is accepted but changes
			// nothing.
			if (purchase.getSku().equals(SKU_AD_FREE)) {
				LogUtil.debug("Purchase is ad free upgrade. Congratilations!");
				Settings.is_ad_free = true;
			}
		}
	};
	

	/*
	 * API.
	 */

	public static void buy_ad_free() {
		LogUtil.debug("Buy ad free button clicked. Launching purchase flow for upgrade.");
		String payload = email + "_" + Store.SKU_AD_FREE;
		mHelper.flagEndAsync();
		// RC_REQUEST identifies the purchase activity; the payload passed here is what
		// mPurchaseFinishedListener later checks.
		mHelper.launchPurchaseFlow(MainActivity.activity, Store.SKU_AD_FREE, RC_REQUEST, mPurchaseFinishedListener, payload);
	}
}
