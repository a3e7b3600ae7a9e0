package com.example.melelauncher2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles an app's checked state and keeps pendingCount equal to the number of checked entries.
 */
class AppsManageItemClickListener implements AdapterView.OnItemClickListener {

  final AppsManage manage;

  AppsManageItemClickListener(AppsManage appsManage)
  {
    this.manage = appsManage;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The tag is the AppViewHolder set by AppListAdapter.getView.
    AppViewHolder holder = (AppViewHolder)view.getTag();

    if (((AppEntry2)this.manage.appItems.get(position)).checked)
    {
      ((AppEntry2)this.manage.appItems.get(position)).checked = false;
      // 8 is View.GONE and 0 is View.VISIBLE.
      holder.checkView.setVisibility(8);
      this.manage.pendingCount -= 1;
    }
    else {
      ((AppEntry2)this.manage.appItems.get(position)).checked = true;
      holder.checkView.setVisibility(0);
      this.manage.pendingCount += 1;
    }
  }
}
