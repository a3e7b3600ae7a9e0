package com.example.melelauncher2;

/**
 * Notified when a package's icon should leave the launcher.
 */
public interface PackageRemovalListener {
    /**
     * Removes the specified app icon from the UI.
     * 
     * @param packageName
     */
    void remove(String packageName);
}
