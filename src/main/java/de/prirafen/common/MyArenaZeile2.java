/*
 * Second arena row layout, for rank, club, rating and a country image. It inflates my_arena_zeile2
 * and exposes those four children as public fields for callers to fill. No text is set here.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;

public class MyArenaZeile2 extends RelativeLayout {
	public View rootView;
	public MyFontTextView rang;
	public MyFontTextView verein;
	public MyFontTextView wertung;
	public MyImageView land;
	
	public MyArenaZeile2(Context context) {
		super(context);
		init(context, null);
	}
	
	public MyArenaZeile2(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init(context, attrs);
	}
	
	public MyArenaZeile2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Each constructor routes through this, with attrs null for the code-only constructor.
	 */
	public void init(Context context, AttributeSet attrs)
	{
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        rootView = li.inflate(R.layout.my_arena_zeile2, this, true);
        rang = (MyFontTextView) rootView.findViewById(R.id.my_arena_zeile2_text_rang);
        verein = (MyFontTextView) rootView.findViewById(R.id.my_arena_zeile2_text_verein);
        wertung = (MyFontTextView) rootView.findViewById(R.id.my_arena_zeile2_text_wertung);
        land = (MyImageView) rootView.findViewById(R.id.ws_arena_zeile2_img_land);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only rootView is cleared on detach; the four child fields stay assigned.
		rootView = null;		
	}
	
}
