/*
 * Keeps the main menu's shortcut list: a single instance loads shortcuts from the SQLite table
 * shortcut_apps and holds them in memory, always with the add button as the last item. On the
 * first run it creates the table and inserts three default activities. Each stored row is turned
 * into an explicit launch intent, and rows that no longer resolve are deleted. Add and remove
 * calls change the memory list and the table together. Each of those calls reopens the database
 * and closes it again before returning.
 */
package com.example.melelauncher2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainMenuManager{
	
	/**
	 * Opened in the constructor and again by each method that changes the table, then closed when
	 * that step ends, so it is open only during one call.
	 */
	SQLiteDatabase database;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static MainMenuManager sInstance=null;
	/**
	 * Ordered shortcuts as AppShortcut objects; addApp depends on the add button being the last
	 * element.
	 */
	private List<AppShortcut> items=new ArrayList<AppShortcut>();
	Context context;
	SharedPreferences preferences;
	/**
	 * Has no intent, only a name and iconResId, so code that reads entry.intent must not reach
	 * this item.
	 */
	AppShortcut addButtonItem;
	
	private MainMenuManager(Context c){
		this.context=c;
		try{
			database=context.openOrCreateDatabase("shortcut_apps", Context.MODE_PRIVATE, null);
			preferences=context.getSharedPreferences("firsttime", Context.MODE_PRIVATE);
	
			addButtonItem=new AppShortcut(this);
			addButtonItem.isAddButton=true;
			addButtonItem.name=context.getString(R.string.menu_add_app);
			addButtonItem.iconResId =context.getResources().getIdentifier("ic_add", "drawable", context.getPackageName());
			

			// first run: create the table and seed the default shortcuts
			if(!preferences.contains("firstMenu")){
				
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("firstMenu",1);
				editor.commit();
				
				// The autoincrement id records insertion order, and the query below sorts by it.
				database.execSQL("CREATE TABLE shortcut_apps (id INTEGER PRIMARY KEY AUTOINCREMENT, "+ "appname VARCHAR, " + "packagename VARCHAR)");
				
				ContentValues data=new ContentValues();
				data.put("appname","com.softwinner.MeleFileManager.MainUI");
				data.put("packagename","com.softwinner.MeleFileManager");
				database.insert("shortcut_apps", null,data);
				
				data.clear();				
				data.put("appname", "com.mele.webnav.WebNavActivity");
				data.put("packagename", "com.mele.webnav");
				database.insert("shortcut_apps", null,data);
				
				data.clear();				
				data.put("appname", "com.android.settings.Settings");
				data.put("packagename", "com.android.settings");
				database.insert("shortcut_apps", null,data);	
			}
		
			PackageManager packageManager = context.getPackageManager();	
		
			// Rows come back in id order, so shortcuts appear in the order they were added, with
			// the seeded three first.
			Cursor cursor =database.query("shortcut_apps",null,null,null,null,null,"id");
			
			while(cursor.moveToNext()){
				String appName=cursor.getString(cursor.getColumnIndex("appname"));
				String packageName=cursor.getString(cursor.getColumnIndex("packagename"));
				AppShortcut entry=new AppShortcut(this);
				try {
					packageManager.getPackageInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				Intent intent=new Intent();
				// The appname column holds the activity class name and packagename holds its
				// package; together they make an explicit component.
				intent.setClassName(packageName, appName);
				entry.intent=intent;
				
				// For this explicit intent an empty result means the stored activity cannot be
				// resolved on the device.
				List<ResolveInfo> activities =packageManager.queryIntentActivities(intent, 0);
				if(activities.size()==0){ 
					// the stored activity no longer exists, drop its package
					database.delete("shortcut_apps", "packagename = ?", new String[]{packageName});
				} else {
					// The label comes from the resolved activity, but the icon below is the
					// application's icon, not the activity's.
					entry.name=activities.get(0).loadLabel(packageManager).toString();
			
					PackageInfo appPackage;
					try {
						appPackage=packageManager.getPackageInfo(packageName,0);
						Drawable icon=appPackage.applicationInfo.loadIcon(packageManager);
						entry.icon=icon;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					
					Log.v("MainmenuManager", "array="+entry.iconResId);
					items.add(entry);
				}
			}
			cursor.close();

			// the add button is always the last item
			items.add(addButtonItem);
			// Later methods reopen the database because it is closed here.
			database.close();
		} catch (Resources.NotFoundException e){
			Log.v("MainmenuManager", e.toString());
		}
	}
	
	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public  static MainMenuManager getInstance(Context c){
		if(sInstance==null) sInstance= new MainMenuManager(c);
		
		return sInstance;
	}
	
	/**
	 * Includes the add button; for example, the three seeded shortcuts plus the add button give 4.
	 */
	public int getCount(){
		return items.size();
	}
	
	/**
	 * Deletes table rows whose appname equals the activity class name, then drops matching memory
	 * items; i-- after each removal makes the loop check the element that moved into slot i.
	 */
	public void removeByActivity(ResolveInfo appInfo){
		try{
			database = context.openOrCreateDatabase("shortcut_apps",Context.MODE_PRIVATE,null);
			String activityName=appInfo.activityInfo.name;
			database.delete("shortcut_apps", "appname = ?", new String[]{activityName});
			for(int i=0;i<items.size();i++){
				AppShortcut entry = items.get(i);
				if(entry.isAddButton) continue;
				String className=entry.intent.getComponent().getClassName();
				if(className.equals(activityName)){		
					items.remove(i);
					i--;
				}
			}		
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			database.close();
		}
	}
	
	/**
	 * Same as removeByActivity but matches on package, so every shortcut of that package goes,
	 * both in the table and in memory.
	 */
	public void removeByPackage(String packageName){
		try{
			database = context.openOrCreateDatabase("shortcut_apps",Context.MODE_PRIVATE,null);
			database.delete("shortcut_apps", "packagename = ?", new String[]{packageName});
			for(int i=0;i<items.size();i++){
				AppShortcut entry = items.get(i);
				if(entry.isAddButton) continue;
				String entryPackage=entry.intent.getComponent().getPackageName();
				if(entryPackage.equals(packageName)){		
					items.remove(i);
					i--;
				}
			}		
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			database.close();
		}
	}
	
	/**
	 * Compares the app's visible label with each item's name, so a match depends on label text,
	 * not on package or class.
	 */
	public boolean containsApp(ResolveInfo appInfo){
		boolean found=false;
		PackageManager packageManager=context.getPackageManager();
		
		Iterator<AppShortcut> iterator=items.iterator();
		while(iterator.hasNext()){
			if(appInfo.loadLabel(packageManager).toString().equals(iterator.next().name)){
				found=true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Valid positions are 0 to getCount()-1; the last one is the add button.
	 */
	public AppShortcut getItemAt(int position){
		return items.get(position);
	}
	
	/**
	 * Takes the add button off the end, appends the new shortcut and puts the add button back,
	 * then inserts the row. It sets no size limit and always returns true; ShortcutGridAdapter
	 * enforces the cap.
	 */
	public boolean addApp(ResolveInfo appInfo){		
		items.remove(items.size()-1);
		AppShortcut newItem=new AppShortcut(this);
		PackageManager packageManager=context.getPackageManager();
		newItem.name=appInfo.loadLabel(packageManager).toString();
		Intent launchActivity=new Intent();
		launchActivity.setClassName(appInfo.activityInfo.applicationInfo.packageName,appInfo.activityInfo.name);
		newItem.intent=launchActivity;
		newItem.icon = appInfo.loadIcon(packageManager);
		items.add(newItem);
		items.add(addButtonItem);
		
		database=context.openOrCreateDatabase("shortcut_apps", Context.MODE_PRIVATE, null);
		ContentValues data=new ContentValues();
		data.put("appname", appInfo.activityInfo.name);
		data.put("packagename", appInfo.activityInfo.applicationInfo.packageName);
		database.insert("shortcut_apps", null,data);
		database.close();
	
		return true;
	}

}
