/*
 * The platform side that Ads delegates to: loading and showing interstitials, and banner
 * visibility and size.
 */
package ru.drabevia.common.ads;

public interface AdsActionResolver {
    void loadInterstitial();
    void showInterstitial();
    boolean isInterstatitialLoaded();

    void showBanner();
    void hideBanner();

    int getBannerHeight();
    int getBannerWidth();
}
