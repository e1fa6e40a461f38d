/*
 * Produces a blurred copy of a bitmap in three steps: it shrinks the bitmap to a quarter size,
 * blurs that with RenderScript's intrinsic blur and scales the result back up four times. Blurring
 * the small image processes fewer pixels and widens the visible blur, because radius 20 at quarter
 * size spreads over about 80 pixels of the original.
 */
package com.fendelia.meiqiao.other.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageUtils {

    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(4f,4f);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    /**
     * 渲染模糊图像
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap bitmap){
        bitmap = ImageUtils.small(bitmap);
        // A mutable copy with the same size and config as the shrunk input, so allOut can be
        // copied into it.
        Bitmap outBitmap = bitmap.copy(bitmap.getConfig(),true);
        RenderScript rs = RenderScript.create(context);
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation allOut = Allocation.createTyped(rs,allIn.getType());
        ScriptIntrinsicBlur scriptIntrinsincBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //-------设置模糊程度---------
        //使用 RenderScript，最多只能设置半径为 25f 的模糊。如果需要再模糊，必须使用多个半径为 25f 的模糊。
        scriptIntrinsincBlur.setRadius(20f);
        scriptIntrinsincBlur.setInput(allIn);
        scriptIntrinsincBlur.forEach(allOut);
        allOut.copyTo(outBitmap);
        outBitmap = ImageUtils.big(outBitmap);
        // Destroyed only after copyTo has read the output allocation.
        rs.destroy();
        return outBitmap;
    }

    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Sizes are rounded after scaling, so a 401-pixel side becomes 100 and comes back as 400.
        matrix.postScale(0.25f,0.25f);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }
}
