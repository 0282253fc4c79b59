/*
 * Static front for one shared GameHelper used for sign-in, leaderboards and achievements.
 * getGameHelper creates the helper lazily for MainActivity.activity, and init runs its setup once.
 * The other forwarders use mHelper directly, so init must come first. Score, unlock, increment and
 * reveal calls go through only while signed in and are otherwise dropped. The show methods start
 * user sign-in instead of opening a screen when signed out.
 */
package ru.drabevia.common.googleplayservices;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.GameHelper;

import ru.drabevia.doodle2048.MainActivity;

public class Gpgs {

	final int RC_RESOLVE = 5000;
	static final int RC_UNUSED = 5001;

	/*
	 * Shared helper instance.
	 */

	private static GameHelper mHelper	= null;
	/**
	 * Stored separately so that a helper created later by getGameHelper starts with the last value
	 * passed to enableDebugLog.
	 */
	private static boolean mDebugLog 	= false;
	/**
	 * Guards init so setup runs on the helper at most once, however often init is called.
	 */
	private static boolean mSetupDone	= false;
	/**
	 * Sign-in outcomes trigger nothing here; the API methods below check isSignedIn on each call
	 * instead.
	 */
	private static GameHelper.GameHelperListener mGameHelperListener = new GameHelper.GameHelperListener() {
		@Override
		public void onSignInFailed() {}

		@Override
		public void onSignInSucceeded() {}
	};

	/**
	 * MainActivity.activity must already be set on the first call, because the helper is bound to
	 * it and is never recreated afterwards.
	 */
	public static GameHelper getGameHelper() {
		if (mHelper == null) {
			mHelper = new GameHelper(MainActivity.activity, GameHelper.CLIENT_GAMES);
			mHelper.enableDebugLog(mDebugLog);
		}
		return mHelper;
	}

	public static void init() {
		if (!mSetupDone) {
			getGameHelper();
			mHelper.setup(mGameHelperListener);
			mSetupDone = true;
		}
	}

	/**
	 * These forwarders dereference mHelper without a null check, so calling any of them before
	 * init or getGameHelper throws a NullPointerException.
	 */
	public static void onStart() { mHelper.onStart(MainActivity.activity); }
	public static void onStop() { mHelper.onStop(); }
	public static void onActivityResult(int request, int response, Intent data) { mHelper.onActivityResult(request, response, data); }

	public static GoogleApiClient getApiClient() { return mHelper.getApiClient(); }
	public static boolean isSignedIn() { return mHelper.isSignedIn(); }

	public static void beginUserInitiatedSignIn() { mHelper.beginUserInitiatedSignIn(); }
	public static void signOut() { mHelper.signOut(); }
	public static void showAlert(String message) { mHelper.makeSimpleDialog(message).show(); } 
	public static void showAlert(String title, String message) { mHelper.makeSimpleDialog(title, message).show(); }

	public static void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}
	public static String getInvitationId() { return mHelper.getInvitationId(); }
	public static void reconnectClient() { mHelper.reconnectClient(); }
	public static boolean hasSignInError() { return mHelper.hasSignInError(); }
	public static GameHelper.SignInFailureReason getSignInError() { return mHelper.getSignInError(); }

	
	/*
	 * API.
	 */
	
	public static void signIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	/**
	 * Returns a fixed placeholder when signed out or when no current player is available, so the
	 * caller always gets a string.
	 */
	public static String getDisplayName() {
		if (!isSignedIn()) {
			return "not signed";
		} else {
			Player p = Games.Players.getCurrentPlayer(Gpgs.getApiClient());
			if (p == null) {
				return " ??? ";
			} else {
				return p.getDisplayName();
			}
		}
	}
	

	/**
	 * When signed out the score is discarded, not queued for later.
	 */
	public static void submitScore(String leaderboardId, int score) {
		if (isSignedIn()) {
			Games.Leaderboards.submitScore(Gpgs.getApiClient(), leaderboardId, score);
		}
	}
	
	public static void unlockAchievement(String achievementId) {
		if (isSignedIn()) {
			Games.Achievements.unlock(Gpgs.getApiClient(), achievementId);
		}
	}
	
	/**
	 * When signed out this only starts sign-in; the list is not opened afterwards, so the user has
	 * to ask for it again.
	 */
	public static void showLeaderboards() {
		if (isSignedIn()) {
			MainActivity.activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RC_UNUSED);
		} else {
			signIn();
		}
	}
	
	public static void showLeaderboard(String leaderboardId) {
		if (isSignedIn()) {
			MainActivity.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId), RC_UNUSED);
		} else {
			signIn();
		}
	}
	
	public static void showAchievements() {
		if (isSignedIn()) {
			MainActivity.activity.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED);
		} else {
			signIn();
		}
	}
	
	public static void incrementAchievement(String achievementId, int numSteps) {
		if (isSignedIn()) {
			Games.Achievements.increment(getApiClient(), achievementId, numSteps);
		}
	}
	
	/**
	 * Convenience overload that advances the achievement by exactly one step.
	 */
	public static void incrementAchievement(String achievementId) {
		incrementAchievement(achievementId, 1);
	}
	
	public static void revealAchievement(String achievementId) {
		if (isSignedIn()) {
			Games.Achievements.reveal(getApiClient(), achievementId);
		}
	}
}
