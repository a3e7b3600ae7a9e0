package com.example.melelauncher2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * this is the onItemClick event listener
 */
class AllAppClickListener implements AdapterView.OnItemClickListener {
    final AllAppList appList;

    AllAppClickListener(AllAppList list) {
        appList = list;
    }

    /**
     * Launches the clicked app in a new task. The flag is needed because the context may not be an
     * activity.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ResolveInfo info = (ResolveInfo) parent.getItemAtPosition(position);
        PackageManager packageManager = appList.mContext.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(
                info.activityInfo.packageName);
        // getLaunchIntentForPackage returns null for a package with no launcher entry, such as one
        // removed or disabled since the list was built.
        if (intent == null) {
            Toast.makeText(appList.mContext, "Package not found!", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appList.mContext.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(appList.mContext, "Package not found!", Toast.LENGTH_SHORT).show();
        }
    }

}
