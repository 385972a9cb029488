/*
 * Callback through which a long operation, such as opening a channel, reports percent done.
 */
package ru.gallazo.avrbootloader;

/**
 * Receives progress of a long operation, as a percentage.
 */
public interface ProgressListener {

    void onProgress(int progress);
}
