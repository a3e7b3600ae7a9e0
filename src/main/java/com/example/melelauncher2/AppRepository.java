/*
 * Keeps the apps placed in one of five categories, each stored as rows of activity class and
 * package name in its own table of a local SQLite database, and mirrors them in an in-memory list
 * of entries. One shared instance exists, and it is rebuilt whenever a different category number
 * is requested. Construction loads the table, drops rows whose activity no longer resolves, and
 * ends the list with an add-button entry. addApp, removeApp and deleteByPackage then change both
 * the list and the table, opening and closing the database on each call.
 */
package com.example.melelauncher2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/*
 * This class is a singleton. You can find this class's instance with getInstance() method.
 * 
 * This class deals with sqlite and the actual icons as needed.
 */

public class AppRepository {
	SQLiteDatabase database;
	Context context;
	/**
	 * Category number, 0 to 4 in the switches below: music, tv, film, game, education.
	 */
	int type;
	/**
	 * After construction and after every addApp, addButtonEntry is the last element.
	 */
	private List<AppEntry> entries = new ArrayList<AppEntry>();
	AppEntry addButtonEntry;
	private static AppRepository instance = null;
	
	public static AppRepository getInstance(Context context, int type) {		
		// A different category discards the current instance and rereads the table; a matching one
		// reuses the instance along with the context it was first built with.
		if (instance == null || instance.getType() != type) {
			instance = new AppRepository(context, type);
		} 
		return instance;
	}
	
	private AppRepository(Context context, int type) {
		addButtonEntry = new AppEntry(this);
		this.context = context;
		this.type = type;

		addButtonEntry.name = context.getString(R.string.add);
		// getIdentifier gives 0 when no drawable named ic_add exists.
		addButtonEntry.iconResId = context.getResources().getIdentifier("ic_add", "drawable", context.getPackageName());
		addButtonEntry.isAddButton = true;

		// stale rows are only purged while the uninstall receiver flag is off
		Boolean wasEnabled = UninstallReceiver.enabled;
		
		try {
			String appName;
			String packageName;
			AppEntry entry;
			PackageManager packageManager;
			Intent intent;
			Cursor cursor = null;
			List<ResolveInfo> resolves;			
			
			database = context.openOrCreateDatabase(
		    		"my_apps", 3, null);
			

			// Each case creates its table on first use and reads all rows ordered by id, which is
			// the order they were added; only types 0 to 4 set a cursor.
			switch (this.type)
			{
			case 0:  // music 
				database.execSQL("CREATE TABLE IF NOT EXISTS " + "music_apps"
								    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appname VARCHAR, packagename VARCHAR)");

				cursor = database.query("music_apps", null, null, null, null, null, "id");
				
				break;
			case 1: // tv
				database.execSQL("CREATE TABLE IF NOT EXISTS " + "tv_apps"
								    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appname VARCHAR, packagename VARCHAR)");

				cursor = database.query("tv_apps", null, null, null, null, null, "id");
				
				break;
			case 2: // film
				database.execSQL("CREATE TABLE IF NOT EXISTS " + "film_apps"
								    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appname VARCHAR, packagename VARCHAR)");

				cursor = database.query("film_apps", null, null, null, null, null, "id");
				
				break;
			case 3: // game
				database.execSQL("CREATE TABLE IF NOT EXISTS " + "game_apps"
								    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appname VARCHAR, packagename VARCHAR)");

				cursor = database.query("game_apps", null, null, null, null, null, "id");
				
				break;
			case 4: // education
				database.execSQL("CREATE TABLE IF NOT EXISTS " + "education_apps"
								    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appname VARCHAR, packagename VARCHAR)");

				cursor = database.query("education_apps", null, null, null, null, null, "id");
				
				break;
			}
			
			packageManager = context.getPackageManager();

	    	while (cursor.moveToNext()) {
	    	    appName = cursor.getString(cursor.getColumnIndex("appname"));
	    	    packageName = cursor.getString(cursor.getColumnIndex("packagename"));

	    	    entry = new AppEntry(this);

	    		try {
	    			// A missing package here only prints a stack trace; the activity lookup below
	    			// decides whether the row is kept.
	    			packageManager.getPackageInfo (packageName, 0);
	    		} catch (PackageManager.NameNotFoundException e) {
	    			e.printStackTrace();
	    		}

	    	    intent = new Intent();
	    	    intent.setClassName(packageName, appName);
	    	    entry.launchIntent = intent;

	    		resolves = packageManager.queryIntentActivities(intent, 0);
	    		
	    		// No matching activity means the row is left out of this session's list, and when
	    		// purging is allowed its package is deleted from all five tables.
	    		if (resolves.size() == 0) {
	    			if (!wasEnabled) {
				    	String where = "packagename = ?";
				    	String[] whereArgs = new String[] { packageName };
				    	
	    	    	    database.delete("music_apps", where, whereArgs);
	    	    	    database.delete("tv_apps", where, whereArgs);
	    	    	    database.delete("film_apps", where, whereArgs);
	    	    	    database.delete("game_apps", where, whereArgs);
	    	    	    database.delete("education_apps", where, whereArgs);
	    			}
	    			continue;
	    		}
	    		
	    		// The label comes from the resolved activity, the icon from the application; a
	    		// failed icon lookup leaves icon null.
	    		entry.name = resolves.get(0).loadLabel(packageManager).toString();
	            try {
	               entry.icon = packageManager.getPackageInfo(packageName, 0).applicationInfo.loadIcon(packageManager);
	            } catch (PackageManager.NameNotFoundException e) {
	                    e.printStackTrace();
	            }	    		
	            
    			entries.add(entry);
	    	}
	    	cursor.close();
	    	
        	entries.add(addButtonEntry);	    	
	    	
	    	database.close();  
		} catch (Resources.NotFoundException ne) {
			Log.v("appsManager", ne.toString());
		}
	}

	public int getCount() {
		return entries.size();
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Deletes rows matching the activity class name only in this category's table, then drops
	 * every in-memory entry with that class name, whatever its package.
	 */
	public void removeApp(ResolveInfo info) {
        try {
        	database = context.openOrCreateDatabase(
		    		"my_apps", 3, null);
        	
		    String appName = info.activityInfo.name;
		    String where = "appname = ?";
		    String[] whereArgs = new String[] { appName };
		
		    switch (type)
		    {
			case 0:  // music 
		        database.delete("music_apps", where, whereArgs);
		        break;
			case 1: // tv
		        database.delete("tv_apps", where, whereArgs);
		        break;
			case 2: // film
		        database.delete("film_apps", where, whereArgs);
		        break;
			case 3: // game
		        database.delete("game_apps", where, whereArgs);
		        break;
			case 4: // education
		        database.delete("education_apps", where, whereArgs);
		        break;
		    }
			for (int i = 0; i < entries.size(); i ++) {
				AppEntry entry = entries.get(i);
				// The index is stepped back after each removal so the next element is not skipped.
				// The add-button entry, which has no launch intent, is passed over.
				if (!entry.isAddButton && entry.launchIntent.getComponent().getClassName().equals(appName)) {
					entries.remove(i);
					// For example, with entries [A, A, add], removing index 0 leaves [A, add]; i
					// drops to -1, the loop raises it to 0, and the second A is removed too.
					i--;
				}
			}      	  
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    database.close();
		}		
	}

	public AppEntry getEntry(int position) {
		return entries.get(position);
	}

	/**
	 * Rows go from all five tables, but only this instance's list, for its current category, is
	 * pruned.
	 */
	public void deleteByPackage(String packageName) {
		try {
			database = context.openOrCreateDatabase(
		    		"my_apps", 3, null);

	    	String where = "packagename = ?";
	    	String[] whereArgs = new String[] { packageName };

		    database.delete("music_apps", where, whereArgs);
		    database.delete("tv_apps", where, whereArgs);
		    database.delete("film_apps", where, whereArgs);
		    database.delete("game_apps", where, whereArgs);
		    database.delete("education_apps", where, whereArgs);
		    

		    for (int i = 0; i < entries.size(); i ++) {
		    	AppEntry entry = entries.get(i);
		    	if (!entry.isAddButton && entry.launchIntent.getComponent().getPackageName().equals(packageName)) {
		    		entries.remove(i);
		    		i--;
		    	}
		    }
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
		    database.close();
		}
	}
	
	/**
	 * Matches by display label rather than by package or class, so two apps with the same label
	 * count as one; the add-button entry also takes part, with the add string as its name.
	 */
	public boolean hasApp(ResolveInfo info) {
    	PackageManager packageManager;
    	boolean found = false;
    	
        packageManager = context.getPackageManager();
    	for (AppEntry entry: entries) {
    		if (info.loadLabel(packageManager).toString().equals(entry.name)) {
    			found = true;
    			break;
    		}
    	}    		
    	return found;
	}
	
	/**
	 * Takes the add button off the end, appends the new entry and puts the button back, keeping it
	 * last. No duplicate check is made here, the insert result is ignored, and true is always
	 * returned.
	 */
	public boolean addApp(ResolveInfo info) {
    	AppEntry entry;
    	PackageManager packageManager;
    	
    	entries.remove(entries.size() - 1);
    	
    	entry = new AppEntry(this);
        packageManager = context.getPackageManager();    	
        entry.name = info.loadLabel(packageManager).toString();

	    Intent intent = new Intent();
	    // The package and class stored below are the same pair the constructor later uses to
	    // rebuild this intent.
	    intent.setClassName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
	    entry.launchIntent = intent;
	    entry.icon = info.loadIcon(packageManager);
	    
		entries.add(entry);

		entries.add(addButtonEntry);
		
		database = context.openOrCreateDatabase(
	    		"my_apps", 3, null);
		
	    ContentValues values = new ContentValues();
	    values.put("appname", info.activityInfo.name);
	    values.put("packagename", info.activityInfo.applicationInfo.packageName);

	    switch (type)
	    {
		case 0:  // music 
		    database.insert("music_apps", null, values);
			break;
		case 1: // tv
		    database.insert("tv_apps", null, values);
			break;
		case 2: // film
		    database.insert("film_apps", null, values);
			break;
		case 3: // game
		    database.insert("game_apps", null, values);
			break;
		case 4: // education
		    database.insert("education_apps", null, values);
			break;
	    }  	
	    database.close();
		return true;
	}
	
}
