/*
 * Shows entries from the AppRepository for the given mode in a capped grid. count mirrors the
 * store's size and is refreshed after every add or remove. canAddMore closes once the store holds
 * 19 or more entries and reopens when it drops below 19, while getCount shows at most 18 cells.
 * Cells cycle through eight background drawables by position.
 */
package com.example.melelauncher2;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PagedAppAdapter extends BaseAdapter {

  private Context context;
  private int mode;
  private int count;
  private AppRepository store;
  private boolean canAddMore = true;

  public PagedAppAdapter(Context context, int mode)
  {
    this.context = context;
    this.mode = mode;
    this.store = AppRepository.getInstance(context, mode);
    this.count = this.store.getCount();

    // Adding stays possible only while the store holds fewer than 19 entries.
    if (this.count >= 19)
      this.canAddMore = false;
  }

  /**
   * Re-reading the count from the store keeps the cap current; for example, removing one of 19
   * entries leaves 18 and reopens adding.
   */
  public void removeApp(ResolveInfo info)
  {
    this.store.removeApp(info);
    this.count = this.store.getCount();

    if (this.count < 19)
      this.canAddMore = true;
  }

  public void removePackage(String packageName)
  {
    this.store.deleteByPackage(packageName);
    this.count = this.store.getCount();

    if (this.count < 19)
      this.canAddMore = true;
  }

  public boolean containsApp(ResolveInfo info)
  {
    return this.store.hasApp(info);
  }

  /**
   * Returns false without adding when canAddMore is false.
   */
  public boolean addApp(ResolveInfo info) {
    boolean added = false;
    if (this.canAddMore) {
      // The add that brings the store to 19 still succeeds and returns true; only later calls are
      // refused.
      this.store.addApp(info);
      this.count = this.store.getCount();

      if (this.count >= 19)
        this.canAddMore = false;
      added = true;
    }

    return added;
  }

  public int getCount()
  {
    // at most 18 items are shown
    if (count >= 19)
      return 18;
    return this.count;
  }

  public Object getItem(int position) {
    return this.store.getEntry(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled view is bound again, as it may have shown another position.
    View view = convertView; if (convertView == null)
    {
      view = LayoutInflater.from(this.context).inflate(R.layout.apps_item,null);
    }
    AppEntry entry = this.store.getEntry(position);
    ImageView iconView = (ImageView)view.findViewById(R.id.apps_item_icon);
    TextView labelView = (TextView)view.findViewById(R.id.apps_item_label);
    RelativeLayout background = (RelativeLayout)view.findViewById(R.id.apps_item_background);

    Resources resources = this.context.getResources();
    // The background resource name is appsbg plus position mod 8: position 9 uses appsbg1 and
    // position 16 uses appsbg0.
    background.setBackgroundResource(resources.getIdentifier("appsbg" + position % 8, "drawable", this.context.getPackageName()));

    // the last item uses a resource icon
    if (position == this.count - 1)
      iconView.setImageResource(entry.iconResId);
    else {
      iconView.setImageDrawable(entry.icon);
    }
    labelView.setText(entry.name);

    return view;
  }
}
