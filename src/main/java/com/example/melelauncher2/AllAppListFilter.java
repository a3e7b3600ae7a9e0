/*
 * Rejects every resolved activity, because matches always returns false.
 */
package com.example.melelauncher2;

import android.content.pm.ResolveInfo;

class AllAppListFilter implements ResolveInfoFilter{
	final AllAppList owner;

	AllAppListFilter(AllAppList parent){
		owner=parent;
	}
	
	@Override
	public boolean matches(ResolveInfo info) {
		return false;
	}
	
}
