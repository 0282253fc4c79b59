/*
 * In this stub, scores and achievement steps stay in the client's maps and are never sent to the
 * games services.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the games-services entry points; no such service is reachable here. Scores and
 * achievements are kept in the connection, and the show calls return the intents that the games
 * app would answer.
 */
public class Games {
    public static final PlayersApi Players = new PlayersApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    public static class PlayersApi {
        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.player;
        }
    }

    public static class LeaderboardsApi {
        /**
         * A leaderboard keeps the player's best score.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = client.scores.get(leaderboardId);
            // This always keeps the larger score, whereas a games-services leaderboard can be set
            // up so that lower is better.
            if (best == null || score > best) {
                client.scores.put(leaderboardId, score);
            }
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }
    }

    public static class AchievementsApi {
        public void unlock(GoogleApiClient client, String achievementId) {
            client.achievements.put(achievementId, Integer.MAX_VALUE);
        }

        public void increment(GoogleApiClient client, String achievementId, int numSteps) {
            Integer steps = client.achievements.get(achievementId);
            client.achievements.put(achievementId, (steps == null ? 0 : steps) + numSteps);
        }

        public void reveal(GoogleApiClient client, String achievementId) {
            if (!client.achievements.containsKey(achievementId)) {
                client.achievements.put(achievementId, 0);
            }
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
