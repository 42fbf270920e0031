/*
 * Animates a view's layout height from a start value to a target by rewriting its LayoutParams on
 * every frame and requesting a new layout.
 */
package de.prirafen.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class DropDownAnim extends Animation {
    private final int targetHeight;
    private final View view;
    private final int startingHeight;

    public DropDownAnim(View view, int startingHeight, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startingHeight = startingHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend truncated to int: start 100 and target 300 at time 0.25 give 150; a target
        // below the start makes the view shrink.
        int newHeight = (int) ((targetHeight - startingHeight) * interpolatedTime + startingHeight);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework this animation changes the view's bounds.
        return true;
    }
}
