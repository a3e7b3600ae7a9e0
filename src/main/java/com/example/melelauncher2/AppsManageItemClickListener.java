/*
 * Toggles the clicked entry's checked flag and its cell's check mark through the holder in the
 * view's tag. It keeps pendingCount equal to the number of checked entries, adding one on check
 * and taking one away on uncheck.
 */
package com.example.melelauncher2;

import android.view.View;
import android.widget.AdapterView;

class AppsManageItemClickListener implements AdapterView.OnItemClickListener {

  final AppsManage manage;

  AppsManageItemClickListener(AppsManage appsManage)
  {
    this.manage = appsManage;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    AppViewHolder holder = (AppViewHolder)view.getTag();

    if (this.manage.appItems.get(position).checked)
    {
      this.manage.appItems.get(position).checked = false;
      holder.checkView.setVisibility(View.GONE);
      this.manage.pendingCount -= 1;
    }
    else {
      this.manage.appItems.get(position).checked = true;
      holder.checkView.setVisibility(View.VISIBLE);
      this.manage.pendingCount += 1;
    }
  }
}
