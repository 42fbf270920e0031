/*
 * A RelativeLayout that, on its first layout pass, finds the live ticker child and calls its
 * adjustTicker once, after super.onLayout has positioned the children.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyEndscreenLayout extends RelativeLayout {
	
	/**
	 * Set after the first adjustment so that later layout passes skip it.
	 */
	boolean adjusted = false;

	public MyEndscreenLayout(Context context) {
		super(context);
	}
	
	public MyEndscreenLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public MyEndscreenLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);	
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		super.onLayout(changed, l, t, r, b);
		
		if (!adjusted)
		{
			// The layout must contain a MyLiveTicker under this id for the cast and call to
			// succeed.
			MyLiveTicker lt = (MyLiveTicker)findViewById(R.id.endscreen_liveticker);
			lt.adjustTicker();
			adjusted = true;
		}
	}

	
}
