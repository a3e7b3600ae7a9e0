/*
 * Adapts AppsManage.appItems to grid cells and reads the list live on each call, so changes appear
 * once the activity calls notifyDataSetChanged. Each inflated cell keeps an AppViewHolder as its
 * tag, and AppsManageItemClickListener reads that tag to flip the check mark.
 */
package com.example.melelauncher2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AppListAdapter extends BaseAdapter {

  final AppsManage manage;

  public AppListAdapter(AppsManage appsManage)
  {
    this.manage = appsManage;
  }

  public int getCount()
  {
    return this.manage.appItems.size();
  }

  public Object getItem(int position) {
    return this.manage.appItems.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    AppEntry2 entry = this.manage.appItems.get(position);
    AppViewHolder holder;
    // Only a fresh cell is inflated and has its three views looked up; a recycled cell reuses the
    // holder in its tag.
    if (convertView == null)
    {
      holder = new AppViewHolder(this.manage);
      convertView = LayoutInflater.from(this.manage.getApplicationContext()).inflate(R.layout.apps_manage_item, null);
      holder.iconView = ((ImageView)convertView.findViewById(R.id.manage_item_icon));
      holder.labelView = ((TextView)convertView.findViewById(R.id.manage_item_label));
      holder.checkView = ((ImageView)convertView.findViewById(R.id.manage_item_check));
      convertView.setTag(holder);
    }
    else {
      holder = (AppViewHolder)convertView.getTag();
    }

    holder.iconView.setImageDrawable(entry.drawable);
    holder.labelView.setText(entry.name);
    // Visibility is set both ways because a recycled cell may still show another entry's check.
    if (entry.checked)
      holder.checkView.setVisibility(View.VISIBLE);
    else
      holder.checkView.setVisibility(View.GONE);
    return convertView;
  }
}
