/*
 * A LoadingTask with empty hooks whose processLoading reports true on its first call and which
 * draws no progress.
 */
package ru.drabevia.common;

public class DrawNothingLoadingTask implements LoadingTask {
    @Override
    public void prepareLoading() {}

    @Override
    public boolean processLoading() {
        return true;
    }

    @Override
    public void drawLoading(int progress) {

    }

    @Override
    public void postLoading() {}

    @Override
    public void disposeLoading() {}
}
