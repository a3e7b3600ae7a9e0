/*
 * Lets a component store a string setting under a key without knowing where it is kept.
 */
package com.example.melelauncher2;

public interface PreferenceSaver {
	void savePreference(String key, String value);
}
