package de.prirafen.carousel;

import android.graphics.Bitmap;

/**
 * Source of the carousel images. CoverFlowView asks for the count and the bitmaps on every draw,
 * so a changed list only needs an invalidate of the view.
 */
public abstract class CoverFlowAdapter {

    public abstract int getCount();

    /**
     * May return null; the view then leaves that slot empty.
     */
    public abstract Bitmap getImage(int position);
}
