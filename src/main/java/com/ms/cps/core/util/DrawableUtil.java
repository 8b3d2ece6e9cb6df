/*
 * Loads an image file at reduced size and crops it to a requested aspect ratio. The first decode
 * reads only the size. The second decodes pixels with a sample size from the width. The result is
 * cropped from the top-left corner to match the width-to-height ratio. Example: a 1000x800 file
 * with 300x150 requested gives a ratio of 2.0 and sample size 3, which the decoder rounds to 2, so
 * 500x400 is decoded and then cropped to 500x250.
 */
package com.ms.cps.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtil {
    public static Drawable getDrawable(String path, int requestedWidth, int requestedHeight) {
        int targetHeight;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        // -1 marks that no height was given; in that case no crop by ratio is made.
        float ratio = requestedHeight == 0 ? -1.0f : ((float) requestedWidth) / ((float) requestedHeight);
        opt.inJustDecodeBounds = false;
        // Integer division, so a requested width larger than the file gives 0, and the decoder
        // treats any value below 1 as 1.
        opt.inSampleSize = requestedWidth == 0 ? 1 : opt.outWidth / requestedWidth;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // After this decode, outWidth and outHeight hold the sampled size rather than the file's
        // size.
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        if (ratio == -1.0f) {
            targetHeight = opt.outHeight;
        } else {
            targetHeight = (int) (((float) opt.outWidth) / ratio);
        }
        // Keeps the crop within the decoded image when the ratio asks for more height than there
        // is.
        if (targetHeight > opt.outHeight) {
            targetHeight = opt.outHeight;
        }
        // If decoding failed, bitmap is null and this call throws; the empty catch keeps bitmap
        // null, so the method returns null.
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, opt.outWidth, targetHeight);
        } catch (Exception e) {
        }
        if (bitmap != null) {
            return new BitmapDrawable(bitmap);
        }
        return null;
    }
}
