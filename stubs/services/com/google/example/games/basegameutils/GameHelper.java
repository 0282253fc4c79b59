/*
 * This stub ignores the requested clients, debug logging and activity results, and onStart never
 * signs anyone in.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

/**
 * Stand-in for the games-services sign-in helper; no sign-in service is reachable here. Nobody is
 * signed in at start; a sign-in that the user starts signs in a local player at once, and signing
 * out ends the connection.
 */
public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    public static class SignInFailureReason {
    }

    private Activity activity;
    private GameHelperListener listener;
    private GoogleApiClient client;

    public GameHelper(Activity activity, int clientsToUse) {
        this.activity = activity;
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        this.activity = activity;
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public boolean isSignedIn() {
        return client != null;
    }

    /**
     * This succeeds at once and calls the listener synchronously, unlike the games-services
     * helper, which connects asynchronously and can show sign-in screens or fail.
     */
    public void beginUserInitiatedSignIn() {
        client = new GoogleApiClient(new Player("Local player"));
        listener.onSignInSucceeded();
    }

    public void signOut() {
        client = null;
    }

    public Dialog makeSimpleDialog(String message) {
        return new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
    }

    public Dialog makeSimpleDialog(String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
    }

    public String getInvitationId() {
        return null;
    }

    public void reconnectClient() {
    }

    public boolean hasSignInError() {
        return false;
    }

    public SignInFailureReason getSignInError() {
        return null;
    }
}
