/*
 * Ball image that glides to a new position. moveTo starts a 100 ms MoveAnim from the current x and
 * y to the target, and the empty listener is attached to it. The public layout-params field is
 * cleared when the view detaches.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MyBall extends ImageView {
	public RelativeLayout.LayoutParams lp;
	
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
	
	    public void onAnimationStart(Animation animation) {
	    }
	
	    public void onAnimationRepeat(Animation animation) {
	    }
	
	    public void onAnimationEnd(Animation animation) {
	    }
	};

	public MyBall(Context context)
	{
		super(context);
	}
	
	public MyBall(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyBall(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void moveTo(float x2, float y2) 
	{
		// Starting from getX and getY means a call made during a running move starts from wherever
		// the ball currently is.
		MoveAnim moveAnimation = new MoveAnim(this, getX(), getY(), x2, y2);
		moveAnimation.setDuration(100);
		moveAnimation.setAnimationListener(animationListener);
		startAnimation(moveAnimation);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		lp = null;
	}
}
