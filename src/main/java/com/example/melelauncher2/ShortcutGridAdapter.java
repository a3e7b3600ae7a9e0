/*
 * A grid adapter over the MainMenuManager singleton's shortcuts, whose last item is the add
 * button. It caches the manager's count after every add or remove and uses it to cap the grid:
 * adding is refused once the count reaches 10, and from then on getCount reports at most 9
 * positions.
 */
package com.example.melelauncher2;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShortcutGridAdapter extends BaseAdapter {

	private MainMenuManager appManager;
	/**
	 * A copy of appManager.getCount(), add button included, refreshed after every change made
	 * through this adapter.
	 */
	private int itemCount=0;
	/**
	 * False once itemCount reaches 10; set back to true when a removal brings it below 10.
	 */
	private boolean canAddMore=true;
	private Context context;

	public ShortcutGridAdapter(Context context) {
		appManager=MainMenuManager.getInstance(context);
		itemCount=appManager.getCount();
		this.context=context;
		if(itemCount>=10) canAddMore=false;
	}
	
	public void removeApp(ResolveInfo appInfo){
		appManager.removeByActivity(appInfo);
		itemCount=appManager.getCount();
		if(itemCount<10) canAddMore=true;
	}
	
	public void removePackage(String packageName){
		appManager.removeByPackage(packageName);
		itemCount=appManager.getCount();
		if(itemCount<10) canAddMore=true;
	}
	
	public boolean containsApp(ResolveInfo appInfo){
		return appManager.containsApp(appInfo);
	}
	
	public boolean addApp(ResolveInfo appInfo){
		boolean success=false;
		// When the grid is full the call returns false and the manager is left unchanged.
		if(canAddMore){
			appManager.addApp(appInfo);
			itemCount=appManager.getCount();
			if(itemCount>=10) canAddMore=false;
			success=true;
		}
		return success;
	}

	@Override
	public int getCount() {
		// With 10 items, which are 9 shortcuts plus the add button, only positions 0 to 8 are
		// reported, so the add button at index 9 is not shown.
		return itemCount>=10?9:itemCount;
	}

	@Override
	public Object getItem(int position) {
		return appManager.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View itemView=convertView;
		
		// A recycled view is bound again, as it may have shown another position.
		if(itemView==null){
			itemView=LayoutInflater.from(context).inflate(R.layout.fragment_listview_item, null);
		}
		AppShortcut item= appManager.getItemAt(position);
		
		ImageView icon=(ImageView) itemView.findViewById(R.id.main_menu_list_item_icon);
		TextView label=(TextView) itemView.findViewById(R.id.main_menu_list_item_title);
		RelativeLayout background=(RelativeLayout) itemView.findViewById(R.id.mainmenu_container);
		// Backgrounds cycle through menubg0 to menubg7 by position mod 8; for example,
		// position 9 uses menubg1.
		background.setBackgroundResource(context.getResources().getIdentifier("menubg"+(position%8), "drawable",context.getPackageName()));
		// the last item is the add button, which uses a resource icon
		if(position == itemCount-1){
			icon.setImageResource(item.iconResId);
		}else{
		    icon.setImageDrawable(item.icon);
		}
		label.setText(item.name);
		return itemView;
	}

}
