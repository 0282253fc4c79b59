package ru.drabevia.common.ads;

/**
 * Stand-in for the ad network (no ad service is reachable here): nothing is fetched or drawn. It
 * keeps what a real interstitial and a standard 320x50 banner would report, and counts what was
 * shown.
 */
public class LocalAdsActionResolver implements AdsActionResolver {
    public static int interstitialsShown;
    public static boolean bannerShown;
    private boolean interstitialLoaded;

    @Override
    public void loadInterstitial() {
        interstitialLoaded = true;
    }

    /**
     * Like a real interstitial, a shown ad is used up and the next one loads when it closes.
     */
    @Override
    public void showInterstitial() {
        if (interstitialLoaded) {
            interstitialsShown++;
            loadInterstitial();
        }
    }

    @Override
    public boolean isInterstatitialLoaded() {
        return interstitialLoaded;
    }

    @Override
    public void showBanner() {
        bannerShown = true;
    }

    @Override
    public void hideBanner() {
        bannerShown = false;
    }

    @Override
    public int getBannerHeight() {
        return 50;
    }

    @Override
    public int getBannerWidth() {
        return 320;
    }
}
