/*
 * Custom view that draws one fixed line of text on every draw, in white anti-aliased 30-pixel type
 * at x 500 with baseline y 100. The text first passes through
 * LauncherActivity.decodeUnicodeEscapes.
 */
package com.example.melelauncher2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class LauncherView extends View {

  final LauncherActivity activity;

  public LauncherView(LauncherActivity launcherActivity, Context context)
  {
    super(context);
    this.activity = launcherActivity;
  }

  protected void onDraw(Canvas canvas) {
    Paint paint = new Paint();
    paint.setColor(Color.WHITE);
    paint.setAntiAlias(true);
    paint.setTextSize(30.0F);
    canvas.drawText(LauncherActivity.decodeUnicodeEscapes("\u6b22\u8fce\u4f7f\u7528Nimbo\u516c\u53f8\u7684Launcher!"), 500.0F, 100.0F, paint);
    canvas.save(Canvas.ALL_SAVE_FLAG);
    canvas.restore();
  }
}
