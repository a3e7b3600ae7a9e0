/*
 * Runs launcher UI updates on the handler's thread, chosen by msg.what. 11 fills the weather views
 * from the message bundle. 12 toggles the clock separator and reposts itself every second. 13 asks
 * the weather service to refresh the weather and reposts itself hourly. 14 adds a LauncherView to the main
 * layout.
 */
package com.example.melelauncher2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

class LauncherHandler extends Handler{
	final LauncherActivity launcherActivity;
	
	public LauncherHandler(LauncherActivity activity){
		launcherActivity=activity;
	}
	public void handleMessage(Message msg){

		if(msg.what==11){
			Bundle bundle=msg.getData();
			launcherActivity.cityText.setText(bundle.getString("city"));
			launcherActivity.temperatureText.setText(bundle.getString("temp"));
			int code=Integer.parseInt(bundle.getString("weathercode"));
			// The code indexes both weatherNames and the drawable named weather_img plus the code,
			// so 3200 is replaced by 48 before either lookup.
			if(code==3200) code=48;
			launcherActivity.conditionText.setText(launcherActivity.weatherNames[code]);
			int imageCode=launcherActivity.getResources().getIdentifier("weather_img"+code, "drawable", launcherActivity.getPackageName());
			launcherActivity.weatherIcon.setImageResource(imageCode);
		}else if (msg.what==12){
			
			// blink the clock separator once a second
			if(launcherActivity.blinkPhase == 0){
				launcherActivity.colonText.setText(":");
				// 0 shows the colon next, 1 clears it.
				launcherActivity.blinkPhase=1;
			} else{
				launcherActivity.colonText.setText("");
				launcherActivity.blinkPhase = 0;
			}
			// Posting again from inside the handler keeps the loop running, so one initial message
			// 12 is enough to start it.
			this.sendMessageDelayed(this.obtainMessage(12), 1000);
				
		} else if (msg.what==13){
			if(launcherActivity.weatherService != null)
				launcherActivity.weatherService.refreshWeather();
			// 3600000 ms is one hour.
			this.sendMessageDelayed(this.obtainMessage(13), 3600000);
		}else if (msg.what==14){
			// Only arg1 equal to 0 adds the view; other values do nothing.
			if(msg.arg1 ==0){  
				LauncherView inputView=new LauncherView(launcherActivity, launcherActivity);
				RelativeLayout mainLayout=(RelativeLayout) launcherActivity.findViewById(R.id.mainlayout);
				mainLayout.addView(inputView);
			}
		}
	}
}
