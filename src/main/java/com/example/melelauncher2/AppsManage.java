/*
 * Builds appItems from installed packages and drops system apps; with sort_type 1 it also drops
 * apps the move checker rejects. AppListAdapter shows the list in a twelve-column grid. Item
 * clicks toggle checks and raise or lower pendingCount, and the action button's listener starts
 * the batch. Move and uninstall results come back through mHandler to onSdMoveDone or
 * onUninstallDone, which count successes down and reload the list when pendingCount reaches zero.
 * A package-removal receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.example.melelauncher2;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed non-system packages for batch actions. sort_type 1 shows apps that can move to
 * the SD card, and 2 uninstalls the checked apps.
 */
public class AppsManage extends Activity {

  List packageList;
  AppListAdapter appAdapter;
  PackageDeleteObserver deleteObserver;
  PackageMoveObserver moveObserver;
  GridView gridView;
  Button actionButton;
  Button secondButton;
  LinearLayout scrollContainer;
  /**
   * Number of checked entries; once a batch starts, each successful result lowers it, and the list
   * reloads at zero.
   */
  int pendingCount = 0;
  int sortType;
  int pageCount = 0;
  IntentFilter removalFilter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
  PackageReceiver packageReceiver = new PackageReceiver(this);
  /**
   * Shared with AppListAdapter and the click listener; loadApps only appends, so callers clear it
   * first.
   */
  List<AppEntry2> appItems = new ArrayList<AppEntry2>();
  int currentPage = 0;
  Handler mHandler = new AppsManageHandler(this);

  public void loadApps() {
    // With no extra, sort_type defaults to 1, the move-to-SD mode; onCreate reads sortType
    // afterwards to pick the button's label and listener.
    this.sortType = getIntent().getIntExtra("sort_type", 1);
    PackageManager packageManager = getPackageManager();
    AppMoveChecker moveChecker = new AppMoveChecker(this);
    moveChecker.init();
    this.packageList = packageManager.getInstalledPackages(0);
    if (this.packageList == null) {
      this.packageList = new ArrayList();
    }

    for (int i = 0; i < this.packageList.size(); i++)
    {
      ApplicationInfo info = ((PackageInfo)this.packageList.get(i)).applicationInfo;

      // system apps are left out
      if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
        // Removing at i and stepping i back makes the next pass look at the same index, which now
        // holds the following package: for [system, A], i goes 0, -1, 0 and A is checked.
        this.packageList.remove(i);
        i -= 1;
      }
      else
      {
        if (this.sortType == 1) {
          Log.i("bsssss", "sortby sdcard!");
          if (!moveChecker.canMove(info)) {
            Log.i("bsssss", "this info can not be move:" + info.packageName);
            this.packageList.remove(i);
            i -= 1;
            continue;
          }
        }
        Log.i("bsssss", "the info.packagename is:" + info.packageName + "the info.className is:" + info.className);
        AppEntry2 entry = new AppEntry2(this);
        entry.name = info.loadLabel(packageManager).toString();
        entry.drawable = info.loadIcon(packageManager);
        entry.packageName = info.packageName;
        this.appItems.add(entry);
      }
    }
    this.pageCount = ((int)Math.ceil(this.appItems.size() / 12));
  }

  public void onSdMoveDone(Message message)
  {
    // Only a result of 1 is counted; any other code leaves pendingCount unchanged.
    if (message.arg1 == 1) {
      this.pendingCount -= 1;
      if (this.pendingCount == 0) {
        this.actionButton.setText(getString(R.string.move_to_sd));
        this.actionButton.setEnabled(true);
        // Cleared before loadApps, which appends, so entries are not listed twice.
        this.appItems.clear();
        loadApps();
        this.appAdapter.notifyDataSetChanged();
        this.gridView.invalidateViews();
        this.gridView.setAdapter(this.appAdapter);
      }
    }
  }

  /**
   * Same flow as onSdMoveDone for uninstall results, restoring the uninstall label instead.
   */
  public void onUninstallDone(Message message) {
    if (message.arg1 == 1) {
      this.pendingCount -= 1;
      if (this.pendingCount == 0) {
        this.actionButton.setText(getString(R.string.uninstall_apps));
        this.actionButton.setEnabled(true);
        this.appItems.clear();
        loadApps();
        this.appAdapter.notifyDataSetChanged();
        this.gridView.invalidateViews();
        this.gridView.setAdapter(this.appAdapter);
      }
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.apps_manage);
    // loadApps runs before the adapter and button setup, which read appItems and sortType.
    loadApps();
    this.scrollContainer = ((LinearLayout)findViewById(R.id.manage_container));
    this.pageCount = ((int)Math.ceil(this.appItems.size() / 12));
    this.appAdapter = new AppListAdapter(this);
    this.gridView = new GridView(this);
    this.gridView.setAdapter(this.appAdapter);
    this.gridView.setOnItemClickListener(new AppsManageItemClickListener(this));
    this.gridView.setNumColumns(12);
    this.gridView.setFocusable(true);
    this.gridView.setVerticalScrollBarEnabled(false);
    this.gridView.setSelector(R.drawable.grid_item_background);
    this.scrollContainer.addView(this.gridView);
    this.scrollContainer.setOnKeyListener(new AppsManageKeyListener(this));
    this.actionButton = ((Button)findViewById(R.id.manage_action_button));
    if (this.sortType == 1) {
      this.actionButton.setText(R.string.move_to_sd);
      this.actionButton.setOnClickListener(new MoveToSdClickListener(this));
    } else if (this.sortType == 2) {
      this.actionButton.setText(getString(R.string.uninstall_apps));
      this.actionButton.setOnClickListener(new UninstallClickListener(this));
    }

    this.secondButton = ((Button)findViewById(R.id.manage_second_button));
    this.secondButton.setText(R.string.manage_clear_selection);
    this.secondButton.setOnClickListener(new DeleteClickListener(this));
    // Removal broadcasts carry a package: URI, and without this scheme the filter would not match
    // them.
    this.removalFilter.addDataScheme("package");
    registerReceiver(this.packageReceiver, this.removalFilter);
  }

  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.packageReceiver);
  }

  public void onResume()
  {
    super.onResume();
  }
}
