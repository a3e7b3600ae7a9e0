/*
 * Shows free and total memory in megabytes, with one of three progress bars chosen by the free
 * share, and lets the user clear memory or pick a background process limit. A clear records free
 * memory, force-stops the packages of background processes, then redraws; killBackgroundApps posts
 * the MB gained to MemHandler, which toasts it 400 ms later. The two radio buttons call
 * setProcessLimit with 0 or -1 and store the same value as "processnum" in the "processlimite"
 * preferences. LauncherActivity reads that value on startup, and onCreate here reads it to check a
 * radio button.
 */
package com.example.melelauncher2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManagerNative;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class MemManage extends Activity
{
	TextView memInfoText;
	TextView titleText;
	
	RadioButton radioDefaultLimit;
	RadioButton radioNoLimit;
	
	ProgressBar highUsageBar;
	ProgressBar mediumUsageBar;
	ProgressBar lowUsageBar;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Free MB from the last reading; -1 before the first.
	 */
	long lastAvailMem = -1L;
	
	public long getAvailableMemory(Context context)
	{
		ActivityManager activityManager = (ActivityManager)
			context.getSystemService(Context.ACTIVITY_SERVICE);
		
		MemoryInfo memInfo = new MemoryInfo();
		
		activityManager.getMemoryInfo(memInfo);
		
		// availMem is in bytes; dividing by 1048576 gives whole megabytes, rounded down.
		return memInfo.availMem / 1048576L;
	}
	
	/**
	 * Click handler for the clear button and both radio buttons; a radio action runs only when its
	 * button is now checked.
	 */
	public void clickProcess(View v)
	{
		switch (v.getId())
		{
			case R.id.clear_memory:
				// Free memory is recorded before apps are stopped, so killBackgroundApps can
				// report the difference.
				lastAvailMem = getAvailableMemory(getApplicationContext());
				killBackgroundApps();
				updateMemoryDisplay();
			break;
			
			case R.id.radio_default_limit:
				if (radioDefaultLimit.isChecked())
				{
					try {
						// 设置全局限制后台进程数
						ActivityManagerNative.getDefault().setProcessLimit(0);
						// The preference is written only after setProcessLimit returns; if that
						// throws, the stored choice stays as it was.
						prefsEditor.putInt("processnum", 0);
						prefsEditor.commit();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			break;
			
			case R.id.radio_no_limit:
				if (radioNoLimit.isChecked())
				{
					try {
						// 设置全局限制后台进程数
						ActivityManagerNative.getDefault().setProcessLimit(-1);
						prefsEditor.putInt("processnum", -1);
						prefsEditor.commit();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			break;
		}
	}
	
	/**
	 * Reads the first line of /proc/meminfo, such as "MemTotal: 2048000 kB". Split on whitespace,
	 * fields[1] is "2048000"; times 1024 gives bytes, and dividing by 1048576 gives 2000 MB. An
	 * IOException yields 0.
	 */
	public long getTotalMemory(Context context)
	{
		long total = 0L;
		
		try
		{
			FileReader file = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(file, 8192);
			
			// 读取meminfo第一行，系统内存大小
			String memLine = reader.readLine();
			
			//按照空格拆分
			String[] fields = memLine.split("\\s+");
			
			for (String meminfo : fields) Log.i(memLine, meminfo + "\t");
			
			total = Integer.valueOf(fields[1]).intValue() * 1024L;
			reader.close();
		}
		catch (IOException e) {}
		
		return total / 1048576L;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mem_manage_page);
		
		memInfoText = (TextView) findViewById(R.id.mem_info);
		
		titleText = (TextView) findViewById(R.id.title);
		
		radioDefaultLimit = (RadioButton) findViewById(R.id.radio_default_limit);
		radioNoLimit = (RadioButton) findViewById(R.id.radio_no_limit);
		
		highUsageBar = (ProgressBar) findViewById(R.id.mem_high_usage);
		mediumUsageBar = (ProgressBar) findViewById(R.id.mem_mid_usage);
		lowUsageBar = (ProgressBar) findViewById(R.id.mem_low_usage);
		
		// Drawn before the preferences are loaded; it does not use them.
		updateMemoryDisplay();
		
		prefs = getSharedPreferences("processlimite", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		try
		{
			// A stored -1 checks the no-limit button; 0 or any other value checks the default one.
			if (prefs.getInt("processnum", 0) == -1)
				radioNoLimit.setChecked(true);
			else radioDefaultLimit.setChecked(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows one bar, picked by free/total: below 0.2 the low bar, above 0.4 the high bar,
	 * otherwise the medium bar, each set to that share as a percentage. Example: 300 free of 1000
	 * total gives 0.3, so the medium bar shows 30. A total of 0 makes the ratio infinite, giving
	 * the high bar, or NaN when both are 0, giving the medium bar.
	 */
	public void updateMemoryDisplay()
	{
		long availableMemory = getAvailableMemory(getApplicationContext());
		long totalMemory = getTotalMemory(getApplicationContext());
		
		memInfoText.setText(String.format(getString(R.string.mem_info_text),
			availableMemory, totalMemory));
		
		float availableMemoryPercent = ((float) availableMemory / (float) totalMemory);
		
		if (availableMemoryPercent < lowThreshold)
		{
			highUsageBar.setVisibility(View.GONE);
			mediumUsageBar.setVisibility(View.GONE);
			lowUsageBar.setVisibility(View.VISIBLE);
			
			lowUsageBar.setProgress((int) (availableMemoryPercent * 100.0f));
		}
		else if (availableMemoryPercent > highThreshold)
		{
			highUsageBar.setVisibility(View.VISIBLE);
			mediumUsageBar.setVisibility(View.GONE);
			lowUsageBar.setVisibility(View.GONE);
			
			highUsageBar.setProgress((int) (availableMemoryPercent * 100.0f));
		}
		else
		{
			highUsageBar.setVisibility(View.GONE);
			mediumUsageBar.setVisibility(View.VISIBLE);
			lowUsageBar.setVisibility(View.GONE);
			
			mediumUsageBar.setProgress((int) (availableMemoryPercent * 100.0f));
		}
		
		// Keeps this reading as the baseline for the next clear.
		lastAvailMem = availableMemory;
	}
	
	/**
	 * Force-stops every package in each running process whose importance value is above
	 * IMPORTANCE_SERVICE, then posts the change in free MB to mHandler.
	 */
	public void killBackgroundApps()
	{
		ActivityManager activityManager = (ActivityManager)
			getSystemService(Context.ACTIVITY_SERVICE);
		
		List<RunningAppProcessInfo> appList = activityManager
			.getRunningAppProcesses();
		
		if (appList != null)
		{
			for (int i = 0; i < appList.size(); i++)
			{
				RunningAppProcessInfo appInfo = appList.get(i);
				
				System.out.println("pid            " + appInfo.pid);
				System.out.println("processName              " + appInfo.processName);
				System.out.println("importance            " + appInfo.importance);
				
				String[] packages = appInfo.pkgList;
				
				// Only processes less important than a service are stopped. Each package in such a
				// process is force-stopped.
				if (appInfo.importance > RunningAppProcessInfo.IMPORTANCE_SERVICE)
					for (int m = 0; m < packages.length; m++)
						activityManager.forceStopPackage(packages[m]); 
			}
		}
		
		{
			final long oldAvailMem = lastAvailMem;
			final long newAvailMem = getAvailableMemory(getApplicationContext());
			
			// Gain against the reading in lastAvailMem; 300 before and 420 after gives 120, and
			// the value is negative if free memory fell.
			final long free_mem = newAvailMem - oldAvailMem;
			lastAvailMem = newAvailMem;
			
			Message msg = mHandler.obtainMessage(11);
			msg.arg1 = (int) free_mem;
			
			// Sent after 400 ms; MemHandler turns arg1 into the toast.
			mHandler.sendMessageDelayed(msg, 400L);
		}
	}
	
	/**
	 * These are instance fields set at construction, so updateMemoryDisplay sees them even though
	 * they are declared after it.
	 */
	public final float lowThreshold = .2f;
	public final float highThreshold = .4f;
	
	/**
	 * The implicit super() call binds this handler to the looper of the thread that constructs the
	 * activity, so its toasts run on that thread.
	 */
	private Handler mHandler = new MemHandler(this);
}
