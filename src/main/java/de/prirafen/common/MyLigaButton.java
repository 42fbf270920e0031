/*
 * An ImageView used as a league button that shows a different image while pressed. It also carries
 * a public league number and x, y, w, h values, which callers set and read.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyLigaButton
	extends ImageView
{

	public MyLigaButton(Context context)
	{
		super(context);
	}

	public MyLigaButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyLigaButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public int liganummer, x,y,w,h;

	/**
	 * StateListDrawable uses the first entry that matches, so pressed is added first. The empty
	 * state set is added last so it catches every remaining state with the normal image.
	 */
	public void setDrawables(Drawable draw_normal, Drawable draw_pressed)
	{
		StateListDrawable images = new StateListDrawable();

		images.addState(new int[] { android.R.attr.state_pressed }, draw_pressed);
		images.addState(new int[] { android.R.attr.state_focused }, draw_normal);
		images.addState(new int[] {}, draw_normal);

		setImageDrawable(images);
	}

}
