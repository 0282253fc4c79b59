/*
 * Keeps the player's settings and two counters in static fields mirrored in the preferences file
 * named settings. read loads each key with a default, and write stores every field and flushes.
 * The counter methods save at once, while the set_ methods change memory only. getTime turns a
 * Const.TIME_* index into seconds divided by the animation speed.
 */
package ru.drabevia.doodle2048;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Player settings, kept in the app's preferences. The set_ methods change the value only;
 * callers save with write().
 */
public class Settings {
    private static final String PREFERENCES = "settings";

    /**
     * Seconds for each Const.TIME_* index at animation speed 1. Speeds 2 and 3 divide them.
     */
    private static final float times[] = {0.05f, 0.15f, 0.1f, 0.05f, 0.1f, 0.05f};

    /**
     * New games between two interstitials.
     */
    private static final int ADS_INTERVAL = 2;

    public static boolean is_muted;
    public static boolean is_ad_free;
    public static boolean is_shared;
    /**
     * The animation speed, 1 when nothing is saved; getTime divides by it, so 0 would give an
     * infinite time.
     */
    public static int animation;
    public static int rate;
    public static int rateCount;
    /**
     * Counts down new games until the next interstitial: from ADS_INTERVAL (2), two decrements
     * reach 0, and check_ads_counter then returns true.
     */
    private static int ads_counter;

    public static void read() {
        Preferences preferences = Gdx.app.getPreferences(PREFERENCES);
        is_muted = preferences.getBoolean("is_muted", false);
        is_ad_free = preferences.getBoolean("is_ad_free", false);
        is_shared = preferences.getBoolean("is_shared", false);
        animation = preferences.getInteger("animation", 1);
        rate = preferences.getInteger("rate", Const.RATE_LATER);
        rateCount = preferences.getInteger("rateCount", 0);
        ads_counter = preferences.getInteger("ads_counter", ADS_INTERVAL);
    }

    public static void write() {
        Preferences preferences = Gdx.app.getPreferences(PREFERENCES);
        preferences.putBoolean("is_muted", is_muted);
        preferences.putBoolean("is_ad_free", is_ad_free);
        preferences.putBoolean("is_shared", is_shared);
        preferences.putInteger("animation", animation);
        preferences.putInteger("rate", rate);
        preferences.putInteger("rateCount", rateCount);
        preferences.putInteger("ads_counter", ads_counter);
        // flush is what writes to storage; the put calls alone change only the in-memory
        // preferences.
        preferences.flush();
    }

    public static float getTime(int index) {
        // Example: times[0] is 0.05 s, so at speed 2 it gives 0.025 s; an index outside 0 to 5
        // throws ArrayIndexOutOfBoundsException.
        return times[index] / animation;
    }

    public static boolean check_ads_counter() {
        // Less than or equal, so a counter decremented below zero still reports true.
        return ads_counter <= 0;
    }

    public static void reset_ads_counter() {
        ads_counter = ADS_INTERVAL;
        // write saves every field, so any set_ changes not yet saved are stored here too.
        write();
    }

    public static void dec_ads_counter() {
        ads_counter--;
        write();
    }

    public static void inc_rateCount() {
        rateCount++;
        write();
    }

    public static void set_rateCount(int count) {
        rateCount = count;
    }

    public static void set_rate(int value) {
        rate = value;
    }

    public static void set_animation(int value) {
        animation = value;
    }

    public static void set_muted(boolean muted) {
        is_muted = muted;
    }

    public static void set_shared(boolean shared) {
        is_shared = shared;
    }
}
