/*
 * Turns a list of resolved launcher activities into picker rows, each with a label, a bitmap icon
 * and an explicit intent for that activity. addItems replaces the whole list, getView fills one
 * row from the stored item, and recycle frees every item's bitmap before clearing the list.
 * AppPickerDialog calls recycle when it is dismissed, so those bitmaps are not drawn after that.
 */
package com.example.melelauncher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter2 extends BaseAdapter { 
    
	private LayoutInflater mInflater; 
    private PackageManager mPackageManager;
    private Context mContext;
    /**
     * Holds AppListItem objects in the order the activities were passed to addItems.
     */
    private ArrayList<AppListItem> mItems = new ArrayList<AppListItem>();  
    final AppPickerDialog owner;
    
    public AppListAdapter2(AppPickerDialog parent, Context context) { 
    	super();
    	this.owner=parent;
        mInflater = LayoutInflater.from(context);
        mPackageManager = context.getPackageManager();
        mContext=context;
    }
    
	/**
	 * Calls recycle first, so the old bitmaps are freed and the list restarts empty. The context
	 * passed here, not mContext, goes to SetShortcutDialog.createIcon, which turns each activity
	 * icon into the Bitmap stored on the item.
	 */
	public void addItems(Context context, List<ResolveInfo> items) { 
        recycle();  
        
        for (ResolveInfo info : items) { 
            AppListItem item = new AppListItem(this);
            item.description = info.loadLabel(mPackageManager).toString(); 
            item.icon = SetShortcutDialog.createIcon( info.activityInfo.loadIcon(mPackageManager),context); 

            // An explicit component built from the package and the activity class; AppPickerDialog
            // reads both back when a row is picked.
            ComponentName className = new ComponentName(info.activityInfo.applicationInfo.packageName,info.activityInfo.name);
    		item.intent = new Intent();
    		item.intent.setComponent(className);
            
            mItems.add(item);
        } 
    }
    
    public int getCount() { 
        return mItems.size(); 
    } 

    public Object getItem(int position) { 
        return mItems.get(position); 
    } 

    /**
     * The id equals the position, and AppPickerDialog passes this id back to getItem.
     */
    public long getItemId(int position) { 
        return position; 
    } 
    

    public View getView(int position, View convertView, ViewGroup parent) { 
        View view;       
        // For a negative position the given convertView is returned unchanged.
        if(position<0) return convertView;
        // A recycled view is reused only if it holds the row's icon; otherwise a new row is
        // inflated and is not attached to the parent.
        if(convertView == null || convertView.findViewById(R.id.picker_app_icon)==null) { 
        	 view = mInflater.inflate(R.layout.picker_app_item, parent,false);
        } else { 
            view = convertView; 
        }
        ImageView iconView = (ImageView)view.findViewById(R.id.picker_app_icon);
        TextView textView = (TextView)view.findViewById(R.id.picker_app_text); 
        AppListItem item = mItems.get(position); 
        iconView.setImageBitmap(item.icon); 
        textView.setText(item.description);         
        return view; 
    } 
    
    /**
     * Once this runs, the old items' bitmaps must not be drawn, and getCount returns 0 until
     * addItems runs again.
     */
    public void recycle() { 
        for (AppListItem item : mItems) { 
            item.recycle();
        } 
        mItems.clear(); 
   }
}
