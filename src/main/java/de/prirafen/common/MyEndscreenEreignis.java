/*
 * A compound view for one match event. Every constructor inflates the layout into itself through
 * init, and the minute text, event image and name text are exposed as public fields for the caller
 * to set. Those references are cleared when the view is detached.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyEndscreenEreignis extends RelativeLayout {

	public MyFontTextView minute;
	public MyImageView ereignis;
	public MyFontTextView name;
	
	public MyEndscreenEreignis(Context context) {
		super(context);
		init(context);
	}
	
	public MyEndscreenEreignis(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public MyEndscreenEreignis(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);	
		init(context);
	}
	
	/**
	 * Inflation also runs in the editor preview; only the field lookups are skipped there, so in
	 * preview the fields stay null.
	 */
	public void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.my_endscreen_ereignis, this, true);
		
		if (!isInEditMode())
		{
			minute = (MyFontTextView)rootView.findViewById(R.id.mee_text_minute);
			ereignis = (MyImageView)rootView.findViewById(R.id.mee_img_ereignis);
			name = (MyFontTextView)rootView.findViewById(R.id.mee_text_wer);
		}
		
	}
	
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		// From here on the fields are null, so callers must stop using them after detach.
		minute = null;
		ereignis = null;
		name = null;
	}
	
}
