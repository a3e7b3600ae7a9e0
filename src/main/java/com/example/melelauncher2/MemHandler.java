/*
 * Shows a short toast for message 11, putting msg.arg1, the megabytes freed as computed by
 * MemManage, into the mem_free_toast format; other codes are ignored.
 */
package com.example.melelauncher2;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MemHandler extends Handler
{
	final MemManage memActivity;
	
	MemHandler(MemManage activity)
	{
		memActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 11:
				Toast.makeText(memActivity,
					String.format(memActivity.getString(R.string.mem_free_toast),
						msg.arg1), Toast.LENGTH_SHORT).show();
				break;
			
			default:
				break;
		}
	}
}
