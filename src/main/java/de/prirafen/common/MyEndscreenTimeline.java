/*
 * Draws a match timeline split into two halves. Callers queue events with addEreignis; each event
 * gets an icon and layout params anchored to one of two bars and one of two rows. The first
 * onMeasure pass then sets each icon's horizontal offset from its minute and adds it to the inner
 * layout. Placement runs only once, so events must be added before the first measure; later events
 * are stored but never added. View and context references are cleared on detach.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

import java.util.ArrayList;

public class MyEndscreenTimeline extends RelativeLayout {
	
	/**
	 * Event type codes passed to addEreignis. Each one selects a timeline icon drawable; a code
	 * not listed here leaves the image empty.
	 */
	public static final int EINWECHSLUNG	= 0;
	public static final int AUSWECHSLUNG 	= 1;
	public static final int BLESSUR			= 2;
	public static final int VERLETZUNG 		= 3;
	public static final int GELBEROTE		= 4;
	public static final int GELBE			= 5;
	public static final int TOR				= 6;
	public static final int ROTE			= 7;

	
	public MyImageView bg1;
	public MyImageView bg2;
	public MyFontTextView text45;
	
	public Context context;
	
	View rootView;
	
	/**
	 * Events queued by addEreignis in insertion order, consumed only by the first measure pass.
	 */
	public ArrayList<TimelineEreignis> ereignisse = new ArrayList<TimelineEreignis>();
	
	/**
	 * Ensures icons are placed and added once. Adding the same image view again would throw,
	 * because it already has a parent.
	 */
	boolean measured = false;
	
	public MyEndscreenTimeline(Context context) {
		super(context);
		init(context);
	}
	
	public MyEndscreenTimeline(Context context, AttributeSet attrs)
	{
		super(context, attrs);	
		init(context);
	}
	
	public MyEndscreenTimeline(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);	

		init(context);

	}
	
	public void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.my_endscreen_timeline, this, true);	
		// The context is kept so addEreignis can create icon images.
		this.context = context;
		
		if (!isInEditMode())
		{
			bg1 = (MyImageView)rootView.findViewById(R.id.metl_img_bg1);
			bg2 = (MyImageView)rootView.findViewById(R.id.metl_img_bg2);
			text45 = (MyFontTextView)rootView.findViewById(R.id.metl_text_minute45);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
		
		if (!measured)
		{
			measured = true;
			if (!isInEditMode())
			{
				// Width available per half: the bar width, minus 5dp padding on each side, minus
				// the 45-minute label, plus 2dp. Example at density 1 with a 200px bar and a 20px
				// label: 200 - 10 - 20 + 2 = 172.
				int w = bg1.getMeasuredWidth();
				int pad = Tools.dp2px(5);
				
				w -= pad*2;
				w -= text45.getMeasuredWidth();
				w += Tools.dp2px(2);
				
				RelativeLayout layout = (RelativeLayout)rootView.findViewById(R.id.metl_layout);
				
				for (TimelineEreignis e : ereignisse)
				{
					int m = e.minute;
					// Second-half minutes are mapped onto the second bar's range. For example, 60
					// becomes 15, and 95 becomes 50, which lies past the 45-minute span.
					if (m > 45) m -= 45;
					// A linear offset that puts minute 1 at 0 and minute 46 at w. For example, w =
					// 172 and m = 15 give (int)(172 / 45 * 14) = 53.
					int ax = (int)((double)w/45.0*(double)(m-1));
					// The row is already fixed by the ALIGN_TOP rule from addEreignis, so only the
					// left margin is set here, measured from the bar chosen by ALIGN_LEFT.
					if (e.mnr == 0)
					{
						
						e.lp.setMargins(ax + pad, 0, 0, 0);
																
					}
					else
					{
						
						e.lp.setMargins(ax + pad, 0, 0, 0);						
				
					}
					
					layout.addView(e.img, e.lp);
				}
				
			}
		}
	}
	
	/**
	 * Builds one event icon with its layout rules and queues it. mnr 0 places it on the dummy1 row
	 * and any other value on the dummy2 row; minutes up to 45 align with the first bar and higher
	 * minutes with the second.
	 */
	public void addEreignis(int mnr, int ereignis, int minute)
	{
		TimelineEreignis e = new TimelineEreignis();
		e.mnr = mnr;
		e.ereignis = ereignis;
		e.minute = minute;
		
		e.img = new MyImageView(context);
		
		switch(e.ereignis)
		{
		case EINWECHSLUNG:
			e.img.setImageDrawable(context.getResources().getDrawable(R.drawable.fs_timelineicon_einwechslung));
			break;
		case AUSWECHSLUNG:
			e.img.setImageDrawable(context.getResources().getDrawable(R.drawable.fs_timelineicon_auswechslung));
			break;
		case BLESSUR:
			e.img.setImageDrawable(context.getResources().getDrawable(R.drawable.fs_timelineicon_blessur));
			break;
		case VERLETZUNG:
			e.img.setImageDrawable(context.getResources().getDrawable(R.drawable.fs_timelineicon_verletzung));
			break;
		case GELBEROTE:
			e.img.setImageDrawable(context.getResources().getDrawable(R.drawable.fs_timelineicon_gelberotekarte));
			break;
		case GELBE:
			e.img.setImageDrawable(context.getResources().getDrawable(R.drawable.fs_timelineicon_gelbekarte));
			break;
		case TOR:
			e.img.setImageDrawable(context.getResources().getDrawable(R.drawable.fs_timelineicon_tor));
			break;
		case ROTE:
			e.img.setImageDrawable(context.getResources().getDrawable(R.drawable.fs_timelineicon_rotekarte));
			break;
		}
		
		
		e.lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (e.mnr == 0) e.lp.addRule(ALIGN_TOP, R.id.metl_text_dummy1);
		else e.lp.addRule(ALIGN_TOP, R.id.metl_text_dummy2);
		if (minute <= 45) e.lp.addRule(ALIGN_LEFT, R.id.metl_img_bg1);
		else e.lp.addRule(ALIGN_LEFT, R.id.metl_img_bg2);
				
		ereignisse.add(e);
		
	}
	

	@Override
	protected void onDetachedFromWindow() 
	{
		// ereignisse is left as it is, but context becomes null, so addEreignis cannot be used
		// after detach.
		super.onDetachedFromWindow();
		bg1 = null;
		bg2 = null;
		text45 = null;
		rootView = null;
		context = null;
	}
	
	

	/**
	 * One queued event: the row selector mnr, the type code, the match minute, its icon view and
	 * the params that place it.
	 */
	public class TimelineEreignis {
		int mnr;
		int ereignis;
		int minute;
		MyImageView img;
		LayoutParams lp;
	}
}
