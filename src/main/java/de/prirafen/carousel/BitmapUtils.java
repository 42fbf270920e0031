package de.prirafen.carousel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import de.prirafen.common.Tools;

public class BitmapUtils {
    /**
     * Gibt die Reflektion einer Bitmap zurück. Wird ein Faktor des Überstands übertragen, dann wird die Höhe des Überstands anders dimensioniert
     *
     * @param bitmap        Die darzustellende Bitmap
     * @param overstandfaktor   Der Überstandsfaktor, also wie lang der Reflekt sein soll im Vergleich zur Bitmap.
     *                      Beispiel: 0.3f = der Reflekt ist 30% so lang wie das Original
     * @return Die reflektierte Bitmap
     */
    public static Bitmap createReflectedBitmap(Bitmap bitmap, float overstandfaktor) {
        if (null==bitmap)
            return  null;
        int draftWidth = bitmap.getWidth();
        int draftHeight = bitmap.getHeight();
        // betweenHeight holds the width and is used as the width of the cut-out, so the full width
        // is copied.
        int betweenHeight = bitmap.getWidth();
        int outputHeight;
        // A factor of 0 means one third. Example: height 300 gives 100 rows, while a factor of 0.3
        // gives 90.
        if (0== overstandfaktor)
            outputHeight =draftHeight/3;
        else
            outputHeight =(int) (draftHeight*overstandfaktor);
        if (draftWidth==0 || draftHeight==0)
            return null;

        // Mirror from Bottom to wanted position
        Matrix matrix = new Matrix();
        // Flips vertically, so the original's bottom row becomes the reflection's top row.
        matrix.preScale(1, -1);

        // Only the bottom outputHeight rows are copied. Example: 300 - 90 = 210. A factor above 1,
        // or one that yields 0 rows, makes createBitmap throw, and the catch returns null.
        int fromHeight = draftHeight-outputHeight;
        try {
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, fromHeight,
                    betweenHeight, outputHeight, matrix, false);
            if(bitmap1==null)
                return null;

            // Gradient stretch to new Bitmap
            Canvas canvas = new Canvas(bitmap1);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // Dimmed to transparent
            LinearGradient shader = new LinearGradient(0, 0, 0, bitmap1.getHeight(),
                    0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
            paint.setShader(shader);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawRect(0, 0, bitmap1.getWidth(), bitmap1.getHeight(), paint);

            return bitmap1;

        } catch (Exception e) {
            Tools.logEx(e); return null;
        }
    }

}
