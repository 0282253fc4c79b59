/*
 * Hooks for a loading job: preparing, processing, drawing progress, finishing and disposing.
 */
package ru.drabevia.common;

public interface LoadingTask {
    void prepareLoading();
    boolean processLoading();
    void drawLoading(int id);
    void postLoading();
    void disposeLoading();
}
