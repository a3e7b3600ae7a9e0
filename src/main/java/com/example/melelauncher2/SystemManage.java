/*
 * Hosts three tabs at the bottom of the screen, and each tab runs an activity inside the tab host.
 * The first tab runs MemManage. The other two both run AppsManage, with a "sort_type" extra of 1
 * and of 2, so one activity class serves two tabs told apart by that extra. The tab indicators are
 * then resized and restyled, SystemTabChangeListener is attached, and the first tab is selected
 * with its indicator background.
 */
package com.example.melelauncher2;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class SystemManage extends TabActivity {

    TabHost tabHost;
    TabHost.TabSpec tabSpec;
    TabWidget tabWidget;
    
    ColorDrawable emptyBackground;
    
    /**
     * A new Intent is created for each tab because each TabSpec keeps the Intent it was given;
     * changing one shared Intent would change the earlier tabs too.
     */
    Intent intent;
    
    @Override public void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature must come before setContentView, so it is called first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.tab_layout);
        
        emptyBackground = new ColorDrawable(Color.TRANSPARENT);
        
        tabHost = getTabHost();
        
        // tab 1
        intent = new Intent(this, MemManage.class);
        tabSpec = tabHost.newTabSpec("mem_manage")
        	.setIndicator(getString(R.string.system_manage_mem))
        	.setContent(intent);
        tabHost.addTab(tabSpec);
        
        // tab 2
        intent = new Intent(this, AppsManage.class);
        intent.putExtra("sort_type", 1);
        tabSpec = tabHost.newTabSpec("soft_move")
        	.setIndicator(getString(R.string.app_move))
        	.setContent(intent);
        tabHost.addTab(tabSpec);
        
        // tab 3
        intent = new Intent(this, AppsManage.class);
        intent.putExtra("sort_type", 2);
        tabSpec = tabHost.newTabSpec("soft_remove")
        	.setIndicator(getString(R.string.app_remove))
        	.setContent(intent);
        tabHost.addTab(tabSpec);
        
        SystemTabChangeListener tabChangeListener = new SystemTabChangeListener(this);
        tabWidget = tabHost.getTabWidget();
        tabHost.setOnTabChangedListener(tabChangeListener);
        // Indicator sizes are raw pixels, 80 high by 192 wide. The title is re-centred by removing
        // ALIGN_PARENT_BOTTOM (a value of 0 removes a rule) and adding CENTER_IN_PARENT, which
        // requires RelativeLayout params on the title.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildAt(i).getLayoutParams().height =80;
            tabWidget.getChildAt(i).getLayoutParams().width = 192;
            tabWidget.getChildAt(i).setPadding(0, 0, 0, 0);
            tabWidget.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(24);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        tabHost.setCurrentTab(0);
        // At start, only the first tab gets the indicator drawable.
        tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab1_indicator_ic_download);
    }    
}
