/*
 * Supplies one page of a ResolveInfo list to a grid. Each cell shows the app's icon and label, and
 * a check mark when the filter given to setFilter matches the app. Outside mode 1, each cell also
 * gets a background drawable looked up by name. The constructor copies only the slice for the
 * requested page, so the positions seen by getView and getItem count from the start of that page.
 * setFilter has to be called before the first getView, because getView calls the filter without a
 * null check. Each view keeps an AppItemHolder in its tag so recycled views skip their child
 * lookups.
 */
package com.example.melelauncher2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter 
{
	private Context mContext;
	private List items;
	private PackageManager packageManager;
	private ResolveInfoFilter filter;
	
	/**
	 * A value of 1 selects the titled item layout and skips the background; any other value uses
	 * apps_item with a background.
	 */
	private int layoutMode = 0;
	
	private static int[] backgroundIndexes = {
		0,1,2,3,4,5,6,7,
		2,4,0,7,1,3,2,6,
		3,1,5,2,4,7,0,1,
		4,6,1,7,4,0,2,5
	};
	
	public AppGridAdapter(Context context, List items, int page, int mode, int rowsize)
	{
		mContext = context;
		packageManager = mContext.getPackageManager();
		layoutMode = mode;
		
		this.items = new ArrayList();
		
		// Copies indices from page*rowsize up to, but not including, (page+1)*rowsize, and stops
		// at the end of the list. For example, page 2 with rowsize 12 takes items 24 to 35; a page
		// past the end gives an empty adapter.
		for(int x = page * rowsize, f = x + rowsize; x < items.size() && x < f; ++x) 
			this.items.add(items.get(x));
	}
	
	public void setFilter(ResolveInfoFilter filter) {
		this.filter = filter;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResolveInfo item = (ResolveInfo) items.get(position);
		View itemView;
		// This equals position, because position is always below items.size(); it is wrapped
		// modulo 32 below to index the table.
		int idx = position % items.size();
		int layout;
		int bg;
		
		AppItemHolder holder;
		
		// Child views are inflated and cached only for a new view; a recycled view already carries
		// its holder in the tag.
		if( convertView == null ) {
			if(layoutMode == 1) {
				layout = R.layout.apps_item_title;
			} else {
				layout = R.layout.apps_item;
			}

			itemView = LayoutInflater.from(mContext).inflate(layout, null);
			holder = new AppItemHolder(this);
			holder.icon = (ImageView)itemView.findViewById(R.id.apps_item_icon);
			holder.label = (TextView)itemView.findViewById(R.id.apps_item_label);
			holder.check = (ImageView)itemView.findViewById(R.id.selected_mark);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (AppItemHolder) itemView.getTag();
		}
		
		holder.icon.setImageDrawable(item.loadIcon(packageManager));
		holder.label.setText(item.loadLabel(packageManager));
		
		if(filter.matches(item))
			holder.check.setVisibility(View.VISIBLE);
		else
			holder.check.setVisibility(View.GONE);

		if(layoutMode != 1) {
			// The table entry is appended to "menubg" and resolved as a drawable of this package.
			// For example, position 33 wraps to table index 1.
			bg = backgroundIndexes[idx % 32];
			RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.apps_item_background);
			rl.setBackgroundResource(mContext.getResources().getIdentifier("menubg"+bg, "drawable", mContext.getPackageName()));
		}
		
		return itemView;
	}
}
