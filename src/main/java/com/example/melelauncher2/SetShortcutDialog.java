/*
 * A dialog that saves string preferences and renders app icons into fixed-size bitmaps. createIcon
 * is static and shares one Canvas, two Rects and the size fields among all callers, so it locks on
 * that Canvas. The sizes are read from the system app icon dimension the first time createIcon
 * runs. savePreference writes through prefs and then tells the adapter that its data changed.
 */
package com.example.melelauncher2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;

public class SetShortcutDialog extends AlertDialog implements AdapterView.OnItemClickListener, PreferenceSaver {
    private final String TAG = "Settings.SetShortcut";

    protected AppListAdapter2 adapter;
    /**
     * A value of -1 marks the sizes as not yet computed. createIcon checks iconWidth only;
     * initPaints sets all four sizes together.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    private static int bitmapWidth = -1;
    private static int bitmapHeight = -1;
    private static final Paint plainPaint = new Paint();
    private static final Paint blurPaint = new Paint();
    private static final Paint colorPaint = new Paint();
    private static final Paint tintPaint = new Paint();
    private static final Paint fadedPaint = new Paint();
    private static final Rect srcRect = new Rect();
    private static final Rect boundsRect = new Rect();
    private static final Canvas canvas = new Canvas();
    static int [] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    static int counter = 0;
    protected int[] ints = {4,5,6,7};
    SharedPreferences prefs = null;

    private void setup(Context c) {
    }

    public SetShortcutDialog(Context c) {
      super ( c);
      setup(c);
    }

    public SetShortcutDialog(Context c, boolean cancel, DialogInterface.OnCancelListener l) {
      super ( c, cancel, l );
      setup(c);
    }

    /**
     * Draws the icon centred on a new ARGB bitmap two pixels wider and taller than the icon size.
     * Oversized icons are shrunk with their aspect ratio kept, and the drawable's own bounds are
     * put back afterwards.
     */
    public static Bitmap createIcon(Drawable icon, Context context) {

      synchronized (canvas) {
        if (iconWidth == -1) {
            initPaints(context);
        }

        int width = iconWidth;
        int height = iconHeight;

        // A PaintDrawable is given the target size as its intrinsic size, so the size checks below
        // leave it drawn at full size.
        if (icon instanceof PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) icon;
            painter.setIntrinsicWidth(width);
            painter.setIntrinsicHeight(height);
        } else if (icon instanceof BitmapDrawable) {
            // Ensure the bitmap has a density.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
            }
        }
        int sourceWidth = icon.getIntrinsicWidth();
        int sourceHeight = icon.getIntrinsicHeight();
        if (sourceWidth > 0 && sourceHeight > 0) {
            // There are intrinsic sizes.
            if (width < sourceWidth || height < sourceHeight) {
                // It's too big, scale it down.
                final float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            } else if (sourceWidth < width && sourceHeight < height) {
                // It's small, use the size they gave us.
                width = sourceWidth;
                height = sourceHeight;
            }
        }

        int textureWidth = bitmapWidth;
        int textureHeight = bitmapHeight;

        final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight,
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        // Integer-division centring. With a 50-pixel bitmap and a 33-pixel height, top is
        // (50-33)/2 = 8.
        final int left = (textureWidth - width) / 2;
        final int top = (textureHeight - height) / 2;

        // The caller's bounds are saved and restored, so drawing here leaves the drawable as it
        // was for other users.
        boundsRect.set ( icon.getBounds());
        icon.setBounds(left, top, left+width, top+height);
        icon.draw(canvas);
        icon.setBounds(boundsRect);

        return bitmap;
      }
    }

        /**
         * Initializes the static paints.
         */
        private static void initPaints(Context context) {
            // app_icon_size is read in pixels and used for both sides. The bitmap gets 2 extra
            // pixels each way, so 72 gives 74x74.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            final float density = metrics.density;

            Resources resources = context.getResources();
            iconWidth = iconHeight = (int) resources.getDimension(android.R.dimen.app_icon_size);

            bitmapWidth = iconWidth + 2;
            bitmapHeight = iconHeight + 2;

            // The blur radius scales with screen density: 5 times density, which is 10 pixels at
            // density 2.
            blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));

            colorPaint.setColor(0xFFFFC300);

            tintPaint.setColor(0xFFFF8E00);
            ColorMatrix mat = new ColorMatrix();
            // A saturation of 0.2 keeps a fifth of the colour; alpha 0x88 is 136 out of 255, a
            // little over half opacity.
            mat.setSaturation(0.2f);
            fadedPaint.setColorFilter(new ColorMatrixColorFilter(mat));
            fadedPaint.setAlpha(0x88);
        }

    
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
          long id) {
    }

    @Override public void dismiss()
    {
      adapter.recycle();
      android.os.Process.killProcess ( android.os.Process.myPid() );
      System.out.println("====killProcess====");
      super.dismiss();
    }

  @Override
  public void savePreference(String key, String val) {
    // commit writes synchronously before the adapter is told its data changed.
    SharedPreferences.Editor ed = prefs.edit();
    ed.putString(key, val);
    ed.commit();
    adapter.notifyDataSetChanged();
  }

}
