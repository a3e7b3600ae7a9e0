/*
 * Callback that reports a true or false state result.
 */
package com.example.melelauncher2;

public interface StateListener {

    void onStateChanged(boolean newBrowserState);
}
