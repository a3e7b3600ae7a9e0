/*
 * Pages the manage grid's container with the D-pad: up and down move currentPage between 0 and
 * pageCount and scroll the container to that page's offset.
 */
package com.example.melelauncher2;

import android.view.KeyEvent;
import android.view.View;

class AppsManageKeyListener implements View.OnKeyListener {

  final AppsManage manage;

  AppsManageKeyListener(AppsManage appsManage)
  {
    this.manage = appsManage;
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean handled = true;
    // D-pad up and down scroll one page
    if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
    {
      if (this.manage.currentPage > 0)
      {
        this.manage.currentPage -= 1;
        // The offset is one container height per page: a height of 600 and page 2 give y = 1200.
        this.manage.scrollContainer.scrollTo(0, this.manage.scrollContainer.getHeight() * this.manage.currentPage);
        this.manage.scrollContainer.invalidate();
      }

    }
    else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
    {
      if (this.manage.currentPage < this.manage.pageCount)
      {
        this.manage.currentPage += 1;
        this.manage.scrollContainer.scrollTo(0,manage.scrollContainer.getHeight() * this.manage.currentPage);
        this.manage.scrollContainer.invalidate();
      }

    }
    else
    {
      // Other keys report unhandled, so normal focus handling still sees them.
      handled = false;
    }

    return handled;
  }
}
