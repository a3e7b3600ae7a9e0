package com.example.melelauncher2;

import android.content.pm.ResolveInfo;

/**
 * Forwards each popup change to the Myapps grid adapter, then refreshes and rebinds the grid so
 * it shows the new list.
 */
class MyappsActionListener implements AppActionListener {
	final Myapps owner;

	MyappsActionListener(Myapps parent) {
		owner = parent;
	}

	@Override
	public void removeApp(ResolveInfo info) {
		owner.adapter.removeApp(info);
		owner.adapter.notifyDataSetChanged();
		owner.grid.invalidateViews();
		owner.grid.setAdapter(owner.adapter);
	}

	@Override
	public boolean addApp(ResolveInfo info) {
		boolean result = owner.adapter.addApp(info);
		owner.adapter.notifyDataSetChanged();
		owner.grid.invalidateViews();
		owner.grid.setAdapter(owner.adapter);
		return result;
	}
}
