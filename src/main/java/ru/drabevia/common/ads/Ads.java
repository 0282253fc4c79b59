/*
 * A static facade over a platform AdsActionResolver in which every call does nothing, or returns
 * false or 0, until a resolver is set. An interstitial request is rate-limited by a counter in
 * Settings. The ad is shown and the counter reset only when the counter check passes; otherwise
 * the counter is just decremented.
 */
package ru.drabevia.common.ads;

import ru.drabevia.doodle2048.Settings;

public class Ads {
    private static AdsActionResolver adsActionResolver;

    public static void setAdsActionResolver(AdsActionResolver resolver) {
        adsActionResolver = resolver;
    }

    public static void loadInterstitial() {
        if (adsActionResolver != null) {
            adsActionResolver.loadInterstitial();
        }
    }

    public static void showInterstitial() {
        if (adsActionResolver != null) {

            if (Settings.check_ads_counter()) {
                adsActionResolver.showInterstitial();
                Settings.reset_ads_counter();
            } else {
                Settings.dec_ads_counter();
            }
        }
    }

    /**
     * Reports false when no resolver is set.
     */
    public static boolean isInterstatitialLoaded() {
        if (adsActionResolver != null) {
            return adsActionResolver.isInterstatitialLoaded();
        }
        return false;
    }

    public static void showBanner() {
        if (adsActionResolver != null) {
            adsActionResolver.showBanner();
        }
    }

    public static void hideBanner() {
        if (adsActionResolver != null) {
            adsActionResolver.hideBanner();
        }
    }

    /**
     * Both banner sizes are 0 with no resolver, as if no banner were shown.
     */
    public static int getBannerHeight() {
        if (adsActionResolver != null) {
            return adsActionResolver.getBannerHeight();
        }
        return 0;
    }

    public static int getBannerWidth() {
        if (adsActionResolver != null) {
            return adsActionResolver.getBannerWidth();
        }
        return 0;
    }

}
