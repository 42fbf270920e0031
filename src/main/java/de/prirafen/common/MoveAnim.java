/*
 * Animation that moves a view in a straight line from a start point to a target point. Each frame
 * sets the view's x and y directly rather than using the Transformation, so the view's real
 * position changes and stays where the animation leaves it.
 */
package de.prirafen.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MoveAnim extends Animation {
    private final View view;
    private final float startX;
    private final float startY;
    private final float targetX;
    private final float targetY;

    public MoveAnim(View view, float startX, float startY, float targetX, float targetY) {
        this.view = view;
        this.startX = startX;
        this.startY = startY;        
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    	float targetX2 = this.targetX;
    	float startX2 = this.startX;
    	float targetY2 = this.targetY;
    	float startY2 = this.startY;
        // Linear interpolation truncated to whole pixels; start 0, target 100 at interpolatedTime
        // 0.5 gives 50.
        int x = (int) (startX2 + (targetX2-startX2) * interpolatedTime);
        int y = (int) (startY2 + (targetY2-startY2) * interpolatedTime);
        view.setX(x);
        view.setY(y);
    }
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
