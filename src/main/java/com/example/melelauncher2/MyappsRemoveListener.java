/*
 * When a package is removed, drops it from the Myapps adapter, notifies observers, then redraws
 * the grid by invalidating its views and setting the adapter again.
 */
package com.example.melelauncher2;

class MyappsRemoveListener implements PackageRemovalListener {
	
	final Myapps owner;

	MyappsRemoveListener(Myapps parent) {
		owner=parent;
	}
	

	@Override
	public void remove(String packageName) {

			owner.adapter.removePackage(packageName);

		owner.adapter.notifyDataSetChanged();
		owner.grid.invalidateViews();
		owner.grid.setAdapter(owner.adapter);
	}
}
