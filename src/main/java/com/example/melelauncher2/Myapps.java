/*
 * Shows the apps of one category in a grid. The category comes from the "appclass" extra of the
 * starting intent and selects the title icon, the title text and the number passed to
 * PagedAppAdapter. The Menu key opens an AppPopupWindow that uses filter and selectCallback. The
 * activity registers its removal listener with UninstallReceiver in onCreate and removes it in
 * onDestroy, so package removals reach MyappsRemoveListener only while the activity exists.
 */
package com.example.melelauncher2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class Myapps extends Activity {

	ImageView icon;
	TextView title;
	GridView grid;
	int category;
	int position = 0;
	PagedAppAdapter adapter;
	AppPopupWindow popup;
	/**
	 * Kept in a field so that onDestroy removes the same instance; removeListener matches by
	 * equals on the static list.
	 */
	private PackageRemovalListener removalListener = new MyappsRemoveListener(this);
	
	public AdapterView.OnItemLongClickListener longClickListener = new MyappsLongClickListener(this);

	public AdapterView.OnItemClickListener clickListener = new MyappsItemClickListener(this);
	
	public ResolveInfoFilter filter = new MyappsFilter(this);
	
	public AppActionListener selectCallback = new MyappsActionListener(this);

	/**
	 * Each call builds a new popup anchored at the bottom of layout_main and stores it in popup.
	 */
	public void showPopup() {
		popup = new AppPopupWindow(this, filter);
		popup.setPopupCallback(selectCallback);
		popup.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_layout);
		
		icon = (ImageView)findViewById(R.id.app_image_title);
		title = (TextView)findViewById(R.id.app_text_title);
		grid = (GridView)findViewById(R.id.app_grid);

		loadCategory();
		
		UninstallReceiver.addListener(removalListener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		UninstallReceiver.removeListener(removalListener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu opens the popup and consumes the key; all other keys keep their default handling.
		switch(keyCode) {
		case KeyEvent.KEYCODE_MENU:
			showPopup();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps the five known appclass values to categories 0 to 4; for example, "game_apps" gives
	 * category 3 with the games icon and title. getStringExtra returns null when the extra is
	 * missing, and contentEquals then throws. An unknown value leaves adapter unset.
	 */
	public void loadCategory() {
		Intent intent = getIntent();
		String appclass = intent.getStringExtra("appclass");
		
		if(appclass.contentEquals("music_apps")) {
			icon.setImageResource(R.drawable.apps_title_icon_music);
			title.setText(R.string.button_music);
			category = 0;
			adapter = new PagedAppAdapter(this, category);
		} else if(appclass.contentEquals("tv_apps")) {
			icon.setImageResource(R.drawable.apps_title_icon_video);
			title.setText(R.string.button_tv);
			category = 1;
			adapter = new PagedAppAdapter(this, category);
		} else if(appclass.contentEquals("film_apps")) {
			icon.setImageResource(R.drawable.apps_title_icon_photo);
			title.setText(R.string.button_film);
			category = 2;
			adapter = new PagedAppAdapter(this, category);
		} else if(appclass.contentEquals("game_apps")) {
			icon.setImageResource(R.drawable.apps_title_icon_games);
			title.setText(R.string.button_games);
			category = 3;
			adapter = new PagedAppAdapter(this, category);
		} else if(appclass.contentEquals("education_apps")) {
			icon.setImageResource(R.drawable.apps_title_icon_edu);
			title.setText(R.string.button_education);
			category = 4;
			adapter = new PagedAppAdapter(this, category);
		}

		grid.setAdapter(adapter);
		// The columns are a fixed 160 pixels wide, six per row.
		grid.setColumnWidth(160);
		grid.setNumColumns(6);
		grid.setSelector(R.drawable.transparent_button_selector);
		grid.setOnItemClickListener(clickListener);
		grid.setOnItemLongClickListener(longClickListener);
	}
}
