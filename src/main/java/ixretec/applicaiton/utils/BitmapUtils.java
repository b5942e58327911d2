/*
 * Decodes a drawable and redraws it onto a new bitmap of the original size, scaled so its longer
 * side shrinks to the length of its shorter side; the part left uncovered stays unpainted.
 */
package ixretec.applicaiton.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * BitmapUtils
 */

public class BitmapUtils {
    @NonNull
    public static Bitmap getRectBitmap(Context context,@DrawableRes int drawableId) {
        Bitmap bp = BitmapFactory.decodeResource(context.getResources(), drawableId);

        int tmpWidth = bp.getWidth();
        int tmpHeight = bp.getHeight();
        // For 200×100 pixels, realSize is 100, so the scales are 0.5 and 1 and a 100×100 image
        // lands in the top-left corner.
        float realSize = Math.min(tmpWidth,tmpHeight);
        float scaleWidth = realSize/tmpWidth;
        float scaleHeight = realSize/tmpHeight;

        Bitmap shadowBitmap = Bitmap.createBitmap(bp.getWidth(), bp.getHeight(), bp.getConfig());
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth,scaleHeight);

        Canvas canvas = new Canvas(shadowBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bp,matrix,paint);
        return shadowBitmap;
    }
}
