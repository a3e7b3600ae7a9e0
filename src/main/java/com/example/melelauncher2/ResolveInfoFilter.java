/*
 * A test on a resolved activity: each implementation decides whether a given ResolveInfo matches.
 */
package com.example.melelauncher2;

import android.content.pm.ResolveInfo;

public interface ResolveInfoFilter {
	public boolean matches(ResolveInfo info);
}
