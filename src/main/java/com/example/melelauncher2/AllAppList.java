/*
 * Shows every launcher-visible activity in one scrolling grid with a count label. onCreate
 * inflates the layout, finds the container and count views, then calls initViews. initViews
 * queries the package manager, sets the count, and adds an eight-column GridView. The grid's
 * adapter gets the shared filter, and its clicks and selections go to listeners bound to this
 * activity. Back closes the screen.
 */
package com.example.melelauncher2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AllAppList extends Activity {

  TextView countText;
  Context mContext;
  private LinearLayout listContainer;
  int appCount = 0;
  /**
   * Built with this activity during field initialization, before onCreate runs, and handed to the
   * adapter in initViews.
   */
  private ResolveInfoFilter filter = new AllAppListFilter(this);
  public AdapterView.OnItemClickListener itemClickListener = new AllAppClickListener(this);

  public boolean dispatchKeyEvent(KeyEvent event) {
    return super.dispatchKeyEvent(event);
  }

  public void initViews()
  {
    PackageManager packageManager = getPackageManager();
    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    // Matches activities that declare both MAIN and LAUNCHER.
    List apps = packageManager.queryIntentActivities(intent, 0);
    this.appCount = apps.size();
    this.countText.setText(this.appCount + "");
    // Used only in the log line: 85 apps give ceil(85 / 40) = 3; the grid itself is not split into
    // pages.
    int pages = (int)Math.ceil(1.0F * apps.size() / 40.0F);
    Log.e("ScrollLayoutTest", "size:" + apps.size() + " page:" + pages);
    GridView gridView = new GridView(this);
    AppGridAdapter adapter = new AppGridAdapter(this, apps, 0, 0, 99999);
    adapter.setFilter(this.filter);
    gridView.setAdapter(adapter);
    gridView.setNumColumns(8);
    gridView.setFocusable(true);
    gridView.setOnItemClickListener(this.itemClickListener);
    gridView.setHorizontalSpacing(30);
    gridView.setVerticalSpacing(3);
    gridView.setSelector(R.drawable.rounded_selector);
    gridView.setOnItemSelectedListener(new AllAppListSelectionListener(this));
    this.listContainer.addView(gridView);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.mContext = this;
    setContentView(R.layout.all_app_list);
    this.listContainer = ((LinearLayout)findViewById(R.id.all_app_container));
    this.countText = ((TextView)findViewById(R.id.all_app_count));
    // Must run after countText and listContainer are found, since initViews writes to both.
    initViews();
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled=true;
    // Back finishes the activity and reports the key handled; every other key falls through to the
    // default handling.
    if(keyCode==KeyEvent.KEYCODE_BACK)
    {
      finish();
    }
    else{
      handled=super.onKeyDown(keyCode, event);
    }
    return handled;
  }
}
