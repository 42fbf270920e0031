/*
 * A compound view that pairs an icon image with a text label and is inflated into itself by every
 * constructor through init. Callers set the content through the public icon and text fields, which
 * are nulled on detach.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyEndscreenIcon extends RelativeLayout {
	
	public MyImageView icon;
	public MyFontTextView text;

	public MyEndscreenIcon(Context context) {
		super(context);
		init(context);
	}
	
	public MyEndscreenIcon(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public MyEndscreenIcon(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);	
		init(context);
	}
	
	/**
	 * Called from each constructor. The layout must contain mei_img_icon and mei_text_was, or the
	 * fields stay null.
	 */
	public void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.my_endscreen_icon, this, true);
		
		if (!isInEditMode())
		{
			icon = (MyImageView)rootView.findViewById(R.id.mei_img_icon);
			text = (MyFontTextView)rootView.findViewById(R.id.mei_text_was);
		}
		
	}
	
	@Override
	protected void onDetachedFromWindow() 
	{
		// super runs first, so the base detach work finishes before the references are dropped.
		super.onDetachedFromWindow();
		icon = null;
		text = null;
	}
	
}
