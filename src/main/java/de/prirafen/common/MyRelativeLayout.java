/*
 * RelativeLayout that reads four float attributes from XML and exposes its position as fractions
 * of its own width and height.
 */
package de.prirafen.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyRelativeLayout extends RelativeLayout {
	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MyRelativeLayout(Context context) {
		super(context);
		init(context, null);
	}
	
	public void init(Context context, AttributeSet attrs){
		if (isInEditMode()){
			return;
		}
    	TypedArray a = context.obtainStyledAttributes(attrs,
    			R.styleable.MyRelativeLayout);
     
    	// Attributes are read by index, in the order of the MyRelativeLayout styleable; missing
    	// ones stay 0, and in edit mode all four stay 0.
    	offset = a.getFloat(0, 0);
    	special1 = a.getFloat(1, 0);
    	special2 = a.getFloat(2, 0);
    	special3 = a.getFloat(3, 0);
    	a.recycle();
	}
	
	public float offset;
	public float special1;
	public float special2;
	public float special3;
	
	/**
	 * Divides X by the width, so X 200 on a 400 px wide view gives 0.5; before the view has a
	 * width, it returns the raw X instead.
	 */
	public float getXFraction() {
	    int width = this.getWidth();
	    if (width != 0) {
	    	float ret=this.getX() / width;
	    	return ret;
	    }
	    else {
	    	float ret=this.getX();
	        return ret;
	    }
	}

	/**
	 * Inverse of getXFraction: 0.5 on a 400 px wide view sets X to 200. While the width is 0, the
	 * view is parked at -9999, out of sight.
	 */
	public void setXFraction(float xFraction) {
		int width=this.getWidth();
	    if (width > 0) {
	    	this.setX(xFraction*width);
	    }
	    else{
	    	this.setX(-9999);
	    }
	}
	
	/**
	 * Same scheme as the X pair, using the height.
	 */
	public float getYFraction() {
		int height=this.getHeight();
	    if (height != 0) {
	    	float ret=this.getY() / height;
	        return ret;
	    }
	    else {
	    	float ret=this.getY();
	        return ret;
	    }
	}

	public void setYFraction(float yFraction) {
	    int height = this.getHeight();
	    if (height > 0) {
	    	this.setY(yFraction*height);
	    }
	    else{
	    	this.setY(-9999);
	    }
	}

}
