package de.prirafen.carousel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.lansanor.fussballmanager.World;

import de.prirafen.common.SoundPlayer;

import java.util.ArrayList;

/**
 * Horizontal carousel of the adapter's bitmaps. The image at the scroll position stands in front
 * at full size in the middle; its neighbours get smaller towards the sides and are drawn behind
 * it. A horizontal swipe scrolls, a fling scrolls further, and the carousel always comes to rest
 * on one image, which is then reported through imageOnTop. A tap on a side image brings it to the
 * front, a tap on the front image reports topImageClicked. A drag that starts mostly vertically
 * does not scroll; it is reported as carouselStartCard, so a screen can lift the front card out.
 */
public class CoverFlowView extends View {

    public interface CoverFlowListener {
        /**
         * The carousel came to rest (or setSelection was called) with image position in front.
         * left, top, right and bottom are the front image's drawn rectangle in view coordinates.
         */
        void imageOnTop(CoverFlowView view, int position, float left, float top, float right, float bottom);

        void topImageClicked(CoverFlowView view, int position);

        /** Called at the end of every draw. */
        void invalidationCompleted();

        /** Finger down. x and y are in the coordinates of this view's parent. */
        void carouselWillBeganDragging(int x, int y);

        /** Every finger move after the touch slop, in the coordinates of this view's parent. */
        void carouselIsDragging(int x, int y);

        /** Finger up. dragged is false for a plain tap. */
        void carouselDidEndDragging(boolean dragged);

        /** Once per gesture, when the finger starts moving mainly vertically. */
        void carouselStartCard();
    }

    /** Each step away from the front shrinks an image by this part of its front size. */
    static final float SCHRUMPF_SCHRITT = 0.15f;
    /** Height of a reflection compared to its image. */
    static final float SPIEGEL_FAKTOR = 0.3f;

    static final int ZIEH_KEINER = 0;
    static final int ZIEH_WAAGRECHT = 1;
    static final int ZIEH_SENKRECHT = 2;

    /** Draw a reflection under each image. */
    public boolean reflectionsOn = true;
    /** While false a horizontal drag does not scroll. */
    public boolean scrollEnabled = true;
    /** Position of the image in front. */
    public int mTopImageIndex = 0;
    /** Same as mTopImageIndex: the scroll position rounded to an image. */
    public int aktScrollpos = 0;
    /** Front image: top left corner in view coordinates and its scale against the bitmap size. */
    public float pos0x, pos0y, pos0scalex = 1, pos0scaley = 1;
    /** Positions whose cached reflection must be made anew at the next draw. */
    public ArrayList<Integer> mRemoveReflectionPendingArray = new ArrayList<Integer>();

    private CoverFlowAdapter mAdapter;
    private CoverFlowListener mListener;
    private int mVisibleImage = 3;
    private int mPadding = 0;

    /** Scroll position in images; 1.5 is half way between image 1 and image 2. */
    private float mOffset = 0;
    private boolean mScrolling = false;
    private ValueAnimator mAnimator = null;

    // Layout of the current draw, see berechne()
    private float mFrontScale;
    private float mSchritt;
    private float mKartenHoehe;
    private float mSpiegelAbstand;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private final RectF mSpiegelRect = new RectF();
    /** Per position: [0] the bitmap the reflection was made from, [1] the reflection. */
    private final SparseArray<Bitmap[]> mSpiegel = new SparseArray<Bitmap[]>();

    // Touch
    private VelocityTracker mVelocity;
    private float mDownX, mDownY, mDownOffset;
    private boolean mGezogen;
    private int mZiehmodus = ZIEH_KEINER;
    private int mTouchSlop;
    private int mMinFling;

    public CoverFlowView(Context context) {
        super(context);
        init(context);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CoverFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mSpiegelAbstand = 2 * context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public void setAdapter(CoverFlowAdapter adapter) {
        mAdapter = adapter;
        mSpiegel.clear();
        int count = getCount();
        if (count > 0 && mOffset > count - 1)
            setzePosition(count - 1);
        merkeVorne();
        invalidate();
    }

    public void setCoverFlowListener(CoverFlowListener listener) {
        mListener = listener;
    }

    /**
     * Number of images shown at once: the front one and (n-1)/2 on each side.
     */
    public void setVisibleImage(int n) {
        mVisibleImage = Math.max(1, n);
        merkeVorne();
        invalidate();
    }

    /**
     * Extra gap in pixels between neighbouring images.
     */
    public void setPadding(int padding) {
        mPadding = padding;
        merkeVorne();
        invalidate();
    }

    /**
     * Puts the image at pos in front at once, without scrolling, and reports it through
     * imageOnTop. pos is kept inside the adapter's range.
     */
    public void setSelection(int pos) {
        stopAnimation();
        int count = getCount();
        if (count > 0) {
            if (pos > count - 1) pos = count - 1;
            if (pos < 0) pos = 0;
        } else {
            pos = 0;
        }
        setzePosition(pos);
        mScrolling = false;
        merkeVorne();
        invalidate();
        meldeOben();
    }

    /**
     * True while the finger scrolls the carousel or it is still moving to an image.
     */
    public boolean isScrolling() {
        return mScrolling || mAnimator != null;
    }

    /**
     * Back to the first position, with all cached reflections dropped. Used before the adapter is
     * refilled.
     */
    public void resetWheel() {
        stopAnimation();
        mScrolling = false;
        setzePosition(0);
        mSpiegel.clear();
        mRemoveReflectionPendingArray.clear();
        invalidate();
    }

    /**
     * Frees the reflections and lets go of adapter and listener. The view shows nothing after this.
     */
    public void clearRec() {
        stopAnimation();
        mScrolling = false;
        for (int i = 0; i < mSpiegel.size(); i++) {
            Bitmap[] b = mSpiegel.valueAt(i);
            if (b[1] != null)
                b[1].recycle();
        }
        mSpiegel.clear();
        mRemoveReflectionPendingArray.clear();
        mAdapter = null;
        mListener = null;
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    /**
     * A click on the view counts as a click on the front image.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isClickable() && mListener != null && getCount() > 0) {
            mListener.topImageClicked(this, mTopImageIndex);
            return true;
        }
        return handled;
    }

    //------------------------------------------------------------------------------------------
    // Drawing

    private int getCount() {
        if (mAdapter == null)
            return 0;
        return mAdapter.getCount();
    }

    /**
     * The front image's bitmap, or the first one that exists. Its size sets the scale of all.
     */
    private Bitmap referenzBild() {
        int count = getCount();
        if (count == 0)
            return null;
        int vorne = Math.min(Math.max(mTopImageIndex, 0), count - 1);
        Bitmap b = mAdapter.getImage(vorne);
        if (b != null)
            return b;
        for (int i = 0; i < count; i++) {
            b = mAdapter.getImage(i);
            if (b != null)
                return b;
        }
        return null;
    }

    /**
     * Works out the front scale and the distance between image centres for the view's size.
     * False while the view has no size or there is no bitmap.
     */
    private boolean berechne() {
        Bitmap ref = referenzBild();
        int w = getWidth();
        int h = getHeight();
        if (ref == null || w == 0 || h == 0 || ref.getWidth() == 0 || ref.getHeight() == 0)
            return false;

        int seite = (mVisibleImage - 1) / 2;
        // The reflection takes the lower part of the height, so the images get the rest.
        if (reflectionsOn)
            mKartenHoehe = (h - mSpiegelAbstand) / (1 + SPIEGEL_FAKTOR);
        else
            mKartenHoehe = h;
        // The more images, the narrower the front one: 1 image up to 90% of the width, 3 about
        // 56%, 5 about 41%.
        float anteil = 0.9f / (1 + 0.6f * seite);
        mFrontScale = Math.min(mKartenHoehe / ref.getHeight(), w * anteil / ref.getWidth());

        if (seite > 0) {
            // The outermost images end at the view's edges.
            float aussenBreite = ref.getWidth() * mFrontScale * (1 - SCHRUMPF_SCHRITT * seite);
            mSchritt = (w / 2f - aussenBreite / 2f) / seite;
        } else {
            // With one image the neighbours wait just outside the view.
            mSchritt = w / 2f + ref.getWidth() * mFrontScale / 2f;
        }
        mSchritt += mPadding;
        return true;
    }

    /**
     * Puts the rectangle of image i into out and returns its opacity from 0 to 1; 0 means it is
     * not drawn. berechne() must have returned true.
     */
    private float bildRect(int i, Bitmap bmp, RectF out) {
        int seite = (mVisibleImage - 1) / 2;
        float d = i - mOffset;
        float ad = Math.abs(d);
        if (ad >= seite + 1)
            return 0;
        float scale = mFrontScale * (1 - SCHRUMPF_SCHRITT * ad);
        float bw = bmp.getWidth() * scale;
        float bh = bmp.getHeight() * scale;
        float cx = getWidth() / 2f + d * mSchritt;
        float cy = mKartenHoehe / 2f;
        out.set(cx - bw / 2f, cy - bh / 2f, cx + bw / 2f, cy + bh / 2f);
        // Images beyond the visible count fade out while they move away.
        if (ad > seite)
            return 1 - (ad - seite);
        return 1;
    }

    /**
     * The positions that may be drawn, farthest from the front first.
     */
    private ArrayList<Integer> zeichenReihenfolge() {
        ArrayList<Integer> liste = new ArrayList<Integer>();
        int count = getCount();
        int seite = (mVisibleImage - 1) / 2;
        int von = (int) Math.floor(mOffset - seite - 1);
        int bis = (int) Math.ceil(mOffset + seite + 1);
        if (von < 0) von = 0;
        if (bis > count - 1) bis = count - 1;
        for (int i = von; i <= bis; i++)
            liste.add(i);
        // Insertion by distance, farthest first; the list has at most a handful of entries.
        for (int a = 1; a < liste.size(); a++) {
            int j = a;
            while (j > 0 && Math.abs(liste.get(j) - mOffset) > Math.abs(liste.get(j - 1) - mOffset)) {
                Integer t = liste.get(j);
                liste.set(j, liste.get(j - 1));
                liste.set(j - 1, t);
                j--;
            }
        }
        return liste;
    }

    /**
     * Stores where the front image stands, for pos0x, pos0y and the scale.
     */
    private void merkeVorne() {
        if (!berechne())
            return;
        Bitmap bmp = mAdapter.getImage(mTopImageIndex);
        if (bmp == null)
            bmp = referenzBild();
        if (bmp == null)
            return;
        bildRect(mTopImageIndex, bmp, mRect);
        pos0x = mRect.left;
        pos0y = mRect.top;
        pos0scalex = mRect.width() / bmp.getWidth();
        pos0scaley = mRect.height() / bmp.getHeight();
    }

    /**
     * The reflection of bmp for position i, made again when the position now holds another
     * bitmap.
     */
    private Bitmap spiegelbild(int i, Bitmap bmp) {
        Bitmap[] eintrag = mSpiegel.get(i);
        if (eintrag != null && eintrag[0] == bmp)
            return eintrag[1];
        Bitmap spiegel = BitmapUtils.createReflectedBitmap(bmp, SPIEGEL_FAKTOR);
        mSpiegel.put(i, new Bitmap[]{bmp, spiegel});
        return spiegel;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        merkeVorne();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < mRemoveReflectionPendingArray.size(); i++)
            mSpiegel.remove(mRemoveReflectionPendingArray.get(i).intValue());
        mRemoveReflectionPendingArray.clear();

        int count = getCount();
        if (count > 0 && mOffset > count - 1) {
            // The adapter shrank without a new selection.
            stopAnimation();
            setzePosition(count - 1);
        }

        if (count > 0 && berechne()) {
            ArrayList<Integer> liste = zeichenReihenfolge();
            for (int n = 0; n < liste.size(); n++) {
                int i = liste.get(n);
                Bitmap bmp = mAdapter.getImage(i);
                if (bmp == null || bmp.isRecycled())
                    continue;
                float alpha = bildRect(i, bmp, mRect);
                if (alpha <= 0)
                    continue;
                mPaint.setAlpha((int) (255 * alpha));
                canvas.drawBitmap(bmp, null, mRect, mPaint);
                if (reflectionsOn) {
                    Bitmap spiegel = spiegelbild(i, bmp);
                    if (spiegel != null) {
                        float sh = mRect.height() * spiegel.getHeight() / bmp.getHeight();
                        mSpiegelRect.set(mRect.left, mRect.bottom + mSpiegelAbstand, mRect.right, mRect.bottom + mSpiegelAbstand + sh);
                        canvas.drawBitmap(spiegel, null, mSpiegelRect, mPaint);
                    }
                }
            }
            mPaint.setAlpha(255);
            merkeVorne();
        }

        if (mListener != null)
            mListener.invalidationCompleted();
    }

    //------------------------------------------------------------------------------------------
    // Scrolling

    /**
     * Sets the scroll position without animation or report. The front index follows the rounded
     * position.
     */
    private void setzePosition(float offset) {
        mOffset = offset;
        mTopImageIndex = Math.round(offset);
        aktScrollpos = mTopImageIndex;
    }

    /**
     * Scroll position while the finger or the animation moves the carousel. Each new front image
     * clicks the wheel.
     */
    private void scrolleNach(float offset) {
        int count = getCount();
        if (offset > count - 1) offset = count - 1;
        if (offset < 0) offset = 0;
        int alt = mTopImageIndex;
        setzePosition(offset);
        if (alt != mTopImageIndex)
            World.getInstance().playButtonSound(SoundPlayer.BoosterWheel);
        invalidate();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            ValueAnimator a = mAnimator;
            mAnimator = null;
            a.cancel();
        }
    }

    /**
     * Moves the carousel to image ziel and reports it when it gets there.
     */
    private void scrolleZu(final int ziel) {
        stopAnimation();
        if (Math.abs(mOffset - ziel) < 0.001f) {
            einrasten(ziel);
            return;
        }
        mScrolling = true;
        ValueAnimator a = ValueAnimator.ofFloat(mOffset, ziel);
        a.setDuration(Math.min(600, 200 + (long) (150 * Math.abs(mOffset - ziel))));
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == mAnimator)
                    scrolleNach((Float) animation.getAnimatedValue());
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animation was already replaced or stopped; only the current one
                // settles the carousel.
                if (animation == mAnimator) {
                    mAnimator = null;
                    einrasten(ziel);
                }
            }
        });
        mAnimator = a;
        a.start();
    }

    /**
     * The carousel rests on image pos.
     */
    private void einrasten(int pos) {
        setzePosition(pos);
        mScrolling = false;
        merkeVorne();
        invalidate();
        meldeOben();
    }

    private void meldeOben() {
        if (mListener == null || getCount() == 0)
            return;
        float l = 0, t = 0, r = 0, b = 0;
        Bitmap bmp = mAdapter.getImage(mTopImageIndex);
        if (bmp != null && berechne()) {
            bildRect(mTopImageIndex, bmp, mRect);
            l = mRect.left;
            t = mRect.top;
            r = mRect.right;
            b = mRect.bottom;
        }
        mListener.imageOnTop(this, mTopImageIndex, l, t, r, b);
    }

    /**
     * The image under x, y (view coordinates), the nearest to the front first; -1 for none.
     */
    private int trefferBild(float x, float y) {
        if (!berechne())
            return -1;
        ArrayList<Integer> liste = zeichenReihenfolge();
        for (int n = liste.size() - 1; n >= 0; n--) {
            int i = liste.get(n);
            Bitmap bmp = mAdapter.getImage(i);
            if (bmp == null)
                continue;
            if (bildRect(i, bmp, mRect) > 0 && mRect.contains(x, y))
                return i;
        }
        return -1;
    }

    private float schrittweite() {
        if (berechne() && mSchritt > 0)
            return mSchritt;
        return Math.max(1, getWidth() / 3f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && (!isClickable() || getCount() == 0))
            return false;

        // The listener gets positions in the parent's coordinates.
        int px = (int) (getLeft() + ev.getX());
        int py = (int) (getTop() + ev.getY());

        if (mVelocity == null)
            mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Grabbing a moving carousel stops it where it is.
                boolean liefNoch = mAnimator != null;
                stopAnimation();
                mScrolling = liefNoch;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                mGezogen = false;
                mZiehmodus = ZIEH_KEINER;
                if (mListener != null)
                    mListener.carouselWillBeganDragging(px, py);
                return true;

            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mGezogen) {
                    if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop)
                        return true;
                    mGezogen = true;
                    ViewParent p = getParent();
                    if (p != null)
                        p.requestDisallowInterceptTouchEvent(true);
                    if (Math.abs(dy) > Math.abs(dx)) {
                        mZiehmodus = ZIEH_SENKRECHT;
                        if (mListener != null)
                            mListener.carouselStartCard();
                    } else {
                        mZiehmodus = ZIEH_WAAGRECHT;
                        // Scrolling starts from here, so the slop does not make the images jump.
                        mDownX = ev.getX();
                        mDownOffset = mOffset;
                        dx = 0;
                    }
                }
                if (mZiehmodus == ZIEH_WAAGRECHT && scrollEnabled && getCount() > 0) {
                    mScrolling = true;
                    scrolleNach(mDownOffset - dx / schrittweite());
                }
                if (mListener != null)
                    mListener.carouselIsDragging(px, py);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean gezogen = mGezogen;
                int count = getCount();
                if (count > 0 && (mScrolling || mOffset != Math.round(mOffset))) {
                    float ziel = mOffset;
                    if (mZiehmodus == ZIEH_WAAGRECHT && scrollEnabled) {
                        mVelocity.computeCurrentVelocity(1000);
                        float vx = mVelocity.getXVelocity();
                        // A fling carries on for about a third of a second of its speed.
                        if (Math.abs(vx) > mMinFling)
                            ziel -= vx / schrittweite() * 0.3f;
                    }
                    int zielIndex = Math.round(ziel);
                    if (zielIndex > count - 1) zielIndex = count - 1;
                    if (zielIndex < 0) zielIndex = 0;
                    scrolleZu(zielIndex);
                } else if (!gezogen && action == MotionEvent.ACTION_UP && count > 0) {
                    int i = trefferBild(ev.getX(), ev.getY());
                    if (i == mTopImageIndex)
                        performClick();
                    else if (i >= 0)
                        scrolleZu(i);
                }
                mGezogen = false;
                mZiehmodus = ZIEH_KEINER;
                if (mVelocity != null) {
                    mVelocity.recycle();
                    mVelocity = null;
                }
                if (mListener != null)
                    mListener.carouselDidEndDragging(gezogen);
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        mScrolling = false;
    }
}
