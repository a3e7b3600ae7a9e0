/*
 * Matches a resolved activity exactly when the owning Myapps adapter's containsApp returns true
 * for it.
 */
package com.example.melelauncher2;

import android.content.pm.ResolveInfo;

class MyappsFilter implements ResolveInfoFilter{
	final Myapps owner;

	MyappsFilter(Myapps parent){
		owner=parent;
	}
	@Override
	public boolean matches(ResolveInfo info) {
		return owner.adapter.containsApp(info);
	}

}
