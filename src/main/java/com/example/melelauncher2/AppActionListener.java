/*
 * Callback pair for adding an app to a list or removing it from one.
 */
package com.example.melelauncher2;

import android.content.pm.ResolveInfo;

public interface AppActionListener {
    void removeApp(ResolveInfo info);

    boolean addApp(ResolveInfo info);
}
