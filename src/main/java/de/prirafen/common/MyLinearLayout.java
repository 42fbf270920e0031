/*
 * A LinearLayout that reads two text sizes, three lspecial values and a screen-size factor from
 * its XML attributes into public fields. It also exposes its x position as a fraction of its
 * width, so property animations can slide it by width.
 */
package de.prirafen.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lansanor.fussballmanager.R;

public class MyLinearLayout
		extends LinearLayout
{

	public MyLinearLayout(Context context)
	{
		super(context);
		init(context, null);
	}

	public MyLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs)
	{
		// In the layout editor preview the attributes are not read, and all six fields stay 0.
		if(isInEditMode() == false)
		{
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyLinearLayout);
			// The indexes are positions within R.styleable.MyLinearLayout. The defaults are 14 for
			// the text sizes, 0 for the lspecial values and 1 for screenSize.
			textsize1 = ta.getFloat(4, 14f);
			textsize2 = ta.getFloat(5, 14f);
			lspecial1 = ta.getFloat(0, 0f);
			lspecial2 = ta.getFloat(1, 0f);
			lspecial3 = ta.getFloat(2, 0f);
			screenSize = ta.getFloat(3, 1f);
			ta.recycle();
		}
	}
	
	public float getXFraction()
	{	
	  // Before layout the width is 0, so the raw X is returned to avoid dividing by zero.
	  return getWidth() == 0 ? getX() : getX() / getWidth();
	}

	public void setXFraction(float xFraction)
	{
	  final int width = getWidth();
	  // With width 200 and fraction 0.5, X becomes 100. An unmeasured view is put at -9999, far
	  // off screen.
	  setX((width > 0) ? (xFraction * width) : -9999);  
	}

	public float
			textsize1,
			textsize2,
			lspecial1,
			lspecial2,
			lspecial3,
			screenSize;

}
