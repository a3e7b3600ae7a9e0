/*
 * An alert dialog listing every launcher activity on the device. Picking a row passes that
 * activity's class name and package to a PreferenceSaver and closes the dialog. Only the
 * single-argument constructor builds the list. dismiss frees the row bitmaps through the adapter.
 */
package com.example.melelauncher2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class AppPickerDialog extends AlertDialog implements AdapterView.OnItemClickListener{
	public ListView listView;
	public AppListAdapter2 adapter;
	private View focusView;
	
	private PreferenceSaver pickListener;
	
	/**
	 * Only this constructor calls initView, so the list, the adapter and the content view exist
	 * only on this path.
	 */
	public AppPickerDialog(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * Does not call initView, so listView and adapter stay null.
	 */
	public AppPickerDialog(Context context, int theme) {
		super(context, theme);
	}

	public AppPickerDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	

	private void initView(Context context) {
		setTitle(R.string.app_picker_title);
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_picker_app, null);
		listView= (ListView) contentView.findViewById(R.id.picker_app_list);
		adapter = new AppListAdapter2(this, context);
		List<ResolveInfo> apps  = queryLauncherActivities(context);
		adapter.addItems(context, apps);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
        setView(contentView); 
	}

	/**
	 * ACTION_MAIN with CATEGORY_LAUNCHER matches the activities that appear in an app launcher.
	 */
	private List<ResolveInfo> queryLauncherActivities(Context context) { 
		PackageManager pm = context.getPackageManager();
		Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);	
		queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		return pm.queryIntentActivities(queryIntent, 0); 
	}
	
	 /**
	  * Sets where a picked row's class name and package go.
	  */
	 public void setPickListener(PreferenceSaver listener) {
		 pickListener = listener;
	 }

	 /**
	  * The dialog is dismissed first, and then the adapter frees its bitmaps and empties its list.
	  */
	 @Override 
	 public void dismiss() {
	     super.dismiss();
	     adapter.recycle(); 
	 }
	 
	 /**
	  * A click does nothing while pickListener is null; otherwise it saves the choice and closes
	  * the dialog.
	  */
	 public void onItemClick(AdapterView parent, View v,  int position, long id) { 
		 if(pickListener!=null){
			Log.d("v","onItemClick");
			
			if(position<0) return ;
			// The row id can be used as an index because AppListAdapter2 sets each id equal to its
			// position.
			AppListItem appItem = (AppListItem) adapter.getItem((int) id);
			pickListener.savePreference(appItem.intent.getComponent().getClassName(),appItem.intent.getComponent().getPackageName());
		
			dismiss();
		 }
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 		 
		 if(listView.getSelectedItemPosition()==1){
			 // No focusView is set, so the key goes on to the dialog.
			 if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER && focusView!=null){ 
			 		focusView.requestFocus();
		 	}
		 }
		 
		 return super.onKeyDown(keyCode, event);
	 }
	 
	@Override
    public void show(){
    	super.show();
    }
	

}
