package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a connection to the games services; no such service is reachable here. A
 * connection belongs to one signed-in local player and keeps that player's best leaderboard
 * scores and achievement steps.
 */
public class GoogleApiClient {
    public final Player player;
    public final Map<String, Long> scores = new HashMap<String, Long>();
    public final Map<String, Integer> achievements = new HashMap<String, Integer>();

    public GoogleApiClient(Player player) {
        this.player = player;
    }
}
