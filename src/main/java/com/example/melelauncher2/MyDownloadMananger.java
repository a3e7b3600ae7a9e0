/*
 * Shows the device's downloads in two tabs. One grid holds every download that has not succeeded,
 * and the other holds the successful ones. Each grid is backed by its own DownloadManager cursor
 * and DownloadCursorAdapter. onCreate builds the tabs and then calls initDownloads, which queries
 * both cursors, attaches observers and adds the grids to their containers. selectedRunning and
 * selectedFinished hold cursor positions. Each button action moves the cursor to every stored
 * position, reads that row's id, status or file, and clears its list when done. onDestroy closes
 * both cursors.
 */
package com.example.melelauncher2;

import android.app.DownloadManager;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyDownloadMananger extends TabActivity {

    TabHost tabHost;
    TabHost.TabSpec tabSpec;
    TabWidget tabWidget;
    
    DownloadManager downloadManager;
    
    DownloadCursorAdapter runningAdapter;
    DownloadCursorAdapter finishedAdapter;
    
    GridView runningGrid;
    GridView finishedGrid;
    
    Cursor runningCursor;
    Cursor finishedCursor;
    
    ColorDrawable emptyBackground;
    
    LinearLayout runningContainer;
    LinearLayout finishedContainer;
    
    /**
     * These hold positions in runningCursor and finishedCursor, boxed as Integer; the action
     * methods cast them back with intValue before moving the cursor.
     */
    List selectedRunning = new ArrayList();
    List selectedFinished = new ArrayList();
    
    /**
     * Created on the activity's thread and handed to both content observers in initDownloads.
     */
    Handler mHandler = new Handler();
    
    /**
     * The two grids get different listener classes, so clicks behave differently in each tab.
     */
    public AdapterView.OnItemClickListener runningClickListener = new DownloadSelectionListener(this);
    public AdapterView.OnItemClickListener finishedClickListener = new DownloadToggleListener(this);

    /**
     * Opens the file of the row the cursor currently points at with an ACTION_VIEW intent. A
     * missing file or the lack of a matching app shows a toast instead of failing.
     */
    private void openDownloadedFile(Cursor cursor) {
    	 String uriString = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
         Uri localUri = Uri.parse(uriString);
         
         // Make sure the file still exists before trying to open it.
         ParcelFileDescriptor file;
         try {
             // Opening and closing a read descriptor serves only as a probe; a
             // FileNotFoundException here means the local file is gone.
             file = getContentResolver().openFileDescriptor(localUri, "r");
             file.close();
         } catch (FileNotFoundException e) {
             Toast.makeText(this,
                     R.string.download_file_missing,
                     Toast.LENGTH_LONG).show();
             return;
         } catch (IOException e) {
             // close failed -- not clear why this would happen
         }

         Intent intent = new Intent(Intent.ACTION_VIEW);
         // The mime type column index comes from finishedAdapter, so the cursor passed in has to
         // be finishedCursor or share its column layout.
         intent.setDataAndType(localUri, cursor.getString(finishedAdapter.mimeTypeColumn));
         // The read grant lets the receiving app open the content URI, and NEW_TASK starts the
         // viewer in its own task.
         intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
         // a download with no type is opened as a package archive
         if (intent.getType() == null)
             intent.setDataAndType(localUri, "application/vnd.android.package-archive");
         try {
             startActivity(intent);
         } catch (ActivityNotFoundException ex) {
             Toast.makeText(this,
                     R.string.download_no_application_title,
                     Toast.LENGTH_LONG).show();
         }
    }
    
    /**
     * Selects every row by adding the positions 0 to count-1, then redraws the grid. For example,
     * 3 running downloads give [0, 1, 2].
     */
    public void selectAllRunning() {
    	selectedRunning.clear();
    	
    	for(int x = 0; x < runningCursor.getCount(); ++x)
    		selectedRunning.add(x);
    	
    	refreshRunningList();
    }

    public void selectAllFinished() {
    	selectedFinished.clear();
    	
    	for(int x = 0; x < finishedCursor.getCount(); ++x)
    		selectedFinished.add(x);
    	
    	refreshFinishedList();
    }
    
    /**
     * This has to run after setContentView, because it looks up the two list containers in the
     * inflated layout. The grids themselves are built in code, not in the layout.
     */
    public void initDownloads() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Makes the manager query every download on the device rather than only those started by
        // this app.
        downloadManager.setAccessAllDownloads(true);
        
        // query all unfinished downloads
        DownloadManager.Query query = new DownloadManager.Query();
        // The status filter is a bit mask, so OR-ing the four flags returns rows in any of those
        // states. Everything except STATUS_SUCCESSFUL ends up in the running tab, failed rows
        // included.
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_FAILED);
        runningCursor = downloadManager.query(query);
        // query all finished downloads
        query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        finishedCursor = downloadManager.query(query);
        
        // Content observers hear changes in the download provider behind each cursor; the data set
        // observers registered at the end hear each cursor's own data being refreshed or
        // invalidated.
        runningCursor.registerContentObserver(new DownloadCursorObserver(this, mHandler));
        finishedCursor.registerContentObserver(new DownloadTaskObserver(this, mHandler));
        
        runningContainer = (LinearLayout)findViewById(R.id.running_list_container);
        finishedContainer = (LinearLayout)findViewById(R.id.finished_list_container);
        
        runningAdapter = new DownloadCursorAdapter(this, runningCursor, 0);
        finishedAdapter = new DownloadCursorAdapter(this, finishedCursor, 1);

        runningGrid = new GridView(this);
        runningGrid.setAdapter(runningAdapter);
        // The grid has four columns. Focus moving up or left goes to that tab's buttons, so a
        // D-pad can reach them from the grid.
        runningGrid.setNumColumns(4);
        runningGrid.setFocusable(true);
        runningGrid.setOnItemClickListener(runningClickListener);
        runningGrid.setSelector(R.drawable.grid_item_background);
        runningGrid.setNextFocusUpId(R.id.button_run_select_all);
        runningGrid.setNextFocusLeftId(R.id.button_run_remove);
        
        runningContainer.addView(runningGrid);
        
        finishedGrid = new GridView(this);
        finishedGrid.setAdapter(finishedAdapter);
        finishedGrid.setNumColumns(4);
        finishedGrid.setFocusable(true);
        finishedGrid.setOnItemClickListener(finishedClickListener);
        finishedGrid.setSelector(R.drawable.grid_item_background);
        finishedGrid.setNextFocusUpId(R.id.button_finish_select_all);
        finishedGrid.setNextFocusLeftId(R.id.button_finish_remove);
        
        finishedContainer.addView(finishedGrid);
        
        runningCursor.registerDataSetObserver(new DownloadDataObserver(this));
        finishedCursor.registerDataSetObserver(new DownloadListObserver(this));
    }
    
    public void restartSelectedRunning() {
    	Iterator i = selectedRunning.iterator();
    	
    	while(i.hasNext()) {
    		runningCursor.moveToPosition(((Integer) i.next()).intValue());
    		// Status is checked per row because the running list also holds pending, paused and
    		// running downloads, which are not restarted.
    		int status = runningCursor.getInt(runningAdapter.statusColumn);
    		if(status == DownloadManager.STATUS_FAILED) {
    			long id = runningCursor.getLong(runningAdapter.idColumn);
    			// Only rows in STATUS_FAILED are restarted; other selected rows are skipped, but
    			// the whole selection is still cleared afterwards.
    			downloadManager.restartDownload(id);
    		}
    	}
    	
    	selectedRunning.clear();
    	
    	refreshRunningList();
    }
    
    /**
     * Notifying, invalidating and then setting the adapter again makes the grid rebuild every
     * visible cell, not only the changed ones.
     */
    public void refreshRunningList() {
    	runningAdapter.notifyDataSetChanged();
    	runningGrid.invalidateViews();
    	runningGrid.setAdapter(runningAdapter);
    }
   
    public void refreshFinishedList() {
    	finishedAdapter.notifyDataSetChanged();
    	finishedGrid.invalidateViews();
    	finishedGrid.setAdapter(finishedAdapter);
    }

    /**
     * Starts a viewer for each selected finished row in turn, so several selections start several
     * activities one after another.
     */
    public void openSelectedFinished() {
    	Iterator i = selectedFinished.iterator();
    	
    	while(i.hasNext()) {
    		finishedCursor.moveToPosition(((Integer) i.next()).intValue());
    		openDownloadedFile(finishedCursor);
    	}
    	
    	selectedFinished.clear();
    	
    	refreshFinishedList();
    }
    
    /**
     * Public and taking a View, which is the form a layout's onClick attribute calls. It
     * dispatches on the id of the pressed button.
     */
    public void onButtonClick(View view) {
    	switch(view.getId()) {
    	case R.id.button_run_select_all:
    		selectAllRunning();
    		break;
    	case R.id.button_run_delete:
    		deleteSelectedRunning();
    		break;
    	case R.id.button_run_remove:
    		restartSelectedRunning();
    		break;
    	case R.id.button_finish_select_all:
    		openSelectedFinished();
    		break;
    	case R.id.button_finish_delete:
    		deleteSelectedFinished();
    		break;
    	case R.id.button_finish_remove:
    		selectAllFinished();
    		break;
    	}
    }
    
    @Override public void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature must come before setContentView; here it also runs before
    	// super.onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.my_download_mananger);
        
        emptyBackground = new ColorDrawable(Color.TRANSPARENT);
        
        tabHost = getTabHost();
        
        // tab 1
        tabSpec = tabHost.newTabSpec("downloading")
        	.setIndicator(getString(R.string.download_running))
        	.setContent(R.id.running_tab);
        tabHost.addTab(tabSpec);
        
        // tab 2
        tabSpec = tabHost.newTabSpec("download")
        	.setIndicator(getString(R.string.download_finished))
        	.setContent(R.id.finished_tab);
        tabHost.addTab(tabSpec);
        
        DownloadTabChangeListener tabChangeListener = new DownloadTabChangeListener(this);
        tabWidget = tabHost.getTabWidget();
        tabHost.setOnTabChangedListener(tabChangeListener);
        // Each tab indicator is set to 80 pixels high and 192 wide, and loses its padding and
        // background. The cast expects the indicator's title to sit in a RelativeLayout.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildAt(i).getLayoutParams().height =80;
            tabWidget.getChildAt(i).getLayoutParams().width = 192;
            tabWidget.getChildAt(i).setPadding(0, 0, 0, 0);
            tabWidget.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(24);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            // A value of 0 removes the ALIGN_PARENT_BOTTOM rule, and CENTER_IN_PARENT then centres
            // the title within the indicator.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        tabHost.setCurrentTab(0);
        // At start, only the first tab's indicator gets this drawable as its background.
        tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab1_indicator_ic_download);


        // Runs last, once the layout that holds the list containers is in place.
        initDownloads();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the two cursors opened in initDownloads; both are non-null once onCreate has
        // completed.
        runningCursor.close();
        finishedCursor.close();
    }

    /**
     * Flags each selected row's download as deleted through markRowDeleted. Unlike
     * restartSelectedRunning, this method does not call refreshRunningList.
     */
    public void deleteSelectedRunning() {
    	Iterator i = selectedRunning.iterator();
    	
    	while(i.hasNext()) {
    		runningCursor.moveToPosition(((Integer) i.next()).intValue());
    		long id = runningCursor.getLong(runningAdapter.idColumn);
    		downloadManager.markRowDeleted(id);
    	}
    	
    	selectedRunning.clear();
    }

    public void deleteSelectedFinished() {
    	Iterator i = selectedFinished.iterator();
    	
    	while(i.hasNext()) {
    		// Positions are read against the current finishedCursor, so they refer to the rows as
    		// they were ordered when selected.
    		finishedCursor.moveToPosition(((Integer) i.next()).intValue());
    		long id = finishedCursor.getLong(finishedAdapter.idColumn);
    		downloadManager.markRowDeleted(id);
    	}

    	selectedFinished.clear();
    }
}
