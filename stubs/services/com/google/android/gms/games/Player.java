package com.google.android.gms.games;

/**
 * Stand-in for a games-services player: the local player that a sign-in gives.
 */
public class Player {
    private String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
