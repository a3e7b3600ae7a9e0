/*
 * Stand-in: replaces Robolectric's own DownloadManager shadow, whose cursors refuse requery and
 * observers, with none at all, so the framework's DownloadManager runs for real against
 * DownloadsProvider.
 */
package com.example.stubs;

import android.app.DownloadManager;

import org.robolectric.annotation.Implements;

@Implements(DownloadManager.class)
public class DownloadManagerStandIn {
}
